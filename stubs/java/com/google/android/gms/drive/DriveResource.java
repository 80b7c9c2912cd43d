/* Stand-in for Google Play services' Drive API and API client (com.google.android.gms): see
 * standin.cloud.LocalCloud; Drive files live in its folder "gdrive". */
package com.google.android.gms.drive;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import java.io.File;

/**
 * Unlike Play services, metadata comes from the local file when called and carries only the folder
 * flag; a missing file or disconnected client fails with null metadata.
 */
public class DriveResource {
    public interface MetadataResult extends Result {
        Metadata getMetadata();
    }

    final DriveId driveId;

    DriveResource(DriveId driveId) {
        this.driveId = driveId;
    }

    File file() {
        return new File(Drive.folder(), driveId.path);
    }

    public DriveId getDriveId() {
        return driveId;
    }

    public PendingResult<MetadataResult> getMetadata(GoogleApiClient client) {
        final boolean found = client.isConnected() && file().exists();
        final Metadata metadata = found ? new Metadata(file().isDirectory()) : null;
        return new PendingResult<MetadataResult>(new MetadataResult() {
            @Override
            public Metadata getMetadata() {
                return metadata;
            }

            @Override
            public Status getStatus() {
                return found ? Status.SUCCESS : Status.FAILURE;
            }
        });
    }
}
