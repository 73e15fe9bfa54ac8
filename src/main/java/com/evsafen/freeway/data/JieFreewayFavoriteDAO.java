/*
 * Keeps favorite entries in one local store named "favorite.data"; each static method passes
 * straight through to that single shared JieLocalData instance.
 */
package com.evsafen.freeway.data;

import com.evsafen.freeway.vo.JieFreewayFavorite;
import com.evsafen.ui.util.JieLocalData;

import java.util.ArrayList;

public class JieFreewayFavoriteDAO {
    private static final JieLocalData favoriteData = new JieLocalData("favorite.data");

    public static ArrayList<JieFreewayFavorite> getFavoriteList() {
        return favoriteData.getDataList(JieFreewayFavorite.class);
    }

    public static boolean contains(JieFreewayFavorite favorite) {
        return favoriteData.contains(favorite);
    }

    public static void insert(JieFreewayFavorite favorite) {
        favoriteData.insert(favorite);
    }

    public static void remove(JieFreewayFavorite favorite) {
        favoriteData.remove(favorite);
    }

    /**
     * Positions are passed to the store unchecked; any bounds handling belongs to the store.
     */
    public static void swap(int pos1, int pos2) {
        favoriteData.swap(pos1, pos2);
    }
}
