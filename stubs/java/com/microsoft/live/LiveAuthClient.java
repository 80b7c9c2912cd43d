/* Stand-in for the Live SDK for Android (com.microsoft.live), the OneDrive client: see
 * standin.cloud.LocalCloud; files go to its folder "onedrive". */
package com.microsoft.live;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import standin.cloud.LocalCloud;

/** The token is kept in the app's preferences "standin.live"; with one, login completes at once. */
public class LiveAuthClient {
    private final Context context;

    public LiveAuthClient(Context context, String clientId) {
        this.context = context.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("standin.live", Context.MODE_PRIVATE);
    }

    public void login(Activity activity, Iterable<String> scopes, final LiveAuthListener listener) {
        String token = prefs().getString("token", null);
        if (token != null) {
            listener.onAuthComplete(LiveStatus.CONNECTED, new LiveConnectSession(token), null);
            return;
        }
        activity.startActivity(LocalCloud.signInIntent(activity, "onedrive", new LocalCloud.SignInCallback() {
            @Override
            public void onSignedIn(String token) {
                prefs().edit().putString("token", token).commit();
                listener.onAuthComplete(LiveStatus.CONNECTED, new LiveConnectSession(token), null);
            }

            @Override
            public void onCancelled() {
                listener.onAuthError(new LiveAuthException("access_denied"), null);
            }
        }));
    }
}
