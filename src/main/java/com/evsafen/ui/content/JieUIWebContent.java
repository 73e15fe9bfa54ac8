package com.evsafen.ui.content;

import android.graphics.Bitmap;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.evsafen.ui.R;
import com.evsafen.ui.handler.JieCallback;

import java.security.MessageDigest;
import java.util.ArrayList;

/**
 * A web page with JavaScript. Page events go to the four hooks; scripts are queued with
 * addJavaScript and run together by runJavaScript. A server certificate that fails the system's
 * check is still accepted when its SHA-256 (hex, lower case) is in sslSha256HashList.
 */
public class JieUIWebContent extends JieUIContent {

    public WebView webView = null;
    public ArrayList<String> sslSha256HashList = new ArrayList<>();
    private final ArrayList<String> javaScriptList = new ArrayList<>();

    @Override
    protected void initView(View view) {
        webView = new WebView(activity);
        ((FrameLayout) view.findViewById(R.id.webLayout)).addView(webView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                JieUIWebContent.this.onPageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                JieUIWebContent.this.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                JieUIWebContent.this.onReceivedError(view, failingUrl, description);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return JieUIWebContent.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                if (isTrustedCertificate(error.getCertificate())) {
                    handler.proceed();
                } else {
                    handler.cancel();
                }
            }
        });
    }

    @Override
    protected int getContentViewSource() {
        return R.layout.jie_ui_layout_web;
    }

    protected void onPageStarted(WebView view, String url) {
    }

    protected void onPageFinished(WebView view, String url) {
    }

    protected void onReceivedError(WebView view, String url, String description) {
    }

    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * A script expression for the element with that id.
     */
    public String getElementById(String id) {
        return "document.getElementById('" + id + "')";
    }

    /**
     * A script expression for the first element with that class name.
     */
    public String getElementByClassName(String className) {
        return "document.getElementsByClassName('" + className + "')[0]";
    }

    /**
     * A statement that clicks the element, when there is one.
     */
    public String clickElement(String element) {
        return "(function(e){if(e){e.click();}})(" + element + ");";
    }

    /**
     * A statement that hides the element, when there is one.
     */
    public String hideElement(String element) {
        return "(function(e){if(e){e.style.display='none';}})(" + element + ");";
    }

    public void addJavaScript(String script) {
        javaScriptList.add(script);
    }

    /**
     * Runs the queued statements in one evaluation and empties the queue; the callback follows.
     */
    public void runJavaScript(final JieCallback callback) {
        StringBuilder script = new StringBuilder();
        for (String statement : javaScriptList) {
            script.append(statement);
        }
        javaScriptList.clear();
        webView.evaluateJavascript(script.toString(), new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                callback.onComplete(value);
            }
        });
    }

    protected boolean isTrustedCertificate(SslCertificate certificate) {
        try {
            byte[] encoded = SslCertificate.saveState(certificate).getByteArray("x509-certificate");
            StringBuilder hash = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(encoded)) {
                hash.append(String.format("%02x", b));
            }
            return sslSha256HashList.contains(hash.toString());
        } catch (Exception e) {
            return false;
        }
    }
}
