/*
 * Upload progress as file index and count, then bytes sent and file size.
 */
package com.obmeren.pro.clouds;

public interface CloudUploadProgressListener {

    public void onProgress(final int current, final int total, final long uploaded, final long fileSize);
}
