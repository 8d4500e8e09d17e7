// Stand-in for AMap's search SDK (com.amap.api.services.geocoder), whose geocoding server can't
// be had here: the answer to a GeocodeQuery, the places found (an empty list when none).
package com.amap.api.services.geocoder;

import java.util.List;

public class GeocodeResult {

    private GeocodeQuery query;
    private List<GeocodeAddress> addresses;

    GeocodeResult(GeocodeQuery query, List<GeocodeAddress> addresses) {
        this.query = query;
        this.addresses = addresses;
    }

    public List<GeocodeAddress> getGeocodeAddressList() {
        return addresses;
    }
}
