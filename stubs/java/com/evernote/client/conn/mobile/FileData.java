/* Stand-in for the Evernote Android SDK (com.evernote.client.android, .conn.mobile): see
 * standin.cloud.LocalCloud; notes go to its folder "evernote". */
package com.evernote.client.conn.mobile;

import com.evernote.edam.type.Data;

import java.io.File;

/** Resource data whose body is read from a file when the note is sent. */
public class FileData extends Data {
    private final File file;

    public FileData(byte[] bodyHash, File file) {
        this.file = file;
        setBodyHash(bodyHash);
        setSize((int) file.length());
    }

    public File getFile() {
        return file;
    }
}
