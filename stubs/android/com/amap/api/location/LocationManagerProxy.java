// Stand-in for AMap's location SDK (com.amap.api.location): the device's position fix can't be
// had here, so this plays a device that stands at one set position. A request for updates gets
// that one fix on the main thread a moment later, unless the updates are removed first.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class LocationManagerProxy {

    /** Where the stand-in device stands: 武林广场, Hangzhou (AMap coordinates). */
    public static final double LATITUDE = 30.2741;
    public static final double LONGITUDE = 120.1626;
    /** How long the fix takes, in ms. */
    static final long FIX_DELAY = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<AMapLocationListener, Runnable> pending = new HashMap<AMapLocationListener, Runnable>();

    private LocationManagerProxy(Context context) {
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    public void requestLocationUpdates(final String provider, long minTime, float minDistance,
            final AMapLocationListener listener) {
        removeUpdates(listener);
        Runnable fix = new Runnable() {
            @Override
            public void run() {
                pending.remove(listener);
                AMapLocation location = new AMapLocation(provider);
                location.setLatitude(LATITUDE);
                location.setLongitude(LONGITUDE);
                location.setTime(System.currentTimeMillis());
                listener.onLocationChanged(location);
            }
        };
        pending.put(listener, fix);
        handler.postDelayed(fix, FIX_DELAY);
    }

    public void removeUpdates(AMapLocationListener listener) {
        Runnable fix = pending.remove(listener);
        if (fix != null) {
            handler.removeCallbacks(fix);
        }
    }

    public void destroy() {
        for (Runnable fix : pending.values()) {
            handler.removeCallbacks(fix);
        }
        pending.clear();
    }
}
