/*
 * Replaces the contents of the activity's footer with a status layout and keeps its two text views
 * for callers to fill.
 */
package com.evsafen.ui.view;

import android.view.View;
import android.widget.TextView;

import com.evsafen.ui.R;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieCallback;

/**
 * A status line in the screen's footer, with a button that shows once it is enabled.
 */
public class JieUIStatusFooter {
    public TextView descTextView;
    public TextView valueTextView;

    public JieUIStatusFooter(JieUIActivity activity) {
        // Clearing first keeps a single footer even when a screen builds a new one.
        activity.footerLayout.removeAllViews();
        // With attachToRoot true, inflate returns the footer itself, so the lookups below search
        // within the footer.
        View view = activity.getLayoutInflater().inflate(R.layout.jie_ui_layout_status_footer, activity.footerLayout, true);
        descTextView = view.findViewById(R.id.descTextView);
        valueTextView = view.findViewById(R.id.valueTextView);
    }

    public void enableValueButton(final JieCallback callback) {
        valueTextView.setVisibility(View.VISIBLE);
        valueTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onComplete(v);
            }
        });
    }
}
