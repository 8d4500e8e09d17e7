// Stand-in for AMap's location SDK (com.amap.api.location): one position fix of the device, as
// LocationManagerProxy hands it to its listener.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
