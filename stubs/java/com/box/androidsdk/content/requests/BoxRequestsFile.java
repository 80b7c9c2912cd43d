/* Stand-in for the Box Android SDK (com.box.androidsdk.content): see standin.cloud.LocalCloud;
 * files go to its folder "box". */
package com.box.androidsdk.content.requests;

import com.box.androidsdk.content.BoxException;
import com.box.androidsdk.content.listeners.ProgressListener;
import com.box.androidsdk.content.models.BoxSession;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import standin.cloud.LocalCloud;

public class BoxRequestsFile {
    /** Uploads a file into a folder ("0" is the root) under the file's own name. */
    public static class UploadFile {
        private final BoxSession session;
        private final File file;
        private final String folderId;
        private String fileName;
        private ProgressListener listener;

        public UploadFile(BoxSession session, File file, String folderId) {
            this.session = session;
            this.file = file;
            this.folderId = folderId;
            this.fileName = file.getName();
        }

        public UploadFile setFileName(String fileName) {
            this.fileName = fileName;
            return this;
        }

        public UploadFile setProgressListener(ProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This stub's send() returns nothing; the SDK's send() returns the uploaded BoxFile.
         */
        public void send() throws BoxException {
            try {
                // Unlike Box, which finds a folder by its id on the server, this stub maps "0" to
                // the local "box" folder and any other id to a subfolder named after that id.
                File folder = "0".equals(folderId) ? LocalCloud.folder("box") : new File(LocalCloud.folder("box"), folderId);
                LocalCloud.store(session.getAccessToken(), new File(folder, fileName),
                        new FileInputStream(file), file.length(), listener == null ? null : new LocalCloud.Progress() {
                            @Override
                            public void onProgress(long written, long total) {
                                listener.onProgressChanged(written, total);
                            }
                        });
            } catch (IOException e) {
                throw new BoxException("upload failed", e);
            }
        }
    }
}
