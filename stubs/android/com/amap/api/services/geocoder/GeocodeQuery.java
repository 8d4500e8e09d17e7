// Stand-in for AMap's search SDK (com.amap.api.services.geocoder), whose geocoding server can't
// be had here: a question "where is this address?", in a city ("" for any).
package com.amap.api.services.geocoder;

public class GeocodeQuery {

    private String locationName;
    private String city;

    public GeocodeQuery(String locationName, String city) {
        this.locationName = locationName;
        this.city = city;
    }

    public String getLocationName() {
        return locationName;
    }

    public String getCity() {
        return city;
    }
}
