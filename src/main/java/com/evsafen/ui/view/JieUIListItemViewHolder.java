/*
 * Looks up the views of one list row once, when the holder is made, so binding code can set them
 * directly.
 */
package com.evsafen.ui.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evsafen.ui.R;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieResource;

/**
 * The views of one list row.
 */
public class JieUIListItemViewHolder extends RecyclerView.ViewHolder {
    public View itemLayout;
    public ImageView iconImageView;
    public TextView titleTextView;
    public TextView descTextView;
    public TextView valueTextView;
    public ImageView editImageView;
    public View lineLayout;

    public JieUIListItemViewHolder(View view) {
        super(view);
        // findViewById gives null for an id that a row layout lacks, so callers should touch only
        // the views their layout has.
        itemLayout = view.findViewById(R.id.itemLayout);
        iconImageView = view.findViewById(R.id.iconImageView);
        titleTextView = view.findViewById(R.id.titleTextView);
        descTextView = view.findViewById(R.id.descTextView);
        valueTextView = view.findViewById(R.id.valueTextView);
        editImageView = view.findViewById(R.id.editImageView);
        lineLayout = view.findViewById(R.id.lineLayout);
    }

    public void setValueTextViewBackgroundColor(int color) {
        // A 14 dp corner radius makes a pill behind the value text; the stroke is given width 0
        // and the fill colour.
        valueTextView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(14), color, 0, color));
    }
}
