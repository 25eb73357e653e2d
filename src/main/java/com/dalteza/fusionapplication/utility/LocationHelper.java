/*
 * Says whether a location can be read, and returns the last fix the system has cached without
 * asking for new updates. The constructor fetches the LocationManager once. Every call then checks
 * the permission again, because it can be revoked while the object lives.
 */
package com.dalteza.fusionapplication.utility;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.content.ContextCompat;

/**
 * The device's last known location, from the GPS or the network provider, when the location
 * permission is granted; null otherwise.
 */
public class LocationHelper {
    private final Context context;
    private final LocationManager locationManager;

    public LocationHelper(Context context) {
        this.context = context;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * True only with fine or coarse permission, a location service present, and the GPS or network
     * provider on; it does not promise that a cached fix exists.
     */
    public boolean canGetLocation() {
        return hasPermission(context) && locationManager != null
                && (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /**
     * Same result as getLastLocation. The argument is used only for the permission check, while
     * the manager comes from the constructor's context.
     */
    public Location getLocation(Context context) {
        return getLastLocation(context);
    }

    /**
     * The suppression is needed because lint cannot see that hasPermission guards the calls below.
     */
    @SuppressWarnings("MissingPermission")
    public Location getLastLocation(Context context) {
        if (!hasPermission(context) || locationManager == null) {
            return null;
        }
        // GPS is tried first; when it has no cached fix, the network provider's fix is returned,
        // and that may be null too.
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        return location != null ? location : locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Either permission is enough, so a grant of coarse location alone still passes.
     */
    private static boolean hasPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}
