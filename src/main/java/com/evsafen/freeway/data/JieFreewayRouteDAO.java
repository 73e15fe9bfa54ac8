package com.evsafen.freeway.data;

import com.evsafen.freeway.vo.JieFreewayRoute;

import java.util.ArrayList;

/**
 * Fixed list of the selectable routes: the 12 freeways first, then the 12 expressways. The route
 * objects are built once and shared, so they can serve as map keys in JieFreewayCctvDAO.
 */
public class JieFreewayRouteDAO {
    private static final ArrayList<JieFreewayRoute> routeList = new ArrayList<>();

    static {
        addRoute("1", "國道1號", "基隆 - 高雄", "icon_1");
        addRoute("N1H", "國道1號高架", "汐止 - 楊梅", "icon_1_1");
        addRoute("2", "國道2號", "大園 - 鶯歌", "icon_2");
        addRoute("3", "國道3號", "基隆 - 大鵬灣", "icon_3");
        addRoute("N3A", "國道3甲", "台北 - 深坑", "icon_3_1");
        addRoute("N3N", "南港連絡道", "環東 - 南港系統", "icon_3_2");
        addRoute("4", "國道4號", "清水 - 潭子", "icon_4");
        addRoute("5", "國道5號", "南港 - 蘇澳", "icon_5");
        addRoute("6", "國道6號", "霧峰 - 埔里", "icon_6");
        addRoute("8", "國道8號", "台南 - 新化", "icon_8");
        addRoute("10", "國道10號", "左營 - 里港", "icon_10");
        addRoute("N3K", "港西聯外道路", "基隆港西岸 - 基隆端", "icon_2_2");
        addRoute("61", "台61線", "八里 - 七股", "icon_61");
        addRoute("62", "台62線", "萬里 - 瑞芳", "icon_62");
        addRoute("62A", "台62甲線", "調和 - 八斗子", "icon_62a");
        addRoute("64", "台64線", "八里 - 新店", "icon_64");
        addRoute("65", "台65線", "五股 - 土城", "icon_65");
        addRoute("66", "台66線", "觀音 - 大溪", "icon_66");
        addRoute("68", "台68線", "南寮 - 竹東", "icon_68");
        addRoute("72", "台72線", "後龍 - 汶水", "icon_72");
        addRoute("74", "台74線", "快官 - 霧峰", "icon_74");
        addRoute("76", "台76線", "漢寶 - 草屯", "icon_76");
        addRoute("78", "台78線", "台西 - 古坑", "icon_78");
        addRoute("82", "台82線", "東石 - 竹崎", "icon_82");
    }

    private static void addRoute(String id, String name, String desc, String icon) {
        JieFreewayRoute route = new JieFreewayRoute();
        route.id = id;
        route.name = name;
        route.desc = desc;
        route.icon = icon;
        routeList.add(route);
    }

    /**
     * Entries from..to-1 in a new list that holds the shared route objects.
     */
    public static ArrayList<JieFreewayRoute> getRouteList(int from, int to) {
        return new ArrayList<>(routeList.subList(from, to));
    }

    /**
     * Returns null for an id that is not in the list.
     */
    public static JieFreewayRoute getRouteById(String id) {
        for (JieFreewayRoute route : routeList) {
            if (route.id.equals(id)) return route;
        }
        return null;
    }
}
