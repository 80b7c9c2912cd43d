/*
 * Handles the new-contents step of a Google Drive upload. If the request failed, it reports the
 * failure to the drive's listener and clears the drive's busy flag, which ends the upload chain.
 * Otherwise it passes the empty contents to a DriveContentsUploader thread, which copies the local
 * file and creates it in the app folder.
 */
package com.obmeren.pro.clouds;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.drive.DriveApi;
import com.google.android.gms.drive.DriveContents;

class DriveContentsCallback implements ResultCallback {
    final GoogleDrive drive;

    DriveContentsCallback(GoogleDrive drive) {
        this.drive = drive;
    }

    @Override
    public void onResult(Result result) {
        DriveApi.DriveContentsResult driveContentsResult = (DriveApi.DriveContentsResult) result;

        if (!driveContentsResult.getStatus().isSuccess()) {
            if (drive.resultListener != null)
                drive.resultListener.onUploadFailure(drive.hostActivity.getString(R.string.gcloud));
            drive.uploading = false;

            return;
        }

        final DriveContents driveContents = driveContentsResult.getDriveContents();

        // Perform I/O off the UI thread.
        new DriveContentsUploader(this, driveContents).start();
    }
}
