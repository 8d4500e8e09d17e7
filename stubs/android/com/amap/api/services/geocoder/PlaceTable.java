// Stand-in for the data of AMap's geocoding server (com.amap.api.services), which can't be had
// here: the few places the geocoding replacement knows, each a full address and its point in
// AMap coordinates. They are the seed's branches (stubs/data/seed.json) and a
// few streets near them.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

final class PlaceTable {

    /** Region, street address, latitude, longitude. */
    private static final Object[][] PLACES = {
            {"浙江省杭州市上城区", "人民路88号", 30.2500, 120.1700},
            {"浙江省杭州市上城区", "解放路16号", 30.2562, 120.1702},
            {"浙江省杭州市西湖区", "北山街3号", 30.2598, 120.1466},
            {"浙江省杭州市上城区", "延安路200号", 30.2575, 120.1645},
            {"浙江省杭州市下城区", "武林广场1号", 30.2741, 120.1626},
            {"浙江省杭州市西湖区", "文三路90号", 30.2803, 120.1378},
    };

    private PlaceTable() {
    }

    /** The places whose address holds the name, or whose street the name holds; in the city if one is given. */
    static List<GeocodeAddress> find(String name, String city) {
        List<GeocodeAddress> found = new ArrayList<GeocodeAddress>();
        String wanted = name == null ? "" : name.replaceAll("\\s", "");
        if (wanted.isEmpty()) {
            return found;
        }
        for (Object[] place : PLACES) {
            String full = (String) place[0] + place[1];
            if ((city == null || city.isEmpty() || full.contains(city))
                    && (full.contains(wanted) || wanted.contains((String) place[1]))) {
                found.add(new GeocodeAddress(full, new LatLonPoint((Double) place[2], (Double) place[3])));
            }
        }
        return found;
    }

    /** The address of the place nearest to the point within the radius (metres), or null. */
    static String nearest(LatLonPoint point, float radius) {
        String best = null;
        double bestDistance = radius;
        for (Object[] place : PLACES) {
            double distance = distance(point.getLatitude(), point.getLongitude(), (Double) place[2], (Double) place[3]);
            if (distance <= bestDistance) {
                bestDistance = distance;
                best = (String) place[0] + place[1];
            }
        }
        return best;
    }

    /** Metres between two points on the earth. */
    private static double distance(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
        double dp = p2 - p1, dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
