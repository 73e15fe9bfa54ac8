/*
 * Shows one freeway camera feed, taken from slot 0 of the pass object, under its route name and a
 * subtitle of direction, kilometre mark and destination end. The feed goes to a web content or a
 * video content depending on the OS level, and it starts only inside the body-content completion
 * callback. That callback also sets isInitComplete, which onResume checks before it replays video
 * or rereads favorite state. The favorite toolbar item toggles a favorite built from the camera
 * looked up by route id and dirLocName. checkFavorite keeps that item's label and icon in step
 * after the menu is built and on each later resume, and onPause stops video playback.
 */
package com.evsafen.freeway.activity;

import android.os.Build;

import com.evsafen.freeway.content.JieFreewayCctvVideoContent;
import com.evsafen.freeway.content.JieFreewayCctvWebContent;
import com.evsafen.freeway.data.JieFreewayCctvDAO;
import com.evsafen.freeway.data.JieFreewayFavoriteDAO;
import com.evsafen.freeway.data.JieFreewayRouteDAO;
import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayFavorite;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.activity.JieUILocationMapActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.view.JieUIStatusFooter;
import com.evsafen.ui.vo.JieLocation;

import java.util.Locale;

public class JieFreewayCctvActivity extends JieUIActivity {

    /**
     * Stays null if slot 0 of the pass object is empty; checkFavorite tests for that before using
     * it.
     */
    private JieFreewayCctv cctv = null;
    private JieFreewayCctvWebContent webContent = null;
    private JieFreewayCctvVideoContent videoContent = null;
    /**
     * Name of the segment end the camera faces. It stays empty when dirLabel matches none of the
     * four direction labels, and it is both shown in the subtitle and used as the lookup key for
     * the favorite camera.
     */
    private String dirLocName = "";
    /**
     * Set only inside the body-content completion callbacks, so onResume leaves the content alone
     * until it is attached.
     */
    private boolean isInitComplete = false;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        // Everything below runs only when slot 0 holds an object and its route id resolves to a
        // route; otherwise no title, feed, footer or banner ad is set up.
        if (checkPassObjectNotNull(passObject.getObject(0))) {
            cctv = (JieFreewayCctv) passObject.getObject(0);
            JieFreewayRoute route = JieFreewayRouteDAO.getRouteById(cctv.routeId);
            if (checkPassObjectNotNull(route)) {
                loadInterstitialAd();

                setTitle(route.name);

                // The travel direction decides which end of the segment is the destination
                if (cctv.dirLabel.equals("南下") || cctv.dirLabel.equals("東向")) {
                    // Southbound (南下) and eastbound (東向) head toward endName; northbound (北上) and
                    // westbound (西向) head toward startName.
                    dirLocName = cctv.endName;
                } else if (cctv.dirLabel.equals("北上") || cctv.dirLabel.equals("西向")) {
                    dirLocName = cctv.startName;
                }

                // startMile is divided by 1000 and printed with two decimals, in the default
                // locale, as kilometres. For example, 12340 with dirLabel 南下 gives "南下 12.34 KM →
                // " followed by endName.
                setSubtitle(cctv.dirLabel + " " + String.format(Locale.getDefault(), "%.2f", cctv.startMile / 1000.0f) + " KM → " + dirLocName);

                bodyContentViewPager.setBackgroundColor(JieColor.black);
                // Newer systems show the stream in a web view, older ones in the video player
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    webContent = new JieFreewayCctvWebContent();
                    addBodyContent(webContent);
                    // The URL is loaded only after the content reports it is attached; loading it
                    // right after addBodyContent could reach a view that does not exist yet.
                    addBodyContentCompleteCallback(new JieCallback() {
                        @Override
                        public void onComplete(Object response, JiePassObject passObject) {
                            isInitComplete = true;
                            webContent.loadUrl(cctv.url);
                        }
                    });
                } else {
                    videoContent = new JieFreewayCctvVideoContent();
                    addBodyContent(videoContent);
                    addBodyContentCompleteCallback(new JieCallback() {
                        @Override
                        public void onComplete(Object response, JiePassObject passObject) {
                            isInitComplete = true;
                            videoContent.play(cctv.url);
                        }
                    });
                }

                JieUIStatusFooter statusFooter = new JieUIStatusFooter(this);
                statusFooter.descTextView.setText("★ 畫面流暢度取決於您目前的網路狀況\n(連假尖峰時段載入可能較慢，請耐心稍候)");

                // The map button is added only when both coordinates are positive, so a camera
                // with zero or negative lat or lng gets a footer with no button.
                if (cctv.lat > 0 && cctv.lng > 0) {
                    statusFooter.valueTextView.setText("   查看影像位置   ");
                    statusFooter.enableValueButton(new JieCallback() {
                        @Override
                        public void onComplete(Object response, JiePassObject passObject) {
                            // The marker name reuses the subtitle's direction and kilometre text
                            // but leaves out the destination.
                            String name = cctv.dirLabel + " " + String.format(Locale.getDefault(), "%.2f", cctv.startMile / 1000.0f) + " KM";
                            JieLocation loc = new JieLocation(name, cctv.lat, cctv.lng);
                            loc.iconResource = com.evsafen.freeway.R.drawable.ic_videocam;
                            loc.directionsMode = "driving";
                            openActivity(JieUILocationMapActivity.class, loc);
                        }
                    });
                }

                enableBodyBannerAd(1);
            }
        }
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();
        addToolbarMenu("加入我的最愛", com.evsafen.ui.R.drawable.ic_favorite_border);
        // checkFavorite runs once the menu is built, because it rewrites item 0, the favorite item
        // added just above.
        addToolbarMenuComplete(new JieCallback() {
            @Override
            public void onComplete(Object response, JiePassObject passObject) {
                checkFavorite();
            }
        });
    }

    @Override
    protected void clickToolbarMenu(int index, String title) {
        super.clickToolbarMenu(index, title);
        // Matched by substring, so both the add label (加入我的最愛) and the cancel label (取消我的最愛) land
        // here.
        if (title.contains("我的最愛")) {
            // The favorite is built from the camera returned for this route and dirLocName, not
            // from the cctv field directly; whether it is already saved is decided by the favorite
            // DAO's contains.
            JieFreewayCctv favoriteCctv = JieFreewayCctvDAO.getLocCctvByName(cctv.routeId, dirLocName);
            JieFreewayFavorite favorite = new JieFreewayFavorite(favoriteCctv);
            if (!JieFreewayFavoriteDAO.contains(favorite)) {
                JieFreewayFavoriteDAO.insert(favorite);
                updateToolbarMenu(0, "取消我的最愛", com.evsafen.ui.R.drawable.ic_favorite);
                JieTips.show("『" + favorite.startName + "』已加入我的最愛", "查看我的最愛", JieColor.green, new JieCallback() {
                    @Override
                    public void onComplete(Object response, JiePassObject passObject) {
                        openActivity(JieFreewayFavoriteActivity.class);
                    }
                });
            } else {
                JieTips.show("要將『" + favorite.startName + "』\n從我的最愛移除嗎?", "移除最愛", JieColor.red, new JieCallback() {
                    @Override
                    public void onComplete(Object response, JiePassObject passObject) {
                        // If showInterstitialAd returns true, the removal is left to its callback;
                        // if it returns false, the removal runs at once.
                        if (!showInterstitialAd(new JieCallback() {
                            @Override
                            public void onComplete(Object response, JiePassObject passObject) {
                                removeFavorite(favorite);
                            }
                        })) {
                            removeFavorite(favorite);
                        }
                    }
                });
            }
        }
    }

    /**
     * Deletes the favorite, resets item 0 to the add label with the outline icon, and shows an
     * orange confirmation tip.
     */
    private void removeFavorite(JieFreewayFavorite favorite) {
        JieFreewayFavoriteDAO.remove(favorite);
        updateToolbarMenu(0, "加入我的最愛", com.evsafen.ui.R.drawable.ic_favorite_border);
        JieTips.show("已將『" + favorite.startName + "』從我的最愛移除", JieColor.orange);
    }

    /**
     * Uses the same lookup as clickToolbarMenu, so the label shown matches what a tap would do.
     */
    private void checkFavorite() {
        if (cctv != null) {
            JieFreewayCctv favoriteCctv = JieFreewayCctvDAO.getLocCctvByName(cctv.routeId, dirLocName);
            JieFreewayFavorite favorite = new JieFreewayFavorite(favoriteCctv);
            if (!JieFreewayFavoriteDAO.contains(favorite)) {
                updateToolbarMenu(0, "加入我的最愛", com.evsafen.ui.R.drawable.ic_favorite_border);
            } else {
                updateToolbarMenu(0, "取消我的最愛", com.evsafen.ui.R.drawable.ic_favorite);
            }
        }
    }

    @Override
    public void openHotelSiteActivity(JieLocation location) {
        // The location argument is ignored. A location is built from the camera's coordinates, and
        // its name is copied from that object's city field.
        JieLocation siteLoc = new JieLocation(cctv.lat, cctv.lng);
        siteLoc.name = siteLoc.city;
        super.openHotelSiteActivity(siteLoc);
    }

    @Override
    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder adViewHolder) {
        super.setBodyBannerAdViewHolder(adViewHolder);
        adViewHolder.enableTopMedia();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also fires on first start, before the content exists, hence the flag. Only the
        // video path is restarted, since onPause stops only video.
        if (isInitComplete) {
            if (videoContent != null) {
                videoContent.play(cctv.url);
            }
            checkFavorite();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (videoContent != null) {
            videoContent.stop();
        }
    }
}
