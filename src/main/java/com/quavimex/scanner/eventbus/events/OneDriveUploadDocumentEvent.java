/*
 * Carries an upload request: a local path, a remote path, an id, and one listener each for
 * progress and result. The constructor stores every reference as given, so a receiver works with
 * the very listener instances the sender supplied.
 */
package com.quavimex.scanner.eventbus.events;

import com.obmeren.pro.clouds.CloudUploadProgressListener;
import com.obmeren.pro.clouds.CloudUploadResultInterface;

public class OneDriveUploadDocumentEvent {

    public String mId;

    public String mLocalPath;
    public String mRemotePath;

    public CloudUploadProgressListener mProgressListener;
    public CloudUploadResultInterface mResultListener;

    /**
     * The id comes last in the argument list even though mId is declared first; keep that order at
     * call sites.
     */
    public OneDriveUploadDocumentEvent(String localPath, String remotePath,
                                       CloudUploadProgressListener progressListener,
                                       CloudUploadResultInterface resultListener, String id) {
        this.mLocalPath = localPath;
        this.mRemotePath = remotePath;
        this.mProgressListener = progressListener;
        this.mResultListener = resultListener;
        this.mId = id;
    }

}
