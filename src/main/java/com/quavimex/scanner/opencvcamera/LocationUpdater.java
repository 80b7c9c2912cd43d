/*
 * Receives location results and, for each one, starts a new thread that passes the fix to
 * updateWithNewLocation, so the blocking geocoder lookup runs off the calling thread.
 */
package com.quavimex.scanner.opencvcamera;

import android.location.Location;

class LocationUpdater extends MyLocation.LocationResult {
    /**
     * Package-private and unset here; it must be assigned before a result arrives.
     */
    CameraApplication application;

    // reverse geocoding runs on a background thread
    @Override
    public final void onLocationResult(final Location location) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                application.updateWithNewLocation(location);
            }
        }).start();
    }
}
