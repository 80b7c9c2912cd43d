package com.quavimex.scanner.opencvcamera;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Asks the GPS and network providers for one location; the first answer wins. When neither answers
 * within the timeout, the last known location (the newer of the two) is given, or null.
 */
public class MyLocation {
    private static final long TIMEOUT_MS = 20000;

    public abstract static class LocationResult {
        public abstract void onLocationResult(Location location);
    }

    private LocationManager manager;
    private LocationResult result;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            stop();
            result.onLocationResult(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            stop();
            Location gps = lastKnown(LocationManager.GPS_PROVIDER);
            Location net = lastKnown(LocationManager.NETWORK_PROVIDER);
            if (gps != null && net != null) {
                result.onLocationResult(gps.getTime() >= net.getTime() ? gps : net);
            } else {
                result.onLocationResult(gps != null ? gps : net);
            }
        }
    };

    /** False when no provider is enabled. */
    public boolean getLocation(Context context, LocationResult result) {
        this.result = result;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean asked = false;
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                    asked = true;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // provider not permitted or not present
            }
        }
        if (asked) {
            handler.postDelayed(timeout, TIMEOUT_MS);
        }
        return asked;
    }

    private void stop() {
        handler.removeCallbacks(timeout);
        manager.removeUpdates(listener);
    }

    private Location lastKnown(String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException | IllegalArgumentException e) {
            return null;
        }
    }
}
