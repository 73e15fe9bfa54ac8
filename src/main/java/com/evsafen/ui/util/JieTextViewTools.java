/*
 * Sets a text view's size in scaled pixels, so it follows the user's font scale.
 */
package com.evsafen.ui.util;

import android.util.TypedValue;
import android.widget.TextView;

public class JieTextViewTools {
    public static void setSize(TextView textView, int sp) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}
