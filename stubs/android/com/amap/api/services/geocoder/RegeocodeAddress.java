// Stand-in for AMap's search SDK (com.amap.api.services.geocoder), whose geocoding server can't
// be had here: the address found at a point.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {

    private String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
