package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The merchant directory ("mcphone"): categories (a tree), districts with their zones, the filters
 * of a category, the search and one merchant's detail. Data: data/mcphones.json. Points are mapx
 * (longitude) and mapy (latitude); distances are in km.
 */
class McPhoneApi {

    static void register(BackendServer s) {
        s.on("/mcphone/searchCategory.htm", r -> categories(s, r));
        s.on("/mcphone/searchDistrict.htm", r -> districts(s, r));
        s.on("/mcphone/searchFilter.htm", r -> filters(s, r));
        s.on("/mcphone/searchMcPhone.htm", r -> search(s, r));
        s.on("/mcphone/searchDetail.htm", r -> detail(s, r));
    }

    static JSONObject data(BackendServer s) throws JSONException {
        return s.dataObject("mcphones");
    }

    static JSONArray children(JSONArray categories, long parentId) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; i < categories.length(); i++) {
            JSONObject c = categories.getJSONObject(i);
            if (c.getLong("parentId") == parentId) {
                out.put(new JSONObject().put("id", c.getLong("id")).put("name", c.getString("name")));
            }
        }
        return out;
    }

    /** Whether category id is ancestorId or lies under it. */
    static boolean under(JSONArray categories, long id, long ancestorId) throws JSONException {
        while (id != 0) {
            if (id == ancestorId) {
                return true;
            }
            JSONObject c = BackendServer.find(categories, "id", id);
            id = c == null ? 0 : c.getLong("parentId");
        }
        return false;
    }

    /** {parentId}: categoryList, the categories under it, each with its subCategoryList. */
    static JSONObject categories(BackendServer s, JSONObject r) throws JSONException {
        JSONArray all = data(s).getJSONArray("categories");
        JSONArray list = children(all, r.optLong("parentId", 0));
        for (int i = 0; i < list.length(); i++) {
            JSONObject c = list.getJSONObject(i);
            c.put("subCategoryList", children(all, c.getLong("id")));
        }
        return BackendServer.ok(new JSONObject().put("categoryList", list));
    }

    /** {seachAllSon}: districtList, with each district's zoneList when seachAllSon is true. */
    static JSONObject districts(BackendServer s, JSONObject r) throws JSONException {
        JSONArray list = data(s).getJSONArray("districts");
        if (!r.optBoolean("seachAllSon")) {
            for (int i = 0; i < list.length(); i++) {
                list.getJSONObject(i).remove("zoneList");
            }
        }
        return BackendServer.ok(new JSONObject().put("districtList", list));
    }

    /** {categoryId}: filterList, the filters of that category and of the categories above it. */
    static JSONObject filters(BackendServer s, JSONObject r) throws JSONException {
        JSONObject d = data(s);
        JSONArray categories = d.getJSONArray("categories");
        long categoryId = r.optLong("categoryId");
        JSONArray list = BackendServer.filter(d.getJSONArray("filters"), f -> {
            try {
                return under(categories, categoryId, f.getLong("categoryId"));
            } catch (JSONException e) {
                return false;
            }
        });
        return BackendServer.ok(new JSONObject().put("filterList", list));
    }

    /**
     * {categoryId, districtId + zoneId | distance, a filter's conditions key: the least value |
     * filter: a condition the merchant must have, pageIndex, mapx, mapy}: listPhone (nearest first
     * when a point is sent) and totalPage.
     */
    static JSONObject search(BackendServer s, JSONObject r) throws JSONException {
        JSONObject d = data(s);
        JSONArray categories = d.getJSONArray("categories");
        JSONArray filters = d.getJSONArray("filters");
        boolean located = !r.optString("mapx").isEmpty() && !r.optString("mapy").isEmpty();
        List<JSONObject> found = new ArrayList<>();
        JSONArray phones = d.getJSONArray("phones");
        for (int i = 0; i < phones.length(); i++) {
            JSONObject p = phones.getJSONObject(i);
            if (r.has("categoryId") && !under(categories, p.getLong("categoryId"), r.getLong("categoryId"))) {
                continue;
            }
            if (r.has("districtId") && p.getLong("districtId") != r.getLong("districtId")) {
                continue;
            }
            if (r.has("zoneId") && p.getLong("zoneId") != r.getLong("zoneId")) {
                continue;
            }
            if (located) {
                p.put("distance", Math.round(HallApi.distanceKm(r.getDouble("mapy"), r.getDouble("mapx"),
                        p.getDouble("mapy"), p.getDouble("mapx")) * 10) / 10.0);
            }
            if (r.has("distance") && (!located || p.getDouble("distance") > r.getDouble("distance"))) {
                continue;
            }
            if (passes(p, r, filters)) {
                found.add(p);
            }
        }
        if (located) {
            found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        }
        BackendServer.Page page = BackendServer.page(new JSONArray(found), r, "pageIndex", "pageSize", 10);
        JSONArray list = new JSONArray();
        for (int i = 0; i < page.items.length(); i++) {
            list.put(view(page.items.getJSONObject(i), categories, d.getJSONArray("districts")));
        }
        return BackendServer.ok(new JSONObject().put("listPhone", list).put("totalPage", page.count)
                .put("pageIndex", page.index).put("totalCount", page.total));
    }

    /** A filter's key with a value asks for at least that value; "filter" names a condition to have. */
    static boolean passes(JSONObject p, JSONObject r, JSONArray filters) throws JSONException {
        for (int i = 0; i < filters.length(); i++) {
            String key = filters.getJSONObject(i).getString("conditions");
            if (r.has(key) && p.optDouble(key, 0) < r.optDouble(key, 0)) {
                return false;
            }
        }
        String flag = r.optString("filter");
        if (!flag.isEmpty()) {
            Object v = p.opt(flag);
            return Boolean.TRUE.equals(v) || (v instanceof Number && ((Number) v).doubleValue() > 0);
        }
        return true;
    }

    static JSONObject view(JSONObject p, JSONArray categories, JSONArray districts) throws JSONException {
        JSONObject category = BackendServer.find(categories, "id", p.getLong("categoryId"));
        JSONObject district = BackendServer.find(districts, "id", p.getLong("districtId"));
        JSONObject zone = district == null ? null
                : BackendServer.find(district.getJSONArray("zoneList"), "id", p.getLong("zoneId"));
        return new JSONObject().put("id", p.getLong("id")).put("name", p.getString("name"))
                .put("address", p.getString("address")).put("phone", p.getString("phone"))
                .put("commentAverage", p.getDouble("commentAverage")).put("logo", p.getString("logo"))
                .put("distance", p.has("distance") ? p.get("distance") : "")
                .put("title", category == null ? "" : category.getString("name"))
                .put("categoryName", category == null ? "" : category.getString("name"))
                .put("districtName", district == null ? "" : district.getString("name"))
                .put("zoneName", zone == null ? "" : zone.getString("name"))
                .put("mapx", p.getString("mapx")).put("mapy", p.getString("mapy"));
    }

    /** {phoneId, mapx, mapy}: mcphone, with its distance from the point when one is sent. */
    static JSONObject detail(BackendServer s, JSONObject r) throws JSONException {
        JSONObject d = data(s);
        JSONObject p = BackendServer.find(d.getJSONArray("phones"), "id", r.optLong("phoneId"));
        if (p == null) {
            return BackendServer.fail(0, "商户不存在");
        }
        if (!r.optString("mapx").isEmpty() && !r.optString("mapy").isEmpty()) {
            p.put("distance", Math.round(HallApi.distanceKm(r.getDouble("mapy"), r.getDouble("mapx"),
                    p.getDouble("mapy"), p.getDouble("mapx")) * 10) / 10.0);
        }
        return BackendServer.ok(new JSONObject().put("mcphone", view(p, d.getJSONArray("categories"),
                d.getJSONArray("districts"))));
    }
}
