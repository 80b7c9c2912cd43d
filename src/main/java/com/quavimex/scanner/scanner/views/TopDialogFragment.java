/*
 * Dialog fragment whose only override passes onAttach straight through to its superclass.
 */
package com.quavimex.scanner.scanner.views;

import android.app.Activity;
import android.support.v4.app.DialogFragment;

public class TopDialogFragment extends DialogFragment {
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }
}
