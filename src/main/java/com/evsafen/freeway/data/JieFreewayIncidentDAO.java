/*
 * Fetches live highway incidents from one web endpoint. Each record on a route JieFreewayRouteDAO
 * resolves becomes an incident with route name, icon, milepost, direction label, status text, time
 * and a color chosen from keywords in the status. The caller's response gets either the parsed
 * list or a fixed failure message. The two public helpers let a screen offer a route picker and
 * filter the fetched list by the chosen route name, with a fixed first entry meaning all routes.
 */
package com.evsafen.freeway.data;

import com.evsafen.freeway.vo.JieFreewayIncident;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieColor;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

import java.util.ArrayList;

public class JieFreewayIncidentDAO {
    public static void getIncidentList(final JieResponse response) {
        final String url = "https://1968.freeway.gov.tw/api/getIncidentData?action=incident&area=A&weather=true";
        JiePrint.print(url);
        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object obj, JiePassObject jiePassObject) {
                // Parse errors are handled like a failed request, so the caller sees one failure
                // path.
                try {
                    ArrayList<JieFreewayIncident> incidentList = parseIncidentList(obj.toString());
                    response.onSuccess(incidentList);
                } catch (Exception e) {
                    getIncidentListFailure(e.getLocalizedMessage(), response);
                }
            }

            @Override
            public void onFailure(String msg, JiePassObject jiePassObject) {
                getIncidentListFailure(msg, response);
            }
        });
    }

    private static ArrayList<JieFreewayIncident> parseIncidentList(String json) throws Exception {
        ArrayList<JieFreewayIncident> incidentList = new ArrayList<>();
        JieJSONObject jsonObj = new JieJSONObject(json);
        ArrayList<JieJSONObject> jsonArr = jsonObj.getJSONArrayList("response");
        for (JieJSONObject json2 : jsonArr) {
            JieFreewayIncident incident = new JieFreewayIncident();
            String routeId = json2.getString("freewayid");
            // A freewayid of "0" falls back to expresswayid, the same rule the camera and speed
            // parsers use.
            if (routeId.equals("0")) {
                routeId = json2.getString("expresswayid");
            }
            incident.routeId = routeId;
            JieFreewayRoute route = JieFreewayRouteDAO.getRouteById(incident.routeId);
            // Records whose route id JieFreewayRouteDAO doesn't resolve are skipped entirely.
            if (route == null) continue;
            incident.routeName = route.name;
            incident.routeIcon = route.icon;
            incident.mile = json2.getInt("from_milepost");
            incident.status = json2.getString("inc_name");
            int directionId = json2.getInt("directionid");
            // Direction ids outside 1 to 4 leave dirLabel unset.
            switch (directionId) {
                case 1:
                    incident.dirLabel = "東向";
                    break;
                case 2:
                    incident.dirLabel = "西向";
                    break;
                case 3:
                    incident.dirLabel = "南下";
                    break;
                case 4:
                    incident.dirLabel = "北上";
                    break;
            }

            // Keyword groups are checked in this order and the first hit wins, so a status
            // containing keywords from two groups gets the earlier group's color. A status with no
            // listed keyword gets the default color.
            if (incident.status.contains("事故")) {
                incident.color = JieColor.red;
            } else if (incident.status.contains("壅塞") || incident.status.contains("散落物") || incident.status.contains("坑洞")) {
                incident.color = JieColor.orangeDark;
            } else if (incident.status.contains("濃霧") || incident.status.contains("豪雨") || incident.status.contains("強風")) {
                incident.color = JieColor.cyan;
            } else {
                incident.color = JieColor.yellowDark;
            }

            incident.time = json2.getString("effectiveTime");
            incidentList.add(incident);
        }
        return incidentList;
    }

    /**
     * Route names in first-seen order without duplicates, after a fixed all-routes label that
     * getIncidentListByRouteName recognizes.
     */
    public static String[] getRouteNameArray(ArrayList<JieFreewayIncident> incidentList) {
        ArrayList<String> nameList = new ArrayList<>();
        nameList.add("所有路線");
        for (JieFreewayIncident incident : incidentList) {
            if (!nameList.contains(incident.routeName)) nameList.add(incident.routeName);
        }
        return JieArrayListTools.listToStringArray(nameList);
    }

    public static ArrayList<JieFreewayIncident> getIncidentListByRouteName(String name, ArrayList<JieFreewayIncident> incidentList) {
        ArrayList<JieFreewayIncident> result = new ArrayList<>();
        if (name.equals("所有路線")) {
            // The all-routes label returns the input list itself, not a copy; any other name gets
            // a new filtered list.
            return incidentList;
        }
        for (JieFreewayIncident incident : incidentList) {
            if (incident.routeName.equals(name)) result.add(incident);
        }
        return result;
    }

    /**
     * Logs the detailed reason and gives the caller a fixed message.
     */
    private static void getIncidentListFailure(String msg, JieResponse response) {
        JiePrint.print("無法取得即時事件資料 = " + msg);
        response.onFailure("無法取得即時事件資料");
    }
}
