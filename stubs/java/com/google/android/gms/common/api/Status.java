/* Stand-in for Google Play services' Drive API and API client (com.google.android.gms): see
 * standin.cloud.LocalCloud; Drive files live in its folder "gdrive". */
package com.google.android.gms.common.api;

public final class Status implements Result {
    public static final Status SUCCESS = new Status(true);
    public static final Status FAILURE = new Status(false);

    private final boolean success;

    private Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public Status getStatus() {
        return this;
    }
}
