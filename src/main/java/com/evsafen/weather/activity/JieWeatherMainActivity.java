package com.evsafen.weather.activity;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JiePassObject;

/**
 * The base of the app's main screen, titled with the app's name.
 */
public class JieWeatherMainActivity extends JieUIActivity {
    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        setTitle(getString(R.string.appName));
    }
}
