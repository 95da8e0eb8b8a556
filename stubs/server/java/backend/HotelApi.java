package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Hotels (path-style): districts of a city, the hotel search with each room's prices for the
 * stay, one hotel's details, booking (direct, with a guarantee card or prepaid), and the user's
 * orders with their status and cancelling. Data: data/hotels.json (hotels with their room types;
 * a room's price is per night, weekend_price for Friday and Saturday nights) and
 * data/hotelDistricts.json; the city picker's "hotelCity" and the hotline numbers are entries of
 * data/dataVersions.json. Orders are kept in records("hotelOrders").
 */
class HotelApi {

    /** Order statuses: {bookingsStatusEN, bookingStatus}. The app offers cancelling for the first three. */
    static final String NEW = "NEWORDER", CONFIRMED = "CONFIRMED", IN_CONFIRM = "INCONFIRM", CANCELLED = "CANCELLED";

    /** Room fields that a room of data/hotels.json may leave out, with their values. */
    private static final String[][] ROOM_DEFAULTS = {
            {"fee_rate", "0"}, {"breakfast_name", "无早"}, {"breakfast_count", "0"}, {"add_breakfirst_price", "0"},
            {"add_bed_price", "0"}, {"wifi", "1"}, {"can_booking", "1"}, {"special_booking_rule", ""},
            {"special_booking_date", "0"}, {"room_type_memo", ""}, {"guarantee_info_flg", "0"}, {"guarantee_diff", ""},
            {"guarantee_room_count", "0"}, {"start_time", "0"}, {"end_time", "0"}, {"guarantee_rule_display", ""},
            {"prepay_info_flg", "0"}, {"cancel_additional_display", "入住当日18点前可免费取消。"}};

    static void register(BackendServer s) {
        s.on("/hotel/getDistricts.htm", r -> districts(s, r));
        s.on("/hotel/searchHotel.htm", r -> search(s, r));
        s.on("/hotel/getHotelDetailInfo.htm", r -> detail(s, r));
        s.on("/hotel/createHotelOrder.htm", r -> createOrder(s, r));
        s.on("/hotel/getHotelOrderList.htm", r -> orderList(s, r));
        s.on("/hotel/getHotelOrderDetailInfo.htm", r -> orderDetail(s, r));
        s.on("/hotel/syncOrderStatus.htm", r -> orderStatus(s, r));
        s.on("/hotel/cancelOrder.htm", r -> cancelOrder(s, r));
    }

    /** {provinceId, cityId} → districtList [{districtId, name}] of that city. */
    static JSONObject districts(BackendServer s, JSONObject r) throws JSONException {
        String province = r.optString("provinceId"), city = r.optString("cityId");
        JSONArray list = new JSONArray();
        JSONArray all = BackendServer.filter(s.data("hotelDistricts"),
                d -> d.optString("provinceId").equals(province) && d.optString("cityId").equals(city));
        for (int i = 0; i < all.length(); i++) {
            JSONObject d = all.getJSONObject(i);
            list.put(new JSONObject().put("districtId", d.getString("districtId")).put("name", d.getString("name")));
        }
        return BackendServer.ok(new JSONObject().put("districtList", list));
    }

    /**
     * The hotels of provinceId/cityId for the stay startDate..endDate, narrowed by districtId,
     * rankSeq (the star list's index: 0 any, 1 two stars or fewer, 2..4 three to five stars),
     * priceStrat..priceEnd (the lowest room price), hotelName or address (contained), threeIn and
     * breakfastType "0" (a room with breakfast). Paged by currentPage/countOfPage: hotelInfoList,
     * each row with its roomInfoList priced for the stay and lowestPrice.
     */
    static JSONObject search(BackendServer s, JSONObject r) throws JSONException {
        List<String> nights = nights(r.optString("startDate"), r.optString("endDate"));
        if (nights == null) {
            return BackendServer.fail(0, "请选择正确的入住和离店日期");
        }
        String province = r.optString("provinceId"), city = r.optString("cityId");
        String district = r.optString("districtId");
        int rank = r.optInt("rankSeq", 0);
        double from = r.optDouble("priceStrat", 0), to = r.optDouble("priceEnd", Double.MAX_VALUE);
        String name = r.optString("hotelName").trim(), address = r.optString("address").trim();
        String threeIn = r.optString("threeIn");
        boolean breakfast = r.has("breakfastType");
        JSONArray all = s.data("hotels");
        JSONArray found = new JSONArray();
        for (int i = 0; i < all.length(); i++) {
            JSONObject h = all.getJSONObject(i);
            int star = h.optInt("star");
            if (!province.equals(h.optString("provinceId")) || !city.equals(h.optString("cityId"))
                    || !district.isEmpty() && !district.equals(h.optString("districtId"))
                    || rank == 1 && star > 2 || rank > 1 && star != rank + 1
                    || !h.optString("hotel_chinese_name").contains(name)
                    || !h.optString("address").contains(address)
                    || !threeIn.isEmpty() && !threeIn.equals(h.optString("threeIn"))) {
                continue;
            }
            JSONObject row = hotelRow(s, h, nights);
            double lowest = row.getDouble("lowestPrice");
            if (lowest < from || lowest > to || breakfast && !hasBreakfast(row.getJSONArray("roomInfoList"))) {
                continue;
            }
            found.put(row);
        }
        BackendServer.Page page = BackendServer.page(found, r, "currentPage", "countOfPage", 10);
        return BackendServer.ok(new JSONObject()
                .put("hotelInfoList", page.items)
                .put("currentPage", page.index)
                .put("pageCount", page.count)
                .put("totalCount", page.total));
    }

    /** {hotelId, groupHotelId} → the hotel's description fields. */
    static JSONObject detail(BackendServer s, JSONObject r) throws JSONException {
        JSONObject h = BackendServer.find(s.data("hotels"), "hotel_id", r.optString("hotelId"));
        if (h == null || r.has("groupHotelId") && !r.optString("groupHotelId").equals(h.optString("group_hotel_id"))) {
            return BackendServer.fail(0, "没有找到该酒店");
        }
        h.remove("rooms");
        return BackendServer.ok(h);
    }

    /**
     * Books room_type_id of hotel_id for user_id: booking_count rooms (1 to 15) from
     * occu_start_date to occu_end_date, arriving start_date start_time. guarntee_prepay_diff tells
     * how: "0" directly, "1" with a guarantee card, "2" prepaid by card; a room that must be
     * prepaid, or one whose room-count guarantee rule applies, is refused without its card. The
     * order is stored with the stay's amount; reply {bookingCd, roomAmout}.
     */
    static JSONObject createOrder(BackendServer s, JSONObject r) throws JSONException {
        String user = r.optString("user_id");
        if (user.isEmpty() || user.equals("-1")) {
            return BackendServer.fail(0, "请先登录");
        }
        JSONObject h = BackendServer.find(s.data("hotels"), "hotel_id", r.optString("hotel_id"));
        JSONObject room = h == null ? null : BackendServer.find(h.getJSONArray("rooms"), "room_type_id", r.optString("room_type_id"));
        if (room == null) {
            return BackendServer.fail(0, "没有找到该房型");
        }
        withDefaults(room);
        if ("0".equals(h.optString("hotel_can_booking")) || "0".equals(room.optString("can_booking"))) {
            return BackendServer.fail(0, "该房型不可预订");
        }
        for (String key : new String[] {"contact_name", "contact_tel", "tenant_name"}) {
            if (r.optString(key).trim().isEmpty()) {
                return BackendServer.fail(0, "请填写联系人和入住人信息");
            }
        }
        int count = r.optInt("booking_count", 0);
        if (count < 1 || count > 15) {
            return BackendServer.fail(0, "房间数量应为1到15间");
        }
        List<String> nights = nights(r.optString("occu_start_date"), r.optString("occu_end_date"));
        if (nights == null) {
            return BackendServer.fail(0, "入住日期有误");
        }
        String diff = r.optString("guarntee_prepay_diff");
        boolean card = diff.equals("1") || diff.equals("2");
        if ("1".equals(room.optString("prepay_info_flg")) && !diff.equals("2")) {
            return BackendServer.fail(0, "该房型需要预付房费");
        }
        if (!card && "1".equals(room.optString("guarantee_info_flg")) && "0".equals(room.optString("guarantee_diff"))
                && count > room.optInt("guarantee_room_count")) {
            return BackendServer.fail(0, "预订该房间数量时需要填写担保信息");
        }
        if (card) {
            for (String key : new String[] {"credit_card", "card_holder", "check_code", "certification_num",
                    "validaty_year", "validaty_month"}) {
                if (r.optString(key).trim().isEmpty()) {
                    return BackendServer.fail(0, "请填写完整的信用卡信息");
                }
            }
        }
        double perRoom = 0;
        JSONArray prices = prices(room, nights);
        for (int i = 0; i < prices.length(); i++) {
            perRoom += prices.getJSONObject(i).getDouble("date_price");
        }
        double amount = perRoom * count;
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        String bookingCd = "H" + now.substring(0, 10).replace("-", "") + s.nextId();
        JSONObject tenant = new JSONObject()
                .put("hotelName", h.optString("hotel_chinese_name"))
                .put("roomTypeName", room.optString("room_type_name"))
                .put("tenantName", r.optString("tenant_name"))
                .put("bookingCount", String.valueOf(count))
                .put("roomAccount", card ? amount : -1)
                .put("occurStartDate", r.optString("occu_start_date"))
                .put("occurEndDate", r.optString("occu_end_date"))
                .put("startDate", r.optString("start_date") + " 00:00:00")
                .put("startTime", r.optString("start_time"))
                .put("endDate", r.optString("end_date") + " 00:00:00")
                .put("endTime", r.optString("end_time"));
        JSONObject order = new JSONObject()
                .put("bookingCd", bookingCd)
                .put("userId", user)
                .put("createDate", now)
                .put("contactName", r.optString("contact_name"))
                .put("contactTel", r.optString("contact_tel"))
                .put("guarnteePrepayDiff", diff)
                .put("bookingsStatusEN", diff.equals("2") ? CONFIRMED : NEW)
                .put("roomAmout", amount)
                .put("request", new JSONObject(r.toString()))
                .put("hotelOrderTenantList", new JSONArray().put(tenant));
        s.records("hotelOrders").add(0, order);
        JSONObject reply = BackendServer.ok(new JSONObject().put("bookingCd", bookingCd).put("roomAmout", amount));
        reply.put("message", "预订成功");
        return reply;
    }

    /** {userId, pageIndex, pageSize} → that user's orders, newest first: pageCount, orderList. */
    static JSONObject orderList(BackendServer s, JSONObject r) throws JSONException {
        String user = r.optString("userId");
        JSONArray mine = new JSONArray();
        for (JSONObject o : s.records("hotelOrders")) {
            if (o.optString("userId").equals(user)) {
                JSONObject t = o.getJSONArray("hotelOrderTenantList").getJSONObject(0);
                mine.put(new JSONObject()
                        .put("bookingCd", o.getString("bookingCd"))
                        .put("createDate", o.getString("createDate"))
                        .put("bookingStatus", statusName(o.getString("bookingsStatusEN")))
                        .put("tenatList", new JSONArray().put(new JSONObject()
                                .put("hotel_name", t.optString("hotelName"))
                                .put("room_type_name", t.optString("roomTypeName")))));
            }
        }
        BackendServer.Page page = BackendServer.page(mine, r, "pageIndex", "pageSize", 10);
        return BackendServer.ok(new JSONObject()
                .put("orderList", page.items)
                .put("pageIndex", page.index)
                .put("pageCount", page.count)
                .put("totalCount", page.total));
    }

    /** {bookingCd} → hotelOrder {createDate, contactName, contactTel, hotelOrderTenantList}. */
    static JSONObject orderDetail(BackendServer s, JSONObject r) throws JSONException {
        JSONObject o = order(s, r.optString("bookingCd"));
        if (o == null) {
            return BackendServer.fail(0, "没有找到该订单");
        }
        JSONObject copy = new JSONObject(o.toString());
        copy.remove("request");
        copy.put("bookingStatus", statusName(o.getString("bookingsStatusEN")));
        return BackendServer.ok(new JSONObject().put("hotelOrder", copy));
    }

    /** {bookingCd} → {bookingStatus, bookingsStatusEN}. */
    static JSONObject orderStatus(BackendServer s, JSONObject r) throws JSONException {
        JSONObject o = order(s, r.optString("bookingCd"));
        if (o == null) {
            return BackendServer.fail(0, "没有找到该订单");
        }
        String status = o.getString("bookingsStatusEN");
        return BackendServer.ok(new JSONObject().put("bookingStatus", statusName(status)).put("bookingsStatusEN", status));
    }

    /** {bookingCd} → cancelResult true, the order now CANCELLED; an order past cancelling is refused. */
    static JSONObject cancelOrder(BackendServer s, JSONObject r) throws JSONException {
        JSONObject o = order(s, r.optString("bookingCd"));
        if (o == null) {
            return BackendServer.fail(0, "没有找到该订单");
        }
        String status = o.getString("bookingsStatusEN");
        if (!status.equals(NEW) && !status.equals(IN_CONFIRM) && !status.equals(CONFIRMED)) {
            return BackendServer.fail(0, "该订单" + statusName(status) + "，不能取消");
        }
        o.put("bookingsStatusEN", CANCELLED);
        return BackendServer.ok(new JSONObject().put("cancelResult", true));
    }

    // ---- helpers ----------------------------------------------------------------------------

    static JSONObject order(BackendServer s, String bookingCd) {
        for (JSONObject o : s.records("hotelOrders")) {
            if (o.optString("bookingCd").equals(bookingCd)) {
                return o;
            }
        }
        return null;
    }

    static String statusName(String status) {
        switch (status) {
            case NEW:
                return "新订单";
            case IN_CONFIRM:
                return "确认中";
            case CONFIRMED:
                return "已确认";
            case CANCELLED:
                return "已取消";
            default:
                return status;
        }
    }

    /** A search row: the hotel without its room data, its rooms priced for the nights, lowestPrice. */
    private static JSONObject hotelRow(BackendServer s, JSONObject h, List<String> nights) throws JSONException {
        JSONObject row = new JSONObject(h.toString());
        JSONArray rooms = (JSONArray) row.remove("rooms");
        row.put("image", s.imageUrl(h.optString("image")));
        JSONArray roomInfo = new JSONArray();
        double lowest = Double.MAX_VALUE;
        for (int i = 0; i < rooms.length(); i++) {
            JSONObject room = withDefaults(rooms.getJSONObject(i));
            JSONArray prices = prices(room, nights);
            double sum = 0;
            for (int d = 0; d < prices.length(); d++) {
                sum += prices.getJSONObject(d).getDouble("date_price");
            }
            long average = Math.round(sum / nights.size());
            room.put("price", average);
            room.put("roomPriceList", prices);
            room.put("days_price_sum", (long) sum);
            room.remove("weekend_price");
            roomInfo.put(room);
            lowest = Math.min(lowest, average);
        }
        row.put("roomInfoList", roomInfo);
        row.put("lowestPrice", rooms.length() == 0 ? 0 : lowest);
        return row;
    }

    private static JSONObject withDefaults(JSONObject room) throws JSONException {
        for (String[] d : ROOM_DEFAULTS) {
            if (!room.has(d[0])) {
                room.put(d[0], d[1]);
            }
        }
        return room;
    }

    /** One entry a night: {price_date, date_price (weekend_price on Friday and Saturday nights), add_bed_price}. */
    private static JSONArray prices(JSONObject room, List<String> nights) throws JSONException {
        JSONArray list = new JSONArray();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        for (String night : nights) {
            try {
                c.setTime(f.parse(night));
            } catch (ParseException e) {
                throw new JSONException(e.toString());
            }
            int day = c.get(Calendar.DAY_OF_WEEK);
            int price = day == Calendar.FRIDAY || day == Calendar.SATURDAY
                    ? room.optInt("weekend_price", room.optInt("price")) : room.optInt("price");
            list.put(new JSONObject().put("price_date", night).put("date_price", price)
                    .put("add_bed_price", room.optString("add_bed_price", "0")));
        }
        return list;
    }

    private static boolean hasBreakfast(JSONArray rooms) throws JSONException {
        for (int i = 0; i < rooms.length(); i++) {
            if (rooms.getJSONObject(i).optInt("breakfast_count") > 0) {
                return true;
            }
        }
        return false;
    }

    /** The nights of a stay ("yyyy-MM-dd" from start, before end), or null unless end is after start. */
    static List<String> nights(String start, String end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            Date from = f.parse(start), to = f.parse(end);
            if (!to.after(from)) {
                return null;
            }
            List<String> list = new ArrayList<>();
            Calendar c = Calendar.getInstance();
            c.setTime(from);
            while (c.getTime().before(to)) {
                list.add(f.format(c.getTime()));
                c.add(Calendar.DAY_OF_MONTH, 1);
            }
            return list;
        } catch (ParseException e) {
            return null;
        }
    }
}
