/*
 * Looks up drawable ids by name in the app package and builds rounded rectangle backgrounds in
 * code.
 */
package com.evsafen.ui.util;

import android.graphics.drawable.GradientDrawable;

import com.evsafen.ui.activity.JieUIActivity;

public class JieResource {

    /**
     * The id of the app's drawable of that name, or 0.
     */
    public static int getDrawableByName(String name) {
        return JieUIActivity.appContext.getResources().getIdentifier(name, "drawable", JieUIActivity.appContext.getPackageName());
    }

    /**
     * Radius and stroke width are taken as pixels, so callers such as the list row convert from dp
     * first.
     */
    public static GradientDrawable getRadiusDrawable(int radius, int fillColor, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(radius);
        drawable.setColor(fillColor);
        drawable.setStroke(strokeWidth, strokeColor);
        return drawable;
    }
}
