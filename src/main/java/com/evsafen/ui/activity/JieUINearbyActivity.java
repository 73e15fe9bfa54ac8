/*
 * Lets the user type a destination and opens directions to it from a passed JieLocation. initView
 * adds one content inflated from the from-to layout; its button reads the typed text and hands it
 * to openDirections, which builds a maps directions URL and starts it with an ACTION_VIEW intent.
 * Subclasses reuse openDirections with their own origin.
 */
package com.evsafen.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.vo.JieLocation;

/**
 * Directions from a location to a typed destination, handed to the device's maps app in the
 * location's directionsMode.
 */
public class JieUINearbyActivity extends JieUIActivity {

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        setTitle("路線規劃");
        if (checkPassObjectNotNull(passObject.getObject(0))) {
            final JieLocation location = (JieLocation) passObject.getObject(0);
            addBodyContent(new JieUIContent() {
                @Override
                protected int getContentViewSource() {
                    return R.layout.jie_ui_layout_query_from_to;
                }

                @Override
                protected void initView(View view) {
                    ((TextView) view.findViewById(R.id.fromTextView)).setText(location.name.equals("") ? "目前位置" : location.name);
                    final TextView toTextView = view.findViewById(R.id.toTextView);
                    addClickListener(view.findViewById(R.id.directionsTextView), new JieCallback() {
                        @Override
                        public void onComplete(Object response, JiePassObject passObject) {
                            // Trimmed, so text of only spaces counts as empty and shows the tip
                            // instead of opening directions.
                            String destination = toTextView.getText().toString().trim();
                            if (destination.equals("")) {
                                JieTips.show("請輸入目的地", JieColor.orange);
                            } else {
                                openDirections(location, destination);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Opens the maps app's directions to the destination; the origin is the location when it has
     * coordinates, else the maps app's own position.
     */
    protected void openDirections(JieLocation origin, String destination) {
        // The destination is encoded but directionsMode is put in as given. Example: destination
        // "Taipei 101" and mode driving give destination=Taipei%20101&travelmode=driving.
        String url = "https://www.google.com/maps/dir/?api=1&destination=" + Uri.encode(destination) + "&travelmode=" + origin.directionsMode;
        // A location at exactly 0,0 counts as having no coordinates, so the origin parameter is
        // left out and the maps app picks the start.
        if (origin.lat != 0 || origin.lng != 0) {
            url += "&origin=" + origin.lat + "," + origin.lng;
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
