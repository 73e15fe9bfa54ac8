/*
 * Keeps the route id, start name and start mile copied from a JieFreewayCctv when constructed, so
 * a null argument throws NullPointerException.
 */
package com.evsafen.freeway.vo;

public class JieFreewayFavorite {

    public String routeId ="";

    public String startName = "";

    public int startMile = 0;

    public JieFreewayFavorite(JieFreewayCctv cctv){
        this.routeId = cctv.routeId;
        this.startName = cctv.startName;
        this.startMile = cctv.startMile;
    }

}
