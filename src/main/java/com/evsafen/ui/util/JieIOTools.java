/*
 * Reads whole streams into memory: readAll collects bytes, and readAssets uses it to load an asset
 * as UTF-8 text. readAssets needs the activity class's appContext set before it is called.
 */
package com.evsafen.ui.util;

import com.evsafen.ui.activity.JieUIActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class JieIOTools {
    /**
     * The text of a file in the app's assets, or "" when it can't be read.
     */
    public static String readAssets(String fileName) {
        try (InputStream in = JieUIActivity.appContext.getAssets().open(fileName)) {
            return new String(readAll(in), "UTF-8");
        } catch (IOException e) {
            JiePrint.print(e);
            return "";
        }
    }

    /**
     * Reads in 8 KB chunks until end of stream but does not close it; callers close it in
     * try-with-resources.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
