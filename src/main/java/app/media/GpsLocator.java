/*
 * Wraps the system LocationManager for one context. stop() unregisters the listeners held in the
 * listeners array. Each LastLocationListener keeps the latest usable fix and drops it when its
 * provider goes away. toDms() is a standalone helper that formats a decimal coordinate as degrees,
 * minutes and seconds.
 */
package app.media;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

/**
 * GPS定位类
 */
public final class GpsLocator {

	public final Context context;
    public final LocationManager locationManager;
    /**
     * When non-null, stop() removes each element from locationManager and then sets this field to
     * null.
     */
    public LastLocationListener[] listeners;


    public GpsLocator(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }



    /**
     * Each part is truncated, not rounded: -12.5 gives 12 degrees, 30.0 minutes and 0 seconds, so
     * the result is -12°30'0".
     */
    public static String toDms(double coordinate) {
        String sign = coordinate < 0 ? "-" : "";
        coordinate = Math.abs(coordinate);
        int degrees = (int) coordinate;
        // 仅当度、分、秒全为 0 时省略符号
        boolean allZero = degrees == 0;
        double minutesValue = (coordinate - degrees) * 60;
        int minutes = (int) minutesValue;
        allZero = allZero && minutes == 0;
        int seconds = (int) ((minutesValue - minutes) * 60);
        allZero = allZero && seconds == 0;
        StringBuilder sb = new StringBuilder();
        // The sign is dropped only when all three parts truncate to zero, so -0.0001 prints as
        // 0°0'0" rather than -0°0'0".
        if (!allZero) {
            sb.append(sign);
        }
        sb.append(degrees).append("°");
        sb.append(minutes).append("'");
        sb.append(seconds).append("\"");
        return sb.toString();
    }

    public void stop() {
        if (this.listeners != null) {
            Context context = this.context;
            boolean coarseLocation = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            boolean fineLocation = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
            // If neither location permission is granted, nothing is removed and listeners keeps
            // its value, so a later call can try again.
            if (coarseLocation || fineLocation) {
                for (int i = 0; i < this.listeners.length; i++) {
                    this.locationManager.removeUpdates(this.listeners[i]);
                    this.listeners[i] = null;
                }
                this.listeners = null;
            }
        }
    }
    /**
     * 记录最近一次有效位置的监听器。
     */
    public static final class LastLocationListener
    implements LocationListener {

        public Location lastLocation;

        @Override
        public void onLocationChanged(Location location) {
            // A fix at exactly latitude 0 and longitude 0 is ignored, and the previous fix is
            // kept.
            if (location != null && (location.getLatitude() != 0 || location.getLongitude() != 0)) {
                this.lastLocation = location;
            }
        }

        @Override
        public void onProviderDisabled(String provider) {
            // onProviderEnabled does nothing, so after re-enabling, lastLocation stays null until
            // a new non-zero fix arrives.
            this.lastLocation = null;
        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            // AVAILABLE leaves the stored fix in place; the other two statuses discard it.
            if (status == LocationProvider.OUT_OF_SERVICE || status == LocationProvider.TEMPORARILY_UNAVAILABLE) {
                this.lastLocation = null;
            }
        }
    }
}
