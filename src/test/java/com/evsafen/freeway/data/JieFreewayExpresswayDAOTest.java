/*
 * Tests how JieFreewayNewCctvDAO builds expressway section lists from the local stub server, how
 * it looks up sections by mile and by name, and how camera requests are made again after a
 * failure. answer() turns a callback-style DAO call into a return value by polling with
 * StubServer.waitUntil. sections() flattens a list into one comparable string. Each test calls
 * StubServer.start() first because that sets the jie.http.host property the app reads, and
 * StubServer.stop() only repoints that property at a port where nothing listens.
 */
package com.evsafen.freeway.data;

import android.os.Looper;

import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JiePassObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.Consumer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayExpresswayDAOTest {

    /**
     * Success results and failure messages go into the same list, so the caller tells them apart
     * by type. waitUntil idles the main looper and sleeps 20 ms up to 500 times, then fails the
     * test.
     */
    static Object answer(Consumer<JieResponse> call) throws Exception {
        ArrayList<Object> answers = new ArrayList<>();
        call.accept(new JieResponse() {
            public void onSuccess(Object result, JiePassObject passObject) {
                answers.add(result);
            }

            public void onFailure(String message, JiePassObject passObject) {
                answers.add(message);
            }
        });
        StubServer.waitUntil(() -> !answers.isEmpty());
        // Only the first callback counts; any later ones are dropped.
        return answers.get(0);
    }

    private static String sections(String id) throws Exception {
        JieFreewayRoute route = new JieFreewayRoute();
        route.id = id;
        Object list = answer(r -> JieFreewayNewCctvDAO.getCctvList(route, r));
        // A failure message is returned as it is, so an assertion can compare it directly, as with
        // route 84.
        if (list instanceof String) return (String) list;
        StringBuilder s = new StringBuilder();
        // A loc entry from 萬里 to 大武崙 at 0 becomes "萬里大武崙0". A camera at 7000 labelled 東向 becomes
        // "c7000東向". A camera whose dirLabel is empty gives only "c" and its mile, as in "c0".
        for (JieFreewayCctv c : (ArrayList<JieFreewayCctv>) list) s.append(c.type.equals("loc") ? c.startName + c.endName : "c").append(c.startMile).append(c.dirLabel).append(' ');
        return s.toString();
    }

    @Test
    public void sectionsFromInterchangesOrRoadRowsEndWithAnEndEntry() throws Exception {
        StubServer.start();
        // 62: roadThbInfo interchanges, string mileages; 76: roadinfo's direction-1 rows, numbers.
        assertEquals("萬里大武崙0 c0 大武崙大華系統4500 c7000東向 大華系統暖暖10000 c10000 暖暖瑞芳12500 c16000西向 瑞芳瑞芳20000 ", sections("62"));
        // The last entry starts and ends at the same name (草屯草屯36000), which is the end entry the
        // test name refers to.
        assertEquals("漢寶埔鹽系統0 c6000東向 埔鹽系統員林12000 c12000 員林八卦山22000 c22000 八卦山草屯27000 c30000西向 草屯草屯36000 ", sections("76"));
        assertEquals("無法取得路線資料", sections("84"));

        // 12500 is exactly where the 暖暖 section starts. 25000 lies past every entry yet still
        // returns the final entry, whose endMile is 20000. A negative mile gives null.
        assertEquals("暖暖", JieFreewayNewCctvDAO.getNearestLocCctvByMile("62", 12500).startName);
        assertEquals(20000, JieFreewayNewCctvDAO.getNearestLocCctvByMile("62", 25000).endMile);
        assertNull(JieFreewayNewCctvDAO.getNearestLocCctvByMile("62", -1));
        // The match is on startName: the 八卦山草屯 section at 27000 ends at 草屯 but is not returned,
        // while the end entry at 36000 is.
        assertEquals(36000, JieFreewayNewCctvDAO.getLocCctvByName("76", "草屯").startMile);
    }

    @Test
    public void camerasAreAskedForAgainAfterTheirRequestFailed() throws Exception {
        StubServer.start();
        JieFreewayRoute route = new JieFreewayRoute();
        route.id = "64";
        // The server goes down once the route data has come back, so only the camera request fails.
        ArrayList<Object> answers = new ArrayList<>();
        JieFreewayNewCctvDAO.getCctvList(route, new JieResponse() {
            public void onSuccess(Object result, JiePassObject passObject) {
                answers.add(result);
            }

            public void onFailure(String message, JiePassObject passObject) {
                answers.add(message);
            }
        });
        while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
        // The loop above sleeps until the main looper has work queued. Only then is the host moved
        // to the dead port, so the route data can still arrive and the later camera request fails.
        StubServer.stop();
        // Both callbacks of the failed run must arrive before the host is restored. The sections()
        // call that follows then has to request the cameras again instead of reusing that failure.
        StubServer.waitUntil(() -> answers.size() == 2);
        StubServer.start();
        assertEquals("八里蘆洲0 c0 蘆洲三重8500 c10000東向 三重板橋12000 c12000 板橋中和19000 c22000西向 中和新店25000 c25000 新店新店30000 ", sections("64"));

        // A freeway route whose cameras all come from the server.
        JieUIActivity.appContext = RuntimeEnvironment.getApplication();
        JieFreewayRoute freeway = JieFreewayRouteDAO.getRouteById("N3K");
        // The first freeway call runs while the server is down and its answer is ignored. After
        // the restart a second call must return a full list whose second entry is labelled 南下.
        StubServer.stop();
        answer(r -> JieFreewayCctvDAO.getCctvList(freeway, r));
        StubServer.start();
        assertEquals("南下", ((ArrayList<JieFreewayCctv>) answer(r -> JieFreewayCctvDAO.getCctvList(freeway, r))).get(1).dirLabel);
    }
}
