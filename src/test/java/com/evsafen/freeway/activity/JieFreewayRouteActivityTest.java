/*
 * Robolectric tests for the freeway route screen reached through the route selector. They cover
 * the selector's two tabs, the route's section and camera rows, a footer that refreshes speeds
 * from StubServer and turns into a retry prompt once the server stops, speed-bar colours, and
 * scrolling to interchanges by GPS, by list choice and by the crossing icon. Loading and scrolling
 * are asynchronous, so until() and shown() advance the main looper in steps before checking.
 * selector() and open() build the MainActivity to selector to route chain, and open() returns only
 * once the footer shows its ready text.
 */
package com.evsafen.freeway.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.freeway.data.JieFreewayCctvDAO;
import com.evsafen.freeway.data.JieFreewayFavoriteDAO;
import com.evsafen.freeway.vo.JieFreewayFavorite;
import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.freewaytraffic.activity.MainActivity;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static com.evsafen.freeway.R.id.*;
import static com.evsafen.ui.util.JieColor.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayRouteActivityTest {
    /**
     * The ui module's list id, shared by the selector pages and the route list.
     */
    private static final int LIST = com.evsafen.ui.R.id.recyclerView;

    /**
     * Takes any parent view, so it works on a selector tab page as well as on the route's body
     * pager.
     */
    private static JieUIListItemViewHolder row(View parent, int i) {
        RecyclerView list = parent.findViewById(LIST);
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return (JieUIListItemViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        // Returns "" when the view is absent, which lets until() keep polling before a snackbar
        // exists. The text is trimmed before matching.
        return view == null ? "" : ((TextView) view).getText().toString().trim();
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** Waits for the text, letting the screen's delays and animations pass. */
    private static void until(View parent, int id, String text) throws Exception {
        // Advances 100 ms per poll and matches by prefix, so text followed by a time or detail
        // still counts.
        StubServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return text(parent, id).startsWith(text);
        });
    }

    private static void tip(Activity activity, String message) throws Exception {
        // Searches the whole decor view because the snackbar is not inside the screen's body.
        until(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text, message);
    }

    /** Toolbar items: 即時事件, 定位查詢, 交流道查詢. */
    private static void menu(JieUIActivity activity, int i) {
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(com.evsafen.ui.R.id.toolbar)).getMenu().getItem(i));
    }

    /** Whether, once the scroll settles, the row is on screen and the other is not. */
    private static boolean shown(JieUIActivity route, int position, int hidden) {
        // Waits 500 ms for smooth scrolling to settle. It is true only when position is laid out
        // and hidden is not; for example shown(route, 8, 0) means the list moved far enough to
        // recycle row 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView.LayoutManager layout = ((RecyclerView) route.findViewById(LIST)).getLayoutManager();
        return layout.findViewByPosition(position) != null && layout.findViewByPosition(hidden) == null;
    }

    /** Answers 定位查詢 with this GPS fix. */
    private static void locate(JieUIActivity route, double lat, double lng) {
        // The fix is set as the last known GPS location before menu item 1 is chosen. The positive
        // button then confirms the dialog that item opens.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(lat);
        here.setLongitude(lng);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        menu(route, 1);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** The bar's colours: upper left, upper right, lower left, lower right. */
    private static int[] bar(JieUIActivity route, int position) {
        View item = row(route.bodyContentViewPager, position).itemView;
        // The id array is reused to hold the result, each id replaced by its view's colour. Every
        // background must be a ColorDrawable.
        int[] ids = {speedLeftUpLayout, speedRightUpLayout, speedLeftDownLayout, speedRightDownLayout};
        for (int i = 0; i < 4; i++) ids[i] = ((ColorDrawable) item.findViewById(ids[i]).getBackground()).getColor();
        return ids;
    }

    private static JieFreewayRouteSelectorActivity selector() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Starts the stub first because the route data comes from it; the fab opens the selector.
        main.findViewById(com.evsafen.ui.R.id.fab).performClick();
        return next(main, JieFreewayRouteSelectorActivity.class);
    }

    private static JieFreewayRouteActivity open(JieFreewayRouteSelectorActivity selector, int index) throws Exception {
        // Index counts rows on the first tab's page.
        row(selector.bodyContentViewPager.getChildAt(0), index).itemView.performClick();
        JieFreewayRouteActivity route = next(selector, JieFreewayRouteActivity.class);
        // Waits until the footer reads 按此更新行車速度, which the tests treat as loading finished.
        until(route.footerLayout, valueTextView, "按此更新行車速度");
        return route;
    }

    @Test
    public void selectorOpensFreewayRouteWithSectionsCamerasAndRefreshingFooter() throws Exception {
        JieFreewayRouteSelectorActivity selector = selector();
        // Each expected string joins the tab title, the page's row count and the first row's
        // title, description and value.
        String[] tabs = {"國道即時路況 12 國道1號 基隆 - 高雄 查詢", "快速公路即時路況 12 台61線 八里 - 七股 查詢"};
        for (int t = 0; t < 2; t++) {
            View page = selector.bodyContentViewPager.getChildAt(t);
            JieUIListItemViewHolder first = row(page, 0);
            assertNotNull(first.iconImageView.getDrawable());
            assertEquals(tabs[t], ((TabLayout) selector.findViewById(com.evsafen.ui.R.id.tabLayout)).getTabAt(t).getText() + " "
                    + ((RecyclerView) page.findViewById(LIST)).getAdapter().getItemCount() + " " + first.titleTextView.getText() + " "
                    + first.descTextView.getText() + " " + first.valueTextView.getText());
        }
        // Saves 五股 on route "1" before opening, so that section row must show the heart.
        JieFreewayFavoriteDAO.insert(new JieFreewayFavorite(JieFreewayCctvDAO.getLocCctvByName("1", "五股")));
        JieFreewayRouteActivity route = open(selector, 0);
        assertEquals("國道1號", route.getTitle().toString());
        until(route.footerLayout, descTextView, "最後更新時間：");

        // Sections as name/"N KM"; cameras left (L) for 南下, right (R) for 北上; "" a placeholder.
        String rows = "";
        // Rows with locLayout visible are sections and add "name/KM". The others add a camera's L
        // or R mileage. A row with neither adds nothing before its comma, which is the empty entry
        // in the expected string.
        for (int i = 0; i < 13; i++) {
            View item = row(route.bodyContentViewPager, i).itemView;
            if (item.findViewById(locLayout).getVisibility() == View.VISIBLE) {
                rows += text(item, titleTextView) + "/" + text(item, descTextView);
            } else {
                if (item.findViewById(leftCctvLayout).getVisibility() == View.VISIBLE) rows += "L" + text(item, leftCctvMileTextView);
                if (item.findViewById(rightCctvLayout).getVisibility() == View.VISIBLE) rows += "R" + text(item, rightCctvMileTextView);
            }
            rows += ",";
        }
        assertEquals("基隆端/0 KM,L南下5.20 KM,汐止系統/12 KM,R北上24.00 KM,❤ 五股/33 KM,L南下45.00 KM,機場系統/52 KM,,"
                + "台中系統/168 KM,R北上190.00 KM,台南系統/327 KM,L南下350.00 KM,高雄端/372 KM,", rows);
        assertEquals(13, ((RecyclerView) route.findViewById(LIST)).getAdapter().getItemCount());

        // A manual refresh shows the success tip. After the stub stops, the same tap turns the
        // footer into the retry prompt with the error description.
        route.footerLayout.findViewById(valueTextView).performClick();
        tip(route, "已更新行車速度");
        StubServer.stop();
        route.footerLayout.findViewById(valueTextView).performClick();
        until(route.footerLayout, valueTextView, "按此重試");
        assertEquals("無法取得行車速度資料", text(route.footerLayout, descTextView));
    }

    @Test
    public void speedBarsTakeTheColourBandOfEachSpeed() throws Exception {
        // 國道3號 from the stub: 汐止系統 55/47, 南港系統 18/24, 深坑系統 72/83, 鶯歌系統 101/98, 霧峰系統 96/-1.
        JieFreewayRouteActivity route = open(selector(), 3);
        // Each bar reads four colours in the order upper left, upper right, lower left, lower
        // right.
        assertArrayEquals(new int[]{orangeDark, orangeDark, purple, red}, bar(route, 4));
        assertArrayEquals(new int[]{purple, red, yellowDark, green}, bar(route, 6));
        assertArrayEquals(new int[]{green, green, green, gray}, bar(route, 10));
        // Row 10 holds the only gray bar and shows "-" as its right speed, matching the stub's one
        // -1 reading.
        assertEquals("-", text(row(route.bodyContentViewPager, 10).itemView, speedRightTextView));
    }

    @Test
    public void locationInterchangeSearchAndJumpIconScrollToInterchanges() throws Exception {
        JieFreewayRouteActivity route = open(selector(), 0);
        // Fine-location permission is granted before locate(), so the 定位查詢 path can read the fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The nearest camera's section: its start going 北上, its end going 南下.
        locate(route, 24.08, 120.56);
        tip(route, "最近交流道：台中系統 (北上 190.00 KM附近)");
        assertTrue(shown(route, 8, 0));
        // Menu item 2 lists 7 interchanges. Picking the first scrolls back until row 0 is shown
        // and row 8 is off screen.
        menu(route, 2);
        AlertDialog items = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(7, items.getListView().getAdapter().getCount());
        items.getListView().performItemClick(null, 0, 0);
        assertTrue(shown(route, 0, 8));
        locate(route, 22.86, 120.27);
        tip(route, "最近交流道：高雄端 (南下 350.00 KM附近)");
        assertTrue(shown(route, 12, 0));

        // Row 6's icon opens the crossing freeway, and that screen is scrolled to the shared
        // interchange at its row 4.
        row(route.bodyContentViewPager, 6).editImageView.performClick();
        JieFreewayRouteActivity crossing = next(route, JieFreewayRouteActivity.class);
        assertEquals("國道2號", crossing.getTitle().toString());
        until(crossing.footerLayout, valueTextView, "按此更新行車速度");
        assertTrue(shown(crossing, 4, 0));
        assertEquals("機場系統", row(crossing.bodyContentViewPager, 4).titleTextView.getText().toString());

        // Row 6's holder bound again to 基隆端, which has no interchange, opens nothing.
        JieUIListItemViewHolder reused = row(route.bodyContentViewPager, 6);
        ((RecyclerView) route.findViewById(LIST)).getAdapter().bindViewHolder(reused, 0);
        // After rebinding row 6's holder to position 0, the icon tap must start nothing; the check
        // reads the holder's current binding, not the one it was created with.
        reused.editImageView.performClick();
        assertNull(shadowOf(route).getNextStartedActivity());
    }
}
