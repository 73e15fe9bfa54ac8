/*
 * Robolectric tests that drive the favourite-routes screen through its real views: saving a
 * section from a route screen, opening it from the favourites list, drag reordering that is
 * written to storage and reloaded on resume, and a delete mode that empties both the list and the
 * store. Each step acts on a view or menu item and then runs the main looper, so that posted
 * layout, dialog and snackbar work has happened before the assertions read anything. names() reads
 * the stored favourites straight from "favorite.data", so each check covers both the screen and
 * the store. The first test loads route data from StubServer, so it starts the stub and polls with
 * its waitUntil.
 */
package com.evsafen.freeway.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.freeway.data.JieFreewayFavoriteDAO;
import com.evsafen.freeway.data.JieFreewayFavoriteDAOTest;
import com.evsafen.freeway.data.JieFreewayRouteDAO;
import com.evsafen.freeway.vo.JieFreewayFavorite;
import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.freewaytraffic.activity.MainActivity;
import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocalData;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayFavoriteActivityTest {
    /**
     * Material's snackbar message and action-button ids, passed to tip() to read the tip shown at
     * the bottom of the screen.
     */
    private static final int TEXT = com.google.android.material.R.id.snackbar_text;
    private static final int ACTION = com.google.android.material.R.id.snackbar_action;

    /**
     * Advances the main looper's clock by ms and runs whatever falls due. idle(0) runs only tasks
     * that are already due, which is enough for posted layout passes but not for delayed ones.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Scrolls first and then lays out, because findViewHolderForAdapterPosition only returns
     * holders that are currently bound. The cast assumes each row uses the shared list-item
     * holder.
     */
    private static JieUIListItemViewHolder row(Activity activity, int i) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.scrollToPosition(i);
        idle(0);
        return (JieUIListItemViewHolder) list.findViewHolderForAdapterPosition(i);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The tip's text (or its action button with snackbar_action). */
    private static TextView tip(Activity activity, int id) {
        // Waits 500 ms so the snackbar's delayed show has added its views before the lookup by id.
        idle(500);
        return activity.findViewById(id);
    }

    /**
     * Passes item i to onOptionsItemSelected directly instead of clicking the toolbar, then
     * returns it so a test can inspect its icon afterwards.
     */
    private static MenuItem toolbar(JieUIActivity activity, int i) {
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(i);
        activity.onOptionsItemSelected(item);
        idle(0);
        return item;
    }

    private static void answer(int button) {
        // The first idle lets the dialog opened by the previous click show. The second idle lets
        // the button's handlers, such as store writes and list rebinds, finish before the caller
        // asserts.
        idle(0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        idle(0);
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Builds and fully sets up the activity that from last asked to start, playing the
        // system's part in navigation.
        return Robolectric.buildActivity(cls, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String names() {
        // Reads the same file the DAO writes, so the result shows stored order. After the drag
        // test it gives "1B0,1A0,1C0,": one entry per favourite.
        return JieFreewayFavoriteDAOTest.names(new JieLocalData("favorite.data").getDataList(JieFreewayFavorite.class));
    }

    private static void seed(String... names) {
        // The static context is set first because no activity exists yet when the DAO writes. Each
        // name becomes a favourite on route "1" with 0 as its last value.
        JieUIActivity.appContext = RuntimeEnvironment.getApplication();
        for (String name : names) JieFreewayFavoriteDAO.insert(JieFreewayFavoriteDAOTest.favorite("1", name, 0));
    }

    @Test
    public void saveFromRouteScreenThenListAndOpenIt() throws Exception {
        StubServer.start();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The first main-menu row opens the route selector, and the selector's first row opens
        // that route.
        row(main, 0).itemView.performClick();
        JieFreewayRouteSelectorActivity selector = next(main, JieFreewayRouteSelectorActivity.class);
        row(selector, 0).itemView.performClick();
        JieFreewayRouteActivity route = next(selector, JieFreewayRouteActivity.class);
        RecyclerView list = route.findViewById(R.id.recyclerView);
        // Waits for the rows, which load asynchronously from the stub server.
        StubServer.waitUntil(() -> list.getAdapter().getItemCount() > 0);
        View section = row(route, 2).itemView;
        assertEquals("汐止系統", text(section.findViewById(R.id.titleTextView)));

        // The first tap is declined with the negative button, and the store must stay empty; this
        // shows that cancelling writes nothing.
        section.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("", names());
        section.performClick();
        assertEquals("要將『汐止系統』\n加入我的最愛嗎?", text(ShadowDialog.getLatestDialog().findViewById(android.R.id.message)));
        answer(DialogInterface.BUTTON_POSITIVE);
        // Re-reads the row through row() because adding a favourite rebinds it, and the new title
        // gains the heart prefix.
        assertEquals("❤ 汐止系統", text(row(route, 2).titleTextView));
        assertEquals("查看我的最愛", text(tip(route, ACTION)));
        tip(route, ACTION).performClick();

        JieFreewayFavoriteActivity favorites = next(route, JieFreewayFavoriteActivity.class);
        // Lets the favourites list bind before row 0 is read.
        idle(0);
        JieUIListItemViewHolder favorite = row(favorites, 0);
        assertEquals("汐止系統", text(favorite.titleTextView));
        assertEquals("國道1號 12.40 KM", text(favorite.descTextView));
        assertEquals("查詢", text(favorite.valueTextView));
        // The expected icon is route "1"'s drawable, resolved by name. It is compared with the
        // resource the row's drawable was created from.
        int icon = JieResource.getDrawableByName(JieFreewayRouteDAO.getRouteById("1").icon);
        assertEquals(icon, shadowOf(favorite.iconImageView.getDrawable()).getCreatedFromResId());
        favorite.itemView.performClick();

        JieFreewayRouteActivity opened = next(favorites, JieFreewayRouteActivity.class);
        RecyclerView openedList = opened.findViewById(R.id.recyclerView);
        // The opened route scrolls to the saved section. The loop polls in 100 ms steps until
        // position 2 is laid out with its top under 192 pixels, which means the scroll has
        // settled.
        StubServer.waitUntil(() -> {
            idle(100);
            View target = openedList.getLayoutManager().findViewByPosition(2);
            return target != null && target.getTop() < 192;
        });
        // Tapping a section that is already saved and confirming removes it. The store empties and
        // the title loses its heart.
        openedList.findViewHolderForAdapterPosition(2).itemView.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", names());
        assertEquals("汐止系統", text(((JieUIListItemViewHolder) openedList.findViewHolderForAdapterPosition(2)).titleTextView));
    }

    @Test
    public void dragReorderIsStoredAndReturnRefreshes() {
        seed("A", "B", "C");
        ActivityController<JieFreewayFavoriteActivity> controller = Robolectric.buildActivity(JieFreewayFavoriteActivity.class).setup();
        JieFreewayFavoriteActivity activity = controller.get();
        idle(0);
        // Toolbar item 0 enters sort mode, and the mode announces itself with the hint tip.
        toolbar(activity, 0);
        assertEquals("排序我的最愛\n長按上下拖拉即可排序我的最愛", text(tip(activity, TEXT)));

        // Long-press row 0, then drag it down past row 1.
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View first = row(activity, 0).itemView;
        int x = first.getWidth() / 2, y = first.getTop() + first.getHeight() / 2;
        long t = SystemClock.uptimeMillis();
        // Holds the press for 1000 ms before any move, long enough for the long press to start a
        // drag.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        idle(1000);
        // Eight moves of one fifth of a row height, 20 ms apart, reach 1.6 row heights below the
        // start. The release one row height down leaves row 0's item below row 1's.
        for (int i = 1; i <= 8; i++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() / 5, 0));
            idle(20);
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, x, y + first.getHeight(), 0));
        idle(1000);
        assertEquals("B", text(row(activity, 0).titleTextView));
        // The store follows the new list order, so A now sits between B and C.
        assertEquals("1B0,1A0,1C0,", names());

        // D is written while the activity is paused. After resume the list has 4 rows with D last,
        // so it reloads from the store on resume.
        controller.pause();
        seed("D");
        controller.resume();
        idle(0);
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("D", text(row(activity, 3).titleTextView));
    }

    @Test
    public void deleteModeRemovesFromListAndStore() {
        seed("A", "B", "C");
        JieFreewayFavoriteActivity activity = Robolectric.buildActivity(JieFreewayFavoriteActivity.class).setup().get();
        idle(0);
        // Toolbar item 1 toggles delete mode. On entry the footer hides and the icon is tinted
        // primaryDark.
        MenuItem remove = toolbar(activity, 1);
        assertEquals(View.GONE, activity.footerLayout.getVisibility());
        assertEquals(new PorterDuffColorFilter(JieColor.primaryDark, PorterDuff.Mode.SRC_IN), remove.getIcon().getColorFilter());
        JieUIListItemViewHolder second = row(activity, 1);
        assertEquals("移除", text(second.valueTextView));
        assertEquals(R.drawable.ic_cancel, shadowOf(second.iconImageView.getDrawable()).getCreatedFromResId());

        // A tap does not delete at once; the removal only happens after the tip's 確定移除 action is
        // pressed.
        second.itemView.performClick();
        assertEquals("確定移除", text(tip(activity, ACTION)));
        tip(activity, ACTION).performClick();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Removing row 1 (B) drops it from both the adapter and the store.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1A0,1C0,", names());

        // A second toggle leaves delete mode: the footer shows again, the icon turns white and
        // rows go back to 查詢.
        toolbar(activity, 1);
        assertEquals(View.VISIBLE, activity.footerLayout.getVisibility());
        assertEquals(new PorterDuffColorFilter(JieColor.white, PorterDuff.Mode.SRC_IN), remove.getIcon().getColorFilter());
        assertEquals("查詢", text(row(activity, 0).valueTextView));

        toolbar(activity, 1);
        // Deletes row 0 twice, because each removal moves the next favourite up to position 0.
        for (int i = 0; i < 2; i++) {
            row(activity, 0).itemView.performClick();
            tip(activity, ACTION).performClick();
        }
        assertEquals("", names());
        assertEquals(0, list.getAdapter().getItemCount());
        // With no favourites, the placeholder layout shows the empty title.
        View empty = activity.findViewById(R.id.defaultLayout);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("目前沒有最愛路段", text(empty.findViewById(R.id.titleTextView)));
        // With the list empty, the first toggle leaves the footer visible and the next one shows
        // the empty message as a tip.
        toolbar(activity, 1);
        assertEquals(View.VISIBLE, activity.footerLayout.getVisibility());
        toolbar(activity, 1);
        assertEquals("目前沒有最愛路段", text(tip(activity, TEXT)));
        assertEquals("前往查詢", text(empty.findViewById(R.id.descTextView)));
        // The placeholder's link starts the route selector and finishes this screen.
        empty.findViewById(R.id.descTextView).performClick();
        assertEquals(JieFreewayRouteSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
