/*
 * Signs in to Box and uploads one local file at a time through a BoxSession. setup must run first,
 * because it creates the session that login, uploadFile and isLoggedIn read. login makes this
 * object the session's auth listener and starts authentication; the result arrives in
 * onAuthCreated or onAuthFailure and goes to the stored login listener. uploadFile sends the file
 * on a new worker thread and clears the shared uploading flag when that thread ends.
 */
package com.obmeren.pro.clouds;

import android.app.Activity;

import com.box.androidsdk.content.BoxApiFile;
import com.box.androidsdk.content.auth.BoxAuthentication;
import com.box.androidsdk.content.listeners.ProgressListener;
import com.box.androidsdk.content.models.BoxSession;

import java.io.File;

public class BoxCloud extends BaseClouds implements BoxAuthentication.AuthListener {

    /**
     * Null until setup runs; login uses it without a null check.
     */
    private BoxSession session;
    /**
     * Kept across the asynchronous sign-in so the auth callbacks can report to it; each login call
     * replaces it.
     */
    private CloudLoginInterface loginListener;

    @Override
    public final void initialize() {

    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode) {

    }

    @Override
    public final void login(Activity activity, CloudLoginInterface listener) {
        // Stored so the auth callbacks can load the service name string from this activity.
        setActivity(activity);
        this.loginListener = listener;
        session.setSessionAuthListener(this);
        session.authenticate();
    }

    @Override
    public final void uploadFile(final String filePath, final String folder, final String fileName, final String mimeType, final CloudUploadProgressListener progressListener, final CloudUploadResultInterface listener) {
        // Returns without calling either listener when signed out or while another upload is still
        // running.
        if (!isLoggedIn() || uploading)
            return;

        // Set on the calling thread before the worker starts, so a second call made right after
        // this one already sees it.
        uploading = true;
        // The upload runs off the UI thread, so the listeners are called from this worker thread.
        new Thread() {
            @Override
            public void run() {
                try {
                    // "0" is the root folder of the account.
                    new BoxApiFile(session).getUploadRequest(new File(filePath), "0")
                            .setFileName(fileName)
                            .setProgressListener(new ProgressListener() {
                                @Override
                                public void onProgressChanged(long numBytes, long totalBytes) {
                                    if (progressListener != null)
                                        progressListener.onProgress(1, 1, numBytes, totalBytes);
                                }
                            })
                            .send();
                    if (listener != null)
                        listener.onUploadSuccess(activity.getString(R.string.box));
                } catch (Exception e) {
                    if (listener != null)
                        listener.onUploadFailure(activity.getString(R.string.box));
                } finally {
                    // Runs after success and failure alike, so a failed upload does not block
                    // later ones.
                    uploading = false;
                }
            }
        }.start();
    }

    @Override
    public final void logout() {

    }

    @Override
    public final void setup(Activity activity) {
        session = new BoxSession(activity);
    }

    @Override
    public final void resume() {

    }

    @Override
    public final boolean isLoggedIn() {
        return session != null && session.getAccessToken() != null;
    }

    @Override
    public void onAuthCreated(BoxAuthentication.BoxAuthenticationInfo info) {
        if (loginListener != null)
            loginListener.onLoginSuccess(activity.getString(R.string.box));
    }

    @Override
    public void onAuthFailure(BoxAuthentication.BoxAuthenticationInfo info, Exception ex) {
        if (loginListener != null)
            loginListener.onLoginFailure(activity.getString(R.string.box));
    }
}
