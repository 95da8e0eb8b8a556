package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Restaurants (key-style): the list with its filters and the nearby search, one restaurant's
 * detail or introduction, table reservations, and the filter lists (cities and their areas,
 * dining purposes, cuisines). Data: data/restaurants.json; the filter lists are the fantong*
 * entries of data/dataVersions.json. Reservations are kept in records("restaurantOrders").
 */
class RestaurantApi {

    /** Rows per page of get-restaurants. */
    static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        s.on("get-restaurants", r -> restaurants(s, r));
        s.on("get-restaurant-datail", r -> detail(s, r));
        s.on("save-orderRestaurant", r -> saveOrder(s, r));
        s.on("get-citys", r -> BackendServer.val(new JSONObject().put("cityList", cities(s))));
        s.on("get-areas-by-parent", r -> areas(s, r));
        s.on("get-aims-or-ckstyles", r -> aimsOrCookStyles(s, r));
    }

    /**
     * Nearby search when X (latitude) and Y (longitude) are sent: the restaurants of that city
     * within range kilometres, nearest first. Otherwise the list: city, area, aim (dining
     * purpose), cookStyle (cuisine) and keyword (in name, cuisine or address), all URL-encoded and
     * each ignored when empty. Paged by pageIndex: {pagesNum, pageIndex, restList}.
     */
    static JSONObject restaurants(BackendServer s, JSONObject r) throws JSONException {
        JSONArray all = s.data("restaurants");
        JSONArray found;
        if (r.has("X") && r.has("Y")) {
            final double lat = r.getDouble("X");
            final double lon = r.getDouble("Y");
            final double range = r.optDouble("range", 3);
            final String city = cityName(r.optString("city"));
            found = BackendServer.filter(all, o -> (city.isEmpty() || city.equals(o.optString("city")))
                    && distance(lat, lon, o) <= range);
            for (int i = 0; i < found.length(); i++) {
                JSONObject o = found.getJSONObject(i);
                o.put("distance", Math.round(distance(lat, lon, o) * 1000));
            }
            found = BackendServer.sortByNumber(found, "distance");
        } else {
            final String city = cityName(decoded(r, "city"));
            final String area = decoded(r, "area");
            final String aim = decoded(r, "aim");
            final String cookStyle = decoded(r, "cookStyle");
            final String keyword = decoded(r, "keyword").trim();
            found = BackendServer.filter(all, o -> (city.isEmpty() || city.equals(o.optString("city")))
                    && (area.isEmpty() || area.equals(o.optString("area")))
                    && (aim.isEmpty() || contains(o.optJSONArray("aims"), aim))
                    && (cookStyle.isEmpty() || cookStyle.equals(o.optString("taste")))
                    && (keyword.isEmpty() || o.optString("name").contains(keyword)
                        || o.optString("taste").contains(keyword) || o.optString("addr").contains(keyword)));
        }
        BackendServer.Page page = BackendServer.page(found, r, "pageIndex", "pageSize", PAGE_SIZE);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < page.items.length(); i++) {
            JSONObject o = page.items.getJSONObject(i);
            o.remove("intro");
            o.put("headImages", s.imageUrl(o.optString("headImages")));
            rows.put(o);
        }
        return BackendServer.val(new JSONObject()
                .put("pagesNum", page.count)
                .put("pageIndex", page.index)
                .put("restList", rows));
    }

    /**
     * One restaurant by its code (sent under the key ""): with isIntro "true" its introduction
     * {"", name, intro}, otherwise the detail {"", name, avgpercost, cookstyle, discount, address,
     * recommendCook, headImages, marks and map point}. discount is the display text the detail
     * page styles by position: the number in its first three characters, a note from the seventh.
     */
    static JSONObject detail(BackendServer s, JSONObject r) throws JSONException {
        String code = r.optString("");
        JSONObject o = BackendServer.find(s.data("restaurants"), "bid", code);
        if (code.isEmpty() || o == null) {
            return BackendServer.fail(1, "没有找到该餐厅");
        }
        JSONObject v = new JSONObject().put("", code).put("name", o.getString("name"));
        if ("true".equals(r.optString("isIntro"))) {
            return BackendServer.val(v.put("intro", o.optString("intro")));
        }
        return BackendServer.val(v
                .put("avgpercost", o.optString("costAvgOffice"))
                .put("cookstyle", o.optString("taste"))
                .put("discount", String.format(Locale.ROOT, "%.1f折 会员价", o.optDouble("discountCoefficient", 10)))
                .put("address", o.optString("addr"))
                .put("recommendCook", o.optString("recommendCook"))
                .put("headImages", s.imageUrl(o.optString("headImages")))
                .put("tasteMark", o.optString("tasteMark"))
                .put("servMark", o.optString("servMark"))
                .put("envMark", o.optString("envMark"))
                .put("mapx", o.optString("mapx"))
                .put("mapy", o.optString("mapy")));
    }

    /**
     * Stores a reservation {orderInfo: {"" (restaurant code), booker, bookersex, bookerphone,
     * customer, customerphone, eattime "yyyy-MM-dd HH:mm", number, isroom, remark, username,
     * province, city}} with its id, the restaurant's name and status "0" (booked). Refused: an
     * unknown restaurant, a booker phone or a guest's phone that is not a mobile number, a guest
     * without a name, a time that is not in the future, fewer than one diner.
     */
    static JSONObject saveOrder(BackendServer s, JSONObject r) throws JSONException {
        JSONObject info = r.optJSONObject("orderInfo");
        if (info == null) {
            return BackendServer.fail(1, "没有预订信息");
        }
        JSONObject restaurant = BackendServer.find(s.data("restaurants"), "bid", info.optString(""));
        if (restaurant == null) {
            return BackendServer.fail(2, "没有找到该餐厅");
        }
        if (!isMobile(info.optString("bookerphone"))) {
            return BackendServer.fail(3, "请填写正确的手机号码");
        }
        if (info.has("customer") || info.has("customerphone")) {
            if (info.optString("customer").trim().isEmpty()) {
                return BackendServer.fail(4, "请填写用餐人姓名");
            }
            if (!isMobile(info.optString("customerphone"))) {
                return BackendServer.fail(5, "请填写正确的用餐人手机号码");
            }
        }
        Date eatTime;
        try {
            eatTime = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(info.optString("eattime"));
        } catch (ParseException e) {
            return BackendServer.fail(6, "用餐时间不正确");
        }
        if (!eatTime.after(new Date())) {
            return BackendServer.fail(6, "用餐时间不正确");
        }
        if (info.optInt("number", 0) < 1) {
            return BackendServer.fail(7, "请填写用餐人数");
        }
        JSONObject order = new JSONObject(info.toString());
        order.put("orderId", s.nextId());
        order.put("restaurantName", restaurant.getString("name"));
        order.put("status", "0");
        order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.records("restaurantOrders").add(order);
        return BackendServer.val(new JSONObject().put("orderId", order.getInt("orderId")).put("status", "0"));
    }

    /** The areas of one city, by parentId (the city's id) or city (its name): {areaList}. */
    static JSONObject areas(BackendServer s, JSONObject r) throws JSONException {
        JSONArray cities = cities(s);
        JSONObject city = BackendServer.find(cities, "id", r.optString("parentId"));
        if (city == null) {
            city = BackendServer.find(cities, "name", cityName(decoded(r, "city")));
        }
        if (city == null) {
            return BackendServer.fail(1, "没有该城市");
        }
        return BackendServer.val(new JSONObject().put("areaList", city.optJSONArray("areaList")));
    }

    /** Dining purposes (type 1) or cuisines (type 2), as the static data holds them: {mcRestaurantsRecommend}. */
    static JSONObject aimsOrCookStyles(BackendServer s, JSONObject r) throws JSONException {
        String code = r.optInt("type", 1) == 2 ? "fantongCaixi" : "fantongMudi";
        return BackendServer.val(s.dataObject("dataVersions").getJSONObject(code).getJSONObject("dataResult"));
    }

    private static JSONArray cities(BackendServer s) throws JSONException {
        return s.dataObject("dataVersions").getJSONObject("fantongCity").getJSONObject("dataResult")
                .getJSONArray("cityList");
    }

    /** The request's text under key, URL-decoded (UTF-8); "" when missing. */
    private static String decoded(JSONObject r, String key) {
        String text = r.optString(key);
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /** A city name without a trailing "市", as the data holds it. */
    private static String cityName(String city) {
        city = city.trim();
        return city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
    }

    private static boolean contains(JSONArray list, String value) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list != null && i < list.length(); i++) {
            names.add(list.optString(i));
        }
        return names.contains(value);
    }

    private static boolean isMobile(String phone) {
        return phone != null && phone.matches("1\\d{10}");
    }

    /** Kilometres from (lat, lon) to the restaurant's point (mapy latitude, mapx longitude). */
    static double distance(double lat, double lon, JSONObject o) {
        double lat2 = o.optDouble("mapy", 0), lon2 = o.optDouble("mapx", 0);
        double dLat = Math.toRadians(lat2 - lat), dLon = Math.toRadians(lon2 - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
