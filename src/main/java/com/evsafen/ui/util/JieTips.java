/*
 * Shows a long-duration Snackbar in the front activity; the shorter overloads fill in the
 * primaryDark colour and no action.
 */
package com.evsafen.ui.util;

import android.view.View;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;
import com.google.android.material.snackbar.Snackbar;

/**
 * A short message at the bottom of the screen in front, in a colour, with an optional action.
 */
public class JieTips {

    public static void show(String message) {
        show(message, JieColor.primaryDark);
    }

    public static void show(String message, int color) {
        show(message, null, color, null);
    }

    public static void show(String message, String actionLabel, int color, final JieCallback callback) {
        // The front activity's layout must contain the coordinatorLayout id, since the Snackbar is
        // anchored to that view.
        View view = JieUIActivity.currentActivity.findViewById(R.id.coordinatorLayout);
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(color);
        ((TextView) snackbar.getView().findViewById(com.google.android.material.R.id.snackbar_text)).setMaxLines(4);
        // When a label is given, callback must be non-null, because tapping the action calls it.
        if (actionLabel != null) {
            snackbar.setActionTextColor(JieColor.white);
            snackbar.setAction(actionLabel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onComplete(v);
                }
            });
        }
        snackbar.show();
    }
}
