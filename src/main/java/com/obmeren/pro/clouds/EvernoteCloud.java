/*
 * Uploads a file as a new Evernote note that carries the file as its single attachment. setup
 * builds the session and installs it as the global singleton, which isLoggedIn and the upload
 * thread read, so setup must run first. login starts authentication only when no token is stored
 * under "evernote-token". The outcome comes back through onActivityResult, and saveAuthToken
 * stores the session's token. Each upload runs on its own thread, and the inherited uploading flag
 * allows one upload at a time.
 */
package com.obmeren.pro.clouds;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evernote.client.android.EvernoteSession;
import com.evernote.client.android.EvernoteUtil;
import com.evernote.client.conn.mobile.FileData;
import com.evernote.edam.type.Note;
import com.evernote.edam.type.Resource;
import com.evernote.edam.type.ResourceAttributes;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class EvernoteCloud extends BaseClouds {

    /**
     * Every session this class builds targets the sandbox service.
     */
    private static final EvernoteSession.EvernoteService service = EvernoteSession.EvernoteService.SANDBOX;
    CloudLoginInterface loginListener;
    private EvernoteSession session;
    private String authToken;
    private boolean tokenSaved = false;

    @Override
    public final void initialize() {

    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode) {
        // Only the session's login request code is handled; RESULT_OK reports success and any
        // other result, including a cancel, reports failure.
        if (EvernoteSession.REQUEST_CODE_LOGIN == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                if (loginListener != null)
                    loginListener.onLoginSuccess(activity.getString(R.string.evernote));
            } else {
                if (loginListener != null)
                    loginListener.onLoginFailure(activity.getString(R.string.evernote));
            }
        }
    }

    @Override
    public final void login(Activity activity, CloudLoginInterface listener) {
        this.loginListener = listener;

        // Preferences are read through the activity field, so setActivity must have run;
        // authenticate below uses the parameter.
        SharedPreferences prefs = this.activity.getSharedPreferences("kmscanner", Context.MODE_PRIVATE);
        authToken = prefs.getString("evernote-token", null);

        // With a stored token nothing happens here and the login listener is not called.
        if (authToken == null) {
            session.authenticate(activity);
        }
    }

    @Override
    public final void uploadFile(final String filePath, final String folder, final String fileName, final String mimeType, final CloudUploadProgressListener progressListener, final CloudUploadResultInterface listener) {

        // Not logged in or already busy: returns silently with no result callback.
        if (!isLoggedIn() || uploading)
            return;

        uploading = true;

        try {
            new Thread() {
                @Override
                public void run() {
                    try {
                        // Progress is reported once before any work, as file 1 of 1 with 0 of 0
                        // bytes; there are no later progress calls.
                        if (progressListener != null)
                            progressListener.onProgress(1, 1, 0, 0);

                        // Folder "Docs" and file "scan.pdf" give "Docs-scan.pdf", used as the note
                        // title, the attachment file name and the body text.
                        String name = folder + "-" + fileName;

                        Note note = new Note();
                        note.setTitle(name);

                        InputStream in = null;

                        try {
                            in = new BufferedInputStream(new FileInputStream(filePath));
                            // The stream is used only to compute the hash; FileData is given the
                            // File itself for the bytes.
                            FileData data = new FileData(EvernoteUtil.hash(in), new File(filePath));
                            ResourceAttributes attributes = new ResourceAttributes();
                            attributes.setFileName(name);
                            Resource resource = new Resource();
                            resource.setData(data);
                            resource.setMime(mimeType); //Could also be image/png, application/octet-stream
                            resource.setAttributes(attributes);

                            note.addToResources(resource);
                            // The ENML body holds the HTML-escaped name and then an en-media tag
                            // that points to the resource, so characters such as & or < in the
                            // name keep the XML valid.
                            note.setContent("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                                    "<!DOCTYPE en-note SYSTEM \"http://xml.evernote.com/pub/enml2.dtd\">" +
                                    "<en-note>" +
                                    TextUtils.htmlEncode(name) +
                                    EvernoteUtil.createEnMediaTag(resource) +
                                    "</en-note>");

                            // Goes through the singleton, which is the session built in setup.
                            EvernoteSession.getInstance().getEvernoteClientFactory().getNoteStoreClient().createNote(note);
                        } finally {
                            if (in != null) {
                                try {
                                    in.close();
                                } catch (Exception ignore) {
                                }
                            }
                        }

                        if (listener != null)
                            listener.onUploadSuccess(activity.getString(R.string.evernote));
                    } catch (Exception e) {
                        if (listener != null)
                            listener.onUploadFailure(activity.getString(R.string.evernote));
                    } finally {
                        // Runs after the listener has been called, so an upload started from
                        // inside the listener is still refused as busy.
                        uploading = false;
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the session's current token under "evernote-token", which login checks to skip
     * authentication; a null token is stored as null, and SharedPreferences treats that as
     * removing the key.
     */
    public final void saveAuthToken(boolean tokenSaved) {
        this.tokenSaved = tokenSaved;
        authToken = session.getAuthToken();

        SharedPreferences prefs = activity.getSharedPreferences("kmscanner", Context.MODE_PRIVATE);
        prefs.edit().putString("evernote-token", authToken).apply();
    }

    @Override
    public final void logout() {

    }

    @Override
    public final void setup(Activity activity) {
        // Replaces the global singleton that isLoggedIn and the upload thread read.
        session = new EvernoteSession.Builder(activity)
                .setEvernoteService(service)
                .setSupportAppLinkedNotebooks(true)
                .build("YOUR_EVERNOTE_CONSUMER_KEY", "YOUR_EVERNOTE_CONSUMER_SECRET")
                .asSingleton();
    }

    @Override
    public final void resume() {

    }

    @Override
    public final boolean isLoggedIn() {
        // Reads the singleton, so setup must have installed a session first.
        return EvernoteSession.getInstance().isLoggedIn();
    }

}
