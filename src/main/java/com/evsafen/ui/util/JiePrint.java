/*
 * Logs under the tag JieUI: throwables at warning level with their stack trace, and anything else
 * at debug level via String.valueOf.
 */
package com.evsafen.ui.util;

import android.util.Log;

/**
 * Debug log of strings and exceptions.
 */
public class JiePrint {
    public static void print(Object message) {
        if (message instanceof Throwable) {
            Log.w("JieUI", (Throwable) message);
        } else {
            Log.d("JieUI", String.valueOf(message));
        }
    }
}
