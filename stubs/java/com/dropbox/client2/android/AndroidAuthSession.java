/*
 * Stand-in for the Dropbox v1 Android SDK (com.dropbox.client2): the OAuth2 session. Sign-in opens
 * the stand-in sign-in screen (standin.cloud.SignInActivity); its token is taken on return by
 * finishAuthentication(), as with the SDK's AuthActivity.
 */
package com.dropbox.client2.android;

import android.content.Context;
import android.content.Intent;

import com.dropbox.client2.session.AppKeyPair;

import standin.cloud.LocalCloud;

public class AndroidAuthSession {
    /** The token the sign-in screen handed back, waiting for finishAuthentication(). */
    private static String authResult;

    private String accessToken;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        this(appKeyPair, null);
    }

    public AndroidAuthSession(AppKeyPair appKeyPair, String oauth2AccessToken) {
        this.accessToken = oauth2AccessToken;
    }

    public void startOAuth2Authentication(Context context) {
        authResult = null;
        Intent intent = LocalCloud.signInIntent(context, "dropbox", new LocalCloud.SignInCallback() {
            @Override
            public void onSignedIn(String token) {
                authResult = token;
            }

            @Override
            public void onCancelled() {
                authResult = null;
            }
        });
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public boolean authenticationSuccessful() {
        return authResult != null;
    }

    public String finishAuthentication() throws IllegalStateException {
        if (authResult == null) {
            throw new IllegalStateException("authentication not finished");
        }
        accessToken = authResult;
        authResult = null;
        return accessToken;
    }

    public String getOAuth2AccessToken() {
        return accessToken;
    }
}
