/*
 * Signs in to OneDrive through LiveAuthClient and uploads files by way of the greenrobot EventBus.
 * setup creates the auth client once and registers this object on the default bus. login asks for
 * sign-in scopes, and onAuthComplete stores a LiveConnectClient on success. uploadFile sets the
 * shared uploading flag and posts an upload event; onEventBackgroundThread handles it off the main
 * thread, reports progress and the result, and then clears the flag.
 */
package com.obmeren.pro.clouds;

import android.app.Activity;

import com.microsoft.live.LiveAuthClient;
import com.microsoft.live.LiveAuthException;
import com.microsoft.live.LiveAuthListener;
import com.microsoft.live.LiveConnectClient;
import com.microsoft.live.LiveConnectSession;
import com.microsoft.live.LiveStatus;
import com.microsoft.live.OverwriteOption;
import com.quavimex.scanner.eventbus.events.OneDriveUploadDocumentEvent;

import java.io.File;
import java.io.FileInputStream;
import java.util.Arrays;

import de.greenrobot.event.EventBus;

public class OneDriveCloud extends BaseClouds implements LiveAuthListener {

    private final String clientId = "YOUR_ONEDRIVE_CLIENT_ID";
    private LiveAuthClient authClient;
    /**
     * Null until a sign-in completes with CONNECTED; isLoggedIn reports exactly whether it is set.
     */
    private LiveConnectClient client;
    private CloudLoginInterface loginListener;

    @Override
    public final void initialize() {

    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode) {

    }

    @Override
    public final void login(Activity activity, CloudLoginInterface listener) {
        setActivity(activity);
        this.loginListener = listener;
        // authClient must already exist, so setup has to run before login; the answer arrives in
        // onAuthComplete or onAuthError.
        authClient.login(activity, Arrays.asList("wl.signin", "wl.offline_access", "wl.skydrive_update"), this);
    }

    @Override
    public final void uploadFile(String filePath, String folder, String fileName, String mimeType, CloudUploadProgressListener progressListener, CloudUploadResultInterface listener) {
        // When not signed in, or while an upload runs, the call returns without notifying any
        // listener.
        if (!isLoggedIn() || uploading)
            return;

        uploading = true;
        // Runs in onEventBackgroundThread; "me/skydrive" is the root folder of the account.
        EventBus.getDefault().post(new OneDriveUploadDocumentEvent(filePath, fileName, progressListener, listener, "me/skydrive"));
    }

    @Override
    public final void logout() {

    }

    @Override
    public final void setup(Activity activity) {
        // Both guards let setup be called repeatedly: later calls keep the first auth client and a
        // single bus registration.
        if (authClient == null) {
            authClient = new LiveAuthClient(activity, clientId);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void resume() {

    }

    @Override
    public final boolean isLoggedIn() {
        return client != null;
    }

    @Override
    public void onAuthComplete(LiveStatus status, LiveConnectSession session, Object userState) {
        // Any status other than CONNECTED counts as failure, and client is not cleared then, so an
        // earlier connection still makes isLoggedIn true.
        if (status == LiveStatus.CONNECTED) {
            client = new LiveConnectClient(session);
            if (loginListener != null)
                loginListener.onLoginSuccess(activity.getString(R.string.onedrive));
        } else if (loginListener != null) {
            loginListener.onLoginFailure(activity.getString(R.string.onedrive));
        }
    }

    @Override
    public void onAuthError(LiveAuthException exception, Object userState) {
        if (loginListener != null)
            loginListener.onLoginFailure(activity.getString(R.string.onedrive));
    }

    /**
     * EventBus delivers this on a background thread, so the blocking upload below does not hold
     * the main thread; the listeners are called from that thread too.
     */
    public void onEventBackgroundThread(OneDriveUploadDocumentEvent event) {
        try {
            File file = new File(event.mLocalPath);
            // Progress is reported only twice, before and after the blocking upload: a
            // 2,000,000-byte file gives (0, 2000000) and then (2000000, 2000000).
            if (event.mProgressListener != null)
                event.mProgressListener.onProgress(1, 1, 0, file.length());
            client.upload(event.mId, event.mRemotePath, new FileInputStream(file), OverwriteOption.Overwrite);
            if (event.mProgressListener != null)
                event.mProgressListener.onProgress(1, 1, file.length(), file.length());
            if (event.mResultListener != null)
                event.mResultListener.onUploadSuccess(activity.getString(R.string.onedrive));
        } catch (Exception e) {
            if (event.mResultListener != null)
                event.mResultListener.onUploadFailure(activity.getString(R.string.onedrive));
        } finally {
            // Cleared in finally so the next uploadFile call is accepted after either success or
            // failure.
            uploading = false;
        }
    }
}
