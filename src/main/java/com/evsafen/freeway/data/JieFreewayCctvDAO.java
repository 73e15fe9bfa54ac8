/*
 * Builds per-route lists that place road sections next to the roadside cameras inside them, then
 * adds live speeds for both directions. getAllCctvList reads two bundled JSON assets once into a
 * static list of section ("loc") and camera ("cctv") entries. getCctvList filters that list by
 * route and merges the two kinds in getTargetCctvList. It caches the merged list per route and
 * gives it to the caller, then updateSpeedCctvList fetches speeds and writes them into the same
 * entry objects. Expressway routes go to JieFreewayNewCctvDAO, as do some routes that have no
 * local cameras or no live speeds.
 */
package com.evsafen.freeway.data;

import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieIOTools;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JieLocationTools;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

import java.util.ArrayList;
import java.util.HashMap;

public class JieFreewayCctvDAO {
    /**
     * Every section and camera from both assets, loaded on first use and never reloaded. Its entry
     * objects are shared by every list built from it, so a later write to a field shows up
     * everywhere.
     */
    private static ArrayList<JieFreewayCctv> allCctvList;
    /**
     * Merged lists already sent to callers, keyed by the route object. A hit skips the merge but
     * still refreshes speeds.
     */
    private static final HashMap<JieFreewayRoute, ArrayList<JieFreewayCctv>> cctvListMap = new HashMap<>();

    /**
     * Reads sections first, then cameras, so all sections come before any camera in the list.
     * Later callers get the same list object.
     */
    private static ArrayList<JieFreewayCctv> getAllCctvList() {
        if (allCctvList == null) {
            allCctvList = new ArrayList<>();

            String tmpJson = JieIOTools.readAssets("SectionTraffic.json");
            JieJSONObject jsonObj = new JieJSONObject(tmpJson);
            ArrayList<JieJSONObject> jsonArr = jsonObj.getJSONArrayList("response");
            for (JieJSONObject json : jsonArr) {
                JieFreewayCctv cctv = new JieFreewayCctv();
                int directionId = json.getInt("directionid");
                // Only rows with directionid 1 or 3 become sections; rows with any other value are
                // dropped.
                if (directionId == 1 || directionId == 3) {
                    String routeId = json.getString("freewayid");
                    // When freewayid is "0", expresswayid is used as the route id. The camera and
                    // speed parsers use the same rule, so route ids from all three sources compare
                    // equal.
                    if (routeId.equals("0")) routeId = json.getString("expresswayid");
                    cctv.routeId = routeId;
                    cctv.type = "loc";
                    // startId and startMile both take from_milepost, and endId and endMile both
                    // take end_milepost, so getChangeToLocCctv's id search is a milepost search.
                    cctv.startId = json.getInt("from_milepost");
                    cctv.endId = json.getInt("end_milepost");
                    cctv.startName = json.getString("from_location");
                    cctv.endName = json.getString("end_location");
                    cctv.startMile = json.getInt("from_milepost");
                    cctv.endMile = json.getInt("end_milepost");
                    cctv.changeToStartId = json.getInt("changeToStartId");
                    cctv.changeToEndId = json.getInt("changeToEndId");
                    allCctvList.add(cctv);
                }
            }

            tmpJson = JieIOTools.readAssets("Cctv.json");
            jsonObj = new JieJSONObject(tmpJson);
            jsonArr = jsonObj.getJSONArrayList("response");
            for (JieJSONObject json : jsonArr) {
                JieFreewayCctv cctv = new JieFreewayCctv();
                String routeId = json.getString("freewayid");
                if (routeId.equals("0")) routeId = json.getString("expresswayid");
                cctv.routeId = routeId;
                cctv.type = "cctv";
                cctv.startMile = json.getInt("mileage");
                cctv.dir = json.getInt("maindirection");
                // maindirection 1 to 4 picks a direction label; any other value leaves dirLabel as
                // it was.
                if (cctv.dir == 1) cctv.dirLabel = "東向";
                else if (cctv.dir == 2) cctv.dirLabel = "西向";
                else if (cctv.dir == 3) cctv.dirLabel = "南下";
                else if (cctv.dir == 4) cctv.dirLabel = "北上";
                cctv.lat = json.getDouble("latitude");
                cctv.lng = json.getDouble("longitude");
                cctv.url = json.getString("iphone_videourl");
                cctv.picUrl = json.getString("gifurl");
                // Cameras without a video URL are dropped after parsing, so they never reach any
                // list.
                if (cctv.url == null || cctv.url.equals("")) continue;
                // Cameras on route "5" have the prefix of their video URL replaced with a
                // different host before being stored.
                if (cctv.routeId.equals("5")) cctv.url = cctv.url.replace("https://cctvp02.freeway.gov.tw:8088/", "http://202.39.180.202:8081/");
                allCctvList.add(cctv);
            }
        }
        return allCctvList;
    }

    /**
     * Normally answers through response twice. The first onSuccess carries the bare merged list.
     * updateSpeedCctvList then calls onSuccess again with the same list object now holding speeds,
     * or calls onFailure when no speeds can be had.
     */
    public static void getCctvList(final JieFreewayRoute route, final JieResponse response) {
        if (JieFreewayNewCctvDAO.isExpresswayRoute(route.id)) {
            JieFreewayNewCctvDAO.getCctvList(route, response);
            return;
        }

        ArrayList<JieFreewayCctv> targetCctvList = new ArrayList<>();
        // A cached route is answered at once, but its speeds are fetched again on every call.
        if (cctvListMap.containsKey(route)) {
            targetCctvList = cctvListMap.get(route);
            response.onSuccess(targetCctvList);
            updateSpeedCctvList(route, targetCctvList, response);
            return;
        }

        final ArrayList<JieFreewayCctv> locCctvList = getLocCctvListByRouteId(route.id);
        final ArrayList<JieFreewayCctv> cctvList = getCctvListByRouteId(route.id);

        // With no local cameras on a route the new source knows, cameras come from
        // JieFreewayNewCctvDAO. The call passes the end marker's startMile, which is the last
        // section's endMile.
        if (cctvList.size() == 0 && JieFreewayNewCctvDAO.contains(route.id)) {
            int lastStartMile = locCctvList.get(locCctvList.size() - 1).startMile;
            JieFreewayNewCctvDAO.getCctvList(route, lastStartMile, new JieResponse() {
                @Override
                public void onSuccess(Object obj, JiePassObject jiePassObject) {
                    ArrayList<JieFreewayCctv> newCctvList = (ArrayList<JieFreewayCctv>) obj;
                    ArrayList<JieFreewayCctv> targetCctvList = getTargetCctvList(locCctvList, newCctvList);
                    cctvListMap.put(route, targetCctvList);
                    response.onSuccess(targetCctvList);
                    updateSpeedCctvList(route, targetCctvList, response);
                }

                @Override
                public void onFailure(String msg, JiePassObject jiePassObject) {
                    JiePrint.print("新CCTV備源失敗 = " + route.id + ", " + msg);
                    // Falls back to the local camera list, which is empty here. Every section then
                    // gets a placeholder and the caller still receives onSuccess. That list is not
                    // cached, so the next call asks for the cameras again.
                    ArrayList<JieFreewayCctv> targetCctvList = getTargetCctvList(locCctvList, cctvList);
                    response.onSuccess(targetCctvList);
                    updateSpeedCctvList(route, targetCctvList, response);
                }
            });
        } else {
            // Reached when local cameras exist or the new source doesn't know the route. The merge
            // is cached even if cctvList is empty, in which case every section gets a placeholder.
            targetCctvList = getTargetCctvList(locCctvList, cctvList);
            cctvListMap.put(route, targetCctvList);
            response.onSuccess(targetCctvList);
            updateSpeedCctvList(route, targetCctvList, response);
        }
    }

    /**
     * Walks every section except the trailing end marker. It adds the section, then each camera
     * whose startMile lies in (loc.startMile, loc.endMile], and adds the marker last. Example:
     * with sections 0–10 and 10–25 and cameras at 10 and 12, the camera at 10 follows the first
     * section and the camera at 12 the second. A camera at or before the first section's start is
     * left out.
     */
    private static ArrayList<JieFreewayCctv> getTargetCctvList(ArrayList<JieFreewayCctv> locCctvList, ArrayList<JieFreewayCctv> cctvList) {
        ArrayList<JieFreewayCctv> targetCctvList = new ArrayList<>();
        JieFreewayCctv lastLoc = locCctvList.get(locCctvList.size() - 1);
        for (int i = 0; i < locCctvList.size() - 1; i++) {
            JieFreewayCctv loc = locCctvList.get(i);
            targetCctvList.add(loc);
            boolean hasTarget = false;
            for (JieFreewayCctv cctv : cctvList) {
                if (cctv.startMile > loc.startMile && cctv.startMile <= loc.endMile) {
                    // Cameras take their section's names, which parseSpeedCctvList matches speeds
                    // on. These writes go to shared objects, so they stay in allCctvList.
                    cctv.startName = loc.startName;
                    cctv.endName = loc.endName;
                    targetCctvList.add(cctv);
                    hasTarget = true;
                }
            }
            // A section with no camera still gets one camera-typed entry, with no URL or
            // coordinates set here, so section and camera rows keep alternating.
            if (!hasTarget) {
                JieFreewayCctv cctv = new JieFreewayCctv();
                cctv.routeId = loc.routeId;
                cctv.type = "cctv";
                cctv.startName = loc.startName;
                cctv.endName = loc.endName;
                cctv.startMile = loc.startMile;
                targetCctvList.add(cctv);
            }
        }
        targetCctvList.add(lastLoc);
        return targetCctvList;
    }

    /**
     * Returns the route's sections in asset order plus an appended end marker. The marker starts
     * and ends at the last section's endMile and has equal start and end names. The route must
     * have at least one section, or get(size - 1) throws. The section objects are shared with
     * allCctvList.
     */
    private static ArrayList<JieFreewayCctv> getLocCctvListByRouteId(String routeId) {
        ArrayList<JieFreewayCctv> locCctvList = new ArrayList<>();
        for (JieFreewayCctv cctv : getAllCctvList()) {
            if (cctv.routeId.equals(routeId) && cctv.type.equals("loc")) {
                locCctvList.add(cctv);
            }
        }
        // This marker is what getTargetCctvList stops before, and what getNearestLocCctvByMile
        // returns for a target at or past the route's end.
        JieFreewayCctv lastLoc = locCctvList.get(locCctvList.size() - 1);
        JieFreewayCctv cctv = new JieFreewayCctv();
        cctv.routeId = lastLoc.routeId;
        cctv.type = "loc";
        cctv.startId = lastLoc.endId;
        cctv.startName = lastLoc.endName;
        cctv.endName = lastLoc.endName;
        cctv.startMile = lastLoc.endMile;
        cctv.endMile = lastLoc.endMile;
        // The marker takes the last section's changeToEndId as its changeToStartId; its endId and
        // changeToEndId are not set here.
        cctv.changeToStartId = lastLoc.changeToEndId;
        locCctvList.add(cctv);
        return locCctvList;
    }

    private static ArrayList<JieFreewayCctv> getCctvListByRouteId(String routeId) {
        ArrayList<JieFreewayCctv> cctvList = new ArrayList<>();
        for (JieFreewayCctv cctv : getAllCctvList()) {
            if (cctv.routeId.equals(routeId) && cctv.type.equals("cctv")) {
                cctvList.add(cctv);
            }
        }
        // Sorted by startMile, so within each section getTargetCctvList lists cameras in milepost
        // order.
        cctvList = (ArrayList<JieFreewayCctv>) JieArrayListTools.orderByKeyList("startMile", cctvList);
        return cctvList;
    }

    /**
     * Speeds come from one request that covers every road, and parsing keeps only this route's
     * records. A failed request and any exception thrown while parsing both go on to
     * updateSpeedCctvListByNewDAO.
     */
    public static void updateSpeedCctvList(final JieFreewayRoute route, final ArrayList<JieFreewayCctv> cctvList, final JieResponse response) {
        if (JieFreewayNewCctvDAO.isExpresswayRoute(route.id)) {
            JieFreewayNewCctvDAO.updateSpeedCctvList(route, cctvList, response);
            return;
        }
        String url = "https://1968.freeway.gov.tw/api/getSectionTrafficData?action=road";
        JiePrint.print(url);
        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object obj, JiePassObject jiePassObject) {
                try {
                    ArrayList<JieFreewayCctv> speedCctvList = parseSpeedCctvList(route, cctvList, obj.toString());
                    response.onSuccess(speedCctvList);
                } catch (Exception e) {
                    updateSpeedCctvListByNewDAO(route, cctvList, e.getLocalizedMessage(), response);
                }
            }

            @Override
            public void onFailure(String msg, JiePassObject jiePassObject) {
                updateSpeedCctvListByNewDAO(route, cctvList, msg, response);
            }
        });
    }

    /**
     * Tries JieFreewayNewCctvDAO only for a route it knows. If that attempt fails, or the route is
     * unknown, it ends in updateSpeedCctvListFailure with the message from whichever step failed
     * last.
     */
    private static void updateSpeedCctvListByNewDAO(JieFreewayRoute route, final ArrayList<JieFreewayCctv> cctvList, String msg, final JieResponse response) {
        if (JieFreewayNewCctvDAO.contains(route.id)) {
            JiePrint.print("無法取得行車速度資料，改用新CCTV備源 = " + route.id + ", " + msg);
            JieFreewayNewCctvDAO.updateSpeedCctvList(route, cctvList, new JieResponse() {
                @Override
                public void onSuccess(Object obj, JiePassObject jiePassObject) {
                    response.onSuccess(obj);
                }

                @Override
                public void onFailure(String errMsg, JiePassObject jiePassObject) {
                    updateSpeedCctvListFailure(errMsg, response);
                }
            });
        } else {
            updateSpeedCctvListFailure(msg, response);
        }
    }

    /**
     * Builds speed pairs covering both directions for the route, copies them onto cctvList's own
     * entries and returns that same list.
     */
    private static ArrayList<JieFreewayCctv> parseSpeedCctvList(JieFreewayRoute route, ArrayList<JieFreewayCctv> cctvList, String json) throws Exception {
        ArrayList<JieFreewayCctv> speedCctvList = new ArrayList<>();
        ArrayList<JieFreewayCctv> speedCctvListLeft = new ArrayList<>();
        ArrayList<JieFreewayCctv> speedCctvListRight = new ArrayList<>();

        JieJSONObject jsonObj = new JieJSONObject(json);
        ArrayList<JieJSONObject> jsonArr = jsonObj.getJSONArrayList("response");
        for (JieJSONObject json2 : jsonArr) {
            JieFreewayCctv cctv = new JieFreewayCctv();
            String routeId = json2.getString("freewayid");
            if (routeId.equals("0")) routeId = json2.getString("expresswayid");
            cctv.routeId = routeId;
            if (cctv.routeId.equals(route.id)) {
                cctv.startName = json2.getString("from_location");
                cctv.endName = json2.getString("end_location");
                cctv.startMile = json2.getInt("display_start_mile");
                cctv.endMile = json2.getInt("display_end_mile");
                int directionId = json2.getInt("directionid");
                // directionid 1 or 3 fills the left speed and every other value the right speed,
                // the same split used when the asset sections were read.
                if (directionId == 1 || directionId == 3) {
                    cctv.leftSpeed = json2.getInt("section_average_speed");
                    // A reading of 250 or below zero is stored as -1, the same value the Prev
                    // speeds start from below.
                    if (cctv.leftSpeed == 250 || cctv.leftSpeed < 0) cctv.leftSpeed = -1;
                    speedCctvListLeft.add(cctv);
                } else {
                    cctv.rightSpeed = json2.getInt("section_average_speed");
                    if (cctv.rightSpeed == 250 || cctv.rightSpeed < 0) cctv.rightSpeed = -1;
                    speedCctvListRight.add(cctv);
                }
            }
        }

        // 取得完整左右車速資料
        for (JieFreewayCctv leftCctv : speedCctvListLeft) {
            for (JieFreewayCctv rightCctv : speedCctvListRight) {
                // A left record pairs with the first right record on the same route whose start
                // and end names are swapped, giving one entry named in the left direction.
                // Example: left A→B at 80 and right B→A at 60 give one A→B entry with leftSpeed 80
                // and rightSpeed 60. Left records with no partner are dropped.
                if (leftCctv.routeId.equals(rightCctv.routeId) && leftCctv.startName.equals(rightCctv.endName) && leftCctv.endName.equals(rightCctv.startName)) {
                    leftCctv.rightSpeed = rightCctv.rightSpeed;
                    speedCctvList.add(leftCctv);
                    break;
                }
            }
        }

        int prevLeftSpeed = -1;
        int prevRightSpeed = -1;
        for (JieFreewayCctv cctv : cctvList) {
            for (JieFreewayCctv speedCctv : speedCctvList) {
                // Matching uses names only, so a section and the cameras named after it get the
                // same speeds. Prev holds the speeds of the previous matched entry in list order.
                // Example: for section A→B at 80 followed by its camera, the section gets Prev -1
                // and the camera Prev 80.
                if (cctv.startName.equals(speedCctv.startName) && cctv.endName.equals(speedCctv.endName)) {
                    cctv.leftSpeedPrev = prevLeftSpeed;
                    cctv.rightSpeedPrev = prevRightSpeed;
                    cctv.leftSpeed = speedCctv.leftSpeed;
                    cctv.rightSpeed = speedCctv.rightSpeed;
                    prevLeftSpeed = cctv.leftSpeed;
                    prevRightSpeed = cctv.rightSpeed;
                }
            }
        }

        // The last entry, which is the end marker in a locally merged list, gets the last matched
        // speeds as its Prev values whether it matched or not. An empty cctvList throws here, and
        // the caller's catch handles it.
        JieFreewayCctv lastCctv = cctvList.get(cctvList.size() - 1);
        lastCctv.leftSpeedPrev = prevLeftSpeed;
        lastCctv.rightSpeedPrev = prevRightSpeed;
        return cctvList;
    }

    /**
     * Searches every section and camera across all routes, first by startId and then by endId. The
     * first hit in asset order wins, and null means no entry has that id at either end.
     */
    public static JieFreewayCctv getChangeToLocCctv(int startId) {
        ArrayList<JieFreewayCctv> cctvList = getAllCctvList();
        JieFreewayCctv cctv = null;
        for (JieFreewayCctv cctv2 : cctvList) {
            if (cctv2.startId == startId) {
                cctv = cctv2;
                break;
            }
        }
        if (cctv == null) {
            for (JieFreewayCctv cctv2 : cctvList) {
                if (cctv2.endId == startId) {
                    cctv = cctv2;
                    break;
                }
            }
        }
        return cctv;
    }

    /**
     * Section names in list order, including the end marker, whose startName is the last section's
     * endName. Duplicates are kept.
     */
    public static String[] getLocCctvNameArray(ArrayList<JieFreewayCctv> cctvList) {
        ArrayList<String> nameList = new ArrayList<>();
        for (JieFreewayCctv cctv : cctvList) {
            if (cctv.type.equals("loc")) nameList.add(cctv.startName);
        }
        return JieArrayListTools.listToStringArray(nameList);
    }

    /**
     * Rebuilds the route's section list on each call and returns the first entry whose startName
     * matches, the end marker included, or null if none does.
     */
    public static JieFreewayCctv getLocCctvByName(String routeId, String startName) {
        if (JieFreewayNewCctvDAO.isExpresswayRoute(routeId)) {
            return JieFreewayNewCctvDAO.getLocCctvByName(routeId, startName);
        }

        JieFreewayCctv targetCctv = null;
        ArrayList<JieFreewayCctv> cctvList = getLocCctvListByRouteId(routeId);
        for (JieFreewayCctv cctv : cctvList) {
            if (cctv.startName.equals(startName)) {
                targetCctv = cctv;
                break;
            }
        }
        return targetCctv;
    }

    /**
     * Writes the distance into each camera-typed entry's dis field, sorts by it and returns the
     * nearest, or null when there are none. Placeholder entries are camera-typed too, so they are
     * measured with whatever coordinates they hold.
     */
    public static JieFreewayCctv getNearestCctv(double lat, double lng, ArrayList<JieFreewayCctv> cctvList) {
        ArrayList<JieFreewayCctv> nearCctvList = new ArrayList<>();
        for (JieFreewayCctv cctv : cctvList) {
            if (cctv.type.equals("cctv")) {
                cctv.dis = JieLocationTools.getDistanceBetween(lat, lng, cctv.lat, cctv.lng);
                nearCctvList.add(cctv);
            }
        }
        nearCctvList = (ArrayList<JieFreewayCctv>) JieArrayListTools.orderByKeyList("dis", nearCctvList);
        if (nearCctvList.size() > 0) return nearCctvList.get(0);
        else return null;
    }

    /**
     * Returns the section with startMile <= targetMile < endMile. The end marker never passes that
     * test because its start and end are equal, so it is returned only as the fallback for a
     * target at or past the route's end. Example: with sections 0–10 and 10–25 and the marker at
     * 25, target 10 gives the second section, 30 gives the marker and -5 gives null.
     */
    public static JieFreewayCctv getNearestLocCctvByMile(String routeId, int targetMile) {
        if (JieFreewayNewCctvDAO.isExpresswayRoute(routeId)) {
            return JieFreewayNewCctvDAO.getNearestLocCctvByMile(routeId, targetMile);
        }

        JieFreewayCctv targetCctv = null;
        ArrayList<JieFreewayCctv> cctvList = getLocCctvListByRouteId(routeId);
        for (JieFreewayCctv cctv : cctvList) {
            if (cctv.startMile <= targetMile && cctv.endMile > targetMile) {
                targetCctv = cctv;
                break;
            }
        }
        if (targetCctv == null) {
            JieFreewayCctv cctv = cctvList.get(cctvList.size() - 1);
            if (cctv.endMile <= targetMile) targetCctv = cctv;
        }
        return targetCctv;
    }

    /**
     * Logs the detailed reason, but the caller always receives the same fixed message.
     */
    private static void updateSpeedCctvListFailure(String msg, JieResponse response) {
        JiePrint.print("無法取得行車速度資料 = " + msg);
        response.onFailure("無法取得行車速度資料");
    }

}
