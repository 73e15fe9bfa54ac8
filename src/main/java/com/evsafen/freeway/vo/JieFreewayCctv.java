/*
 * Plain data holder for one freeway segment record, tagged by type as a camera or a location
 * entry, with start and end points, mileage, per-side speeds, direction, coordinates, distance and
 * links; every field is public and starts empty, zero or -1.
 */
package com.evsafen.freeway.vo;

public class JieFreewayCctv {

    public static final String TYPE_CCTV="cctv";
    public static final String TYPE_LOC="loc";

    public String routeId ="";
    public String type = "";  // TYPE_CCTV or TYPE_LOC

    public int startId = 0;
    public int endId = 0;

    public String startName = "";
    public String endName = "";

    public int startMile = 0;
    public int endMile = 0;

    public int changeToStartId = 0;
    public int changeToEndId = 0;

    /**
     * Speeds start at -1 rather than 0, so a speed never assigned stays apart from a real zero
     * reading.
     */
    public int leftSpeedPrev = -1;
    public int rightSpeedPrev = -1;
    public int leftSpeed = -1;
    public int rightSpeed = -1;

    public int dir = 0;
    public String dirLabel = "";

    public double lat = 0;
    public double lng = 0;
    public double dis = 0;

    public String url = "";
    public String picUrl = "";

}
