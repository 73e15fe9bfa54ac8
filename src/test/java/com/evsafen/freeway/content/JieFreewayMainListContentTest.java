/*
 * Robolectric tests for two rows of the main menu. The fare row opens the web activity on a fixed
 * page with the banner layout hidden. The route-planning row opens the nearby screen, which asks
 * for a destination before it starts an ACTION_VIEW intent carrying origin, destination and
 * driving mode. openRow() builds the menu against StubServer and returns the intent a row starts;
 * the live-map test also uses it.
 */
package com.evsafen.freeway.content;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.freewaytraffic.activity.MainActivity;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.activity.JieUIWebActivity;
import com.evsafen.ui.util.JieLocationTools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayMainListContentTest {

    /**
     * Taps the main menu's row with that title and returns the intent it starts.
     */
    public static Intent openRow(String title) throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // The loop has no bound: it scrolls one row at a time until a title matches. If no row has
        // that title, it ends with an exception once the position passes the last bound row.
        for (int i = 0; ; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (((TextView) row.findViewById(R.id.titleTextView)).getText().toString().equals(title)) {
                row.performClick();
                return shadowOf(main).getNextStartedActivity();
            }
        }
    }

    @Test
    public void farePageOpensWithoutBanner() throws Exception {
        // The activity is built from the intent the menu row started, so its title and URL come
        // from that intent.
        JieUIWebActivity web = Robolectric.buildActivity(JieUIWebActivity.class, openRow("計程試算")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("計程試算", web.getTitle().toString());
        // The page URL must match exactly, including its query string.
        assertEquals("http://fare.fetc.net.tw/mobile/Default.aspx?cnid=29",
                shadowOf(JieFreewayLiveMapWebContentTest.webView(web)).getLastLoadedUrl());
        assertEquals(View.GONE, web.findViewById(R.id.bodyBannerAdLayout).getVisibility());
    }

    @Test
    public void directionsFromUserLocationOpenMapsApp() throws Exception {
        JieUINearbyActivity nearby = Robolectric.buildActivity(JieUINearbyActivity.class, openRow("行車路線規劃")).setup().get();
        // Sets the shared user location directly, with no GPS, so the origin shows as 目前位置.
        JieLocationTools.userLocation.lat = 25.0478;
        JieLocationTools.userLocation.lng = 121.517;
        assertEquals("目前位置", ((TextView) nearby.findViewById(R.id.fromTextView)).getText().toString());

        // With an empty destination, the tap starts nothing and shows the 請輸入目的地 prompt.
        nearby.findViewById(R.id.directionsTextView).performClick();
        assertNull(shadowOf(nearby).getNextStartedActivity());
        assertNotNull(JieFreewayLiveMapWebContentTest.findText(nearby.getWindow().getDecorView(), "請輸入目的地"));
        ((TextView) nearby.findViewById(R.id.toTextView)).setText("台中車站");
        nearby.findViewById(R.id.directionsTextView).performClick();
        Intent maps = shadowOf(nearby).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, maps.getAction());
        String url = maps.getData().toString();
        // The URL must carry the destination percent-encoded as UTF-8, driving mode, and the
        // origin as "lat,lng" from the location set above.
        assertTrue(url, url.contains("destination=%E5%8F%B0%E4%B8%AD%E8%BB%8A%E7%AB%99") && url.contains("travelmode=driving")
                && url.contains("origin=25.0478,121.517"));
    }
}
