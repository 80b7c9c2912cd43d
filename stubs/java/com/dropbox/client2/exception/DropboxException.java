/* Stand-in for the Dropbox v1 Android SDK (com.dropbox.client2): any failed call. */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    public DropboxException(Throwable cause) {
        super(cause);
    }
}
