/* Stand-in for the Evernote Android SDK (com.evernote.client.android, .conn.mobile): see
 * standin.cloud.LocalCloud; notes go to its folder "evernote". */
package com.evernote.client.android;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evernote.edam.type.Note;
import com.evernote.edam.type.Resource;
import com.evernote.client.conn.mobile.FileData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayInputStream;

import standin.cloud.LocalCloud;

/** The token is kept in the app's preferences "standin.evernote", as the SDK keeps its own. */
public class EvernoteSession {
    public static final int REQUEST_CODE_LOGIN = 14390;

    public enum EvernoteService {
        SANDBOX, PRODUCTION
    }

    private static EvernoteSession instance;

    private final Context context;

    private EvernoteSession(Context context) {
        this.context = context.getApplicationContext();
    }

    public static EvernoteSession getInstance() {
        return instance;
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("standin.evernote", Context.MODE_PRIVATE);
    }

    public String getAuthToken() {
        return prefs().getString("token", null);
    }

    public boolean isLoggedIn() {
        return getAuthToken() != null;
    }

    /** Opens the stand-in sign-in screen for result REQUEST_CODE_LOGIN. */
    public void authenticate(Activity activity) {
        activity.startActivityForResult(LocalCloud.signInIntent(activity, "evernote", new LocalCloud.SignInCallback() {
            @Override
            public void onSignedIn(String token) {
                prefs().edit().putString("token", token).commit();
            }

            @Override
            public void onCancelled() {
            }
        }), REQUEST_CODE_LOGIN);
    }

    public EvernoteClientFactory getEvernoteClientFactory() {
        return new EvernoteClientFactory();
    }

    public EvernoteSession asSingleton() {
        instance = this;
        return this;
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The service is ignored here, whereas the SDK's builder uses it to pick sandbox or
         * production servers.
         */
        public Builder setEvernoteService(EvernoteService service) {
            return this;
        }

        public Builder setSupportAppLinkedNotebooks(boolean support) {
            return this;
        }

        /**
         * The key and secret are dropped in this stub, whereas the SDK keeps them for its OAuth
         * sign-in.
         */
        public EvernoteSession build(String consumerKey, String consumerSecret) {
            return new EvernoteSession(context);
        }
    }

    public class EvernoteClientFactory {
        public NoteStoreClient getNoteStoreClient() {
            return new NoteStoreClient();
        }
    }

    /** Writes each resource of a note under its file name, and the note's content as title.enml. */
    public class NoteStoreClient {
        public Note createNote(Note note) throws IOException {
            File folder = LocalCloud.folder("evernote");
            if (note.getResources() != null) {
                for (Resource resource : note.getResources()) {
                    InputStream in = resource.getData() instanceof FileData
                            ? new FileInputStream(((FileData) resource.getData()).getFile())
                            : new ByteArrayInputStream(resource.getData().getBody());
                    LocalCloud.store(getAuthToken(), new File(folder, resource.getAttributes().getFileName()),
                            in, resource.getData().getSize(), null);
                }
            }
            LocalCloud.store(getAuthToken(), new File(folder, note.getTitle() + ".enml"),
                    new ByteArrayInputStream(note.getContent().getBytes("UTF-8")), 0, null);
            // The note it was given comes back unchanged, where the SDK returns the note the
            // service created, with its server-set fields filled in.
            return note;
        }
    }
}
