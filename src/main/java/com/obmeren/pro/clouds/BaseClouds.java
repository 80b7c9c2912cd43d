package com.obmeren.pro.clouds;

import android.app.Activity;

/**
 * One cloud service: sign-in and upload of a local file. The host activity calls setActivity and
 * setup, then resume (also from its every onResume), then login or uploadFile, and hands its activity
 * results to activityResult.
 */
public abstract class BaseClouds {
    protected Activity activity;
    /** Set while an upload runs; a second upload is refused meanwhile. */
    protected volatile boolean uploading = false;

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public final void activityResult(int requestCode, int resultCode) {
        onActivityResult(requestCode, resultCode);
    }

    public abstract void initialize();

    protected abstract void onActivityResult(int requestCode, int resultCode);

    public abstract void login(Activity activity, CloudLoginInterface listener);

    public abstract void uploadFile(String filePath, String folder, String fileName, String mimeType, CloudUploadProgressListener progressListener, CloudUploadResultInterface listener);

    public abstract void logout();

    public abstract void setup(Activity activity);

    public abstract void resume();

    public abstract boolean isLoggedIn();
}
