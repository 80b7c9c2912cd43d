/* Stand-in for the Box Android SDK (com.box.androidsdk.content): see standin.cloud.LocalCloud;
 * files go to its folder "box". */
package com.box.androidsdk.content.models;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.box.androidsdk.content.auth.BoxAuthentication;

import standin.cloud.LocalCloud;

/** The token is kept in the app's preferences "standin.box". */
public class BoxSession {
    private final Context context;
    private BoxAuthentication.AuthListener listener;

    public BoxSession(Context context) {
        this.context = context;
    }

    private SharedPreferences prefs() {
        return context.getApplicationContext().getSharedPreferences("standin.box", Context.MODE_PRIVATE);
    }

    public void setSessionAuthListener(BoxAuthentication.AuthListener listener) {
        this.listener = listener;
    }

    /** The signed-in user's token, or null. */
    public String getAccessToken() {
        return prefs().getString("token", null);
    }

    /** Opens the stand-in sign-in screen; the auth listener hears the answer. */
    public void authenticate() {
        Intent intent = LocalCloud.signInIntent(context, "box", new LocalCloud.SignInCallback() {
            @Override
            public void onSignedIn(String token) {
                prefs().edit().putString("token", token).commit();
                if (listener != null) listener.onAuthCreated(new BoxAuthentication.BoxAuthenticationInfo());
            }

            @Override
            public void onCancelled() {
                if (listener != null) listener.onAuthFailure(null, new Exception("sign-in cancelled"));
            }
        });
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
