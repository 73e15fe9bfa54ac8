/*
 * Checks that JieFreewayFavoriteDAO stores inserts and swaps in favorite.data by reading the file
 * back through a fresh JieLocalData instead of the DAO. favorite() wraps a bare camera that
 * carries only route, name and mile. names() flattens a list to routeId, name and mile, with a
 * comma after each.
 */
package com.evsafen.freeway.data;

import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayFavorite;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JieLocalData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayFavoriteDAOTest {

    public static JieFreewayFavorite favorite(String routeId, String name, int mile) {
        JieFreewayCctv cctv = new JieFreewayCctv();
        cctv.routeId = routeId;
        cctv.startName = name;
        cctv.startMile = mile;
        return new JieFreewayFavorite(cctv);
    }

    public static String names(ArrayList<JieFreewayFavorite> list) {
        StringBuilder names = new StringBuilder();
        for (JieFreewayFavorite favorite : list) {
            names.append(favorite.routeId).append(favorite.startName).append(favorite.startMile).append(",");
        }
        return names.toString();
    }

    @Test
    public void savedOrderIsReadBackFromTheFile() {
        JieUIActivity.appContext = RuntimeEnvironment.getApplication();
        JieFreewayFavoriteDAO.insert(favorite("1", "基隆端", 0));
        JieFreewayFavoriteDAO.insert(favorite("3", "汐止系統", 12400));
        // Swapping positions 0 and 1 puts 汐止系統 first, so the file must hold "3汐止系統12400,1基隆端0,".
        JieFreewayFavoriteDAO.swap(0, 1);
        // A new process reads the same file.
        assertEquals("3汐止系統12400,1基隆端0,", names(new JieLocalData("favorite.data").getDataList(JieFreewayFavorite.class)));
    }
}
