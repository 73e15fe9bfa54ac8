package com.evsafen.ui.vo;

import android.location.Address;
import android.location.Geocoder;

import com.evsafen.ui.activity.JieUIActivity;
import com.evsafen.ui.util.JiePrint;

import java.util.List;
import java.util.Locale;

public class JieLocation {
    public String name = "";
    public String city = "";
    public double lat = 0;
    public double lng = 0;
    public int iconResource = 0;
    /**
     * The maps app's travel mode for directions: driving, walking, bicycling or transit.
     */
    public String directionsMode = "driving";

    public JieLocation(String name, double lat, double lng) {
        this.name = name;
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Names the city from the platform geocoder; it stays empty when the geocoder has no answer.
     */
    public JieLocation(double lat, double lng) {
        this("", lat, lng);
        try {
            List<Address> addressList = new Geocoder(JieUIActivity.appContext, Locale.getDefault()).getFromLocation(lat, lng, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                if (address.getLocality() != null) {
                    city = address.getLocality();
                } else if (address.getAdminArea() != null) {
                    city = address.getAdminArea();
                }
            }
        } catch (Exception e) {
            JiePrint.print(e);
        }
    }
}
