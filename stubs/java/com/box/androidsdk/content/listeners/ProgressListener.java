/* Stand-in for the Box Android SDK (com.box.androidsdk.content): see standin.cloud.LocalCloud;
 * files go to its folder "box". */
package com.box.androidsdk.content.listeners;

public interface ProgressListener {
    void onProgressChanged(long numBytes, long totalBytes);
}
