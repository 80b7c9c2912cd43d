/* Stand-in for Google Play services' Drive API and API client (com.google.android.gms): see
 * standin.cloud.LocalCloud; Drive files live in its folder "gdrive". */
package com.google.android.gms.drive;

public final class Metadata {
    private final boolean folder;

    Metadata(boolean folder) {
        this.folder = folder;
    }

    public boolean isFolder() {
        return folder;
    }

    /** The local folder has no trash. */
    public boolean isExplicitlyTrashed() {
        return false;
    }
}
