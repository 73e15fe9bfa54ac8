/*
 * Builds a two-tab route picker. The freeway tab gets getRouteList(0, 12) and the expressway tab
 * gets getRouteList(12, 24). One coin flip sets enableRepeatAd for both tabs, and the body banner
 * ad is enabled only when that flip is false.
 */
package com.evsafen.freeway.activity;

import com.evsafen.freeway.content.JieFreewayRouteSelectorListContent;
import com.evsafen.freeway.data.JieFreewayRouteDAO;
import com.evsafen.ui.activity.JieUITabActivity;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieRandomTools;

public class JieFreewayRouteSelectorActivity extends JieUITabActivity {

    private JieFreewayRouteSelectorListContent freewayListContent = null;
    private JieFreewayRouteSelectorListContent expresswayListContent = null;

    @Override
    protected void initView(JiePassObject passObject) {

        super.initView(passObject);
        setTitle("即時路況查詢");

        freewayListContent = new JieFreewayRouteSelectorListContent();
        freewayListContent.label = "國道即時路況";
        freewayListContent.routeList = JieFreewayRouteDAO.getRouteList(0, 12);
        freewayListContent.enableRepeatAd = JieRandomTools.getHalfProbability();
        addBodyContent(freewayListContent);

        expresswayListContent = new JieFreewayRouteSelectorListContent();
        expresswayListContent.label = "快速公路即時路況";
        expresswayListContent.routeList = JieFreewayRouteDAO.getRouteList(12, 24);
        // Copied rather than drawn again, so both tabs get the same setting.
        expresswayListContent.enableRepeatAd = freewayListContent.enableRepeatAd;
        addBodyContent(expresswayListContent);

        if(!freewayListContent.enableRepeatAd) {
            enableBodyBannerAd();
        }
    }
}
