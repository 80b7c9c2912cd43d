package com.obmeren.pro.clouds;

import com.google.android.gms.drive.Drive;
import com.google.android.gms.drive.DriveContents;
import com.google.android.gms.drive.MetadataChangeSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;

class DriveContentsUploader extends Thread {
    final DriveContentsCallback callback;
    final DriveContents contents;

    DriveContentsUploader(DriveContentsCallback callback, DriveContents contents) {
        this.callback = callback;
        this.contents = contents;
    }

    @Override
    public void run() {
        OutputStream outputStream = contents.getOutputStream();
        // Copy the local file into the drive contents.

        try {
            // Copy errors are swallowed, so a partial or empty file is still created. Neither
            // stream is closed here.
            File file = new File(callback.drive.localPath);
            InputStream inputStream = new FileInputStream(file);
            byte[] buf = new byte[1024];
            int c;
            while ((c = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, c);
            }
        } catch (Exception e) {
        }

        // MIME type is always image/jpeg and the file is starred, whatever the caller passed.
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle(callback.drive.fileName)
                .setMimeType("image/jpeg")
                .setStarred(true).build();

        // Create the file in the saved app folder
        Drive.DriveApi.getFolder(callback.drive.apiClient, callback.drive.rootFolderId)
                .createFile(callback.drive.apiClient, changeSet, contents)
                .setResultCallback(callback.drive.fileCallback);
    }
}
