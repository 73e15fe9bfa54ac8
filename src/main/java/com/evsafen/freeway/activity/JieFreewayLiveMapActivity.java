/*
 * Shows the live traffic map site in a web content that loads once the body content is ready, with
 * a footer noting that loading speed depends on the network, plus a banner ad. setUpTabLayout
 * shows the tab bar and grows the toolbar margin and header by its height, but tabs themselves are
 * added only by the public enableTabLayout. Selecting a tab passes its label to the web content's
 * changeArea.
 */
package com.evsafen.freeway.activity;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.evsafen.freeway.content.JieFreewayLiveMapWebContent;
import com.evsafen.ui.activity.JieUITabActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;
import com.evsafen.ui.view.JieUIStatusFooter;

public class JieFreewayLiveMapActivity extends JieUITabActivity {

    /**
     * All Taiwan, north, central and south; these exact labels are what changeArea receives.
     */
    private final String[] liveMapLabelArray = {"全台灣", "北部", "中部", "南部"};
    private JieFreewayLiveMapWebContent liveMapWebContent = null;
    public JieUIStatusFooter statusFooter = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);

        loadInterstitialAd();

        setTitle("即時路況圖");

        statusFooter = new JieUIStatusFooter(this);
        statusFooter.descTextView.setText("★ 提醒您：畫面流暢度取決於您目前的網路狀況\n(連假或尖峰時段載入時間可能較久，請耐心等候)");

        liveMapWebContent = new JieFreewayLiveMapWebContent();
        addBodyContent(liveMapWebContent);
        addBodyContentCompleteCallback(new JieCallback() {
            @Override
            public void onComplete(Object response, JiePassObject passObject) {
                liveMapWebContent.loadUrl("https://1968.freeway.gov.tw/");
            }
        });

        enableBodyBannerAd();
    }

    @Override
    protected void setUpTabLayout() {
        // Replaces the base setup; the toolbar's bottom margin and the header height both grow by
        // the tab bar height so the content starts below it.
        tabLayout = findViewById(com.evsafen.ui.R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        updateToolbarMarginBottom(getTabLayoutHeight());
        updateHeaderContentHeight(getHeaderContentHeight() + getTabLayoutHeight());
    }

    public void enableTabLayout() {
        // The tab count check means a repeat call only logs, without adding duplicate tabs or a
        // second listener.
        if (tabLayout.getTabCount() == 0) {
            for (String label : liveMapLabelArray) {
                tabLayout.addTab(tabLayout.newTab().setText(label));
            }

            tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    if (tab.getText() != null) {
                        String title = tab.getText().toString();
                        liveMapWebContent.changeArea(title);
                    }
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {

                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {

                }
            });
        } else {
            JiePrint.print("Tab已初始化");
        }
    }
}
