/*
 * Builds and sets up MainActivity, runs the main looper until it is idle, then prints the title
 * and one "title：description" line for each menu row.
 */
package com.evsafen.freewaytraffic;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.freewaytraffic.activity.MainActivity;
import com.evsafen.ui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: launches MainActivity under Robolectric, the app's host, and prints what
 * the screen shows. Run only by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityLauncher {
    @Test
    public void launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Posted work runs first, so the adapter and title reflect the finished setup.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        System.out.println("== " + activity.getTitle() + " ==");
        RecyclerView.Adapter adapter = ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Creating and binding a holder for each position with a throwaway parent prints every
            // row, including rows not laid out on screen. View type 0 is used for all rows.
            RecyclerView.ViewHolder row = adapter.createViewHolder(new android.widget.FrameLayout(activity), 0);
            adapter.bindViewHolder(row, i);
            System.out.println("- " + ((TextView) row.itemView.findViewById(R.id.titleTextView)).getText()
                    + "：" + ((TextView) row.itemView.findViewById(R.id.descTextView)).getText());
        }
    }
}
