package com.quavimex.scanner.scanner.views;

import android.content.Context;
import android.app.Dialog;

/**
 * The dialog that holds the ad view; showAd shows it for a refresh direction or for quitting (3).
 */
public class AdsDialog extends Dialog {
    public AdsDialog(Context context) {
        super(context);
    }

    public void showAd(int direction) {
        show();
    }
}
