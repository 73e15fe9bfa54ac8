/*
 * Fetches the stub server's incident list through JieFreewayExpresswayDAOTest.answer and checks,
 * in order, each incident's route id, route name, direction label, mile, status and colour. It
 * then checks the route-name array built from that list.
 */
package com.evsafen.freeway.data;

import com.evsafen.freeway.vo.JieFreewayIncident;
import com.evsafen.freewaytraffic.StubServer;
import com.evsafen.ui.util.JieColor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class JieFreewayIncidentDAOTest {

    @Test
    public void incidentsOfKnownRoutesWithLabelsColoursAndRouteNames() throws Exception {
        StubServer.start();
        // The cast assumes success; a failure message would come back as a String and make the
        // cast throw.
        ArrayList<JieFreewayIncident> list = (ArrayList<JieFreewayIncident>) JieFreewayExpresswayDAOTest.answer(JieFreewayIncidentDAO::getIncidentList);
        // Route 99 is unknown; freewayid 0 takes expresswayid; the first colour rule matching wins.
        String[] expected = {"1 國道1號 南下 24500 事故壅塞", "3 國道3號 北上 30000 壅塞", "5 國道5號 南下 18000 濃霧壅塞", "6 國道6號 東向 15000 坑洞",
                "64 台64線 東向 9000 施工", "76 台76線 西向 15000 散落物", "61 台61線 南下 60000 強風", "61 台61線 北上 96000 豪雨"};
        // Each colour matches the expected row at the same index.
        int[] colours = {JieColor.red, JieColor.orangeDark, JieColor.orangeDark, JieColor.orangeDark, JieColor.yellowDark, JieColor.orangeDark, JieColor.cyan, JieColor.cyan};
        // The size is checked first so the loop never reads past the end of the list.
        assertEquals(expected.length, list.size());
        for (int i = 0; i < expected.length; i++) {
            JieFreewayIncident incident = list.get(i);
            assertEquals(expected[i], incident.routeId + " " + incident.routeName + " " + incident.dirLabel + " " + incident.mile + " " + incident.status);
            assertEquals(colours[i], incident.color);
        }

        // The array starts with 所有路線 and then lists route names in order of first appearance, each
        // once: eight incidents give seven names because 台61線 appears twice.
        assertArrayEquals(new String[]{"所有路線", "國道1號", "國道3號", "國道5號", "國道6號", "台64線", "台76線", "台61線"}, JieFreewayIncidentDAO.getRouteNameArray(list));
    }
}
