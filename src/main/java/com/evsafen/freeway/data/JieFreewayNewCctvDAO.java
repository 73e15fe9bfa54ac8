/*
 * Builds the list of road sections and traffic cameras for one freeway or expressway route from a
 * road-information HTTP API, then overlays average speeds for both directions. getCctvList gets
 * the route's sections (from routeLocCctvListMap or a parsed request) and then fetches cameras up
 * to the route's last milepost. getTargetCctvList slots those cameras into their sections, and the
 * merged list is cached in targetCctvListMap. updateSpeedCctvList then requests road info again
 * and writes speed fields into that same list. A caller's response can therefore get onSuccess
 * twice: first without speeds, then with them.
 */
package com.evsafen.freeway.data;

import com.evsafen.freeway.vo.JieFreewayCctv;
import com.evsafen.freeway.vo.JieFreewayRoute;
import com.evsafen.ui.handler.JieResponse;
import com.evsafen.ui.util.JieArrayListTools;
import com.evsafen.ui.util.JieHttpClient;
import com.evsafen.ui.util.JieJSONObject;
import com.evsafen.ui.util.JiePassObject;
import com.evsafen.ui.util.JiePrint;

import java.util.ArrayList;
import java.util.HashMap;

public class JieFreewayNewCctvDAO {

    /**
     * Route ids accepted by contains. Freeways and expressways are both in this list.
     */
    private static final String[] routeIdArray = {"1", "N1H", "2", "3", "N3A", "N3N", "4", "5", "6", "8", "10", "N3K", "61", "62", "62A", "64", "65", "66", "68", "72", "74", "76", "78", "82", "84", "86", "88"};

    /**
     * Ids that take the expresswayid query parameter in getRoadInfoUrl; any other id goes in
     * freewayid.
     */
    private static final String[] expresswayIdArray = {"61", "62", "62A", "64", "65", "66", "68", "72", "74", "76", "78", "82", "84", "86", "88"};

    /**
     * Same as expresswayIdArray minus "76". These ids use the roadThbInfo action for section and
     * camera requests, and interchange parsing for sections. "76" stays on the roadinfo section
     * parser.
     */
    private static final String[] thbExpresswayIdArray = {"61", "62", "62A", "64", "65", "66", "68", "72", "74", "78", "82", "84", "86", "88"};

    /**
     * Route id to parsed section list. Its last element is always the zero-length end marker added
     * by addEndLocCctv. Lists are stored only when non-empty. The lookup methods read it and
     * return null until a route has been loaded.
     */
    private static final HashMap<String, ArrayList<JieFreewayCctv>> routeLocCctvListMap = new HashMap<String, ArrayList<JieFreewayCctv>>();

    /**
     * Route id to merged sections-and-cameras list. Stored only after a successful camera request,
     * and mutated in place by later speed updates.
     */
    private static final HashMap<String, ArrayList<JieFreewayCctv>> targetCctvListMap = new HashMap<String, ArrayList<JieFreewayCctv>>();

    /**
     * 是否包含
     * @param id
     * @return
     */
    public static boolean contains(String id) {
        // Linear scan with equals, so a null or unknown id returns false.
        for(String routeId : routeIdArray) {
            if(routeId.equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是否是高快速公路
     * @param id
     * @return
     */
    public static boolean isExpresswayRoute(String id) {
        // Uses expresswayIdArray, so "76" counts as an expressway here even though it is not in
        // thbExpresswayIdArray.
        return isExpressway(id);
    }

    /**
     * 取的CCTV列表
     * @param route
     * @param response
     */
    public static void getCctvList(final JieFreewayRoute route, final JieResponse response) {
        // 從暫存取的資料
        if(targetCctvListMap.containsKey(route.id)) {
            // The cached list is the same instance handed out before. The caller gets it right
            // away, and then again after updateSpeedCctvList refreshes its speed fields.
            final ArrayList<JieFreewayCctv> targetCctvList = targetCctvListMap.get(route.id);
            response.onSuccess(targetCctvList);
            updateSpeedCctvList(route, targetCctvList, response);
            return;
        }
        // 取的路線資料
        getRouteLocCctvList(route, new JieResponse() {
            @Override
            public void onSuccess(Object obj, JiePassObject passObj) {
                final ArrayList<JieFreewayCctv> routeLocCctvList = (ArrayList<JieFreewayCctv>) obj;
                // A non-empty section list always holds at least one section plus the end marker.
                // getTargetCctvList and the endMile lookup below rely on that.
                if(routeLocCctvList.size() == 0) {
                    response.onFailure("無法取得路線資料");
                    return;
                }
                // 取的CCTV資料
                int endMile = routeLocCctvList.get(routeLocCctvList.size() - 1).startMile;
                getCctvList(route, endMile, new JieResponse() {
                    @Override
                    public void onSuccess(Object obj, JiePassObject passObj) {
                        ArrayList<JieFreewayCctv> roadCctvList = (ArrayList<JieFreewayCctv>) obj;
                        // The merged list reuses the section objects and the camera objects
                        // themselves rather than copies. Speed updates made later therefore also
                        // show on the cached section list.
                        ArrayList<JieFreewayCctv> targetCctvList = getTargetCctvList(routeLocCctvList, roadCctvList);
                        routeLocCctvListMap.put(route.id, routeLocCctvList);
                        targetCctvListMap.put(route.id, targetCctvList);
                        response.onSuccess(targetCctvList);
                        // Runs only after the list without speeds has been delivered. A failure
                        // here reaches the caller as onFailure after that onSuccess.
                        updateSpeedCctvList(route, targetCctvList, response);
                    }

                    @Override
                    public void onFailure(String msg, JiePassObject passObj) {
                        JiePrint.print("新CCTV來源失敗 = " + route.id + ", " + msg);
                        // A failed camera request still yields a usable list. Every section just
                        // gets a placeholder camera without a URL. That list is not cached, so the
                        // next call asks for the cameras again.
                        ArrayList<JieFreewayCctv> targetCctvList = getTargetCctvList(routeLocCctvList, new ArrayList<JieFreewayCctv>());
                        routeLocCctvListMap.put(route.id, routeLocCctvList);
                        response.onSuccess(targetCctvList);
                        updateSpeedCctvList(route, targetCctvList, response);
                    }
                });
            }

            @Override
            public void onFailure(String msg, JiePassObject passObj) {
                // Covers both a failed section request and a parse exception; the cache is left
                // unchanged.
                response.onFailure(msg);
            }
        });
    }

    /**
     * 取得CCTV列表
     * @param route
     * @param endMile
     * @param response
     */
    public static void getCctvList(final JieFreewayRoute route, int endMile, final JieResponse response) {
        String url = getCctvUrl(route.id, endMile);
        JiePrint.print(url);
        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object obj, JiePassObject passObj) {
                try {
                    // Parsing keeps only cameras on this route that have a video URL, sorted by
                    // milepost. Any parse exception is turned into onFailure with its localized
                    // message.
                    ArrayList<JieFreewayCctv> cctvList = parseCctvList(route.id, obj.toString());
                    response.onSuccess(cctvList);
                }
                catch(Exception e) {
                    response.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(String msg, JiePassObject passObj) {
                response.onFailure(msg);
            }
        });
    }

    /**
     * 更新速度CCTV列表
     * @param route
     * @param cctvList
     * @param response
     */
    public static void updateSpeedCctvList(final JieFreewayRoute route, final ArrayList<JieFreewayCctv> cctvList, final JieResponse response) {
        // Expects a non-empty list ending with the end marker, as getTargetCctvList builds it. The
        // speed request therefore covers the same milepost range as the camera request.
        int endMile = cctvList.get(cctvList.size() - 1).startMile;
        // Always uses the roadinfo form, even for routes whose sections and cameras come from
        // roadThbInfo.
        String url = getRoadInfoUrl(route.id, endMile);
        JiePrint.print(url);
        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object obj, JiePassObject passObj) {
                try {
                    // Returns cctvList itself with its speed fields set, not a new list.
                    ArrayList<JieFreewayCctv> targetCctvList = parseSpeedCctvList(route, cctvList, obj.toString());
                    // Same list instance as before, now with speed fields set in place. Only a
                    // cached list is put back; a list without cameras stays out of the cache.
                    if(targetCctvListMap.containsKey(route.id)) {
                        targetCctvListMap.put(route.id, targetCctvList);
                    }
                    response.onSuccess(targetCctvList);
                }
                catch(Exception e) {
                    response.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(String msg, JiePassObject passObj) {
                response.onFailure(msg);
            }
        });
    }

    /**
     * 取的指定名稱的路線區間物件的項目
     * @param routeId
     * @param name
     * @return
     */
    public static JieFreewayCctv getLocCctvByName(String routeId, String name) {
        JieFreewayCctv targetLocCctv = null;
        // Returns the first entry with a matching startName. The route's final name matches only
        // the end marker, because the marker's startName is the last endName. Returns null when
        // the route is not cached or nothing matches.
        for(JieFreewayCctv cctv : getRouteLocCctvListByCache(routeId)) {
            if(cctv.startName.equals(name)) {
                targetLocCctv = cctv;
                break;
            }
        }
        return targetLocCctv;
    }

    /**
     * 取的最近的路線區間物件的項目
     * @param routeId
     * @param mile
     * @return
     */
    public static JieFreewayCctv getNearestLocCctvByMile(String routeId, int mile) {
        JieFreewayCctv nearestLocCctv = null;
        ArrayList<JieFreewayCctv> routeLocCctvList = getRouteLocCctvListByCache(routeId);
        for(JieFreewayCctv cctv : routeLocCctvList) {
            // Sections cover half-open ranges [startMile, endMile). With sections 0–5 and 5–12,
            // mile 5 picks the second section. The zero-length end marker never passes this test.
            if(cctv.startMile <= mile && cctv.endMile > mile) {
                nearestLocCctv = cctv;
                break;
            }
        }
        // 當沒找到，且公里數是最後一個的時候，就回傳最後一個
        if(nearestLocCctv == null && routeLocCctvList.size() > 0) {
            // Fallback for miles at or past the end. With the marker at 12, mile 12 or 20 returns
            // the marker. Mile -1 matches no section, and because 12 > -1 it returns null.
            nearestLocCctv = routeLocCctvList.get(routeLocCctvList.size() - 1);
            if(nearestLocCctv.endMile > mile) {
                nearestLocCctv = null;
            }
        }
        return nearestLocCctv;
    }

    /**
     * 從暫存取的路線資料
     * @param routeId
     * @return
     */
    private static ArrayList<JieFreewayCctv> getRouteLocCctvListByCache(String routeId) {
        // A fresh empty list when nothing is cached, so callers can iterate without a null check.
        // Otherwise the cached instance itself is returned.
        ArrayList<JieFreewayCctv> routeLocCctvList = new ArrayList<JieFreewayCctv>();
        if(routeLocCctvListMap.containsKey(routeId)) {
            routeLocCctvList = routeLocCctvListMap.get(routeId);
        }
        return routeLocCctvList;
    }

    /**
     * 取得路線資料
     * @param route
     * @param response
     */
    private static void getRouteLocCctvList(final JieFreewayRoute route, final JieResponse response) {
        // Cached section lists skip the request entirely.
        if(routeLocCctvListMap.containsKey(route.id)) {
            final ArrayList<JieFreewayCctv> routeLocCctvList = routeLocCctvListMap.get(route.id);
            response.onSuccess(routeLocCctvList);
            return;
        }
        String url = getLocUrl(route.id);
        JiePrint.print(url);
        JieHttpClient.get(url, new JieResponse() {
            @Override
            public void onSuccess(Object obj, JiePassObject passObj) {
                try {
                    ArrayList<JieFreewayCctv> routeLocCctvList = null;
                    // The same id set chooses the URL in getLocUrl, so the parser always matches
                    // the response format.
                    if(isThbExpressway(route.id)) {
                        routeLocCctvList = parseLocCctvListByInterchange(route.id, obj.toString());
                    }
                    else {
                        routeLocCctvList = parseLocCctvListByRoad(route.id, obj.toString());
                    }
                    // Cached only when it holds sections, so an empty answer is asked for again.
                    if(routeLocCctvList.size() > 0) {
                        routeLocCctvListMap.put(route.id, routeLocCctvList);
                    }
                    response.onSuccess(routeLocCctvList);
                }
                catch(Exception e) {
                    response.onFailure(e.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(String msg, JiePassObject passObj) {
                response.onFailure(msg);
            }
        });
    }

    /**
     * 解析路線資料(using interchange)
     * @param routeId
     * @param data
     * @return
     * @throws Exception
     */
    private static ArrayList<JieFreewayCctv> parseLocCctvListByInterchange(String routeId, String data) throws Exception {
        ArrayList<JieFreewayCctv> routeLocCctvList = new ArrayList<JieFreewayCctv>();
        JieJSONObject rootJobj = new JieJSONObject(data);
        ArrayList<JieJSONObject> interchangeJobjList = rootJobj.getObject("response").getJSONArrayList("interchange");
        // Each adjacent pair of interchanges becomes one section. For example, A at 0, B at 3 and
        // C at 9 give A–B 0–3 and B–C 3–9, then the marker C 9–9. Fewer than two interchanges give
        // an empty list and no marker.
        for(int index = 0; index < interchangeJobjList.size() -1; index++) {
            JieJSONObject interchangeJobj = interchangeJobjList.get(index);
            JieJSONObject interchangeJobjNext = interchangeJobjList.get(index + 1);
            JieFreewayCctv cctv = new JieFreewayCctv();
            cctv.routeId = routeId;
            cctv.type = "loc";
            // startId and startMile come from the same mileage value; likewise endId and endMile.
            cctv.startId = getIntValue(interchangeJobj, "mileage");
            cctv.endId = getIntValue(interchangeJobjNext, "mileage");
            cctv.startName = interchangeJobj.getString("name");
            cctv.endName = interchangeJobjNext.getString("name");
            cctv.startMile = getIntValue(interchangeJobj, "mileage");
            cctv.endMile = getIntValue(interchangeJobjNext, "mileage");
            routeLocCctvList.add(cctv);
        }
        addEndLocCctv(routeId, routeLocCctvList);
        return routeLocCctvList;
    }

    /**
     * 解析路線資料(using road)
     * @param routeId
     * @param data
     * @return
     * @throws Exception
     */
    private static ArrayList<JieFreewayCctv> parseLocCctvListByRoad(String routeId, String data) throws Exception {
        ArrayList<JieFreewayCctv> routeLocCctvList = new ArrayList<JieFreewayCctv>();
        JieJSONObject rootJobj = new JieJSONObject(data);
        ArrayList<JieJSONObject> routeJobjList = rootJobj.getObject("response").getJSONArrayList("road");
        for(JieJSONObject obj : routeJobjList) {
            int direction = obj.getInt("directionid");
            // Only rows with directionid 1 or 3 are kept, so each section is listed once and not
            // once per direction.
            if(direction != 1 && direction != 3) {
                continue;
            }
            JieFreewayCctv cctv = new JieFreewayCctv();
            String freewayId = obj.getString("freewayid");
            // When freewayid is "0", the route id is read from expresswayid instead. parseCctvList
            // and parseSpeedCctvList apply the same rule.
            if(freewayId.equals("0")) {
                freewayId = obj.getString("expresswayid");
            }
            cctv.routeId = freewayId;
            cctv.type = "loc";
            cctv.startId = getIntValue(obj, "from_milepost");
            cctv.endId = getIntValue(obj, "end_milepost");
            cctv.startName = obj.getString("from_location");
            cctv.endName = obj.getString("end_location");
            cctv.startMile = getIntValue(obj, "from_milepost");
            cctv.endMile = getIntValue(obj, "end_milepost");
            // The response may hold other routes' rows, so only rows for the requested route are
            // kept, in response order.
            if(cctv.routeId.equals(routeId)) {
                routeLocCctvList.add(cctv);
            }
        }
        addEndLocCctv(routeId, routeLocCctvList);
        return routeLocCctvList;
    }

    /**
     * 新增最後一個路線資料
     * @param routeId
     * @param routeLocCctvList
     */
    private static void addEndLocCctv(String routeId, ArrayList<JieFreewayCctv> routeLocCctvList) {
        // An empty list gets no marker and stays empty, and getCctvList reports that as a failure.
        if(routeLocCctvList.size() > 0) {
            JieFreewayCctv lastCctv = routeLocCctvList.get(routeLocCctvList.size() - 1);
            JieFreewayCctv cctv = new JieFreewayCctv();
            cctv.routeId = routeId;
            cctv.type = "loc";
            // Start and end both take the previous section's end values, so the marker spans [m,
            // m). getTargetCctvList skips it in its section loop and appends it last.
            cctv.startId = lastCctv.endId;
            cctv.endId = lastCctv.endId;
            cctv.startName = lastCctv.endName;
            cctv.endName = lastCctv.endName;
            cctv.startMile = lastCctv.endMile;
            cctv.endMile = lastCctv.endMile;
            routeLocCctvList.add(cctv);
        }
    }

    /**
     * 解析CCTV列表
     * @param routeId
     * @param data
     * @return
     * @throws Exception
     */
    private static ArrayList<JieFreewayCctv> parseCctvList(String routeId, String data) throws Exception {
        ArrayList<JieFreewayCctv> routeCctvList = new ArrayList<JieFreewayCctv>();
        JieJSONObject rootJobj = new JieJSONObject(data);
        ArrayList<JieJSONObject> cctvJobjList = rootJobj.getObject("response").getJSONArrayList("cctv");
        for(JieJSONObject obj : cctvJobjList) {
            JieFreewayCctv cctv = new JieFreewayCctv();
            String freewayId = obj.getString("freewayid");
            if(freewayId.equals("0")) {
                freewayId = obj.getString("expresswayid");
            }
            cctv.routeId = freewayId;
            cctv.type = "cctv";
            cctv.startMile = getIntValue(obj, "mileage");
            cctv.dir = getIntValue(obj, "maindirection");
            // dir values 1 to 4 map to fixed labels. Any other value leaves dirLabel at its
            // default.
            if(cctv.dir == 1) {
                cctv.dirLabel = "東向";
            }
            else if(cctv.dir == 2) {
                cctv.dirLabel = "西向";
            }
            else if(cctv.dir == 3) {
                cctv.dirLabel = "南下";
            }
            else if(cctv.dir == 4) {
                cctv.dirLabel = "北上";
            }
            // Coordinates are set only when the keys are present; otherwise the fields keep their
            // defaults.
            if(obj.contains("latitude")) {
                cctv.lat = obj.getDouble("latitude");
            }
            if(obj.contains("longitude")) {
                cctv.lng = obj.getDouble("longitude");
            }
            cctv.url = obj.getString("iphone_videourl");
            cctv.picUrl = obj.getString("gifurl");
            // Cameras without a video URL are dropped, but an empty gifurl is allowed.
            if(cctv.routeId.equals(routeId) && cctv.url != null && !cctv.url.equals("")) {
                routeCctvList.add(cctv);
            }
        }
        // Sorting by startMile sets the order in which cameras appear inside a section in
        // getTargetCctvList.
        routeCctvList = (ArrayList<JieFreewayCctv>) JieArrayListTools.orderByKeyList("startMile", routeCctvList);
        return routeCctvList;
    }

    /**
     * 解析速度CCTV列表
     * @param route
     * @param cctvList
     * @param data
     * @return
     * @throws Exception
     */
    private static ArrayList<JieFreewayCctv> parseSpeedCctvList(JieFreewayRoute route, ArrayList<JieFreewayCctv> cctvList, String data) throws Exception {
        ArrayList<JieFreewayCctv> speedCctvList = new ArrayList<JieFreewayCctv>();
        ArrayList<JieFreewayCctv> leftSpeedCctvList = new ArrayList<JieFreewayCctv>();
        ArrayList<JieFreewayCctv> rightSpeedCctvList = new ArrayList<JieFreewayCctv>();
        JieJSONObject rootJobj = new JieJSONObject(data);
        ArrayList<JieJSONObject> cctvJobjList = rootJobj.getObject("response").getJSONArrayList("road");
        for(JieJSONObject obj : cctvJobjList) {
            JieFreewayCctv cctv = new JieFreewayCctv();
            String freewayId = obj.getString("freewayid");
            if(freewayId.equals("0")) {
                freewayId = obj.getString("expresswayid");
            }
            cctv.routeId = freewayId;
            if(cctv.routeId.equals(route.id)) {
                cctv.startName = obj.getString("from_location");
                cctv.endName = obj.getString("end_location");
                // These use display_start_mile and display_end_mile through getInt, not the
                // milepost keys read by getIntValue.
                cctv.startMile = obj.getInt("display_start_mile");
                cctv.endMile = obj.getInt("display_end_mile");
                int direction = obj.getInt("directionid");
                // Rows with directionid 1 or 3 set leftSpeed; every other direction sets
                // rightSpeed.
                if(direction != 1 && direction != 3) {
                    cctv.rightSpeed = obj.getInt("section_average_speed");
                    // 250 and any negative speed are both stored as -1.
                    if(cctv.rightSpeed == 250 || cctv.rightSpeed < 0) {
                        cctv.rightSpeed = -1;
                    }
                    rightSpeedCctvList.add(cctv);
                }
                else {
                    cctv.leftSpeed = obj.getInt("section_average_speed");
                    if(cctv.leftSpeed == 250 || cctv.leftSpeed < 0) {
                        cctv.leftSpeed = -1;
                    }
                    leftSpeedCctvList.add(cctv);
                }
            }
        }
        for(JieFreewayCctv leftCctv : leftSpeedCctvList) {
            for(JieFreewayCctv rightCctv : rightSpeedCctvList) {
                // Pairs each left row with the first right row covering the same stretch in
                // reverse: left A→B matches right B→A. Left rows without a partner are dropped,
                // and so are right rows that are never matched.
                if(leftCctv.routeId.equals(rightCctv.routeId) && leftCctv.startName.equals(rightCctv.endName) && leftCctv.endName.equals(rightCctv.startName)) {
                    leftCctv.rightSpeed = rightCctv.rightSpeed;
                    speedCctvList.add(leftCctv);
                    break;
                }
            }
        }
        int prevLeftSpeed = -1;
        int prevRightSpeed = -1;
        // Section entries and camera entries both match by name, since getTargetCctvList copied
        // the section names onto cameras and placeholders. The *Prev fields get the speeds of the
        // previous matched entry, and the first match gets -1. The inner loop does not break, so
        // with several matching rows the last one wins.
        for(JieFreewayCctv cctv : cctvList) {
            for(JieFreewayCctv speedCctv : speedCctvList) {
                if(cctv.startName.equals(speedCctv.startName) && cctv.endName.equals(speedCctv.endName)) {
                    cctv.leftSpeedPrev = prevLeftSpeed;
                    cctv.rightSpeedPrev = prevRightSpeed;
                    cctv.leftSpeed = speedCctv.leftSpeed;
                    cctv.rightSpeed = speedCctv.rightSpeed;
                    prevLeftSpeed = cctv.leftSpeed;
                    prevRightSpeed = cctv.rightSpeed;
                }
            }
        }
        // The end marker's Prev fields always take the speeds of the last matched entry. Its own
        // speeds change only if a row has equal start and end names.
        JieFreewayCctv lastCctv = cctvList.get(cctvList.size() - 1);
        lastCctv.leftSpeedPrev = prevLeftSpeed;
        lastCctv.rightSpeedPrev = prevRightSpeed;
        return cctvList;
    }

    /**
     * 取的目標CCTV列表
     * @param routeLocCctvList
     * @param roadCctvList
     * @return
     */
    private static ArrayList<JieFreewayCctv> getTargetCctvList(ArrayList<JieFreewayCctv> routeLocCctvList, ArrayList<JieFreewayCctv> roadCctvList) {
        ArrayList<JieFreewayCctv> targetCctvList = new ArrayList<JieFreewayCctv>();
        // The end marker is held aside, skipped by the loop below, and appended last.
        JieFreewayCctv endLocCctv = routeLocCctvList.get(routeLocCctvList.size() - 1);
        for(int index = 0; index < routeLocCctvList.size() - 1; index++) {
            JieFreewayCctv locCctv = routeLocCctvList.get(index);
            targetCctvList.add(locCctv);
            boolean hasTarget = false;
            for(JieFreewayCctv targetCctv : roadCctvList) {
                // A camera belongs to a section when start < mile <= end. With sections 0–5 and
                // 5–12, a camera at mile 5 goes into the first section. Its startName and endName
                // are overwritten with the section's names.
                if(targetCctv.startMile > locCctv.startMile && targetCctv.startMile <= locCctv.endMile) {
                    targetCctv.startName = locCctv.startName;
                    targetCctv.endName = locCctv.endName;
                    targetCctvList.add(targetCctv);
                    hasTarget = true;
                }
            }
            // A section with no camera still gets one placeholder entry of type "cctv", with no
            // URL, at the section's start mile. Every section is therefore followed by at least
            // one camera entry.
            if(!hasTarget) {
                JieFreewayCctv targetCctv = new JieFreewayCctv();
                targetCctv.routeId = locCctv.routeId;
                targetCctv.type = "cctv";
                targetCctv.startName = locCctv.startName;
                targetCctv.endName = locCctv.endName;
                targetCctv.startMile = locCctv.startMile;
                targetCctvList.add(targetCctv);
            }
        }
        targetCctvList.add(endLocCctv);
        return targetCctvList;
    }

    /**
     * 路線資料位址
     * @param routeId
     * @return
     */
    private static String getLocUrl(String routeId) {
        String url = null;
        // Same URL as getCctvUrl for these ids, with 100000 as the end milepost. For other ids,
        // the section, camera and speed requests share one roadinfo URL shape and differ only in
        // end milepost.
        if(isThbExpressway(routeId)) {
            url = "https://1968.freeway.gov.tw/api/getRoadInformation?action=roadThbInfo&expresswayid=" + routeId + "&from_milepost=0&end_milepost=" + 100000;
        }
        else {
            url = getRoadInfoUrl(routeId, 100000);
        }
        return url;
    }

    /**
     * 新版CCTV的位址
     * @param routeId
     * @param endMile
     * @return
     */
    private static String getCctvUrl(String routeId, int endMile) {
        String url = null;
        if(isThbExpressway(routeId)) {
            url = "https://1968.freeway.gov.tw/api/getRoadInformation?action=roadThbInfo&expresswayid=" + routeId + "&from_milepost=0&end_milepost=" + endMile;
        }
        else {
            url = getRoadInfoUrl(routeId, endMile);
        }
        return url;
    }

    /**
     * 取的路況位址
     * @param routeId
     * @param endMile
     * @return
     */
    private static String getRoadInfoUrl(String routeId, int endMile) {
        String url = null;
        // The unused id parameter is sent as "0", matching the "0" check in the parsers.
        if(isExpressway(routeId)) {
            url = "https://1968.freeway.gov.tw/api/getRoadInformation?action=roadinfo&freewayid=" + "0" + "&expresswayid=" + routeId + "&from_milepost=" + "0" + "&end_milepost=" + endMile + "&breakupby=section&cctv=true";
        }
        else {
            url = "https://1968.freeway.gov.tw/api/getRoadInformation?action=roadinfo&freewayid=" + routeId + "&expresswayid=" + "0" + "&from_milepost=" + "0" + "&end_milepost=" + endMile + "&breakupby=section&cctv=true";
        }
        return url;
    }

    /**
     * 是不是高快速公路
     * @param routeId
     * @return
     */
    private static boolean isExpressway(String routeId) {
        for(String id : expresswayIdArray) {
            if(id.equals(routeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 是不是使用 roadThbInfo 來源的快速公路
     * @param routeId
     * @return
     */
    private static boolean isThbExpressway(String routeId) {
        for(String id : thbExpresswayIdArray) {
            if(id.equals(routeId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 取的數字值
     * @param obj
     * @param key
     * @return
     */
    private static int getIntValue(JieJSONObject obj, String key) {
        // Returns the parsed integer when the key holds a numeric string, e.g. "12" gives 12. For
        // a missing key, an empty or null string, or an unparsable value such as "12.5" (the
        // exception is printed), it falls back to getInt.
        if(obj.contains(key)) {
            String stringValue = obj.getString(key);
            if(stringValue != null && !stringValue.equals("")) {
                try {
                    return Integer.parseInt(stringValue);
                }
                catch (NumberFormatException e) {
                    JiePrint.print(e);
                }
            }
        }
        // 字串無法轉換時改用 getInt
        return obj.getInt(key);
    }

}
