package com.evsafen.freewaytraffic;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void mainMenuRowsOpenTheirScreens() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("國道即時路況", activity.getTitle().toString());
        String[] titles = {"即時路況查詢", "我的最愛", "即時路況圖", "行車路線規劃", "即時事件", "計程試算", "預訂飯店住宿", "回報問題"};
        Class<?>[] screens = {JieFreewayRouteSelectorActivity.class, JieFreewayFavoriteActivity.class, JieFreewayLiveMapActivity.class,
                JieUINearbyActivity.class, JieFreewayIncidentActivity.class, JieUIWebActivity.class, JieUIHotelSiteActivity.class, null};
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(titles.length, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
            assertEquals(titles[i], ((TextView) row.itemView.findViewById(R.id.titleTextView)).getText().toString());
            row.itemView.performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (screens[i] == null) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
            } else {
                assertEquals(screens[i].getName(), started.getComponent().getClassName());
            }
        }
        activity.findViewById(R.id.fab).performClick();
        assertEquals(JieFreewayRouteSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
