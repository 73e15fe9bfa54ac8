/*
 * Shows the saved favorites list and refreshes it once the body content is ready and again on
 * every later resume. The toolbar offers a sorting hint and a delete-mode toggle. Turning delete
 * mode on hides the footer and tints the second menu item. The banner ad uses top media only when
 * no favorites exist at the moment the holder is set.
 */
package com.evsafen.freeway.activity;

import android.view.View;

import com.evsafen.freeway.content.JieFreewayFavoriteListContent;
import com.evsafen.freeway.data.JieFreewayFavoriteDAO;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUINativeAdViewHolder;

public class JieFreewayFavoriteActivity extends JieUIActivity {

    private JieFreewayFavoriteListContent favoriteListContent = null;
    /**
     * Set in the completion callback so that onResume calls update only after favoriteListContent
     * is attached.
     */
    private boolean isInitComplete = false;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        setTitle("我的最愛");

        favoriteListContent = new JieFreewayFavoriteListContent();
        addBodyContent(favoriteListContent);
        addBodyContentCompleteCallback(new JieCallback() {
            @Override
            public void onComplete(Object response, JiePassObject passObject) {
                isInitComplete = true;
                favoriteListContent.update();
            }
        });
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();
        addToolbarMenu("排序我的最愛", com.evsafen.ui.R.drawable.ic_up_down_arrows);
        addToolbarMenu("移除我的最愛", com.evsafen.ui.R.drawable.ic_delete);
    }

    @Override
    protected void clickToolbarMenu(int index, String title) {
        super.clickToolbarMenu(index, title);
        if (title.equals("排序我的最愛")) {
            JieTips.show("排序我的最愛\n長按上下拖拉即可排序我的最愛");
        } else if (title.equals("移除我的最愛")) {
            if (favoriteListContent != null) {
                // Leaving delete mode always works; entering it needs a favorite.
                if (favoriteListContent.isDeleteMode || JieFreewayFavoriteDAO.getFavoriteList().size() > 0) {
                    changeDeleteMode();
                } else {
                    JieTips.show("目前沒有最愛路段", JieColor.orange);
                }
            }
        }
    }

    /**
     * Flips delete mode based on the content's own isDeleteMode flag. Index 1 is the remove item,
     * the second one added in addToolbarMenu: it turns primaryDark while deleting and white again
     * afterwards, and the footer is hidden only while deleting.
     */
    private void changeDeleteMode() {
        if (favoriteListContent.isDeleteMode) {
            footerLayout.setVisibility(View.VISIBLE);
            favoriteListContent.enableDeleteMode(false);
            updateToolbarMenuColor(1, JieColor.white);
        } else {
            footerLayout.setVisibility(View.GONE);
            favoriteListContent.enableDeleteMode(true);
            updateToolbarMenuColor(1, JieColor.primaryDark);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isInitComplete) {
            favoriteListContent.update();
        }
    }

    @Override
    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder adViewHolder) {
        super.setBodyBannerAdViewHolder(adViewHolder);
        // The favorite count is read when the holder is set, so favorites added or removed later
        // do not change the ad layout.
        if (JieFreewayFavoriteDAO.getFavoriteList().size() == 0) {
            adViewHolder.enableTopMedia();
        }
    }
}
