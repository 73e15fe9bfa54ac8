/*
 * Robolectric tests of MainActivity's menu. The first test clicks each of eight rows in turn and
 * checks the started intent: an activity class for most rows, and for the last a chooser whose
 * wrapped text names the app version and device model. The floating button opens the route
 * selector. The second test opens the hotel row and replays that intent into
 * JieUIHotelSiteActivity under three location states, with CityGeocoder shadowing the geocoder.
 */
package com.evsafen.freewaytraffic;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.freeway.activity.JieFreewayCctvActivityTest;
import com.evsafen.freeway.activity.JieFreewayFavoriteActivity;
import com.evsafen.freeway.activity.JieFreewayIncidentActivity;
import com.evsafen.freeway.activity.JieFreewayLiveMapActivity;
import com.evsafen.freeway.activity.JieFreewayRouteSelectorActivity;
import com.evsafen.freewaytraffic.activity.MainActivity;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.activity.JieUIWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainMenuRowsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("國道即時路況", activity.getTitle().toString());
        String[] titles = {"即時路況查詢", "我的最愛", "即時路況圖", "行車路線規劃", "即時事件", "計程試算", "預訂飯店住宿", "回報問題"};
        // The entries match titles by index; null marks the row expected to open a chooser.
        Class<?>[] screens = {JieFreewayRouteSelectorActivity.class, JieFreewayFavoriteActivity.class, JieFreewayLiveMapActivity.class,
                JieUINearbyActivity.class, JieFreewayIncidentActivity.class, JieUIWebActivity.class, JieUIHotelSiteActivity.class, null};
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            // Scrolling and then idling lays the row out; findViewHolderForAdapterPosition returns
            // null for a row that is not laid out.
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i], ((TextView) row.itemView.findViewById(R.id.titleTextView)).getText().toString());
            row.itemView.performClick();
            // getNextStartedActivity consumes the intent, so each click's intent is read once and
            // the later button check sees only its own.
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                String report = ((Intent) started.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
                // The report text is the failure message, so a mismatch shows what was sent.
                assertTrue(report, report.contains("國道即時路況 16.9") && report.contains(Build.MODEL));
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
        }
        activity.findViewById(R.id.fab).performClick();
        assertEquals(JieFreewayRouteSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(shadows = JieFreewayCctvActivityTest.CityGeocoder.class)
    public void hotelSearchFromMainMenuUsesTheFirstDeviceFix() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Position 6 is the 預訂飯店住宿 row in titles.
        list.scrollToPosition(6);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        // The same intent builds three separate hotel activities, and each one reads the
        // permission and location state at its own setup.
        Intent hotelIntent = shadowOf(activity).getNextStartedActivity();

        // No permission: a tip, no search
        JieUIHotelSiteActivity hotel = Robolectric.buildActivity(JieUIHotelSiteActivity.class, hotelIntent).setup().get();
        assertEquals("沒有定位權限", ((TextView) hotel.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // No subtitle means no search was run.
        assertNull(hotel.getSupportActionBar().getSubtitle());

        // The last known fix, where the geocoder names no city: its coordinates
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShadowLocationManager manager = shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.1368);
        fix.setLongitude(120.6849);
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(fix));
        hotel = Robolectric.buildActivity(JieUIHotelSiteActivity.class, hotelIntent).setup().get();
        // The coordinates are shown with six decimals and a comma, so 24.1368 becomes 24.136800.
        assertEquals("24.136800,120.684900", hotel.getSupportActionBar().getSubtitle().toString());

        // No last fix: loading until the first reported fix, searched by its city, once
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        hotel = Robolectric.buildActivity(JieUIHotelSiteActivity.class, hotelIntent).setup().get();
        // With no last fix the loading layout stays visible until a reported fix arrives.
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.loadingLayout).getVisibility());
        fix.setLatitude(25.1276);
        fix.setLongitude(121.7392);
        // One Location object is changed and reported twice. The subtitle must name the city of
        // the first fix, 基隆市, and the second report must not start another search.
        manager.simulateLocation(fix);
        fix.setLatitude(24.1368);
        manager.simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, hotel.findViewById(R.id.loadingLayout).getVisibility());
        assertEquals("基隆市", hotel.getSupportActionBar().getSubtitle().toString());
        // The single search leaves four rows in the results list.
        assertEquals(4, ((RecyclerView) hotel.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
