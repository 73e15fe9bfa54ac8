package com.evsafen.ui.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.evsafen.ui.handler.JieResponse;

import java.util.HashMap;

/**
 * Shows pictures from the web in image views, keeping each fetched picture in memory.
 */
public class JieImageLoader {

    private static final HashMap<String, Bitmap> cache = new HashMap<>();

    /**
     * The picture replaces the view's image when it arrives, unless the view was given another
     * url meanwhile. An empty url leaves the view as it is.
     */
    public static void load(final ImageView imageView, final String url) {
        imageView.setTag(url);
        if (url == null || url.isEmpty()) {
            return;
        }
        if (cache.containsKey(url)) {
            imageView.setImageBitmap(cache.get(url));
            return;
        }
        JieHttpClient.getBytes(url, new JieResponse() {
            @Override
            public void onSuccess(Object response, JiePassObject passObject) {
                byte[] data = (byte[]) response;
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                if (bitmap != null) {
                    cache.put(url, bitmap);
                    if (url.equals(imageView.getTag())) {
                        imageView.setImageBitmap(bitmap);
                    }
                }
            }

            @Override
            public void onFailure(String message, JiePassObject passObject) {
                JiePrint.print("圖片載入失敗 = " + url + ", " + message);
            }
        });
    }

    public static void clearAllCache() {
        cache.clear();
    }
}
