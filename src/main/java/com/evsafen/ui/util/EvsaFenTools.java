/*
 * Static helpers for a report chooser, device checks and display sizes. Sizes come from the
 * system's display metrics, not from a particular activity's resources.
 */
package com.evsafen.ui.util;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;

import com.evsafen.ui.activity.JieUIActivity;

public class EvsaFenTools {

    /**
     * Offers the apps that can send a problem report, filled with the app's name and version and
     * the device.
     */
    public static void openReport() {
        // Uses the activity in front, so it must be set before this is called.
        JieUIActivity activity = JieUIActivity.currentActivity;
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        String version = "";
        try {
            // If the version can't be read, the text goes out with an empty version instead of
            // failing.
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            JiePrint.print(e);
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName + " 問題回報");
        intent.putExtra(Intent.EXTRA_TEXT, "App：" + appName + " " + version + "\n裝置：" + Build.MANUFACTURER + " " + Build.MODEL + " (Android " + Build.VERSION.RELEASE + ")\n問題：");
        activity.startActivity(Intent.createChooser(intent, "回報問題"));
    }

    public static boolean isHWDevice() {
        // Compares only the manufacturer string, ignoring case.
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static int dpToPx(int dp) {
        // Example: at density 2.625, 10 dp is 26.25, which rounds to 26 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
