// Stand-in for AMap's location SDK (com.amap.api.location): the device's position fix can't be
// had here. The listener a screen passes to LocationManagerProxy to receive the fix.
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
