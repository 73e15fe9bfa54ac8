/*
 * Loads a live traffic map page in a WebView and adjusts the page with JavaScript built by the
 * inherited element helpers. Network images are blocked while loading and re-enabled when the page
 * finishes. Scripts added with addJavaScript are then run in two chained runJavaScript calls, each
 * batch finishing before the next is added. A placeholder covers the view from each loadUrl until
 * the last batch has run, when the hosting activity's tabs are enabled; a load error swaps it for
 * a retry button, and changeArea clicks region buttons by element id.
 */
package com.evsafen.freeway.content;

import android.view.View;
import android.webkit.WebView;

import com.evsafen.freeway.activity.JieFreewayLiveMapActivity;
import com.evsafen.ui.R;
import com.evsafen.ui.content.JieUIWebContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JieTips;

public class JieFreewayLiveMapWebContent extends JieUIWebContent {
    @Override
    protected void initView(View view) {
        super.initView(view);

        // clearCache(false) clears the in-memory cache only, and images stay blocked until
        // onPageFinished unblocks them.
        webView.clearCache(false);
        webView.getSettings().setBlockNetworkImage(true);
        sslSha256HashList.add("dfaf2bf3f5931fe29109ee0acb8765500d30bb597c31221f4509f927b2b8ae29");
        sslSha256HashList.add("b77a94ca9596abf88c9acbd0d8b4d96b84e21f2cc6a000b811e77e96c628096a");
        sslSha256HashList.add("2a6d54f7d6a8d3d98d03420daf00653aa84c3db1d4ba036cdf1b3169fd6a2274");
    }

    @Override
    protected void onPageStarted(WebView view, String url) {

    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        // Lifts the image block set in initView now that the page has loaded.
        webView.getSettings().setBlockNetworkImage(false);

        // 點擊縮小按鈕
        String script = getElementByClassName("button_ctrl button_sw_ctrl id_button_map_out");
        script = clickElement(script);
        addJavaScript(script);

        // 隱藏切換開啟按鈕
        script = getElementByClassName("button_ctrl sw_toggle_gis id_sw_toggle_open");
        script = hideElement(script);
        addJavaScript(script);

        // The zoom-in button is hidden only after the first batch has run, and the placeholder is
        // dropped only after that second batch, so it stays up until both have finished.
        runJavaScript(new JieCallback() {
            @Override
            public void onComplete(Object target, JiePassObject passObject) {
                // 隱藏 放大按鈕
                String script = getElementByClassName("button_ctrl button_sw_ctrl id_button_map_in");
                script = hideElement(script);
                addJavaScript(script);

                // The cast requires this content to be hosted by JieFreewayLiveMapActivity; any
                // other host throws ClassCastException here.
                runJavaScript(new JieCallback() {
                    @Override
                    public void onComplete(Object target, JiePassObject passObject) {
                        hideDefaultLayout();
                        ((JieFreewayLiveMapActivity) activity).enableTabLayout();
                    }
                });
            }
        });
    }

    @Override
    protected void onReceivedError(WebView view, final String url, String description) {
        // A failure shows a tip that opens the report page, and a placeholder whose button
        // disables itself before reloading the failed url, so a second tap does not start another
        // load.
        JieTips.show("無法載入即時路況圖", "按此回報錯誤", JieColor.red, new JieCallback() {
            @Override
            public void onComplete(Object target, JiePassObject passObject) {
                EvsaFenTools.openReport();
            }
        });

        updateDefaultLayout(R.drawable.ic_error, "無法載入即時路況圖", "按此重試");
        showDefaultLayout();
        enableDefaultLayoutDescButton(new JieCallback() {
            @Override
            public void onComplete(Object target, JiePassObject passObject) {
                disableDefaultLayoutDescButton();
                loadUrl(url);
            }
        });
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
        updateDefaultLayout(R.drawable.ic_map, "正在載入即時路況圖中", "請稍候");
        showDefaultLayout();
    }

    /**
     * An area name outside the four cases adds no script, but the loading indicator is still shown
     * and later closed through runJavaScript.
     */
    public void changeArea(String area) {
        // 點擊地區按鈕 全台/北部/中部/南部
        switch (area) {
            case "全台灣":
                addJavaScript(clickElement(getElementById("region_a")));
                break;
            case "北部":
                addJavaScript(clickElement(getElementById("region_n")));
                break;
            case "中部":
                addJavaScript(clickElement(getElementById("region_c")));
                break;
            case "南部":
                addJavaScript(clickElement(getElementById("region_p")));
                break;
            default:
                break;
        }
        activity.showLoading();

        runJavaScript(new JieCallback() {
            @Override
            public void onComplete(Object target, JiePassObject passObject) {
                activity.closeLoading();
            }
        });
    }
}
