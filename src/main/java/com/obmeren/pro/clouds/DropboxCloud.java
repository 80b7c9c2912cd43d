/*
 * Signs in to Dropbox with OAuth2 and uploads files through EventBus. login starts the OAuth2
 * flow, and resume completes it afterwards: it stores the token in the "kmscanner" preferences, or
 * rebuilds the API from a stored token. uploadFile only posts a DropboxUploadDocumentEvent. The
 * handler receives it once setup has registered this instance, then overwrites the remote file and
 * reports progress and the result. The inherited uploading flag keeps a second upload from
 * starting and is cleared on every outcome of the handler.
 */
package com.obmeren.pro.clouds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.util.Log;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.session.AppKeyPair;
import de.greenrobot.event.EventBus;
import com.quavimex.scanner.eventbus.events.DropboxUploadDocumentEvent;

import java.io.File;
import java.io.FileInputStream;

public class DropboxCloud extends BaseClouds {

    private final String appKey = "YOUR_DROPBOX_APP_KEY";
    private final String appSecret = "YOUR_DROPBOX_APP_SECRET";
    /**
     * Built either by login without a token or by initApi with a stored one; isLoggedIn and the
     * upload handler both need it non-null.
     */
    private DropboxAPI<AndroidAuthSession> api;
    private CloudLoginInterface loginListener;
    private CloudUploadProgressListener progressListener;
    private CloudUploadResultInterface resultListener;


    /**
     * Builds a session from the given token only when no API exists yet; if one exists, the
     * current session is kept unchanged.
     */
    private void initApi(String accessToken) {
        if (api == null) {
            AppKeyPair appKeys = new AppKeyPair(appKey, appSecret);
            AndroidAuthSession session = new AndroidAuthSession(appKeys, accessToken);
            api = new DropboxAPI<AndroidAuthSession>(session);
        }
    }

    /**
     * Undoes setup's registration, after which posted upload events no longer reach
     * onEventBackgroundThread.
     */
    @Override
    public final void initialize() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode) {

    }

    @Override
    public final void login(Activity activity, CloudLoginInterface listener) {
        // The activity is kept because resume and isLoggedIn later read preferences through it.
        setActivity(activity);
        this.loginListener = listener;
        // Creates a session without a token so the OAuth2 flow can start. The token is read and
        // stored later in resume().
        if (api == null) {
            AppKeyPair appKeys = new AppKeyPair(appKey, appSecret);
            AndroidAuthSession session = new AndroidAuthSession(appKeys);
            api = new DropboxAPI<AndroidAuthSession>(session);
            api.getSession().startOAuth2Authentication(activity);
        } else {
            api.getSession().startOAuth2Authentication(this.activity);
        }
    }

    @Override
    public final void uploadFile(String filePath, String folder, String fileName, String mimeType, CloudUploadProgressListener progressListener, CloudUploadResultInterface listener) {
        Log.e("dropbox", "entry upload");
        this.resultListener = listener;
        this.progressListener = progressListener;
        // When not logged in or already busy this returns with no callback, although the listeners
        // above have already been replaced.
        if (isLoggedIn() && !uploading) {
            uploading = true;
            if (api != null) {
                // The remote path joins folder and name with a slash; folder "Docs" and name
                // "scan.pdf" give "Docs/scan.pdf".
                EventBus.getDefault().post(new DropboxUploadDocumentEvent(filePath, folder + "/" + fileName));
            }
        }
    }

    @Override
    public final void logout() {

    }

    @Override
    public final void setup(Activity activity) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public final void resume() {
        // Runs when the activity resumes, typically after the OAuth2 screen returns; the activity
        // field must already be set.
        SharedPreferences prefs = activity.getSharedPreferences("kmscanner", Context.MODE_PRIVATE);
        String accessToken = prefs.getString("access-token", null);
        if (accessToken == null) {
            //check for active session
            if (api != null && api.getSession().authenticationSuccessful()) {
                // An IllegalStateException is only logged: no listener is called and no token is
                // stored.
                try {
                    // Mandatory call to complete the auth
                    api.getSession().finishAuthentication();
                    // Store it locally in our app for later use
                    String oAuth2AccessToken = api.getSession().getOAuth2AccessToken();
                    // The token is saved under "access-token", the key that isLoggedIn and the
                    // next resume check.
                    if (oAuth2AccessToken != null) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putString("access-token", oAuth2AccessToken).apply();
                        initApi(oAuth2AccessToken);
                        if (loginListener != null) {
                            loginListener.onLoginSuccess(activity.getString(R.string.dropbox));
                        }
                    } else if (loginListener != null) {
                        loginListener.onLoginFailure(activity.getString(R.string.dropbox));
                    }
                } catch (IllegalStateException e) {
                    Log.i("DbAuthLog", "Error authenticating", e);
                }
            }
        } else {
            //else load account
            initApi(accessToken);
        }
    }

    @Override
    public final boolean isLoggedIn() {
        try {
            // Logged in means an API object exists and a token is stored; any exception, such as a
            // missing activity, yields false.
            return (api != null && activity.getSharedPreferences("kmscanner", Context.MODE_PRIVATE).getString("access-token", null) != null);
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * EventBus matches this method by its name and event type, and calls it off the main thread
     * for each posted DropboxUploadDocumentEvent.
     */
    public void onEventBackgroundThread(DropboxUploadDocumentEvent event) {
        File file = new File(event.mLocalPath);
        try (FileInputStream inputStream = new FileInputStream(file)) {

            // Gives the worker thread a Looper if it lacks one, without preparing a second one on
            // a thread that already has one.
            if (Looper.myLooper() == null) {
                Looper.prepare();
            }

            Log.e("dropbox", "onEventBackgroundThread");
            Log.e("dropbox", event.mRemotePath + file.length());

            // Overwrites any file already at the remote path. The input stream is closed when the
            // try ends.
            DropboxAPI.Entry result = api.putFileOverwrite(event.mRemotePath, inputStream,
                    file.length(), new ProgressListener() {
                        @Override
                        public void onProgress(long bytes, long total) {
                            Log.e("dropbox", bytes + "-" + total);
                            if (progressListener != null) {
                                // A single-file upload is always reported as file 1 of 1; 512 of
                                // 2048 bytes sent gives onProgress(1, 1, 512, 2048).
                                progressListener.onProgress(1, 1, bytes, total);
                            }
                        }
                    });

            Log.e("dropbox", result.rev);

            // A non-blank revision counts as success; a null or blank one is reported as a
            // failure.
            if (result.rev != null && !result.rev.trim().equals("")) {
                uploading = false;
                if (resultListener != null) {
                    resultListener.onUploadSuccess(activity.getString(R.string.dropbox));
                }
            } else {
                uploading = false;
                if (resultListener != null) {
                    resultListener.onUploadFailure(activity.getString(R.string.dropbox));
                }
            }
        } catch (DropboxException e) {
            Log.e("dropbox", e.toString());
            uploading = false;
            if (resultListener != null) {
                resultListener.onUploadFailure(activity.getString(R.string.dropbox));
            }
        } catch (Exception e) {
            Log.e("dropbox", e.toString());
            uploading = false;
            if (resultListener != null) {
                resultListener.onUploadFailure(activity.getString(R.string.dropbox));
            }
        }
    }
}
