/*
 * Fetches live freeway incidents and lists only those for queryRouteName, which starts as 所有路線
 * (all routes) or as the string passed in slot 0. The first fetch starts once the body content is
 * ready, and the status footer is then built to let the user pick another route. Choosing a route
 * refilters the last fetched list locally without fetching again. The toolbar refresh refetches,
 * possibly after an interstitial, and isUpdateMode makes only such refreshes show a success tip. A
 * failed fetch shows a report tip and a retry button in the content.
 */
package com.evsafen.freeway.activity;

import com.evsafen.freeway.content.JieFreewayIncidentListContent;
import com.evsafen.freeway.data.JieFreewayIncidentDAO;
import com.evsafen.freeway.vo.JieFreewayIncident;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieAlert;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;
import com.evsafen.ui.view.JieUINativeAdViewHolder;
import com.evsafen.ui.view.JieUIStatusFooter;

import java.util.ArrayList;

public class JieFreewayIncidentActivity extends JieUIActivity {

    /**
     * Unfiltered result of the last successful fetch, and empty before one; every route filter is
     * applied to this list.
     */
    private ArrayList<JieFreewayIncident> incidentList = new ArrayList<>();
    private JieFreewayIncidentListContent incidentListContent = null;
    /**
     * Cleared only on success, so after a failed refresh a later successful retry still shows the
     * updated tip.
     */
    private boolean isUpdateMode = false;
    private JieUIStatusFooter statusFooter = null;
    private String queryRouteName = "所有路線";

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        loadInterstitialAd();

        setTitle("即時事件");

        if (passObject.contains(0)) {
            queryRouteName = passObject.getString(0);
        }

        incidentListContent = new JieFreewayIncidentListContent();
        addBodyContent(incidentListContent);
        addBodyContentCompleteCallback(new JieCallback() {
            @Override
            public void onComplete(Object response, JiePassObject passObject) {
                // The route picker in the footer builds its choices from incidentList, which is
                // empty (所有路線 alone) until a successful fetch.
                updateIncidentList();
                setUpStatusFooter();
            }
        });
    }

    private void updateIncidentList() {
        // The loading indicator and the content's updating state are set before the asynchronous
        // call; both the success and the failure handlers close the loading indicator.
        showLoading();
        incidentListContent.startUpdate();

        JieFreewayIncidentDAO.getIncidentList(new JieResponse() {
            @Override
            public void onSuccess(Object response, JiePassObject passObject) {
                closeLoading();
                // The response is cast to the incident list type and kept whole; only the content
                // receives the filtered copy.
                incidentList = (ArrayList<JieFreewayIncident>) response;
                incidentListContent.incidentList = JieFreewayIncidentDAO.getIncidentListByRouteName(queryRouteName, incidentList);
                incidentListContent.update();

                if (isUpdateMode) {
                    isUpdateMode = false;
                    JieTips.show("已更新即時事件", JieColor.green);
                }
            }

            @Override
            public void onFailure(String failureString, JiePassObject passObject) {
                closeLoading();

                JieTips.show(failureString, "按此回報錯誤", JieColor.red, new JieCallback() {
                    @Override
                    public void onComplete(Object response, JiePassObject passObject) {
                        EvsaFenTools.openReport();
                    }
                });

                // The retry button disables itself before calling updateIncidentList again, and a
                // further failure shows it once more through this same path.
                incidentListContent.showErrorDefaultLayout(failureString, "按此重試");
                incidentListContent.enableDefaultLayoutDescButton(new JieCallback() {
                    @Override
                    public void onComplete(Object response, JiePassObject passObject) {
                        incidentListContent.disableDefaultLayoutDescButton();
                        updateIncidentList();
                    }
                });
            }
        });
    }

    private void setUpStatusFooter() {
        statusFooter = new JieUIStatusFooter(this);
        statusFooter.descTextView.setText("目前查詢路線：" + queryRouteName);
        statusFooter.valueTextView.setText("   按此查詢其他路線   ");
        statusFooter.enableValueButton(new JieCallback() {
            @Override
            public void onComplete(Object response, JiePassObject passObject) {
                // Route names are built when the button is tapped, from whatever incidentList
                // holds then, and kept final so the selection indexes the same array the dialog
                // showed.
                final String[] routeNameArray = JieFreewayIncidentDAO.getRouteNameArray(incidentList);
                JieAlert.showItems("請選擇查詢路線", routeNameArray, new JieCallback() {
                    @Override
                    public void onComplete(Object response, JiePassObject passObject) {
                        // A value of -1 means no item was picked; that path calls
                        // showInterstitialAd instead of refiltering.
                        int selectIndex = getInt(response);
                        if (selectIndex != -1) {
                            queryRouteName = routeNameArray[selectIndex];
                            statusFooter.descTextView.setText("目前查詢路線：" + queryRouteName);
                            incidentListContent.incidentList = JieFreewayIncidentDAO.getIncidentListByRouteName(queryRouteName, incidentList);
                            incidentListContent.update();
                        } else {
                            showInterstitialAd();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void addToolbarMenu() {
        super.addToolbarMenu();
        addToolbarMenu("更新即時事件", com.evsafen.ui.R.drawable.ic_update);
    }

    @Override
    protected void clickToolbarMenu(int index, String title) {
        super.clickToolbarMenu(index, title);
        if (title.equals("更新即時事件")) {
            isUpdateMode = true;
            // If showInterstitialAd returns true, the refetch waits for its callback; if it
            // returns false, the refetch runs immediately.
            if (!showInterstitialAd(new JieCallback() {
                @Override
                public void onComplete(Object response, JiePassObject passObject) {
                    updateIncidentList();
                }
            })) {
                updateIncidentList();
            }
        }
    }

    @Override
    protected void setBodyBannerAdViewHolder(JieUINativeAdViewHolder adViewHolder) {
        super.setBodyBannerAdViewHolder(adViewHolder);
        // Reads the filtered list held by the content when the holder is set, giving top media for
        // an empty list and no media otherwise.
        if (incidentListContent.incidentList.size() == 0) {
            adViewHolder.enableTopMedia();
        } else {
            adViewHolder.disableMedia();
        }
    }
}
