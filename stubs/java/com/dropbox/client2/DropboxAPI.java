/*
 * Stand-in for the Dropbox v1 Android SDK (com.dropbox.client2): the API client. Files go to the
 * local folder standing for Dropbox (standin.cloud.LocalCloud.folder("dropbox")).
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import standin.cloud.LocalCloud;

public class DropboxAPI<S extends AndroidAuthSession> {

    public static class Entry {
        public String rev;
    }

    private final S session;

    public DropboxAPI(S session) {
        this.session = session;
    }

    public S getSession() {
        return session;
    }

    public Entry putFileOverwrite(String path, InputStream is, long length, final ProgressListener listener)
            throws DropboxException {
        try {
            File file = LocalCloud.store(session.getOAuth2AccessToken(),
                    new File(LocalCloud.folder("dropbox"), path), is, length,
                    listener == null ? null : new LocalCloud.Progress() {
                        @Override
                        public void onProgress(long written, long total) {
                            listener.onProgress(written, total);
                        }
                    });
            Entry entry = new Entry();
            // Only rev is filled, and it is built from the local file's modification time and
            // length in hex, whereas the SDK's Entry carries the server's revision and other
            // metadata.
            entry.rev = Long.toHexString(file.lastModified()) + Long.toHexString(file.length());
            return entry;
        } catch (IOException e) {
            throw new DropboxException(e);
        }
    }
}
