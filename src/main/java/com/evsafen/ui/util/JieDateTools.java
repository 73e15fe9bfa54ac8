/*
 * Formats the current time with the given SimpleDateFormat pattern in the device's default locale.
 */
package com.evsafen.ui.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class JieDateTools {
    public static String getTodayString(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }
}
