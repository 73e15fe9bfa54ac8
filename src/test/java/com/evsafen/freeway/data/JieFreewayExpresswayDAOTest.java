package com.evsafen.freeway.data;

import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayIncident;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JiePassObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.function.Consumer;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayExpresswayDAOTest {

    private static Object answer(Consumer<JieResponse> call) throws Exception {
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
        return answers.get(0);
    }

    private static String sections(String id) throws Exception {
        JieFreewayRoute route = new JieFreewayRoute();
        route.id = id;
        Object list = answer(r -> JieFreewayNewCctvDAO.getCctvList(route, r));
        if (list instanceof String) return (String) list;
        StringBuilder s = new StringBuilder();
        for (JieFreewayCctv c : (ArrayList<JieFreewayCctv>) list) s.append(c.type.equals("loc") ? c.startName + c.endName : "c").append(c.startMile).append(c.dirLabel).append(' ');
        return s.toString();
    }

    @Test
    public void sectionsFromInterchangesOrRoadRowsEndWithAnEndEntry() throws Exception {
        StubServer.start();
        // 62: roadThbInfo interchanges, string mileages; 76: roadinfo's direction-1 rows, numbers.
        assertEquals("萬里大武崙0 c0 大武崙大華系統4500 c7000東向 大華系統暖暖10000 c10000 暖暖瑞芳12500 c16000西向 瑞芳瑞芳20000 ", sections("62"));
        assertEquals("漢寶埔鹽系統0 c6000東向 埔鹽系統員林12000 c12000 員林八卦山22000 c22000 八卦山草屯27000 c30000西向 草屯草屯36000 ", sections("76"));
        assertEquals("無法取得路線資料", sections("84"));

        assertEquals("暖暖", JieFreewayNewCctvDAO.getNearestLocCctvByMile("62", 12500).startName);
        assertEquals(20000, JieFreewayNewCctvDAO.getNearestLocCctvByMile("62", 25000).endMile);
        assertNull(JieFreewayNewCctvDAO.getNearestLocCctvByMile("62", -1));
        assertEquals(36000, JieFreewayNewCctvDAO.getLocCctvByName("76", "草屯").startMile);
    }

    @Test
    public void incidentsOfKnownRoutesWithLabelsColoursAndRouteFilter() throws Exception {
        StubServer.start();
        ArrayList<JieFreewayIncident> list = (ArrayList<JieFreewayIncident>) answer(JieFreewayIncidentDAO::getIncidentList);
        // Route 99 is unknown; freewayid 0 takes expresswayid; the first colour rule matching wins.
        String[] expected = {"1 國道1號 南下 24500 事故壅塞", "3 國道3號 北上 30000 壅塞", "5 國道5號 南下 18000 濃霧壅塞", "6 國道6號 東向 15000 坑洞",
                "64 台64線 東向 9000 施工", "76 台76線 西向 15000 散落物", "61 台61線 南下 60000 強風", "61 台61線 北上 96000 豪雨"};
        int[] colours = {JieColor.red, JieColor.orangeDark, JieColor.orangeDark, JieColor.orangeDark, JieColor.yellowDark, JieColor.orangeDark, JieColor.cyan, JieColor.cyan};
        assertEquals(expected.length, list.size());
        for (int i = 0; i < expected.length; i++) {
            JieFreewayIncident incident = list.get(i);
            assertEquals(expected[i], incident.routeId + " " + incident.routeName + " " + incident.dirLabel + " " + incident.mile + " " + incident.status);
            assertEquals(colours[i], incident.color);
        }

        assertArrayEquals(new String[]{"所有路線", "國道1號", "國道3號", "國道5號", "國道6號", "台64線", "台76線", "台61線"}, JieFreewayIncidentDAO.getRouteNameArray(list));
        assertSame(list, JieFreewayIncidentDAO.getIncidentListByRouteName("所有路線", list));
        assertEquals(list.subList(6, 8), JieFreewayIncidentDAO.getIncidentListByRouteName("台61線", list));

        StubServer.stop();
        assertEquals("無法取得即時事件資料", answer(JieFreewayIncidentDAO::getIncidentList));
    }
}
