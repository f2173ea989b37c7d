/*
 * Process-wide holder of the device's most recent location. The first getInstance call builds it:
 * the constructor picks the network provider if it is enabled, otherwise gps. If fine or coarse
 * location permission is granted, it seeds lastLocation from the provider's last known fix and
 * registers the listener. The listener then overwrites lastLocation on every update. stopUpdates
 * unregisters the listener and clears the singleton, so the next getInstance builds a fresh
 * tracker and registers again.
 */
package app.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.List;

public final class LocationTracker {

    /**
     * volatile lets the unsynchronized first check in getInstance see a fully constructed tracker.
     */
    public static volatile LocationTracker instance;
    public final Context context;
    public final LocationManager locationManager;

    public String provider;
    public Location lastLocation;

    public final LocationListener locationListener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location location) {
            location.getAccuracy();
            lastLocation = location;

            location.getLatitude();
            location.getLongitude();
        }

        @Override
        public final void onProviderDisabled(String provider) {

        }

        @Override
        public final void onProviderEnabled(String provider) {

        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {

        }
    };

    public LocationTracker(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List providers = this.locationManager.getProviders(true);
        if (providers.contains("network")) {
            provider = "network";
        } else if (providers.contains("gps")) {
            provider = "gps";
        } else {
            // With neither provider enabled, provider and lastLocation stay null and no updates
            // are requested.
            return;
        }

        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0 || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) {
                Location lastKnownLocation = locationManager.getLastKnownLocation(provider);
                if (lastKnownLocation != null) {
                    lastLocation = lastKnownLocation;

                    lastKnownLocation.getLatitude();
                    lastKnownLocation.getLongitude();
                }
                // Zero minimum time and distance ask for every update the provider produces.
                this.locationManager.requestLocationUpdates(provider, 0L, 0.0f, locationListener);
            }
        }
    }

    /**
     * The context is used only when the instance is first created; later calls return the existing
     * tracker and ignore their argument.
     */
    public static LocationTracker getInstance(final Context context) {
        if (instance == null) {
            synchronized (LocationTracker.class) {
                if (instance == null) {
                    instance = new LocationTracker(context);
                }
            }
        }
        return instance;
    }

    public final void stopUpdates() {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        if (locationManager != null) {
            // The singleton is cleared only after the permission check passes, so without
            // permission the tracker stays registered and cached.
            instance = null;
            locationManager.removeUpdates(locationListener);
        }
    }
}
