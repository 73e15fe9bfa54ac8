/*
 * Lists hotel search sites for one location, each row opening that site's search in the web
 * screen. A JieLocation passed as the first object is used at once; otherwise the loading
 * indicator shows while JieLocationTools finds the user's position, and on success location
 * updates stop and the list is built from that fix, named after its city. The three site arrays
 * are matched by index, so they must keep the same length and order.
 */
package com.evsafen.ui.activity;

import android.net.Uri;

import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.vo.JieLocation;
import com.evsafen.ui.vo.JieMenu;
import com.evsafen.ui.vo.JieWeb;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Hotel search sites for a location, or for the user's first fix and its city when none is given;
 * each opens its search for the location's name, or its coordinates when it has no name.
 */
public class JieUIHotelSiteActivity extends JieUIActivity {

    private static final String[] siteNameArray = {"Agoda", "Booking.com", "HotelsCombined", "Klook"};
    private static final int[] siteIconArray = {R.drawable.ic_hotel_site_agoda, R.drawable.ic_hotel_site_booking, R.drawable.ic_hotel_site_hotelscombined, R.drawable.ic_hotel_site_klook};
    private static final String[] siteUrlArray = {"https://www.agoda.com/search?textToSearch=", "https://www.booking.com/searchresults.html?ss=", "https://www.hotelscombined.com/hotels?destination=", "https://www.klook.com/search/result/?query="};

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        setTitle("預訂飯店住宿");
        if (passObject.getObject(0) instanceof JieLocation) {
            addSiteListContent((JieLocation) passObject.getObject(0));
            return;
        }
        showLoading();
        JieLocationTools.getLocation(new JieResponse() {
            @Override
            public void onSuccess(Object response, JiePassObject passObject) {
                // Updates are stopped as soon as a fix arrives, since one position is enough to
                // build the list.
                JieLocationTools.stopUpdate();
                closeLoading();
                JieLocation location = new JieLocation(JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng);
                // When the city is empty, addSiteListContent searches by coordinates instead of a
                // name.
                location.name = location.city;
                addSiteListContent(location);
            }

            @Override
            public void onFailure(String message, JiePassObject passObject) {
                closeLoading();
                JieTips.show(message, JieColor.red);
            }
        });
    }

    private void addSiteListContent(JieLocation location) {
        // Example: an unnamed location at 25.0478, 121.5170 gives the query
        // "25.047800,121.517000"; Locale.US keeps the decimal point a dot on devices whose locale
        // writes a comma.
        final String query = location.name.equals("") ? String.format(Locale.US, "%.6f,%.6f", location.lat, location.lng) : location.name;
        setSubtitle(query);

        ArrayList<JieMenu> siteList = new ArrayList<>();
        for (int i = 0; i < siteNameArray.length; i++) {
            JieMenu site = new JieMenu();
            site.title = siteNameArray[i];
            site.desc = "搜尋「" + query + "」附近的飯店";
            site.icon = siteIconArray[i];
            // The encoded query is appended to a prefix that ends in the site's search parameter;
            // the finished URL travels in passObject to the click handler.
            site.passObject = siteUrlArray[i] + Uri.encode(query);
            siteList.add(site);
        }
        JieUIListContent siteListContent = new JieUIListContent() {
            @Override
            protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
                JieMenu site = (JieMenu) getItem(position);
                holder.iconImageView.setImageResource(site.icon);
                holder.titleTextView.setText(site.title);
                holder.descTextView.setText(site.desc);
                holder.valueTextView.setText("查詢");
            }

            @Override
            protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
                JieMenu site = (JieMenu) getItem(position);
                // query is captured from the enclosing method, which is why it is final.
                openActivity(JieUIWebActivity.class, new JieWeb(site.title, query, (String) site.passObject, ""));
            }
        };
        // Added to the body first, which runs setUpContent, and only then filled with the rows.
        addBodyContent(siteListContent);
        siteListContent.addAllItems(siteList);
    }
}
