package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Life services: maternity nurses (list by level and price, detail, service areas, booking with
 * the texted code), the user's life-service orders (list, detail, cancel) and the ceremony
 * providers. Data: data/yuesao.json, data/lifeOrders.json (a changeable copy for the run: booked
 * orders are added to it, cancels change it), data/liyin.json.
 */
class LifeApi {

    static final int NURSE_PAGE_SIZE = 5;

    static void register(BackendServer s) {
        s.on("get-yuesao-list", r -> nurses(s, r));
        s.on("get-yuesao-detail", r -> nurse(s, r));
        s.on("get-yuesao-area", r -> BackendServer.val(new JSONObject()
                .put("districts", s.dataObject("yuesao").getJSONArray("districts"))));
        s.on("save-yuesao-order", r -> saveOrder(s, r));
        s.on("get-service-order", r -> orders(s, r));
        s.on("get-service-detail", r -> order(s, r));
        s.on("cancel_life_order", r -> cancelOrder(s, r));
        s.on("/client/liyinList.htm", r -> liyinList(s, r));
    }

    static JSONArray allNurses(BackendServer s) throws JSONException {
        return s.dataObject("yuesao").getJSONArray("nurses");
    }

    /** A nurse as the list and the detail read it; the picture is an absolute URL. */
    static JSONObject nurseView(BackendServer s, JSONObject n) throws JSONException {
        JSONObject v = new JSONObject(n.toString());
        v.put("picture", s.imageUrl(n.optString("picture")));
        return v;
    }

    /**
     * {lifeItemId, level (a level code, "" = any), strPrice ("min,max" on the member price, max
     * open when empty; "" = any), pageIndex}: servicesList and maxPageIndex.
     */
    static JSONObject nurses(BackendServer s, JSONObject r) throws JSONException {
        String item = r.optString("lifeItemId");
        String level = r.optString("level");
        String[] price = r.optString("strPrice").split(",", -1);
        JSONArray found = BackendServer.filter(allNurses(s), n -> (item.isEmpty() || item.equals(n.optString("lifeItemId")))
                && (level.isEmpty() || level.equals(n.optString("levelCode")))
                && inRange(n.optDouble("priceMember"), price));
        BackendServer.Page page = BackendServer.page(found, r, "pageIndex", "pageSize", NURSE_PAGE_SIZE);
        JSONArray list = new JSONArray();
        for (int i = 0; i < page.items.length(); i++) {
            list.put(nurseView(s, page.items.getJSONObject(i)));
        }
        return BackendServer.val(new JSONObject().put("servicesList", list)
                .put("maxPageIndex", page.count).put("pageIndex", page.index));
    }

    static boolean inRange(double value, String[] range) {
        if (range.length < 2) {
            return true;
        }
        return (range[0].isEmpty() || value >= Double.parseDouble(range[0]))
                && (range[1].isEmpty() || value < Double.parseDouble(range[1]));
    }

    /** {id}: the nurse with her schedules and description. */
    static JSONObject nurse(BackendServer s, JSONObject r) throws JSONException {
        JSONObject n = BackendServer.find(allNurses(s), "id", r.optString("id"));
        if (n == null) {
            return BackendServer.fail(2, "该月嫂不存在");
        }
        return BackendServer.val(nurseView(s, n));
    }

    static JSONArray allOrders(BackendServer s) throws JSONException {
        return s.settings("lifeOrders").getJSONArray("orders");
    }

    /**
     * {smsAuthcode, mobile, loInfo{itemId, username, count, reservationDate, memo, contactMan,
     * contactGender ("0" 女士 / "1" 先生), contactPhone, area, contactStreet, contactAddress,
     * employeeId}}: the code must be one texted to that mobile; the booking is stored as an
     * unconfirmed order with a 10% deposit. val {paySerial}. A refusal is result 1 with its reason.
     */
    static JSONObject saveOrder(BackendServer s, JSONObject r) throws JSONException {
        JSONObject lo = r.optJSONObject("loInfo");
        String mobile = r.optString("mobile");
        JSONObject user = lo == null ? null : UserApi.userByName(s, lo.optString("username"));
        if (user == null) {
            return BackendServer.fail(1, "请先登录");
        }
        if (!smsCodeSent(s, mobile, r.optString("smsAuthcode"))) {
            return BackendServer.fail(1, "验证码错误");
        }
        JSONObject nurse = BackendServer.find(allNurses(s), "id", lo.optString("employeeId"));
        if (nurse == null) {
            return BackendServer.fail(1, "服务人员不存在");
        }
        int count = lo.optInt("count");
        String date = lo.optString("reservationDate");
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (count <= 0) {
            return BackendServer.fail(1, "服务月数不正确");
        }
        if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || date.compareTo(today) <= 0) {
            return BackendServer.fail(1, "上户日期须在今天之后");
        }
        if (lo.optString("contactMan").isEmpty() || !UserApi.isMobile(lo.optString("contactPhone"))) {
            return BackendServer.fail(1, "联系人信息不完整");
        }
        int id = s.nextId();
        Date now = new Date();
        String serial = "LO" + new SimpleDateFormat("yyyyMMddHHmmss").format(now) + id;
        JSONObject order = new JSONObject()
                .put("id", id).put("version", 0).put("username", user.getString("username"))
                .put("lifeItem", "月嫂").put("serialNum", serial)
                .put("orderTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                .put("deposit", String.format("%.2f", nurse.getDouble("priceMember") * count / 10))
                .put("status", "UNCONFIRM").put("statusCN", "待确认")
                .put("employeeId", nurse.getInt("id")).put("lifeEmployee", nurse.getString("name"))
                .put("contact", lo.optString("contactMan"))
                .put("contractGender", "0".equals(lo.optString("contactGender")) ? "女士" : "先生")
                .put("contactMobile", lo.optString("contactPhone"))
                .put("addr", (lo.optString("area") + " " + lo.optString("contactStreet") + " "
                        + lo.optString("contactAddress")).trim())
                .put("remark", lo.optString("memo")).put("reservationDate", date).put("count", count)
                .put("mobile", mobile);
        allOrders(s).put(order);
        return BackendServer.val(new JSONObject().put("paySerial", serial));
    }

    /** A code texted by get-sms-authcode (kept by UserApi) to this mobile. */
    static boolean smsCodeSent(BackendServer s, String mobile, String code) throws JSONException {
        for (JSONObject sms : new ArrayList<>(s.records("userSms"))) {
            if (!code.isEmpty() && code.equals(sms.optString("content"))
                    && mobile.equals(sms.optString("mobile", mobile))) {
                return true;
            }
        }
        return false;
    }

    /** {username, pageIndex, pageSize}: the user's orders, newest first; lifeOrders and pageCount. */
    static JSONObject orders(BackendServer s, JSONObject r) throws JSONException {
        String username = r.optString("username");
        List<JSONObject> mine = new ArrayList<>();
        JSONArray all = allOrders(s);
        for (int i = 0; i < all.length(); i++) {
            if (!username.isEmpty() && username.equals(all.getJSONObject(i).optString("username"))) {
                mine.add(all.getJSONObject(i));
            }
        }
        mine.sort((a, b) -> b.optString("orderTime").compareTo(a.optString("orderTime")));
        BackendServer.Page page = BackendServer.page(new JSONArray(mine), r, "pageIndex", "pageSize", 10);
        return BackendServer.val(new JSONObject().put("lifeOrders", page.items).put("pageCount", page.count)
                .put("pageIndex", page.index).put("totalCount", page.total));
    }

    /** The order (the app sends the list's order back): its stored state. */
    static JSONObject order(BackendServer s, JSONObject r) throws JSONException {
        JSONObject o = BackendServer.find(allOrders(s), "id", r.optString("id"));
        if (o == null || !o.optString("username").equals(r.optString("username"))) {
            return BackendServer.fail(2, "订单不存在");
        }
        return BackendServer.val(new JSONObject(o.toString()));
    }

    /**
     * {id, version, status "CANCELED"}: an unconfirmed order of that version becomes cancelled.
     * val is the number of orders changed (1, or 0 when the order is gone, was changed meanwhile or
     * is no longer unconfirmed).
     */
    static JSONObject cancelOrder(BackendServer s, JSONObject r) throws JSONException {
        JSONObject o = BackendServer.find(allOrders(s), "id", r.optString("id"));
        if (o == null || !"CANCELED".equals(r.optString("status"))
                || !o.optString("version").equals(r.optString("version"))
                || !"UNCONFIRM".equals(o.optString("status"))) {
            return BackendServer.val(0);
        }
        o.put("status", "CANCELED").put("statusCN", "已取消").put("version", o.getInt("version") + 1);
        return BackendServer.val(1);
    }

    /** {pageIndex, pageSize}: ceremony providers {id, name, phone, expenses, description}. */
    static JSONObject liyinList(BackendServer s, JSONObject r) throws JSONException {
        BackendServer.Page page = BackendServer.page(s.data("liyin"), r, "pageIndex", "pageSize", 10);
        return BackendServer.ok(new JSONObject().put("liyinList", page.items).put("pageCount", page.count)
                .put("pageIndex", page.index).put("totalCount", page.total));
    }
}
