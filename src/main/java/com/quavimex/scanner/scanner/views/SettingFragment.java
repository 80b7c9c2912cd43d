/*
 * Empty support-library fragment with no behaviour of its own.
 */
package com.quavimex.scanner.scanner.views;

import android.support.v4.app.Fragment;

public class SettingFragment extends Fragment {

}
