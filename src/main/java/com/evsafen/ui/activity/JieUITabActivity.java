/*
 * Shows the body's contents as tabs: after the base setup, the tab strip is made visible and bound
 * to the pager, whose page titles come from each content's label. The toolbar's bottom margin and
 * the header's height both grow by the tab strip's height, making room for the tabs under the
 * toolbar.
 */
package com.evsafen.ui.activity;

import android.view.View;
import android.view.ViewGroup;

import com.evsafen.ui.R;
import com.evsafen.ui.util.JiePassObject;
import com.google.android.material.tabs.TabLayout;

/**
 * A screen whose contents are tabs, each titled with its content's label.
 */
public class JieUITabActivity extends JieUIActivity {

    protected TabLayout tabLayout = null;

    @Override
    protected void initView(JiePassObject passObject) {
        super.initView(passObject);
        setUpTabLayout();
    }

    /**
     * Shows the tabs below the toolbar, bound to the body's pages.
     */
    protected void setUpTabLayout() {
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setVisibility(View.VISIBLE);
        // Binding this way keeps the tabs in step with the adapter, so contents added later with
        // addBodyContent also get tabs.
        tabLayout.setupWithViewPager(bodyContentViewPager);
        updateToolbarMarginBottom(getTabLayoutHeight());
        // Example: with the header unset, a 56 px toolbar and a 48 px tab strip give a header of
        // 104 px.
        updateHeaderContentHeight(getHeaderContentHeight() + getTabLayoutHeight());
    }

    public void updateToolbarMarginBottom(int margin) {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        layoutParams.bottomMargin = margin;
        toolbar.setLayoutParams(layoutParams);
    }

    public int getTabLayoutHeight() {
        // Reads the declared layout height rather than a measured one, so it is available before
        // the first layout.
        return findViewById(R.id.tabLayout).getLayoutParams().height;
    }

    public void updateHeaderContentHeight(int height) {
        View headerLayout = findViewById(R.id.headerLayout);
        ViewGroup.LayoutParams layoutParams = headerLayout.getLayoutParams();
        layoutParams.height = height;
        headerLayout.setLayoutParams(layoutParams);
    }

    /**
     * The header's height, the toolbar's until it is set.
     */
    public int getHeaderContentHeight() {
        int height = findViewById(R.id.headerLayout).getLayoutParams().height;
        return height > 0 ? height : getToolbarHeight();
    }
}
