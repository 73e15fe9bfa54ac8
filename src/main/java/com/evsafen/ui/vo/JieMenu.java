package com.evsafen.ui.vo;

/**
 * A row of the main menu.
 */
public class JieMenu {
    public String type = "";
    public String title = "";
    public String desc = "";
    public Class<?> activityClass = null;
    public Object passObject = null;
    public int icon = 0;
    public int color = 0;
}
