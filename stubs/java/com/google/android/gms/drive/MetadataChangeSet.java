/* Stand-in for Google Play services' Drive API and API client (com.google.android.gms): see
 * standin.cloud.LocalCloud; Drive files live in its folder "gdrive". */
package com.google.android.gms.drive;

public final class MetadataChangeSet {
    final String title;

    MetadataChangeSet(String title) {
        this.title = title;
    }

    public static class Builder {
        private String title;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMimeType(String mimeType) {
            return this;
        }

        public Builder setStarred(boolean starred) {
            return this;
        }

        public MetadataChangeSet build() {
            return new MetadataChangeSet(title);
        }
    }
}
