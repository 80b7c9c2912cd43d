/* Stand-in for the Box Android SDK (com.box.androidsdk.content): see standin.cloud.LocalCloud;
 * files go to its folder "box". */
package com.box.androidsdk.content;

public class BoxException extends Exception {
    public BoxException(String message, Throwable cause) {
        super(message, cause);
    }
}
