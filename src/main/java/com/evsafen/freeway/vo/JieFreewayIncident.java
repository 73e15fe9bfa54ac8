/*
 * Plain data holder for one freeway incident, with route identity, direction label, mile, time and
 * status text, and a display color that starts as JieColor.orange.
 */
package com.evsafen.freeway.vo;

import com.evsafen.ui.util.JieColor;

public class JieFreewayIncident {

    public String routeId ="";
    public String routeName = "";
    public String routeIcon = "";

    public String dirLabel = "";
    public int mile = 0;
    public String time = "";
    public String status = "";
    public int color = JieColor.orange;

}
