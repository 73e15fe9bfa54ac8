/*
 * Gives a screen's body page its view and an optional placeholder (icon, title, description) that
 * it can show, hide, fill or turn into a button. setUpContent must run first: it stores the
 * activity, inflates the layout named by getContentViewSource and finds the placeholder views,
 * then calls initView, the hook subclasses override. All placeholder methods work on the views
 * found there, so they need a layout that contains R.id.defaultLayout.
 */
package com.evsafen.ui.content;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;

/**
 * One page of a screen's body. Its default layout is a placeholder with an icon, a title and a
 * description that can turn into a button.
 */
public class JieUIContent {
    /**
     * Null until setUpContent runs; openActivity forwards to it, so it needs setUpContent first.
     */
    public JieUIActivity activity = null;
    /**
     * The tab title.
     */
    public String label = "";
    public View view = null;

    /**
     * Stays null, with the three views below, when the inflated layout has no R.id.defaultLayout;
     * the placeholder methods dereference these without a check.
     */
    private View defaultLayout = null;
    private ImageView defaultIconImageView = null;
    private TextView defaultTitleTextView = null;
    private TextView defaultDescTextView = null;

    /**
     * Called by JieUIActivity.addBodyContent: builds the view and runs initView.
     */
    public void setUpContent(JieUIActivity activity, ViewGroup parent) {
        this.activity = activity;
        // attachToParent is false, so parent only supplies layout params and the inflated view is
        // not added to it here.
        view = activity.getLayoutInflater().inflate(getContentViewSource(), parent, false);
        defaultLayout = view.findViewById(R.id.defaultLayout);
        if (defaultLayout != null) {
            defaultIconImageView = defaultLayout.findViewById(R.id.iconImageView);
            defaultTitleTextView = defaultLayout.findViewById(R.id.titleTextView);
            defaultDescTextView = defaultLayout.findViewById(R.id.descTextView);
        }
        // Runs last, so an override can already use activity, view and the placeholder views.
        initView(view);
    }

    protected void initView(View view) {
    }

    /**
     * Subclasses return their own layout here; it is read once, during setUpContent.
     */
    protected int getContentViewSource() {
        return R.layout.jie_ui_layout_default;
    }

    public void openActivity(Class<?> activityClass, Object... passObjects) {
        activity.openActivity(activityClass, passObjects);
    }

    /**
     * The clicked view is passed to the callback as its response, together with the callback's own
     * pass object.
     */
    public void addClickListener(View view, final JieCallback callback) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onComplete(v);
            }
        });
    }

    public void updateDefaultLayout(int icon, String title, String desc) {
        defaultIconImageView.setImageResource(icon);
        defaultTitleTextView.setText(title);
        defaultDescTextView.setText(desc);
    }

    public void showDefaultLayout() {
        showDefaultLayout(true);
    }

    /**
     * With animated, the placeholder fades in.
     */
    public void showDefaultLayout(boolean animated) {
        defaultLayout.setVisibility(View.VISIBLE);
        // Alpha is always reset, so a placeholder left half faded by an earlier call shows fully
        // when animated is false; when true it starts invisible and fades to 1 over 300 ms.
        defaultLayout.setAlpha(animated ? 0 : 1);
        if (animated) {
            defaultLayout.animate().alpha(1).setDuration(300);
        }
    }

    public void hideDefaultLayout() {
        defaultLayout.setVisibility(View.GONE);
    }

    public void showErrorDefaultLayout(String title, String desc) {
        updateDefaultLayout(R.drawable.ic_error, title, desc);
        showDefaultLayout();
    }

    /**
     * Turns the description into a button.
     */
    public void enableDefaultLayoutDescButton(JieCallback callback) {
        // Sizes derive from 10 dp; at density 3 that is 30 px, giving 60 px side padding, 30 px
        // top and bottom, and 60 as the first argument to getRadiusDrawable.
        int padding = EvsaFenTools.dpToPx(10);
        defaultDescTextView.setPadding(padding * 2, padding, padding * 2, padding);
        defaultDescTextView.setTextColor(JieColor.white);
        defaultDescTextView.setBackground(JieResource.getRadiusDrawable(padding * 2, JieColor.accent, 0, JieColor.accent));
        addClickListener(defaultDescTextView, callback);
    }

    public void disableDefaultLayoutDescButton() {
        // Clearing the listener alone leaves the view clickable, because setting a listener made
        // it so; the padding set by enable stays.
        defaultDescTextView.setOnClickListener(null);
        defaultDescTextView.setClickable(false);
        defaultDescTextView.setBackground(null);
        defaultDescTextView.setTextColor(JieColor.gray);
    }
}
