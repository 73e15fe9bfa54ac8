/*
 * Shows the CCTV segments of the freeway route passed at index 0. After the list content is added,
 * the completion callback stored in loadCallback fetches the segments. The user can then refresh
 * speeds, jump to an interchange by GPS or by picking a name, or open the incident page. Later
 * refreshes go through updateSpeed, and both paths report errors through
 * getCctvListAndUpdateSpeedCctvListFailure, whose retry button picks between them. The searches
 * and the onResume redraw depend on cctvList, so they return early or are skipped until a load has
 * succeeded.
 */
package com.evsafen.freeway.activity;

import android.view.View;

import com.evsafen.freeway.content.JieFreewayRouteListContent;
import com.evsafen.freeway.data.JieFreewayCctvDAO;
import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieDateTools;
import com.evsafen.ui.util.JieDelayCall;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUIStatusFooter;

import java.util.ArrayList;
import java.util.Locale;

public class JieFreewayRouteActivity extends JieUIActivity {

    private JieFreewayRoute route = null;
    private JieFreewayRouteListContent routeListContent = null;
    /**
     * Optional name from pass object index 1; when set, the first successful load scrolls to the
     * segment whose startName matches it.
     */
    private String scrollToLocCctvByName = null;

    private JieUIStatusFooter statusFooter = null;

    /**
     * Set after any successful list load; it decides whether a success scrolls or stamps the
     * footer, and whether onResume redraws.
     */
    private boolean isInitComplete = false;
    /**
     * Kept so the retry button can rerun the same delayed fetch when no list has ever loaded.
     */
    private JieCallback loadCallback = null;

    @Override
    protected void initView(JiePassObject passObject) {

        super.initView(passObject);
        // All setup runs only when checkPassObjectNotNull accepts the object at index 0.
        if(checkPassObjectNotNull(passObject.getObject(0))) {
            loadInterstitialAd();
            route = (JieFreewayRoute) passObject.getObject(0);
            if(passObject.contains(1)) {
                scrollToLocCctvByName = passObject.getString(1);
            }
            setTitle(route.name);
            bodyContentViewPager.setBackgroundColor(JieColor.black);
            // The footer must exist before any load result arrives, since both the success and
            // failure paths write to it.
            setUpStatusFooter();
            showLoading();
            routeListContent = new JieFreewayRouteListContent();
            routeListContent.route = route;
            addBodyContent(routeListContent);
            addBodyContentCompleteCallback(loadCallback = new JieCallback() {
                @Override
                public void onComplete(Object result, JiePassObject passObject) {
                    // The fetch starts 0.3 s after the body content reports completion, with the
                    // loading indicator already up.
                    JieDelayCall.delay(0.3, new JieCallback() {
                        @Override
                        public void onComplete(Object result, JiePassObject passObject) {
                            JieFreewayCctvDAO.getCctvList(route, new JieResponse() {
                                @Override
                                public void onSuccess(Object result, JiePassObject passObject) {
                                    closeLoading();
                                    // The list is replaced wholesale, not merged, and the view
                                    // then redraws from it.
                                    routeListContent.cctvList = (ArrayList<JieFreewayCctv>) result;
                                    routeListContent.update();
                                    // Only the first success scrolls to the requested interchange;
                                    // a later success instead stamps the footer time and turns its
                                    // button into a refresh.
                                    if (!isInitComplete) {
                                        delayScrollToLocCctv();
                                    } else {
                                        updateStatusFooter();
                                    }
                                    isInitComplete = true;
                                }

                                @Override
                                public void onFailure(String errMessage, JiePassObject passObject) {
                                    closeLoading();
                                    getCctvListAndUpdateSpeedCctvListFailure(errMessage);
                                }
                            });
                        }
                    });
                }
            });
            enableBodyBannerAd();
        }
    }

    private void delayScrollToLocCctv() {
        // Does nothing when no name was passed; otherwise keeps the loading indicator up for 0.25
        // s before scrolling.
        if(scrollToLocCctvByName != null) {
            showLoading();
            JieDelayCall.delay(0.25, new JieCallback() {
                @Override
                public void onComplete(Object result, JiePassObject passObject) {
                    closeLoading();
                    scrollToLocCctv(scrollToLocCctvByName);
                }
            });
        }
    }

    private void setUpStatusFooter() {
        statusFooter = new JieUIStatusFooter(this);
        statusFooter.descTextView.setText("正在取得行車速度中，請稍候...");
    }

    /**
     * Turns the footer's value text into a refresh button labelled with the current time.
     */
    private void updateStatusFooter() {
        statusFooter.descTextView.setText("最後更新時間：" + JieDateTools.getTodayString("HH:mm:ss"));
        statusFooter.valueTextView.setText("   按此更新行車速度   ");
        statusFooter.enableValueButton(new JieCallback() {
            @Override
            public void onComplete(Object result, JiePassObject passObject) {
                // When showInterstitialAd returns true, updateSpeed is left to its callback; on
                // false the refresh runs at once.
                if(showInterstitialAd(new JieCallback() {
                    @Override
                    public void onComplete(Object result, JiePassObject passObject) {
                        updateSpeed();
                    }
                })) {

                } else {
                    updateSpeed();
                }
            }
        });
    }

    @Override
    protected void addToolbarMenu() {
        addToolbarMenu("即時事件", com.evsafen.ui.R.drawable.ic_error);
        addToolbarMenu("定位查詢", com.evsafen.ui.R.drawable.ic_my_location);
        addToolbarMenu("交流道查詢", com.evsafen.ui.R.drawable.ic_search);
    }

    @Override
    protected void clickToolbarMenu(int position, String title) {
        super.clickToolbarMenu(position, title);
        // Items are matched by title, so these strings must equal the ones passed to
        // addToolbarMenu.
        if(title.equals("即時事件")) {
            if(showInterstitialAd(new JieCallback() {
                        @Override
                        public void onComplete(Object result, JiePassObject passObject) {
                            openActivity(JieFreewayIncidentActivity.class, route.name);
                        }
                    })) {

            } else {
                openActivity(JieFreewayIncidentActivity.class, route.name);
            }
        } else if(title.equals("定位查詢")) {
            JieAlert.showConfirm("定位查詢", "要搜尋目前位置最近交流道嗎？", new JieCallback() {
                @Override
                public void onComplete(Object result, JiePassObject passObject) {
                    // A result of 1 is the confirm choice; any other value skips the search and
                    // shows an interstitial instead.
                    if(getInt(result) == 1) {
                        searchByGPS();
                    } else {
                        showInterstitialAd();
                    }
                }
            });
        } else if(title.equals("交流道查詢")) {
            searchByLocCctvName();
        }
    }

    private void updateSpeed() {
        statusFooter.descTextView.setText("正在取得行車速度中，請稍候...");
        // The button stays hidden while the request runs; success shows it again, and failure
        // re-shows it labelled as a retry.
        statusFooter.valueTextView.setVisibility(View.INVISIBLE);
        JieFreewayCctvDAO.updateSpeedCctvList(route, routeListContent.cctvList, new JieResponse() {
            @Override
            public void onSuccess(Object result, JiePassObject passObject) {
                routeListContent.cctvList = (ArrayList<JieFreewayCctv>) result;
                routeListContent.update();
                JieTips.show("已更新行車速度", JieColor.green);

                statusFooter.descTextView.setText("最後更新時間：" + JieDateTools.getTodayString("HH:mm:ss"));
                statusFooter.valueTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(String errMessage, JiePassObject passObject) {
                getCctvListAndUpdateSpeedCctvListFailure(errMessage);
            }
        });
    }

    private void searchByGPS() {
        // Both searches need the list of the first successful load.
        if(routeListContent.cctvList == null) {
            return;
        }
        showLoading();
        JieLocationTools.getLocation(new JieResponse() {
            @Override
            public void onSuccess(Object result, JiePassObject passObject) {
                closeLoading();
                // Only a "lastLocation" result drives the search; "changedLocation" just stops
                // further location updates.
                if (result.equals("lastLocation")) {
                    JieFreewayCctv cctv = JieFreewayCctvDAO.getNearestCctv(JieLocationTools.userLocation.lat, JieLocationTools.userLocation.lng, routeListContent.cctvList);
                    String cctvName = "";
                    // Southbound or eastbound picks the segment's endName, and northbound or
                    // westbound picks its startName. Any other label leaves the name empty, and
                    // the tip and scroll still run with it.
                    if (cctv.dirLabel.equals("南下") || cctv.dirLabel.equals("東向")) {
                        cctvName = cctv.endName;
                    } else if(cctv.dirLabel.equals("北上") || cctv.dirLabel.equals("西向")) {
                        cctvName = cctv.startName;
                    }
                    // startMile is divided by 1000 and printed with two decimals, so 12340 reads
                    // as 12.34 KM.
                    JieTips.show("最近交流道：" + cctvName + " (" + cctv.dirLabel + " " + String.format(Locale.getDefault(), "%.2f", ((float) cctv.startMile / 1000)) + " KM附近)", JieColor.green);
                    scrollToLocCctv(cctvName);
                } else if(result.equals("changedLocation")) {
                    JieLocationTools.stopUpdate();
                }
            }

            @Override
            public void onFailure(String errMessage, JiePassObject passObject) {
                closeLoading();
            }
        });
    }

    private void searchByLocCctvName() {
        if(routeListContent.cctvList == null) {
            return;
        }
        final String items[] = JieFreewayCctvDAO.getLocCctvNameArray(routeListContent.cctvList);
        JieAlert.showItems("請選擇交流道", items, new JieCallback() {
            @Override
            public void onComplete(Object result, JiePassObject passObject) {

                int which = getInt(result);
                // -1 means the dialog closed without a choice, so only an interstitial is shown.
                if(which != -1) {
                    scrollToLocCctv(items[which]);
                } else {
                    showInterstitialAd();
                }
            }
        });
    }

    private void scrollToLocCctv(String cctvName) {
        // The lookup matches on startName, so a name taken from endName or the picker is found
        // only if it equals some segment's startName.
        int position = JieArrayListTools.getObjectIndexByKey("startName", cctvName, routeListContent.cctvList);
        // Moving forward (a target at or past the last scrolled position) centres the row; moving
        // back uses plain scrollTo. For example, from 5, a target of 12 centres and a target of 3
        // scrolls.
        if(position >= routeListContent.currentScrollToPosition) {
            routeListContent.scrollToCenter(position, false);
        } else {
            routeListContent.scrollTo(position, false);
        }

        // Recorded so the next call can tell which direction it is moving.
        routeListContent.currentScrollToPosition = position;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Before the first load, isInitComplete is still false, so the redraw is skipped.
        if(isInitComplete) {
            routeListContent.update();
        }
    }

    /**
     * Shared by the first load and later refreshes. Retrying reruns the first load while there is
     * no list yet, and otherwise goes through updateSpeed.
     */
    private void getCctvListAndUpdateSpeedCctvListFailure(String errMessage) {
        // The tip pairs the error with a tap action that opens the report screen.
        JieTips.show(errMessage, "按此回報錯誤", JieColor.red, new JieCallback() {
            @Override
            public void onComplete(Object result, JiePassObject passObject) {
                EvsaFenTools.openReport();
            }
        });
        // The footer shows the error, and its button becomes a retry whose action depends on
        // whether a list exists.
        statusFooter.descTextView.setText(errMessage);
        statusFooter.valueTextView.setVisibility(View.VISIBLE);
        statusFooter.valueTextView.setText("   按此重試   ");
        statusFooter.enableValueButton(new JieCallback() {
            @Override
            public void onComplete(Object result, JiePassObject passObject) {
                if(routeListContent.cctvList == null) {
                    loadCallback.onComplete(null);
                } else {
                    updateSpeed();
                }
            }
        });
    }
}
