/*
 * Entry activity that inherits all behavior from JieFreewayMainActivity; its initView override
 * only passes the call to the superclass.
 */
package com.evsafen.freewaytraffic.activity;

import com.evsafen.freeway.activity.JieFreewayMainActivity;
import com.evsafen.ui.util.JiePassObject;

public class MainActivity extends JieFreewayMainActivity {

    @Override
    protected void initView(JiePassObject po) {
        super.initView(po);
    }
}
