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

        // A copy error reports the upload as failed, and no file is created. The local file is
        // closed here; the drive contents are committed by createFile.
        File file = new File(callback.drive.localPath);
        try (InputStream inputStream = new FileInputStream(file)) {
            byte[] buf = new byte[1024];
            int c;
            while ((c = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, c);
            }
        } catch (Exception e) {
            if (callback.drive.resultListener != null)
                callback.drive.resultListener.onUploadFailure(callback.drive.hostActivity.getString(R.string.gcloud));
            callback.drive.uploading = false;
            return;
        }

        // The MIME type is the caller's; the file is starred.
        MetadataChangeSet changeSet = new MetadataChangeSet.Builder()
                .setTitle(callback.drive.fileName)
                .setMimeType(callback.drive.mimeType)
                .setStarred(true).build();

        // Create the file in the saved app folder
        Drive.DriveApi.getFolder(callback.drive.apiClient, callback.drive.rootFolderId)
                .createFile(callback.drive.apiClient, changeSet, contents)
                .setResultCallback(callback.drive.fileCallback);
    }
}
