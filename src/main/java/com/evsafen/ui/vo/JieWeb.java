/*
 * Holds what a web screen needs to load a page; showAd is not a constructor argument and stays
 * true unless it is set afterwards.
 */
package com.evsafen.ui.vo;

/**
 * A web page for JieUIWebActivity.
 */
public class JieWeb {
    public String title = "";
    public String subtitle = "";
    public String url = "";
    public String userAgent = "";
    public boolean showAd = true;

    public JieWeb(String title, String subtitle, String url, String userAgent) {
        this.title = title;
        this.subtitle = subtitle;
        this.url = url;
        this.userAgent = userAgent;
    }
}
