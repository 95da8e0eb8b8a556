package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Designated drivers (/driver/*): drivers near a point, a driver's comments, calling a driver
 * (an order), the user's driver orders and commenting on one, and the city's prices. Data:
 * data/drivers.json; orders and comments made in a run are added to its copy.
 */
class DriverApi {
    /** Drivers farther than this (km) are not "nearby". */
    static final double RANGE = 10;

    static void register(BackendServer s) {
        s.on("/driver/query.htm", r -> query(s, r));
        s.on("/driver/comment.htm", r -> comments(s, r));
        s.on("/driver/createOrder.htm", r -> createOrder(s, r));
        s.on("/driver/getOrderList.htm", r -> orderList(s, r));
        s.on("/driver/createComment.htm", r -> createComment(s, r));
        s.on("/driver/price.htm", r -> price(s, r));
    }

    static JSONObject data(BackendServer s) throws JSONException {
        return s.settings("drivers");
    }

    /** {longitude, latitude}: the drivers within RANGE km, nearest first, with distince (km). */
    static JSONObject query(BackendServer s, JSONObject r) throws JSONException {
        if (!r.has("longitude") || !r.has("latitude")) {
            return BackendServer.fail(0, "无法获取您的位置，请稍后再试");
        }
        double lat = r.getDouble("latitude"), lng = r.getDouble("longitude");
        List<JSONObject> near = new ArrayList<>();
        JSONArray all = data(s).getJSONArray("drivers");
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = new JSONObject(all.getJSONObject(i).toString());
            double km = RegisteredApi.distance(lat, lng, d.getDouble("latitude"), d.getDouble("longitude"));
            if (km <= RANGE) {
                near.add(d.put("distince", Math.round(km * 100) / 100.0));
            }
        }
        near.sort((a, b) -> Double.compare(a.optDouble("distince"), b.optDouble("distince")));
        return BackendServer.ok(new JSONObject().put("driverList", new JSONArray(near)));
    }

    /** {driverId}: the driver's comments, newest first. */
    static JSONObject comments(BackendServer s, JSONObject r) throws JSONException {
        long driverId = r.optLong("driverId", -1);
        List<JSONObject> list = new ArrayList<>();
        JSONArray all = data(s).getJSONArray("comments");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("driverId") == driverId) {
                list.add(all.getJSONObject(i));
            }
        }
        list.sort((a, b) -> Long.compare(b.optLong("createDate"), a.optLong("createDate")));
        return BackendServer.ok(new JSONObject().put("commentList", new JSONArray(list)));
    }

    /** {driverId, userid, deviceId, longitude, latitude}: a logged-in user calls a free driver. */
    static JSONObject createOrder(BackendServer s, JSONObject r) throws JSONException {
        JSONObject d = BackendServer.find(data(s).getJSONArray("drivers"), "driverId", r.optLong("driverId", -1));
        long userId = r.optLong("userid", -1);
        if (userId <= 0) {
            return BackendServer.fail(0, "请先登录");
        }
        if (d == null || d.getInt("driverStatus") != 0) {
            return BackendServer.fail(0, "该司机暂时不能接单");
        }
        int id = s.nextId();
        JSONObject order = new JSONObject().put("peerOrderId", id)
                .put("peerOrderNo", "DJ" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + id)
                .put("userId", userId).put("deviceId", r.optString("deviceId")).put("driverID", d.getInt("driverId"))
                .put("driverName", d.getString("driverName")).put("createDate", System.currentTimeMillis() / 1000)
                .put("orderStatus", 0).put("comment", "").put("driverSatr", 0)
                .put("longitude", r.opt("longitude")).put("latitude", r.opt("latitude"));
        data(s).getJSONArray("orders").put(order);
        return BackendServer.ok(new JSONObject().put("peerOrderId", id));
    }

    /** {userId}: the user's driver orders, newest first. */
    static JSONObject orderList(BackendServer s, JSONObject r) throws JSONException {
        long userId = r.optLong("userId", -1);
        List<JSONObject> mine = new ArrayList<>();
        JSONArray all = data(s).getJSONArray("orders");
        for (int i = 0; i < all.length(); i++) {
            if (all.getJSONObject(i).getLong("userId") == userId) {
                mine.add(all.getJSONObject(i));
            }
        }
        mine.sort((a, b) -> Long.compare(b.optLong("createDate"), a.optLong("createDate")));
        return BackendServer.ok(new JSONObject().put("orderList", new JSONArray(mine)));
    }

    /**
     * {userId, driverId, deviceId, peerOrderId, score, comment}: the comment on one of the user's
     * orders with that driver, once per order; it shows on the order and among the driver's
     * comments.
     */
    static JSONObject createComment(BackendServer s, JSONObject r) throws JSONException {
        JSONObject order = BackendServer.find(data(s).getJSONArray("orders"), "peerOrderId", r.optLong("peerOrderId", -1));
        String text = r.optString("comment").trim();
        if (order == null || order.getLong("userId") != r.optLong("userId", -1)
                || order.getLong("driverID") != r.optLong("driverId", -1)) {
            return BackendServer.fail(0, "没有找到该订单");
        }
        if (!order.optString("comment").isEmpty()) {
            return BackendServer.fail(0, "该订单已评论");
        }
        if (text.isEmpty()) {
            return BackendServer.fail(0, "请输入评论内容");
        }
        int score = (int) Math.round(Math.max(0, Math.min(5, r.optDouble("score", 0))));
        order.put("comment", text).put("driverSatr", score);
        JSONObject user = BackendServer.find(UserApi.users(s), "userId", order.getLong("userId"));
        String name = user == null ? "" : user.getString("username");
        data(s).getJSONArray("comments").put(new JSONObject().put("driverId", order.getLong("driverID"))
                .put("userName", name.isEmpty() ? "***" : name.charAt(0) + "***").put("score", score)
                .put("comment", text).put("createDate", System.currentTimeMillis() / 1000));
        return BackendServer.ok();
    }

    /** {city}: the city's price table ("市" may follow the name); other cities get the first table. */
    static JSONObject price(BackendServer s, JSONObject r) throws JSONException {
        String city = r.optString("city").replace("市", "");
        JSONArray prices = data(s).getJSONArray("prices");
        JSONObject table = BackendServer.find(prices, "city", city);
        return BackendServer.ok(table == null ? prices.getJSONObject(0) : table);
    }
}
