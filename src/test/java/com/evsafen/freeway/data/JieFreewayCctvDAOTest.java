package com.evsafen.freeway.data;

import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JiePassObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayCctvDAOTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        JieUIActivity.appContext = RuntimeEnvironment.getApplication();
    }

    /** The route's list as getCctvList hands it over the second time, with the stub's speeds. */
    private static ArrayList<JieFreewayCctv> load(String routeId) throws Exception {
        final ArrayList<Object> answers = new ArrayList<>();
        JieFreewayCctvDAO.getCctvList(JieFreewayRouteDAO.getRouteById(routeId), new JieResponse() {
            public void onSuccess(Object result, JiePassObject passObject) {
                answers.add(result);
            }

            public void onFailure(String message, JiePassObject passObject) {
                fail(message);
            }
        });
        StubServer.waitUntil(() -> answers.size() == 2);
        return (ArrayList<JieFreewayCctv>) answers.get(1);
    }

    @Test
    public void routeWithoutBundledCamerasTakesTheStubsCamerasUnderTheirSections() throws Exception {
        // The stub's cameras up to the route's end, each taking its section's names.
        String rows = "";
        for (JieFreewayCctv cctv : load("N3N")) rows += (cctv.type.equals("loc") ? "" : cctv.startMile) + cctv.startName + " ";
        assertEquals("環東端 600環東端 南港 2000南港 南港系統 ", rows);
    }

    @Test
    public void speedsPairBothDirectionsAndTurn250OrNegativeIntoNoData() throws Exception {
        // Each row's left/right speeds from the stub, then (those of the row before: its upper bar).
        ArrayList<JieFreewayCctv> freeway3 = load("3");
        String speeds = "";
        for (int i : new int[]{3, 10, 11, 12, 16}) {
            JieFreewayCctv c = freeway3.get(i);
            speeds += c.startName + " " + c.leftSpeed + "/" + c.rightSpeed + " (" + c.leftSpeedPrev + "/" + c.rightSpeedPrev + ") ";
        }
        assertEquals("汐止系統 55/47 (55/47) 霧峰系統 96/-1 (101/98) 霧峰系統 96/-1 (96/-1) 新化系統 87/85 (96/-1) 大鵬灣端 -1/-1 (93/99) ", speeds);
        // Stub 國道2號 機場系統 - 南桃園 reports 250 one way.
        JieFreewayCctv airport = load("2").get(4);
        assertEquals("機場系統 -1/66", airport.startName + " " + airport.leftSpeed + "/" + airport.rightSpeed);
    }
}
