/*
 * The library's colour constants in ARGB, read wherever the library colours its views. They are
 * not final, so assigning one changes the colour for every later read.
 */
package com.evsafen.ui.util;

/**
 * The library's colours as ARGB values (the theme's colorPrimaryDark and colorAccent among them).
 */
public class JieColor {
    /**
     * Read when a view is styled, for example by enableDefaultLayoutDescButton, so views styled
     * earlier keep the old value.
     */
    public static int accent = 0xFF00897B;
    public static int black = 0xFF000000;
    public static int blue = 0xFF1E88E5;
    public static int cyan = 0xFF00ACC1;
    public static int gray = 0xFF9E9E9E;
    public static int green = 0xFF43A047;
    public static int lightGreen = 0xFF7CB342;
    public static int orange = 0xFFFB8C00;
    public static int orangeDark = 0xFFE65100;
    public static int primaryDark = 0xFF0D47A1;
    public static int purple = 0xFF8E24AA;
    public static int red = 0xFFE53935;
    public static int white = 0xFFFFFFFF;
    public static int yellowDark = 0xFFF9A825;
}
