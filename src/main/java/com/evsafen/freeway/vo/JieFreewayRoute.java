/*
 * Plain data holder for a freeway route's id, name, description and icon, each starting as an
 * empty string.
 */
package com.evsafen.freeway.vo;

public class JieFreewayRoute {

    public String id ="";
    public String name = "";
    public String desc = "";
    public String icon = "";

}
