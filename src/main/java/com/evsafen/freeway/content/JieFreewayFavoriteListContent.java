/*
 * Lists the user's saved favorite road sections, loaded from JieFreewayFavoriteDAO, with
 * long-press drag reordering written back to the DAO. Each row looks up its route by id to show
 * the route icon, route name and start mileage in kilometres. The isDeleteMode flag switches a tap
 * between opening the route screen and removing the favorite after a confirmation tip and an
 * optional interstitial ad. update reloads from storage and chooses between a body banner and an
 * inline ad row, and checkDefault shows an empty placeholder that leads to the route selector.
 */
package com.evsafen.freeway.content;

import android.view.View;

import com.evsafen.freeway.activity.JieFreewayRouteActivity;
import com.evsafen.freeway.activity.JieFreewayRouteSelectorActivity;
import com.evsafen.freeway.data.JieFreewayFavoriteDAO;
import com.evsafen.freeway.data.JieFreewayRouteDAO;
import com.evsafen.freeway.vo.JieFreewayFavorite;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIListContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUIListItemViewHolder;

import java.util.ArrayList;
import java.util.Locale;

public class JieFreewayFavoriteListContent extends JieUIListContent {
    /**
     * Kept in the same order as the list rows, so an adapter position indexes it directly in
     * cancelFavorite.
     */
    public ArrayList<JieFreewayFavorite> favoriteList = null;
    /**
     * Read by both row binding and tap handling; enableDeleteMode changes it and rebinds the rows.
     */
    public boolean isDeleteMode = false;

    @Override
    protected void initView(View view) {
        super.initView(view);
        enableLongPressDrag(true);
    }

    public void update() {
        favoriteList = JieFreewayFavoriteDAO.getFavoriteList();
        updateAllItems(favoriteList);

        // When the favorites nearly fill the screen (count at least getVisibleItemCount(80) minus
        // one) the body banner is used, otherwise an ad row is appended; with 8 visible rows, 7 or
        // more favorites get the banner.
        if (favoriteList.size() > 0) {
            activity.disableBodyBannerAd();
            if (favoriteList.size() >= activity.getVisibleItemCount(80) - 1) {
                activity.enableBodyBannerAd();
            } else {
                addAdItem();
            }
        }

        checkDefault();
    }

    /**
     * An empty list clears every row, including any ad row, and shows a placeholder whose button
     * opens the route selector and finishes this activity; a non-empty list only hides the
     * placeholder.
     */
    private void checkDefault() {
        if (favoriteList.size() == 0) {
            removeAllItems();
            updateDefaultLayout(R.drawable.ic_favorite, "目前沒有最愛路段", "前往查詢");
            enableDefaultLayoutDescButton(new JieCallback() {
                public void onComplete(Object target, JiePassObject passObject) {
                    openActivity(JieFreewayRouteSelectorActivity.class);
                    activity.finish();
                }
            });
            showDefaultLayout();
            activity.enableBodyBannerAd(1);
        } else {
            hideDefaultLayout();
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        JieFreewayFavorite favorite = (JieFreewayFavorite) getItem(position);
        JieFreewayRoute route = JieFreewayRouteDAO.getRouteById(favorite.routeId);

        if (isDeleteMode) {
            holder.iconImageView.setImageResource(R.drawable.ic_cancel);
            holder.iconImageView.setColorFilter(JieColor.red);
            holder.valueTextView.setText("移除");
            holder.setValueTextViewBackgroundColor(JieColor.red);
        } else {
            holder.iconImageView.setImageResource(JieResource.getDrawableByName(route.icon));
            holder.iconImageView.setColorFilter(0);
            holder.valueTextView.setText("查詢");
            holder.setValueTextViewBackgroundColor(JieColor.accent);
        }

        holder.titleTextView.setText(favorite.startName);
        // startMile is divided by 1000 and shown with two decimals, so 12345 becomes 12.35 KM; the
        // default locale may change the decimal mark.
        holder.descTextView.setText(route.name + " " + String.format(Locale.getDefault(), "%.2f", (favorite.startMile / 1000F)) + " KM");
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, final int position) {
        JieFreewayFavorite favorite = (JieFreewayFavorite) getItem(position);
        JieFreewayRoute route = JieFreewayRouteDAO.getRouteById(favorite.routeId);

        if (isDeleteMode) {
            JieTips.show("確定要將『" + favorite.startName + "』\n從我的最愛移除嗎?", "確定移除", JieColor.red, new JieCallback(position) {
                public void onComplete(Object target, JiePassObject passObject) {
                    // The position travels through the callback's pass object and is read back at
                    // each level instead of using the enclosing parameter.
                    final int position = (Integer) passObject.getObject(0);
                    // Remove after the interstitial ad closes, or right away if no ad is shown
                    if (!activity.showInterstitialAd(new JieCallback(position) {
                        public void onComplete(Object target, JiePassObject passObject) {
                            final int position = (Integer) passObject.getObject(0);
                            cancelFavorite(position);
                        }
                    })) {
                        cancelFavorite(position);
                    }
                }
            });
        } else {
            openActivity(JieFreewayRouteActivity.class, route, favorite.startName);
        }
    }

    /**
     * The favorite is read before removal, then the backing list and the adapter row are removed
     * at the same index so they stay aligned, then the stored entry is deleted and the rows and
     * placeholder are refreshed.
     */
    private void cancelFavorite(int position) {
        JieFreewayFavorite favorite = (JieFreewayFavorite) getItem(position);
        favoriteList.remove(position);
        removeItem(position);
        JieFreewayFavoriteDAO.remove(favorite);
        refreshAllItems();
        JieTips.show("已將『" + favorite.startName + "』從我的最愛移除", JieColor.orange);
        checkDefault();

        // With no rows left, toolbar menu item 1 is set back to white.
        if (getItemListSize() == 0) {
            activity.updateToolbarMenuColor(1, JieColor.white);
        }
    }

    public void enableDeleteMode(boolean enable) {
        isDeleteMode = enable;
        refreshAllItems();

        // Leaving delete mode reloads from the DAO, so ad placement and the empty state are worked
        // out again.
        if (!isDeleteMode) {
            update();
        }
    }

    @Override
    protected void swapItemViewHolder(JieUIListItemViewHolder holder1, JieUIListItemViewHolder holder2, int position1, int position2) {
        super.swapItemViewHolder(holder1, holder2, position1, position2);
        // The adapter swap runs first, then the stored order is swapped at the same two positions
        // so the saved order matches the screen.
        JieFreewayFavoriteDAO.swap(position1, position2);
    }
}
