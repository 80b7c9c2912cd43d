/* Stand-in for the Dropbox v1 Android SDK (com.dropbox.client2): upload progress. */
package com.dropbox.client2;

public abstract class ProgressListener {
    public abstract void onProgress(long bytes, long total);
}
