/*
 * Main screen built on the weather main activity, adding the freeway list to the body and a
 * floating action button that opens the route selector. The button's first argument is whatever
 * enableHeaderOrBodyBannerAd returns, and that call runs as the button is being set up.
 */
package com.evsafen.freeway.activity;

import com.evsafen.freeway.content.JieFreewayMainListContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.weather.activity.JieWeatherMainActivity;

public class JieFreewayMainActivity extends JieWeatherMainActivity {

    private JieFreewayMainListContent mainListContent = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        mainListContent = new JieFreewayMainListContent();
        addBodyContent(mainListContent);

        enableFloatingActionButton(enableHeaderOrBodyBannerAd(), new JieCallback() {
            @Override
            public void onComplete(Object response, JiePassObject passObject) {
                openActivity(JieFreewayRouteSelectorActivity.class);
            }
        });
    }
}
