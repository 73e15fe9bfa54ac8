/*
 * Robolectric tests that drive the real screens through their intents. Each step takes the intent
 * the current activity started, builds and resumes the next activity from it, and idles the main
 * looper. One test walks from the main menu through a route to a camera screen. It checks the
 * titles, stream URL, favourite toggle, location map, directions link and hotel search. The other
 * opens camera screens directly and uses a shadow geocoder to check the subtitle direction, the
 * footer button and the hotel city.
 */
package com.evsafen.freeway.activity;

import android.app.Activity;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.freeway.data.JieFreewayCctvDAO;
import com.evsafen.freeway.data.JieFreewayFavoriteDAO;
import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayFavorite;
import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.freewaytraffic.activity.MainActivity;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.activity.JieUILocationMapActivity;
import com.evsafen.ui.activity.JieUIWebActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayCctvActivityTest {

    private static ActivityController<? extends Activity> next(Activity from, Class<? extends Activity> cls) {
        // getNextStartedActivity removes the intent it returns, so each started screen is built
        // once; idling runs the work the new screen posted while starting.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private static void tapRow(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scrolling and idling lay the row out first, since findViewHolderForAdapterPosition gives
        // null for a row that has no view.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(i).itemView.performClick();
    }

    private static Toolbar bar(Activity activity) {
        return activity.findViewById(R.id.toolbar);
    }

    private static View banner(Activity activity) {
        return ((ViewGroup) activity.findViewById(R.id.bodyBannerAdLayout)).getChildAt(0);
    }

    private static String menu(Activity cam) {
        return bar(cam).getMenu().getItem(0).getTitle().toString();
    }

    /**
     * Depth-first search for the first TextView whose text matches exactly, or null. It is given
     * the decor view because the Snackbar action sits outside the content view.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void cameraScreenFromRouteScreen() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tapRow(main, 0);
        Activity selector = next(main, JieFreewayRouteSelectorActivity.class).get();
        tapRow(selector, 0);
        Activity route = next(selector, JieFreewayRouteActivity.class).get();
        // The route list loads asynchronously, so the test polls until it has rows before tapping
        // the second one.
        StubServer.waitUntil(() -> ((RecyclerView) route.findViewById(R.id.recyclerView)).getAdapter().getItemCount() > 0);
        tapRow(route, 1);
        ActivityController<? extends Activity> controller = next(route, JieFreewayCctvActivity.class);
        Activity cam = controller.get();
        assertEquals("國道1號", bar(cam).getTitle().toString());
        assertEquals("南下 5.20 KM → 汐止系統", bar(cam).getSubtitle().toString());
        WebView web = (WebView) ((ViewGroup) cam.findViewById(R.id.webLayout)).getChildAt(0);
        assertEquals("https://cctvn.freeway.gov.tw/abs2mjpg/bmjpg?camera=1-S-005200", shadowOf(web).getLastLoadedUrl());

        // Favourite: the section starting at the destination; removal through the tip's action
        assertEquals("加入我的最愛", menu(cam));
        cam.onOptionsItemSelected(bar(cam).getMenu().getItem(0));
        assertEquals("取消我的最愛", menu(cam));
        assertEquals("汐止系統", JieFreewayFavoriteDAO.getFavoriteList().get(0).startName);
        // The second tap brings up a tip with a 移除最愛 action. Idling lets that tip show so find can
        // reach the action, whose click empties the favourite list.
        cam.onOptionsItemSelected(bar(cam).getMenu().getItem(0));
        shadowOf(Looper.getMainLooper()).idle();
        find(cam.getWindow().getDecorView(), "移除最愛").performClick();
        assertEquals("加入我的最愛", menu(cam));
        assertTrue(JieFreewayFavoriteDAO.getFavoriteList().isEmpty());
        // Inserting straight through the DAO and then pausing and resuming shows that the menu
        // title is read back from stored favourites on resume.
        JieFreewayFavoriteDAO.insert(new JieFreewayFavorite(JieFreewayCctvDAO.getLocCctvByName("1", "汐止系統")));
        controller.pause().resume();
        assertEquals("取消我的最愛", menu(cam));

        // 查看影像位置 opens the location map
        cam.findViewById(R.id.valueTextView).performClick();
        Activity map = next(cam, JieUILocationMapActivity.class).get();
        assertEquals("南下 5.20 KM", bar(map).getTitle().toString());
        assertEquals(com.evsafen.freeway.R.drawable.ic_videocam, shadowOf(bar(map).getLogo()).getCreatedFromResId());
        map.findViewById(R.id.valueTextView).performClick();
        String directions = shadowOf(map).getNextStartedActivity().getDataString();
        // The directions link carries the camera's coordinates, with the comma encoded as %2C, and
        // the default driving mode.
        assertTrue(directions, directions.contains("destination=25.1121%2C121.7083&travelmode=driving"));

        // The banner opens the hotel sites at the camera (no geocoder answer: its coordinates)
        assertTrue(find(banner(cam), "預訂飯店住宿") != null);
        banner(cam).performClick();
        Activity hotel = next(cam, JieUIHotelSiteActivity.class).get();
        // The default geocoder gives no city, so the hotel search falls back to the coordinates
        // with six decimals.
        assertEquals("25.112100,121.708300", bar(hotel).getSubtitle().toString());
        tapRow(hotel, 1);
        Activity site = next(hotel, JieUIWebActivity.class).get();
        assertEquals("https://www.booking.com/searchresults.html?ss=25.112100%2C121.708300",
                shadowOf((WebView) ((ViewGroup) site.findViewById(R.id.webLayout)).getChildAt(0)).getLastLoadedUrl());
    }

    /**
     * Answers getFromLocation without a network: below latitude 25 there is no address, otherwise
     * one address whose locality is 基隆市.
     */
    @Implements(Geocoder.class)
    public static class CityGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            // Only the north has a city here.
            if (lat < 25) return Collections.emptyList();
            Address address = new Address(Locale.TAIWAN);
            address.setLocality("基隆市");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = CityGeocoder.class)
    public void destinationFooterAndHotelCityByCamera() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String[] dirs = {"東向", "北上", "西向"};
        // 12340 m shows as 12.34 KM; 東向 points to the endName 五股, while 北上 and 西向 point to the
        // startName 汐止系統.
        String[] subtitles = {"東向 12.34 KM → 五股", "北上 12.34 KM → 汐止系統", "西向 12.34 KM → 汐止系統"};
        // Only the third camera, at 25,121, is expected to show the footer button; the ones at
        // 0,121 and 25,-1 hide it.
        double[][] latLngs = {{0, 121}, {25, -1}, {25, 121}};
        for (int i = 0; i < dirs.length; i++) {
            JieFreewayCctv cctv = new JieFreewayCctv();
            cctv.routeId = "1";
            cctv.startName = "汐止系統";
            cctv.endName = "五股";
            cctv.startMile = 12340;
            cctv.dirLabel = dirs[i];
            cctv.lat = latLngs[i][0];
            cctv.lng = latLngs[i][1];
            main.openActivity(JieFreewayCctvActivity.class, cctv);
            JieUIActivity cam = (JieUIActivity) next(main, JieFreewayCctvActivity.class).get();
            assertEquals(subtitles[i], bar(cam).getSubtitle().toString());
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, cam.findViewById(R.id.valueTextView).getVisibility());
        }
        // The hotel search is named after the camera's city
        banner(JieUIActivity.currentActivity).performClick();
        assertEquals("基隆市", bar(next(JieUIActivity.currentActivity, JieUIHotelSiteActivity.class).get()).getSubtitle().toString());
    }
}
