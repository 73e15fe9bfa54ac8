/*
 * Builds the app's main menu of freeway features and sends taps on it to the right screen.
 * initView registers each entry through addMenu with a title, subtitle, target activity, icon and
 * colour, then calls addMoreMenu. openMenu handles two titles itself, building their launch
 * argument, and passes every other entry to the parent class. Because openMenu matches on the
 * title text, each title it checks must stay exactly equal to the one given to addMenu.
 */
package com.evsafen.freeway.content;

import android.os.Build;
import android.view.View;

import com.evsafen.freeway.R;
import com.evsafen.freeway.activity.JieFreewayFavoriteActivity;
import com.evsafen.freeway.activity.JieFreewayIncidentActivity;
import com.evsafen.freeway.activity.JieFreewayLiveMapActivity;
import com.evsafen.freeway.activity.JieFreewayRouteSelectorActivity;
import com.evsafen.ui.activity.JieUIHotelSiteActivity;
import com.evsafen.ui.activity.JieUINearbyActivity;
import com.evsafen.ui.activity.JieUIWebActivity;
import com.evsafen.ui.content.JieUIMainListContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.vo.JieLocation;
import com.evsafen.ui.vo.JieMenu;
import com.evsafen.ui.vo.JieWeb;

public class JieFreewayMainListContent extends JieUIMainListContent {

    protected void initView(View view) {
        super.initView(view);

        addMenu("activity", "即時路況查詢", "國道CCTV即時影像與各路段行車速度", JieFreewayRouteSelectorActivity.class, null, R.drawable.ic_videocam, JieColor.blue);
        addMenu("activity", "我的最愛", "常走路段一鍵收藏，再次查詢省時快速", JieFreewayFavoriteActivity.class, null, com.evsafen.ui.R.drawable.ic_favorite, JieColor.red);

        // The live map entry is added only on Android 7.0 (API level N) or newer, so on older
        // devices the menu has one entry fewer.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.N) {
            addMenu("activity", "即時路況圖", "國道各路段即時行車速度與壅塞狀況圖", JieFreewayLiveMapActivity.class, null, com.evsafen.ui.R.drawable.ic_map, JieColor.green);
        }

        // The route planning entry is left out when EvsaFenTools.isHWDevice() returns true.
        if (!EvsaFenTools.isHWDevice()) {
            addMenu("activity", "行車路線規劃", "國道行駛建議路線規劃與行駛時間查詢", JieUINearbyActivity.class, null, com.evsafen.ui.R.drawable.ic_directions, JieColor.purple);
        }

        addMenu("activity", "即時事件", "快速掌握道路施工與交通事故壅塞事件", JieFreewayIncidentActivity.class, null, com.evsafen.ui.R.drawable.ic_error, JieColor.yellowDark);

        addMenu("activity", "計程試算", "國道計程通行費用試算與建議路線查詢", JieUIWebActivity.class, null, R.drawable.ic_money, JieColor.lightGreen);
        addMenu("activity", "預訂飯店住宿", "全球飯店搜尋引擎讓您輕鬆訂房比價", JieUIHotelSiteActivity.class, "", com.evsafen.ui.R.drawable.ic_hotel, JieColor.blue);

        addMoreMenu();
    }

    public void openMenu(JieMenu menu) {
        // The toll calculator entry is opened here rather than by the parent class, so that it can
        // pass a JieWeb with its page address and showAd set to false instead of the null argument
        // given in addMenu.
        if (menu.title.equals("計程試算")) {
            JieWeb web=new JieWeb("計程試算", "", "http://fare.fetc.net.tw/mobile/Default.aspx?cnid=29", "");
            web.showAd=false;
            openActivity(JieUIWebActivity.class, web);
        } else if (menu.title.equals("行車路線規劃")) {
            // The user's location object from JieLocationTools is changed in place rather than
            // copied, so directionsMode stays "driving" on that shared object after this call.
            JieLocation location=JieLocationTools.userLocation;
            location.directionsMode = "driving";
            openActivity(JieUINearbyActivity.class, location);
        } else {
            super.openMenu(menu);
        }
    }
}
