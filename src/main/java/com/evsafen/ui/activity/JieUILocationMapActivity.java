/*
 * Shows one location on an OpenStreetMap page and offers directions to it through the maps app. It
 * extends JieUINearbyActivity for openDirections: initView replaces the parent's without calling
 * super, so the from-to query content is never added. The map URL loads from a completion
 * callback, which runs after the screen has resumed.
 */
package com.evsafen.ui.activity;

import com.evsafen.ui.content.JieUIWebContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.view.JieUIStatusFooter;
import com.evsafen.ui.vo.JieLocation;

/**
 * A map of one location with a marker, and a footer button for directions to it in the maps app.
 */
public class JieUILocationMapActivity extends JieUINearbyActivity {

    @Override
    protected void initView(final JiePassObject passObject) {
        // A missing location leaves the screen empty apart from the error tip.
        if (!checkPassObjectNotNull(passObject.getObject(0))) {
            return;
        }
        final JieLocation location = (JieLocation) passObject.getObject(0);
        setTitle(location.name);
        if (location.iconResource != 0) {
            toolbar.setLogo(location.iconResource);
        }
        final JieUIWebContent mapContent = new JieUIWebContent();
        addBodyContent(mapContent);
        addBodyContentCompleteCallback(new JieCallback() {
            @Override
            public void onComplete(Object response, JiePassObject passObject) {
                // Example: lat 25.03 and lng 121.56 put a marker there and centre the map at zoom
                // 16 on 25.03/121.56.
                mapContent.loadUrl("https://www.openstreetmap.org/?mlat=" + location.lat + "&mlon=" + location.lng + "#map=16/" + location.lat + "/" + location.lng);
            }
        });

        JieUIStatusFooter statusFooter = new JieUIStatusFooter(this);
        statusFooter.descTextView.setText(location.name);
        statusFooter.valueTextView.setText("   路線導航   ");
        statusFooter.enableValueButton(new JieCallback() {
            @Override
            public void onComplete(Object response, JiePassObject passObject) {
                // Zero coordinates make openDirections leave out the origin, so the maps app
                // starts from its own position; only the travel mode is taken from the location.
                JieLocation origin = new JieLocation("", 0, 0);
                origin.directionsMode = location.directionsMode;
                openDirections(origin, location.lat + "," + location.lng);
            }
        });
    }
}
