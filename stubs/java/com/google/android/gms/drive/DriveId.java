/* Stand-in for Google Play services' Drive API and API client (com.google.android.gms): see
 * standin.cloud.LocalCloud; Drive files live in its folder "gdrive". */
package com.google.android.gms.drive;

/** Names a file or folder by its path inside the Drive folder. */
public final class DriveId {
    final String path;

    DriveId(String path) {
        this.path = path;
    }

    public String encodeToString() {
        return "DriveId:" + path;
    }

    public static DriveId decodeFromString(String s) {
        if (!s.startsWith("DriveId:")) {
            throw new IllegalArgumentException("Invalid DriveId: " + s);
        }
        return new DriveId(s.substring("DriveId:".length()));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DriveId && ((DriveId) o).path.equals(path);
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }
}
