/*
 * Shows a camera feed in a WebView sized to fit the screen space left below the other content,
 * adding pinned certificate hashes to the inherited list during setup. A placeholder and the
 * loading indicator appear at setup and are cleared when a page starts loading, and each finished
 * page requests the same url again.
 */
package com.evsafen.freeway.content;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.evsafen.freeway.R;
import com.evsafen.ui.content.JieUIWebContent;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePrint;

public class JieFreewayCctvWebContent extends JieUIWebContent {
    @Override
    protected void initView(View view) {
        super.initView(view);

        sslSha256HashList.add("0c50b9c38a92556f5d07d26ac944482cfdfc34e0b8db7831c04aa7a9b480f6ba");
        sslSha256HashList.add("762ee67cf12b0004a5f8e77095128413799587c61d9272b47a7ec4c848e165d0");

        webView.getSettings().setBuiltInZoomControls(false);
        webView.setBackgroundColor(JieColor.black);

        // Height left after subtracting the toolbar and 20, 40 and 295 dp; a 2000 px screen with a
        // 150 px toolbar at density 3 gives 2000 - 150 - 60 - 120 - 885 = 785 px.
        int height = EvsaFenTools.getScreenHeight() - activity.getToolbarHeight() - EvsaFenTools.dpToPx(20) - EvsaFenTools.dpToPx(40) - EvsaFenTools.dpToPx(295);
        JiePrint.print("Video height area = " + height);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) webView.getLayoutParams();
        // Width keeps a 1.47 ratio to that height, so 785 gives 1153 px; it is centred only when
        // narrower than the screen, otherwise the left margin keeps its layout value.
        layoutParams.width = (int)(height * 1.47);
        if (EvsaFenTools.getScreenWidth() > layoutParams.width) {
            layoutParams.leftMargin = (EvsaFenTools.getScreenWidth() - layoutParams.width) / 2;
        }
        webView.setLayoutParams(layoutParams);

        activity.showLoading();
        updateDefaultLayout(R.drawable.ic_videocam, "正在載入即時影像中", "請稍候");
        showDefaultLayout();
    }

    @Override
    protected void onPageStarted(WebView view, String url) {
        activity.closeLoading();
        hideDefaultLayout();
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        loadUrl(url);
    }

    @Override
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }
}
