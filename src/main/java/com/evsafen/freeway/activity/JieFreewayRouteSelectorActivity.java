package com.evsafen.freeway.activity;

import com.evsafen.freeway.content.JieFreewayRouteSelectorListContent;
import com.evsafen.freeway.data.JieFreewayRouteDAO;
import com.evsafen.ui.activity.JieUITabActivity;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieRandomTools;

public class JieFreewayRouteSelectorActivity extends JieUITabActivity {

    private JieFreewayRouteSelectorListContent routeSelectorListContent1 = null;
    private JieFreewayRouteSelectorListContent routeSelectorListContent2 = null;

    @Override
    protected void initView(JiePassObject passObject) {

        super.initView(passObject);
        setTitle("即時路況查詢");

        routeSelectorListContent1 = new JieFreewayRouteSelectorListContent();
        routeSelectorListContent1.label = "國道即時路況";
        routeSelectorListContent1.routeList = JieFreewayRouteDAO.getRouteList(0, 12);
        // The coin is flipped once per screen. The second tab copies it so both tabs behave alike.
        routeSelectorListContent1.enableRepeatAd = JieRandomTools.getHalFProbability();
        addBodyContent(routeSelectorListContent1);

        routeSelectorListContent2 = new JieFreewayRouteSelectorListContent();
        routeSelectorListContent2.label = "快速公路即時路況";
        // The two index ranges meet at 12, dividing the list between the tabs.
        routeSelectorListContent2.routeList = JieFreewayRouteDAO.getRouteList(12, 24);
        routeSelectorListContent2.enableRepeatAd = routeSelectorListContent1.enableRepeatAd;
        addBodyContent(routeSelectorListContent2);

        // The body banner is used only when repeating list ads are off.
        if(!routeSelectorListContent1.enableRepeatAd) {
            enableBodyBannerAd();
        }
    }
}
