/*
 * Lists live freeway incidents, shown from the public incidentList field, with a loading
 * placeholder until update is called. Each row is titled with the stretch between the ends of the
 * camera location nearest the incident's mile, found through JieFreewayCctvDAO, with the direction
 * and mileage below and the incident status in a colored badge. Tapping a row opens the route
 * screen scrolled to one end of that stretch.
 */
package com.evsafen.freeway.content;

import android.view.View;

import com.evsafen.freeway.activity.JieFreewayRouteActivity;
import com.evsafen.freeway.data.JieFreewayCctvDAO;
import com.evsafen.freeway.data.JieFreewayRouteDAO;
import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayIncident;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;
import java.util.Locale;

public class JieFreewayIncidentListContent extends JieUIListContent {
    /**
     * Reset on every tap; if it stays empty, no nearest location was found and no screen opens.
     */
    private String scrollToLocCctvByName = "";
    public ArrayList<JieFreewayIncident> incidentList = null;

    @Override
    protected void initView(View view) {
        super.initView(view);
        startUpdate();
    }

    public void startUpdate() {
        updateDefaultLayout(R.drawable.ic_error, "正在載入中即時事件中", "請稍候");
        showDefaultLayout(false);
    }

    /**
     * incidentList must be assigned before this call. An empty result shows a placeholder and a
     * banner, a single row gets one ad row, and two or more rows get repeated ad rows inserted.
     */
    public void update() {
        hideDefaultLayout();
        updateAllItems(incidentList);

        if (getItemListSize() == 0) {
            updateDefaultLayout(R.drawable.ic_error, "目前沒有即時事件", "請按下方按鈕查詢其他路線");
            showDefaultLayout();
            activity.enableBodyBannerAd(1);
        } else {
            activity.disableBodyBannerAd();

            if (getItemListSize() == 1) {
                addAdItem();
            } else {
                insertRepeatAdItem();
            }
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieFreewayIncident incident = (JieFreewayIncident) getItem(position);
        holder.iconImageView.setImageResource(JieResource.getDrawableByName(incident.routeIcon));

        JieFreewayCctv locCctv = JieFreewayCctvDAO.getNearestLocCctvByMile(incident.routeId, incident.mile);
        String title = "即時事件";
        String desc = "";

        if (locCctv != null) {
            // For the 北上 and 西向 labels the end name comes first; every other label, including an
            // empty one, puts the start name first.
            if (incident.dirLabel.equals("北上") || incident.dirLabel.equals("西向")) {
                title = locCctv.endName + " → " + locCctv.startName;
            } else {
                title = locCctv.startName + " → " + locCctv.endName;
            }

            // A stretch whose two ends share a name shows only that name, overriding the arrow
            // form chosen above.
            if (locCctv.startName.equals(locCctv.endName)) {
                title = locCctv.startName;
            }
        }

        // An empty direction label drops the prefix; a mile of 23500 is shown as 23.50 KM.
        if (!incident.dirLabel.equals("")) {
            desc = incident.dirLabel + " " +String.format(Locale.getDefault(), "%.2f", (incident.mile / 1000F)) + " KM";
        } else {
            desc = String.format(Locale.getDefault(), "%.2f", (incident.mile / 1000F)) + " KM";
        }

        holder.titleTextView.setText(title);
        holder.descTextView.setText(desc);
        holder.valueTextView.setText(incident.status);
        holder.setValueTextViewBackgroundColor(incident.color);
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieFreewayIncident incident = (JieFreewayIncident) getItem(position);
        JieFreewayRoute route = JieFreewayRouteDAO.getRouteById(incident.routeId);
        JieFreewayCctv locCctv = JieFreewayCctvDAO.getNearestLocCctvByMile(incident.routeId, incident.mile);
        scrollToLocCctvByName = "";

        if (locCctv != null) {
            // Same direction rule as the row title, so the name scrolled to is the one shown first
            // in that title.
            if (incident.dirLabel.equals("北上") || incident.dirLabel.equals("西向")) {
                scrollToLocCctvByName = locCctv.endName;
            } else {
                scrollToLocCctvByName = locCctv.startName;
            }
        }

        if (!scrollToLocCctvByName.equals("")) {
            openActivity(JieFreewayRouteActivity.class, route, scrollToLocCctvByName);
        }
    }
}
