package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Business halls: search by name, by district or around a point, and one hall's detail.
 * Data: data/businessHalls.json ({id, name, district, phone, address, businessScope, mapx
 * (longitude), mapy (latitude)}).
 */
class HallApi {

    static void register(BackendServer s) {
        s.on("/businessHall/search.htm", r -> search(s, r));
        s.on("/businessHall/", r -> detail(s, r));
    }

    /**
     * {pageIndex, pageSize, and name (part of it) | district | mapX, mapY, distance (km)}: listHall
     * and totalPage; around a point the halls within the distance, nearest first, each with its
     * distance.
     */
    static JSONObject search(BackendServer s, JSONObject r) throws JSONException {
        JSONArray halls = s.data("businessHalls");
        if (r.has("name")) {
            String name = r.optString("name");
            halls = BackendServer.filter(halls, h -> h.optString("name").contains(name)
                    || h.optString("address").contains(name));
        } else if (r.has("district")) {
            String district = r.optString("district");
            halls = BackendServer.filter(halls, h -> district.equals(h.optString("district")));
        } else if (r.has("mapX") && r.has("mapY")) {
            double lng = r.getDouble("mapX");
            double lat = r.getDouble("mapY");
            double within = r.optDouble("distance", 5);
            List<JSONObject> near = new ArrayList<>();
            for (int i = 0; i < halls.length(); i++) {
                JSONObject h = halls.getJSONObject(i);
                double km = distanceKm(lat, lng, h.optDouble("mapy"), h.optDouble("mapx"));
                if (km <= within) {
                    near.add(h.put("distance", Math.round(km * 10) / 10.0));
                }
            }
            near.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
            halls = new JSONArray(near);
        }
        BackendServer.Page page = BackendServer.page(halls, r, "pageIndex", "pageSize", 10);
        return BackendServer.ok(new JSONObject().put("listHall", page.items).put("totalPage", page.count)
                .put("pageIndex", page.index).put("totalCount", page.total));
    }

    /** {id}: businessHall. */
    static JSONObject detail(BackendServer s, JSONObject r) throws JSONException {
        JSONObject hall = BackendServer.find(s.data("businessHalls"), "id", r.optString("id"));
        if (hall == null) {
            return BackendServer.fail(0, "营业厅不存在");
        }
        return BackendServer.ok(new JSONObject().put("businessHall", hall));
    }

    /** Great-circle distance in km between two points in degrees. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
