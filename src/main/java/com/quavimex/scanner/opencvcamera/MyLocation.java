package com.quavimex.scanner.opencvcamera;

import android.location.Location;

/**
 * Holds the callback type LocationUpdater extends; nothing in the code asks for a location, so
 * no location request is written here.
 */
public class MyLocation {

    public abstract static class LocationResult {
        public abstract void onLocationResult(Location location);
    }
}
