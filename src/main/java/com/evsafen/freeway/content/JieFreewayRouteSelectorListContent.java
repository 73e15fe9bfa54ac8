/*
 * Lists the freeway routes in routeList, showing each route's icon, name and description with the
 * same "查詢" label on every row, and opens the route screen for the tapped route. routeList and
 * enableRepeatAd must be set before initView runs, because items are added only there.
 */
package com.evsafen.freeway.content;

import android.view.View;

import com.evsafen.freeway.activity.JieFreewayRouteActivity;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;

public class JieFreewayRouteSelectorListContent extends JieUIListContent {
    public boolean enableRepeatAd=false;
    public ArrayList<JieFreewayRoute> routeList =null;

    protected void initView(View view) {
        super.initView(view);
        addAllItems(routeList);
        // Repeating ad items are inserted only after all routes have been added, and only when
        // enableRepeatAd was set beforehand.
        if (enableRepeatAd) {
            insertRepeatAdItem();
        }
    }

    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieFreewayRoute route = (JieFreewayRoute) getItem(position);
        holder.iconImageView.setImageResource( JieResource.getDrawableByName(route.icon) );
        holder.titleTextView.setText( route.name );
        holder.descTextView.setText( route.desc );

        holder.valueTextView.setText("查詢");
    }

    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieFreewayRoute route = (JieFreewayRoute) getItem(position);
        // The tapped route is passed on, and that screen shows its location and camera rows.
        openActivity(JieFreewayRouteActivity.class, route);
    }
}
