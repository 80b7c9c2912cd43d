/* Stand-in for the Box Android SDK (com.box.androidsdk.content): see standin.cloud.LocalCloud;
 * files go to its folder "box". */
package com.box.androidsdk.content.auth;

public class BoxAuthentication {
    public interface AuthListener {
        void onAuthCreated(BoxAuthenticationInfo info);

        void onAuthFailure(BoxAuthenticationInfo info, Exception ex);
    }

    public static class BoxAuthenticationInfo {
    }
}
