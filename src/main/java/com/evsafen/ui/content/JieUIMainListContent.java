/*
 * Fills the list with JieMenu rows that each open a screen when tapped, and an entry of type
 * report that opens the report chooser instead. addMenu builds a JieMenu and appends it;
 * setItemViewHolder draws it; clickItemViewHolder hands it to openMenu.
 */
package com.evsafen.ui.content;

import android.view.View;

import com.evsafen.ui.R;
import com.evsafen.ui.util.EvsaFenTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieResource;
import com.evsafen.ui.view.JieUIListItemViewHolder;
import com.evsafen.ui.vo.JieMenu;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The main menu: rows with an icon on a coloured circle, a title and a description.
 */
public class JieUIMainListContent extends JieUIListContent {

    /**
     * Each call wraps one menu in a new list and appends it through addAllItems, so rows appear in
     * call order and each add refreshes the whole list.
     */
    public void addMenu(String type, String title, String desc, Class<?> activityClass, Object passObject, int icon, int color) {
        JieMenu menu = new JieMenu();
        menu.type = type;
        menu.title = title;
        menu.desc = desc;
        menu.activityClass = activityClass;
        menu.passObject = passObject;
        menu.icon = icon;
        menu.color = color;
        addAllItems(new ArrayList<>(Collections.singletonList(menu)));
    }

    /**
     * The library's closing entries.
     */
    public void addMoreMenu() {
        addMenu("report", "回報問題", "問題回報與建議，協助我們做得更好", null, null, R.drawable.ic_bug_report, JieColor.gray);
    }

    /**
     * Opens the menu's screen with its pass object; a report entry opens the report instead.
     */
    public void openMenu(JieMenu menu) {
        // type is dereferenced, so every menu needs a non-null type; any type other than report
        // opens activityClass.
        if (menu.type.equals("report")) {
            EvsaFenTools.openReport();
        } else {
            openActivity(menu.activityClass, menu.passObject);
        }
    }

    @Override
    protected void setItemViewHolder(JieUIListItemViewHolder holder, int position) {
        // The cast assumes every item in the list is a JieMenu; other items added through
        // addAllItems would throw here.
        JieMenu menu = (JieMenu) getItem(position);
        int padding = EvsaFenTools.dpToPx(8);
        holder.iconImageView.setPadding(padding, padding, padding, padding);
        // The icon gets 8 dp padding on a background drawn in the menu's colour, with 24 dp as the
        // first argument to getRadiusDrawable.
        holder.iconImageView.setBackground(JieResource.getRadiusDrawable(EvsaFenTools.dpToPx(24), menu.color, 0, menu.color));
        holder.iconImageView.setImageResource(menu.icon);
        holder.titleTextView.setText(menu.title);
        holder.descTextView.setText(menu.desc);
        // Main menu rows never show a value, so the view is hidden on every bind, including
        // rebinds of recycled rows.
        holder.valueTextView.setVisibility(View.GONE);
    }

    @Override
    protected void clickItemViewHolder(JieUIListItemViewHolder holder, int position) {
        openMenu((JieMenu) getItem(position));
    }
}
