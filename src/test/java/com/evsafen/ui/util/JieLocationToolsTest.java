/*
 * Drives JieLocationTools.getLocation through four stages: no permission, a last known fix, a live
 * update, and a live update after stopUpdate. Every callback is recorded as the failure message,
 * or as the success result plus userLocation's latitude, and the exact sequence is asserted at the
 * end.
 */
package com.evsafen.ui.util;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.evsafen.freewaytraffic.activity.MainActivity;
import com.evsafen.ui.handler.JieResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieLocationToolsTest {

    @Test
    public void permissionFixesAndStop() {
        // An activity must exist before getLocation, because the permission request is checked on
        // it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final ArrayList<Object> reports = new ArrayList<>();
        JieResponse response = new JieResponse() {
            public void onSuccess(Object result, JiePassObject passObject) {
                // Reading the static userLocation here checks that it is updated before onSuccess
                // runs.
                reports.add(result + " " + JieLocationTools.userLocation.lat);
            }

            public void onFailure(String message, JiePassObject passObject) {
                reports.add(message);
            }
        };
        // Before the grant, the call reports 沒有定位權限 and requests fine location.
        JieLocationTools.getLocation(response);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(25.0478);
        // Storing a copy keeps the last known fix at 25.0478 when fix is changed later.
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(fix));
        // With permission, the call reports the last fix at once as lastLocation and keeps
        // listening, so the 24.1368 update arrives as changedLocation.
        JieLocationTools.getLocation(response);
        fix.setLatitude(24.1368);
        manager.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        // After stopUpdate, the 22.6394 update adds no report, so exactly three entries remain.
        JieLocationTools.stopUpdate();
        fix.setLatitude(22.6394);
        manager.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("沒有定位權限", "lastLocation 25.0478", "changedLocation 24.1368"), reports);
    }
}
