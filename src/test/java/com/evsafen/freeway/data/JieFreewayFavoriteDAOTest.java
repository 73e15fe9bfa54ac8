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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
    public void containsRemoveSwapAndRestartCompareBySavedFields() {
        JieUIActivity.appContext = RuntimeEnvironment.getApplication();
        assertEquals(0, JieFreewayFavoriteDAO.getFavoriteList().size());
        JieFreewayFavoriteDAO.insert(favorite("1", "基隆端", 0));
        JieFreewayFavoriteDAO.insert(favorite("1", "汐止系統", 12400));
        JieFreewayFavoriteDAO.insert(favorite("3", "汐止系統", 12400));

        // Another object with the same fields is the same favourite; one field differing is not.
        assertTrue(JieFreewayFavoriteDAO.contains(favorite("1", "汐止系統", 12400)));
        assertFalse(JieFreewayFavoriteDAO.contains(favorite("1", "汐止系統", 12401)));

        JieFreewayFavoriteDAO.swap(0, 2);
        assertEquals("3汐止系統12400,1汐止系統12400,1基隆端0,", names(JieFreewayFavoriteDAO.getFavoriteList()));
        JieFreewayFavoriteDAO.remove(favorite("1", "汐止系統", 12400));
        assertEquals("3汐止系統12400,1基隆端0,", names(JieFreewayFavoriteDAO.getFavoriteList()));

        // A new process reads the same file.
        assertEquals("3汐止系統12400,1基隆端0,", names(new JieLocalData("favorite.data").getDataList(JieFreewayFavorite.class)));
    }
}
