package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Hospital registration (/bespoke/*): hospitals near a point or by name, their departments and
 * free slots, favourite departments, the booking platform's users (register, SMS code, login,
 * account check) and the bookings made through it. Data: data/hospitals.json; the app reads the
 * hospital id under the key "", so hospitals and favourites carry it there.
 */
class RegisteredApi {
    static final String FAVORITES = "regFavorites", ORDERS = "regOrders", MESSAGES = "regMessages";
    private static final String DAY = "yyyy-MM-dd";

    static void register(BackendServer s) {
        s.on("/bespoke/searchHospital.htm", r -> searchHospital(s, r));
        s.on("/bespoke/searchDepart.htm", r -> searchDepart(s, r));
        s.on("/bespoke/searchFavorite.htm", r -> searchFavorite(s, r));
        s.on("/bespoke/addFavorite.htm", r -> addFavorite(s, r));
        s.on("/bespoke/delFavorite.htm", r -> delFavorite(s, r));
        s.on("/bespoke/appointInfo.htm", r -> appointInfo(s, r));
        s.on("/bespoke/login.htm", r -> login(s, r));
        s.on("/bespoke/appointSpecific.htm", r -> appointSpecific(s, r));
        s.on("/bespoke/searchRegisterTip.htm", r -> registerTip(s, r));
        s.on("/bespoke/order.htm", r -> order(s, r));
        s.on("/bespoke/searchRegExplain.htm", r -> BackendServer.ok(new JSONObject().put("bespokeExplain",
                new JSONObject().put("description", data(s).getString("explain")))));
        s.on("/bespoke/sendMessage.htm", r -> sendMessage(s, r));
        s.on("/bespoke/regist.htm", r -> regist(s, r));
        s.on("/bespoke/", r -> checkAccount(s, r));
        s.on("/bespoke/orderList.htm", r -> orderList(s, r));
    }

    static JSONObject data(BackendServer s) throws JSONException {
        return s.settings("hospitals");
    }

    static JSONArray hospitals(BackendServer s) throws JSONException {
        return data(s).getJSONArray("hospitals");
    }

    /** The platform's users; registration and the account check change them. */
    static JSONArray users(BackendServer s) throws JSONException {
        return data(s).getJSONArray("users");
    }

    private static JSONObject hospitalById(BackendServer s, Object id) throws JSONException {
        return BackendServer.find(hospitals(s), "", String.valueOf(id));
    }

    /** A hospital without its details, as the lists show it. */
    private static JSONObject summary(JSONObject h) throws JSONException {
        JSONObject item = new JSONObject();
        for (String key : new String[] {"", "hosCode", "name", "releaseTime", "endTime", "status", "registDays"}) {
            item.put(key, h.get(key));
        }
        return item;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /**
     * {keyword, pageSize, pageIndex} pages the hospitals whose name holds the keyword; with
     * {mapX (lng), mapY (lat), range (km)} only those within range, nearest first, with distance.
     */
    static JSONObject searchHospital(BackendServer s, JSONObject r) throws JSONException {
        String keyword = r.optString("keyword").trim();
        boolean located = r.has("mapX") && r.has("mapY");
        double lng = r.optDouble("mapX", 0), lat = r.optDouble("mapY", 0), range = r.optDouble("range", 5);
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = hospitals(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.getJSONObject(i);
            if (!h.getString("name").contains(keyword)) {
                continue;
            }
            JSONObject item = summary(h);
            if (located) {
                double d = distance(lat, lng, h.getDouble("latitude"), h.getDouble("longitude"));
                if (d > range) {
                    continue;
                }
                item.put("distance", String.format("%.2f", d));
            }
            found.add(item);
        }
        if (located) {
            found.sort((a, b) -> Double.compare(a.optDouble("distance"), b.optDouble("distance")));
        }
        BackendServer.Page page = BackendServer.page(new JSONArray(found), r, "pageIndex", "pageSize", 10);
        return BackendServer.ok(new JSONObject().put("hospitalList", page.items).put("pageCount", page.count));
    }

    /** {hospitalId, pageIndex, pageSize}: a page of the departments and the hospital's introduction. */
    static JSONObject searchDepart(BackendServer s, JSONObject r) throws JSONException {
        JSONObject h = hospitalById(s, r.optLong("hospitalId", -1));
        if (h == null) {
            return BackendServer.fail(0, "没有找到该医院");
        }
        JSONArray departs = new JSONArray();
        JSONArray all = data(s).getJSONArray("departments");
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.getJSONObject(i);
            departs.put(new JSONObject().put("departId", d.getString("departId")).put("name", d.getString("name")));
        }
        BackendServer.Page page = BackendServer.page(departs, r, "pageIndex", "pageSize", 10);
        return BackendServer.ok(new JSONObject().put("departList", page.items).put("pageCount", page.count)
                .put("specialDepart", h.getString("specialDepart")).put("introduction", h.getString("introduction"))
                .put("routes", h.getString("routes")).put("address", h.getString("address")));
    }

    /** {mobile, "" (hospital id, optional), pageSize, pageIndex}: the user's favourite departments. */
    static JSONObject searchFavorite(BackendServer s, JSONObject r) throws JSONException {
        String mobile = r.optString("mobile");
        long hospitalId = r.optLong("", -1);
        JSONArray mine = new JSONArray();
        for (JSONObject f : s.records(FAVORITES)) {
            if (f.getString("mobile").equals(mobile) && (hospitalId <= 0 || f.getLong("") == hospitalId)) {
                mine.put(new JSONObject(f.toString()));
            }
        }
        BackendServer.Page page = BackendServer.page(mine, r, "pageIndex", "pageSize", 10);
        return BackendServer.ok(new JSONObject().put("favoriteList", page.items).put("pageCount", page.count));
    }

    /** {"" (hospital id), departId ("101,102,"), mobile}: stores the departments not stored yet. */
    static JSONObject addFavorite(BackendServer s, JSONObject r) throws JSONException {
        String mobile = r.optString("mobile");
        JSONObject h = hospitalById(s, r.optLong("", -1));
        if (mobile.isEmpty()) {
            return BackendServer.fail(0, "请先登录");
        }
        if (h == null) {
            return BackendServer.fail(0, "没有找到该医院");
        }
        int added = 0;
        for (String departId : r.optString("departId").split(",")) {
            JSONObject d = BackendServer.find(data(s).getJSONArray("departments"), "departId", departId.trim());
            if (d == null || favorite(s, mobile, h.getLong(""), d.getString("departId")) != null) {
                continue;
            }
            s.records(FAVORITES).add(new JSONObject().put("id", s.nextId()).put("mobile", mobile)
                    .put("", h.getLong("")).put("hospitalCode", h.getString("hosCode"))
                    .put("hospitalName", h.getString("name")).put("registDays", h.getInt("registDays"))
                    .put("status", h.getString("status")).put("departId", d.getString("departId"))
                    .put("ksName", d.getString("name")));
            added++;
        }
        return BackendServer.ok(new JSONObject().put("count", added));
    }

    private static JSONObject favorite(BackendServer s, String mobile, long hospitalId, String departId)
            throws JSONException {
        for (JSONObject f : s.records(FAVORITES)) {
            if (f.getString("mobile").equals(mobile) && f.getLong("") == hospitalId
                    && f.getString("departId").equals(departId)) {
                return f;
            }
        }
        return null;
    }

    /** {id}: removes a favourite. */
    static JSONObject delFavorite(BackendServer s, JSONObject r) throws JSONException {
        for (Iterator<JSONObject> it = s.records(FAVORITES).iterator(); it.hasNext(); ) {
            if (it.next().getString("id").equals(r.optString("id"))) {
                it.remove();
                return BackendServer.ok();
            }
        }
        return BackendServer.fail(0, "该收藏不存在");
    }

    /** Days from today (0 today) to the date, or null when it is no yyyy-MM-dd date. */
    static Integer daysAhead(String date) {
        SimpleDateFormat format = new SimpleDateFormat(DAY);
        format.setLenient(false);
        try {
            Date day = format.parse(date);
            Date today = format.parse(format.format(new Date()));
            return (int) Math.round((day.getTime() - today.getTime()) / 86400000.0);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The slots of a department on a day (from tomorrow to registDays ahead): the day's doctors by
     * weekday, web numbers less the bookings already made.
     */
    static JSONArray slots(BackendServer s, JSONObject h, JSONObject depart, String date) throws JSONException {
        JSONArray out = new JSONArray();
        Integer ahead = daysAhead(date);
        if (ahead == null || ahead < 1 || ahead > h.getInt("registDays")) {
            return out;
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, ahead);
        int weekday = (day.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        JSONArray all = data(s).getJSONArray("slots");
        for (int i = 0; i < all.length(); i++) {
            JSONObject t = all.getJSONObject(i);
            if (t.getString("days").indexOf((char) ('0' + weekday)) < 0) {
                continue;
            }
            String id = h.getString("hosCode") + "-" + depart.getString("departId") + "-" + i;
            int booked = 0;
            for (JSONObject o : s.records(ORDERS)) {
                if (o.getString("haoid").equals(id) && o.getString("date").equals(date)) {
                    booked++;
                }
            }
            out.put(new JSONObject().put("id", id).put("duty", t.getString("duty")).put("fee", t.getDouble("fee"))
                    .put("ampm", t.getString("ampm")).put("info114", String.valueOf(t.getInt("info114")))
                    .put("bjguahao", String.valueOf(Math.max(0, t.getInt("bjguahao") - booked))));
        }
        return out;
    }

    /** {hospid, departName, appointDate}: the slots of that department on that day. */
    static JSONObject appointInfo(BackendServer s, JSONObject r) throws JSONException {
        JSONObject h = hospitalById(s, r.optString("hospid"));
        JSONObject d = BackendServer.find(data(s).getJSONArray("departments"), "name", r.optString("departName"));
        if (h == null || d == null) {
            return BackendServer.fail(0, "没有找到该科室");
        }
        return BackendServer.ok(new JSONObject().put("appointInfoList", slots(s, h, d, r.optString("appointDate"))));
    }

    private static JSONObject publicUser(JSONObject u) throws JSONException {
        JSONObject out = new JSONObject();
        for (String key : new String[] {"sfz", "username", "sex", "area", "tel1", "tel2"}) {
            out.put(key, u.optString(key));
        }
        return out;
    }

    /**
     * {mobile, sfz}: status "1" for a verified platform user with this mobile, "2" when the
     * account must be checked first (another mobile, or not verified yet); unknown → refused.
     */
    static JSONObject login(BackendServer s, JSONObject r) throws JSONException {
        JSONObject u = BackendServer.find(users(s), "sfz", r.optString("sfz").toUpperCase());
        if (u == null) {
            return BackendServer.fail(0, "您还不是统一挂号平台的用户，请先注册").put("status", "0");
        }
        boolean ok = u.optBoolean("verified") && u.getString("mobile").equals(r.optString("mobile"));
        return BackendServer.ok(new JSONObject().put("status", ok ? "1" : "2").put("bespokeUsers", publicUser(u)));
    }

    /** {mobile, yzm}: "sends" the verification code (kept in the records "regMessages"). */
    static JSONObject sendMessage(BackendServer s, JSONObject r) throws JSONException {
        String mobile = r.optString("mobile");
        if (!mobile.matches("1\\d{10}") || r.optString("yzm").isEmpty()) {
            return BackendServer.fail(0, "手机号码不正确");
        }
        s.records(MESSAGES).add(new JSONObject().put("mobile", mobile).put("yzm", r.getString("yzm"))
                .put("content", "您的统一挂号平台验证码：" + r.getString("yzm")));
        return BackendServer.ok();
    }

    /** {mobile, sfz, username}: a new platform user; an id card already registered is refused. */
    static JSONObject regist(BackendServer s, JSONObject r) throws JSONException {
        String sfz = r.optString("sfz").toUpperCase(), name = r.optString("username"), mobile = r.optString("mobile");
        if (sfz.isEmpty() || name.isEmpty() || !mobile.matches("1\\d{10}")) {
            return BackendServer.fail(0, "注册信息不完整");
        }
        if (BackendServer.find(users(s), "sfz", sfz) != null) {
            return BackendServer.fail(0, "该身份证号已在统一挂号平台注册");
        }
        boolean male = sfz.length() == 18 && (sfz.charAt(16) - '0') % 2 == 1;
        users(s).put(new JSONObject().put("sfz", sfz).put("username", name).put("sex", male ? "男" : "女")
                .put("area", "").put("mobile", mobile).put("tel1", mobile).put("tel2", "").put("verified", true));
        return BackendServer.ok();
    }

    /** {username, sfz, mobile}: the account check; the name must match, the mobile becomes the account's. */
    static JSONObject checkAccount(BackendServer s, JSONObject r) throws JSONException {
        JSONObject u = BackendServer.find(users(s), "sfz", r.optString("sfz").toUpperCase());
        String mobile = r.optString("mobile");
        if (u == null || !u.getString("username").equals(r.optString("username"))) {
            return BackendServer.fail(0, "身份信息与平台记录不符");
        }
        if (!mobile.matches("1\\d{10}")) {
            return BackendServer.fail(0, "手机号码不正确");
        }
        u.put("mobile", mobile).put("tel1", mobile).put("verified", true);
        return BackendServer.ok();
    }

    /** {hospid (hosCode)}: the hospital's booking form. */
    static JSONObject appointSpecific(BackendServer s, JSONObject r) throws JSONException {
        if (BackendServer.find(hospitals(s), "hosCode", r.optString("hospid")) == null) {
            return BackendServer.fail(0, "没有找到该医院");
        }
        return BackendServer.ok(new JSONObject().put("specificList", data(s).getJSONArray("specific")));
    }

    /** {hosCode, departId}: the hospital's and the department's booking tips. */
    static JSONObject registerTip(BackendServer s, JSONObject r) throws JSONException {
        JSONObject h = BackendServer.find(hospitals(s), "hosCode", r.optString("hosCode"));
        JSONObject d = BackendServer.find(data(s).getJSONArray("departments"), "departId", r.optString("departId"));
        JSONArray tips = new JSONArray();
        if (h != null && d != null) {
            tips.put(new JSONObject().put("hosTip", h.getString("hosTip")).put("departTip", d.getString("departTip")));
        }
        return BackendServer.ok(new JSONObject().put("registerTipList", tips));
    }

    /**
     * {hpid, ksid, haoid, sfz, date, personalityElementStr, source, userId, regMobile, duty,
     * hosName, departName}: books a free web number of the slot for a platform user.
     */
    static JSONObject order(BackendServer s, JSONObject r) throws JSONException {
        JSONObject h = BackendServer.find(hospitals(s), "hosCode", r.optString("hpid"));
        JSONObject d = BackendServer.find(data(s).getJSONArray("departments"), "departId", r.optString("ksid"));
        String date = r.optString("date"), sfz = r.optString("sfz").toUpperCase();
        if (h == null || d == null) {
            return BackendServer.fail(0, "没有找到该科室");
        }
        if (!"1".equals(h.getString("status"))) {
            return BackendServer.fail(0, "该医院暂不支持网上预约");
        }
        if (BackendServer.find(users(s), "sfz", sfz) == null) {
            return BackendServer.fail(0, "您还不是统一挂号平台的用户，请先注册");
        }
        JSONObject slot = BackendServer.find(slots(s, h, d, date), "id", r.optString("haoid"));
        if (slot == null || slot.getInt("bjguahao") <= 0) {
            return BackendServer.fail(0, "很抱歉，当前号源不足，请选择其他！");
        }
        JSONArray specific = data(s).getJSONArray("specific");
        String extra = r.optString("personalityElementStr");
        for (int i = 0; i < specific.length(); i++) {
            JSONObject f = specific.getJSONObject(i);
            if ("y".equals(f.optString("ismust")) && !extra.contains("&" + f.getString("id") + "=")) {
                return BackendServer.fail(0, "请填写" + f.getString("desc"));
            }
        }
        for (JSONObject o : s.records(ORDERS)) {
            if (o.getString("sfz").equals(sfz) && o.getString("haoid").equals(slot.getString("id"))
                    && o.getString("date").equals(date)) {
                return BackendServer.fail(0, "您已预约过该号");
            }
        }
        int id = s.nextId();
        String msg = "预约成功！" + h.getString("name") + d.getString("name") + slot.getString("duty") + "，就诊日期"
                + date + slot.getString("ampm") + "，预约识别码" + id + "，请就诊当日携带身份证到医院取号。";
        s.records(ORDERS).add(new JSONObject().put("id", id).put("userId", r.optLong("userId", -1))
                .put("sfz", sfz).put("regMobile", r.optString("regMobile")).put("hosName", h.getString("name"))
                .put("departName", d.getString("name")).put("duty", slot.getString("duty"))
                .put("haoid", slot.getString("id")).put("date", date).put("appointDate", date + " 00:00:00")
                .put("personalityElementStr", extra).put("succMsg", msg));
        return BackendServer.ok(new JSONObject().put("msg", msg).put("orderId", id));
    }

    /** {pageIndex, pageSize, userId}: the user's bookings, newest first. */
    static JSONObject orderList(BackendServer s, JSONObject r) throws JSONException {
        long userId = r.optLong("userId", -1);
        JSONArray mine = new JSONArray();
        List<JSONObject> all = s.records(ORDERS);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).getLong("userId") == userId) {
                mine.put(new JSONObject(all.get(i).toString()));
            }
        }
        BackendServer.Page page = BackendServer.page(mine, r, "pageIndex", "pageSize", 10);
        return BackendServer.ok(new JSONObject().put("orderList", page.items).put("pageCount", page.count));
    }
}
