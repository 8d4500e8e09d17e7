// Stand-in for AMap's search SDK (com.amap.api.services.geocoder), whose geocoding server can't
// be had here: a small working replacement that turns an address into points and a point into an
// address by looking them up in PlaceTable. As the real service does, it looks up off the main
// thread and answers through the listener on the main thread, with result code 0.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    /** Points in AMap's coordinates. */
    public static final String AMAP = "autonavi";

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Address to points. */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        final OnGeocodeSearchListener to = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final GeocodeResult result = new GeocodeResult(query, PlaceTable.find(query.getLocationName(), query.getCity()));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (to != null) {
                            to.onGeocodeSearched(result, 0);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }

    /** Point to address. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener to = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String name = PlaceTable.nearest(query.getPoint(), query.getRadius());
                final RegeocodeResult result = new RegeocodeResult(query, name == null ? null : new RegeocodeAddress(name));
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (to != null) {
                            to.onRegeocodeSearched(result, 0);
                        }
                    }
                });
            }
        }, "GeocodeSearch").start();
    }
}
