/* Stand-in for Google Play services' Drive API and API client (com.google.android.gms): see
 * standin.cloud.LocalCloud; Drive files live in its folder "gdrive". */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

import com.google.android.gms.common.api.GoogleApiClient;

import standin.cloud.LocalCloud;

public class ConnectionResult {
    public static final int SIGN_IN_REQUIRED = 4;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }

    public boolean hasResolution() {
        return errorCode == SIGN_IN_REQUIRED;
    }

    /** Opens the stand-in sign-in screen; signing in keeps the account's token for connect(). */
    public void startResolutionForResult(final Activity activity, int requestCode) throws IntentSender.SendIntentException {
        if (!hasResolution()) {
            throw new IntentSender.SendIntentException("no resolution");
        }
        activity.startActivityForResult(LocalCloud.signInIntent(activity, "gdrive", new LocalCloud.SignInCallback() {
            @Override
            public void onSignedIn(String token) {
                GoogleApiClient.accounts(activity).edit().putString("token", token).commit();
            }

            @Override
            public void onCancelled() {
            }
        }), requestCode);
    }
}
