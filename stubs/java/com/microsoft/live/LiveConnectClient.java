/* Stand-in for the Live SDK for Android (com.microsoft.live), the OneDrive client: see
 * standin.cloud.LocalCloud; files go to its folder "onedrive". */
package com.microsoft.live;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import standin.cloud.LocalCloud;

public class LiveConnectClient {
    private final LiveConnectSession session;

    public LiveConnectClient(LiveConnectSession session) {
        this.session = session;
    }

    /** Writes the stream as path/filename; path "me/skydrive" is the root. */
    public void upload(String path, String filename, InputStream input, OverwriteOption overwrite)
            throws LiveOperationException {
        File folder = "me/skydrive".equals(path) ? LocalCloud.folder("onedrive") : new File(LocalCloud.folder("onedrive"), path);
        File target = new File(folder, filename);
        try {
            if (overwrite == OverwriteOption.DoNotOverwrite && target.exists()) {
                throw new IOException("resource_already_exists");
            }
            LocalCloud.store(session.getAccessToken(), target, input, 0, null);
        } catch (IOException e) {
            throw new LiveOperationException(e.getMessage(), e);
        }
    }
}
