/*
 * Tracks the device position. getLocation checks the fine-location permission on the front screen
 * and registers one listener with the system location service. That listener copies each fix into
 * the shared userLocation before telling the caller which kind of fix arrived. stopUpdate removes
 * the listener and clears the field that getLocation also checks.
 */
package com.evsafen.ui.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.vo.JieLocation;

/**
 * The device's location. userLocation is at 0,0 until a fix and is updated in place.
 */
public class JieLocationTools {

    public static final JieLocation userLocation = new JieLocation("", 0, 0);
    private static LocationListener locationListener = null;

    /**
     * Reports the last known fix as "lastLocation" and later fixes as "changedLocation" until
     * stopUpdate; asks for the permission and fails when it is missing.
     */
    @SuppressLint("MissingPermission")
    public static void getLocation(final JieResponse response) {
        JieUIActivity activity = JieUIActivity.currentActivity;
        // The permission request is only started; this call ends without waiting for the answer,
        // so a later call is needed after the grant.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            activity.requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
            response.onFailure("沒有定位權限");
            return;
        }
        // Removing any earlier listener first means a previous caller's response stops receiving
        // fixes.
        stopUpdate();
        LocationManager locationManager = (LocationManager) activity.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        // GPS is used when enabled, otherwise the network provider, whose own enabled state is not
        // checked.
        String provider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                setUserLocation(location);
                response.onSuccess("changedLocation");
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
        Location lastLocation = locationManager.getLastKnownLocation(provider);
        if (lastLocation != null) {
            setUserLocation(lastLocation);
            response.onSuccess("lastLocation");
        }
        // The response may have stopped the updates already.
        if (locationListener != null) {
            // At most one update every 1000 ms, with no minimum distance; the listener runs on the
            // calling thread's looper, so this needs a looper thread such as the main thread.
            locationManager.requestLocationUpdates(provider, 1000, 0, locationListener);
        }
    }

    public static void stopUpdate() {
        if (locationListener != null) {
            LocationManager locationManager = (LocationManager) JieUIActivity.appContext.getSystemService(Context.LOCATION_SERVICE);
            locationManager.removeUpdates(locationListener);
            // Clearing the field makes a second stopUpdate a no-op and tells getLocation that
            // updates have ended.
            locationListener = null;
        }
    }

    /**
     * The distance in metres.
     */
    public static double getDistanceBetween(double lat1, double lng1, double lat2, double lng2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lng1, lat2, lng2, results);
        // A one-element array receives only the distance, not the bearings; the float is widened
        // to double.
        return results[0];
    }

    private static void setUserLocation(Location location) {
        // Written in place, so every holder of userLocation sees the new fix; the name is left as
        // it is.
        userLocation.lat = location.getLatitude();
        userLocation.lng = location.getLongitude();
    }
}
