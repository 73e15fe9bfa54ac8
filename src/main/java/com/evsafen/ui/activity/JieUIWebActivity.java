/*
 * Loads the page of a passed JieWeb in a web content, showing the loading indicator from each page
 * start to its finish. The subtitle and user agent are applied only when non-empty. The load is
 * deferred to a completion callback, so it starts once the screen has resumed, and the banner
 * placeholder is added when the JieWeb asks for it.
 */
package com.evsafen.ui.activity;

import android.webkit.WebView;

import com.evsafen.ui.content.JieUIWebContent;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.vo.JieWeb;

/**
 * Shows a JieWeb's page, with the loading indicator while it loads.
 */
public class JieUIWebActivity extends JieUIActivity {

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        if (checkPassObjectNotNull(passObject.getObject(0))) {
            final JieWeb web = (JieWeb) passObject.getObject(0);
            setTitle(web.title);
            if (!web.subtitle.equals("")) {
                setSubtitle(web.subtitle);
            }
            final JieUIWebContent webContent = new JieUIWebContent() {
                @Override
                protected void onPageStarted(WebView view, String url) {
                    showLoading();
                }

                @Override
                protected void onPageFinished(WebView view, String url) {
                    closeLoading();
                }
            };
            addBodyContent(webContent);
            // Set after the content is added but before the URL loads, so the first request
            // already carries this user agent.
            if (!web.userAgent.equals("")) {
                webContent.webView.getSettings().setUserAgentString(web.userAgent);
            }
            addBodyContentCompleteCallback(new JieCallback() {
                @Override
                public void onComplete(Object response, JiePassObject passObject) {
                    webContent.loadUrl(web.url);
                }
            });
            if (web.showAd) {
                enableBodyBannerAd();
            }
        }
    }
}
