/*
 * Robolectric tests for the live traffic map screen, which wraps a web page. While the page loads,
 * a placeholder shows; after the page finishes, two injected scripts run in turn and four region
 * tabs appear. Selecting a region runs another script behind a loading overlay, and a load error
 * brings back the placeholder with a retry link. The test plays the page's part through
 * ShadowWebView: it reads the last loaded URL and evaluated script, and answerScript fires the
 * pending callback with "null" to let the screen move on. webView() and findText() are shared with
 * other tests.
 */
package com.evsafen.freeway.content;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evsafen.freeway.activity.JieFreewayLiveMapActivity;
import com.evsafen.ui.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayLiveMapWebContentTest {

    static WebView webView(Activity activity) {
        // The screen's WebView is the first child of webLayout.
        return (WebView) ((ViewGroup) activity.findViewById(R.id.webLayout)).getChildAt(0);
    }

    /**
     * The shown view under root with that text, or null.
     */
    static TextView findText(View root, String text) {
        // Runs the main looper before checking each view, so pending updates are visible. The
        // search is depth-first over children in order and returns the first view whose full text
        // equals text.
        shadowOf(Looper.getMainLooper()).idle();
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) return (TextView) root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            TextView found = findText(((ViewGroup) root).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /**
     * Answers the last evaluated script, as the page would, and returns it.
     */
    private static String answerScript(ShadowWebView web) {
        String script = web.getLastEvaluatedJavascript();
        // Replying "null" stands for the page's result; the screen's next step waits on this
        // callback.
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("null");
        return script;
    }

    /**
     * Reports the page finished and answers its two script runs; the tabs show after the second.
     */
    private static void finishPage(ShadowWebView web, WebView webView, View placeholder, TabLayout tabs) {
        // Reports the last loaded URL as finished, which makes the screen evaluate its first
        // script.
        web.getWebViewClient().onPageFinished(webView, web.getLastLoadedUrl());
        String script = answerScript(web);
        assertTrue(script, script.contains("id_button_map_out')[0]);") && script.contains("e.click()")
                && script.contains("id_sw_toggle_open") && script.contains("display='none'"));
        // After the first script the placeholder stays visible. It hides only when the second
        // script, the one with id_button_map_in, is answered.
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertTrue(answerScript(web).contains("id_button_map_in"));
        assertEquals(View.GONE, placeholder.getVisibility());
        assertEquals(4, tabs.getTabCount());
    }

    @Test
    public void liveMapShowsTabsAfterScriptsAndRetriesOnError() throws Exception {
        // The screen is built from the intent that the main menu's 即時路況圖 row starts.
        JieFreewayLiveMapActivity map = Robolectric.buildActivity(JieFreewayLiveMapActivity.class,
                JieFreewayMainListContentTest.openRow("即時路況圖")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WebView webView = webView(map);
        ShadowWebView web = shadowOf(webView);
        String url = "https://1968.freeway.gov.tw/";
        assertEquals(url, web.getLastLoadedUrl());
        View placeholder = map.findViewById(R.id.webLayout).findViewById(R.id.defaultLayout);
        // Before any page event, the placeholder shows the loading message and the footer shows
        // the reminder.
        assertNotNull(findText(placeholder, "正在載入即時路況圖中"));
        assertTrue(((TextView) map.footerLayout.findViewById(R.id.descTextView)).getText().toString().startsWith("★ 提醒您"));
        TabLayout tabs = map.findViewById(R.id.tabLayout);

        finishPage(web, webView, placeholder, tabs);
        assertEquals("全台灣北部中部南部", "" + tabs.getTabAt(0).getText() + tabs.getTabAt(1).getText() + tabs.getTabAt(2).getText() + tabs.getTabAt(3).getText());

        // Selecting tab 1 shows the loading overlay until the script with region_n is answered.
        tabs.getTabAt(1).select();
        View loading = map.findViewById(R.id.loadingLayout);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertTrue(answerScript(web).contains("getElementById('region_n')"));
        assertEquals(View.GONE, loading.getVisibility());

        // Error code -2 is WebViewClient's host-lookup failure; it brings back the placeholder
        // with the failure text.
        web.getWebViewClient().onReceivedError(webView, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        assertEquals(View.VISIBLE, placeholder.getVisibility());
        assertNotNull(findText(placeholder, "無法載入即時路況圖"));
        // Loading about:blank first lets the next check see that the retry link loaded the map URL
        // again.
        webView.loadUrl("about:blank");
        findText(placeholder, "按此重試").performClick();
        assertEquals(url, web.getLastLoadedUrl());
        assertNotNull(findText(placeholder, "正在載入即時路況圖中"));
        finishPage(web, webView, placeholder, tabs);

        // The report link starts a chooser whose wrapped intent is an ACTION_SEND.
        findText(map.getWindow().getDecorView(), "按此回報錯誤").performClick();
        Intent chooser = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }
}
