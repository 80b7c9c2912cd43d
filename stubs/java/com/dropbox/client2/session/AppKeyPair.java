/* Stand-in for the Dropbox v1 Android SDK (com.dropbox.client2): the app's key pair. */
package com.dropbox.client2.session;

public class AppKeyPair {
    public AppKeyPair(String key, String secret) {
    }
}
