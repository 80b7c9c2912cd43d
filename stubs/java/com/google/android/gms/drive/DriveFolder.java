/* Stand-in for Google Play services' Drive API and API client (com.google.android.gms): see
 * standin.cloud.LocalCloud; Drive files live in its folder "gdrive". */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Unlike Play services, folders and files are written to the local Drive folder during the call
 * itself, and a folder or file with the same title is reused or overwritten, where Drive would add
 * another item with that title.
 */
public class DriveFolder extends DriveResource {
    public interface DriveFolderResult extends Result {
        DriveFolder getDriveFolder();
    }

    public interface DriveFileResult extends Result {
    }

    DriveFolder(DriveId driveId) {
        super(driveId);
    }

    public PendingResult<DriveFolderResult> createFolder(GoogleApiClient client, MetadataChangeSet changeSet) {
        final DriveFolder folder = new DriveFolder(new DriveId(driveId.path + "/" + changeSet.title));
        final boolean ok = client.isConnected() && (folder.file().isDirectory() || folder.file().mkdirs());
        return new PendingResult<DriveFolderResult>(new DriveFolderResult() {
            @Override
            public DriveFolder getDriveFolder() {
                return folder;
            }

            @Override
            public Status getStatus() {
                return ok ? Status.SUCCESS : Status.FAILURE;
            }
        });
    }

    public PendingResult<DriveFileResult> createFile(GoogleApiClient client, MetadataChangeSet changeSet, DriveContents contents) {
        boolean ok = client.isConnected() && file().isDirectory();
        if (ok) {
            try {
                File target = new File(file(), changeSet.title);
                target.getParentFile().mkdirs();
                OutputStream out = new FileOutputStream(target);
                try {
                    contents.bytes.writeTo(out);
                } finally {
                    out.close();
                }
            } catch (IOException e) {
                ok = false;
            }
        }
        final boolean success = ok;
        return new PendingResult<DriveFileResult>(new DriveFileResult() {
            @Override
            public Status getStatus() {
                return success ? Status.SUCCESS : Status.FAILURE;
            }
        });
    }
}
