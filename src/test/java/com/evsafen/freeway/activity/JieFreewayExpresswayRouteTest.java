/*
 * Robolectric tests of the expressway route screen and the incident list, run against a StubServer
 * that is started and stopped to force load failures. Helpers reduce each screen to strings: a
 * route row becomes its name and mile, or its camera mile, plus both speeds. An incident row
 * becomes its title, description and value, and the footer and a Snackbar tip each become their
 * two texts. The tests cover a full load, a retry after a failed first load, and the incident
 * list's retry, route filter and refresh.
 */
package com.evsafen.freeway.activity;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.freewaytraffic.activity.MainActivity;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.evsafen.freeway.R.id.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayExpresswayRouteTest {

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Each poll advances the main looper clock by 100 ms, so posted and delayed UI work runs
        // between checks.
        StubServer.waitUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.call();
        });
    }

    private static String text(View parent, int id) {
        View view = parent.findViewById(id);
        // An absent id reads as "", so a missing view fails the comparison instead of throwing.
        return view == null ? "" : ((TextView) view).getText().toString().trim();
    }

    private static int rows(Activity activity) {
        return ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount();
    }

    private static View row(View parent, int i) {
        RecyclerView list = parent.findViewById(R.id.recyclerView);
        // Scrolling and idling bind the row; findViewHolderForAdapterPosition gives null for a row
        // that is not laid out.
        list.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    /** A route row: "name KM" or the camera's mile, then the speeds; an incident row: "title desc status". */
    private static String row(Activity activity, int i) {
        View item = row(activity.findViewById(android.R.id.content), i);
        String head = text(item, R.id.titleTextView) + " " + text(item, R.id.descTextView);
        if (!(activity instanceof JieFreewayRouteActivity)) return head + " " + text(item, R.id.valueTextView);
        // A hidden locLayout marks a camera row, whose head is then whichever mile text is shown.
        if (!item.findViewById(locLayout).isShown()) head = text(item, item.findViewById(leftCctvMileTextView).isShown() ? leftCctvMileTextView : rightCctvMileTextView);
        // trim drops the leading space when the head is empty: a camera row with no mile text
        // gives " 88/92", which is read as 88/92.
        return (head + " " + text(item, speedLeftTextView) + "/" + text(item, speedRightTextView)).trim();
    }

    private static String footer(JieUIActivity activity) {
        return text(activity.footerLayout, R.id.descTextView) + " " + text(activity.footerLayout, R.id.valueTextView);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    /** 即時事件 on a route screen, 更新即時事件 on the incident list. */
    private static void tapFirstMenu(JieUIActivity activity) {
        activity.onOptionsItemSelected(((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(0));
    }

    private static String tip(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // A tip without an action leaves the second text empty, so the refresh tip is matched as
        // "已更新即時事件 " with a trailing space.
        return text(root, com.google.android.material.R.id.snackbar_text) + " " + text(root, com.google.android.material.R.id.snackbar_action);
    }

    private static JieFreewayRouteActivity openExpressway(int index) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main.findViewById(android.R.id.content), 0).performClick();
        JieFreewayRouteSelectorActivity selector = next(main, JieFreewayRouteSelectorActivity.class);
        ((TabLayout) selector.findViewById(R.id.tabLayout)).getTabAt(1).select();
        row(selector.bodyContentViewPager.getChildAt(1), index).performClick();
        return next(selector, JieFreewayRouteActivity.class);
    }

    @Test
    public void expresswayScreenShowsSectionsCamerasSpeedsAndOpensItsIncidents() throws Exception {
        StubServer.start();
        JieFreewayRouteActivity route = openExpressway(0);
        assertEquals("台61線", route.getTitle().toString());
        // A footer ending in 按此更新行車速度 is taken as the sign that the speeds have loaded.
        waitFor(() -> footer(route).endsWith("按此更新行車速度"));
        // Nine rows: the sections with their km marks, each followed by a camera row except the
        // last section.
        String[] expected = {"八里 0 KM 88/92", "88/92", "竹圍 28 KM 76/70", "南下30.00 KM 76/70", "觀音 52 KM 95/91", "95/91",
                "新竹 80 KM 83/-", "北上85.00 KM 83/-", "竹南 96 KM -/-"};
        assertEquals(expected.length, rows(route));
        for (int i = 0; i < expected.length; i++) assertEquals(expected[i], row(route, i));

        tapFirstMenu(route);
        JieFreewayIncidentActivity incidents = next(route, JieFreewayIncidentActivity.class);
        waitFor(() -> rows(incidents) == 2);
        assertEquals("目前查詢路線：台61線 按此查詢其他路線", footer(incidents));
        assertEquals("觀音 → 新竹 南下 60.00 KM 強風", row(incidents, 0));
        assertEquals("竹南 北上 96.00 KM 豪雨", row(incidents, 1));
        row(incidents.findViewById(android.R.id.content), 0).performClick();
        JieFreewayRouteActivity scrolled = next(incidents, JieFreewayRouteActivity.class);
        LinearLayoutManager layout = (LinearLayoutManager) ((RecyclerView) scrolled.findViewById(R.id.recyclerView)).getLayoutManager();
        // Tapping the incident at the 觀音 section opens the route scrolled away from the top, with
        // row 4, that section, laid out.
        waitFor(() -> layout.findFirstVisibleItemPosition() > 0 && layout.findViewByPosition(4) != null);
    }

    @Test
    public void retryAfterAFailedFirstLoadLoadsTheRoute() throws Exception {
        StubServer.stop();
        // With the server stopped, the first load fails and the footer offers a retry.
        JieFreewayRouteActivity route = openExpressway(11);
        waitFor(() -> footer(route).endsWith("按此重試"));
        // 交流道查詢 with no list yet does nothing.
        route.onOptionsItemSelected(((Toolbar) route.findViewById(R.id.toolbar)).getMenu().getItem(2));
        StubServer.start();
        // Tapping the footer button once the server is back performs the retry.
        route.footerLayout.findViewById(R.id.valueTextView).performClick();
        waitFor(() -> footer(route).endsWith("按此更新行車速度"));
        assertEquals("東石 0 KM 89/85", row(route, 0));

        tapFirstMenu(route);
        View placeholder = next(route, JieFreewayIncidentActivity.class).findViewById(R.id.defaultLayout);
        // This route has no incidents, so the placeholder shows 目前沒有即時事件 instead of a list.
        waitFor(() -> text(placeholder, R.id.titleTextView).equals("目前沒有即時事件"));
    }

    @Test
    public void incidentListFromMainMenuRetriesFiltersAndRefreshes() throws Exception {
        StubServer.stop();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        row(main.findViewById(android.R.id.content), 4).performClick();
        JieFreewayIncidentActivity incidents = next(main, JieFreewayIncidentActivity.class);
        View placeholder = incidents.findViewById(R.id.defaultLayout);
        // A failed load shows both a tip with a report action and a placeholder whose description
        // offers the retry.
        waitFor(() -> tip(incidents).equals("無法取得即時事件資料 按此回報錯誤"));
        assertEquals("無法取得即時事件資料 按此重試", text(placeholder, R.id.titleTextView) + " " + text(placeholder, R.id.descTextView));
        // Before a load succeeds the route picker offers 所有路線 alone
        incidents.footerLayout.findViewById(R.id.valueTextView).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(1, picker.getListView().getCount());
        picker.dismiss();

        StubServer.start();
        // Tapping the placeholder description retries; the placeholder hides once the eight
        // incidents of all routes have loaded.
        placeholder.findViewById(R.id.descTextView).performClick();
        waitFor(() -> !placeholder.isShown() && rows(incidents) == 8);
        assertEquals("目前查詢路線：所有路線 按此查詢其他路線", footer(incidents));

        incidents.footerLayout.findViewById(R.id.valueTextView).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);
        waitFor(() -> rows(incidents) == 1);
        assertEquals("目前查詢路線：國道3號 按此查詢其他路線", footer(incidents));
        assertEquals("鶯歌系統 → 深坑系統 北上 30.00 KM 壅塞", row(incidents, 0));

        tapFirstMenu(incidents);
        waitFor(() -> tip(incidents).equals("已更新即時事件 "));
    }
}
