package com.evsafen.ui.view;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;

/**
 * Stand-in for a native ad (no ad network here): a plain placeholder that offers the hotel
 * search, with a media area that can be shown or hidden.
 */
public class JieUINativeAdViewHolder {
    public View view;
    private final View topMediaLayout;

    public JieUINativeAdViewHolder(final JieUIActivity activity) {
        view = activity.getLayoutInflater().inflate(R.layout.jie_ui_layout_native_ad, null, false);
        topMediaLayout = view.findViewById(R.id.topMediaLayot);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.openHotelSiteActivity(null);
            }
        });
    }

    public void enableTopMedia() {
        topMediaLayout.setVisibility(View.VISIBLE);
    }

    public void disableMedia() {
        topMediaLayout.setVisibility(View.GONE);
    }
}
