package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The air-ticket endpoints: flight search over data/flights.json (a weekly timetable; "days" lists
 * the weekdays 1 = Monday … 7 = Sunday a flight runs on, none = daily), and the orders, kept in
 * records("airTicketOrders"): saved, paid, listed by user, shown and cancelled. A cabin's seatNum
 * "A" means more than nine seats; a number is the seats of the cabin on one day, less the
 * passengers of the orders not cancelled.
 */
class FlightApi {

    static final String ORDERS = "airTicketOrders";

    static void register(BackendServer s) {
        s.on("/airTicket/searchFlight.htm", r -> search(s, r));
        s.on("/airTicket/saveOrder.htm", r -> saveOrder(s, r));
        s.on("/airTicket/orderPay.htm", r -> pay(s, r));
        s.on("/airTicketOrder/search.htm", r -> orders(s, r));
        s.on("/airTicketOrder/detail.htm", r -> detail(s, r));
        s.on("/airTicketOrder/cancelOrder.htm", r -> cancel(s, r));
    }

    /**
     * {takeoffAirportCode, arriveAirportCode, flightDate yyyy-MM-dd, airCompany?} → flightList of
     * the flights running that day, by takeoff time, each with ticPrice/discount of its cheapest
     * cabin that has seats left (cabins without seats are left out).
     */
    static JSONObject search(BackendServer s, JSONObject r) throws JSONException {
        String from = r.optString("takeoffAirportCode");
        String to = r.optString("arriveAirportCode");
        String date = r.optString("flightDate");
        String company = r.optString("airCompany");
        Date day = parse(date, "yyyy-MM-dd");
        if (from.isEmpty() || to.isEmpty() || day == null) {
            return BackendServer.fail(0, "请选择出发、到达城市和日期");
        }
        if (date.compareTo(today()) < 0) {
            return BackendServer.fail(0, "不能查询今天之前的航班");
        }
        JSONArray list = new JSONArray();
        JSONArray all = s.data("flights");
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (!from.equals(f.optString("takeoffAirportCode")) || !to.equals(f.optString("arriveAirportCode"))
                    || !company.isEmpty() && !company.equals(f.optString("airCompanyCode")) || !runsOn(f, day)) {
                continue;
            }
            JSONArray cabins = new JSONArray();
            JSONObject cheapest = null;
            JSONArray given = f.getJSONArray("carbins");
            for (int j = 0; j < given.length(); j++) {
                JSONObject c = given.getJSONObject(j);
                int left = seatsLeft(s, f, c, date);
                if (left <= 0) {
                    continue;
                }
                if (!"A".equals(c.optString("seatNum"))) {
                    c.put("seatNum", String.valueOf(left));
                }
                cabins.put(c);
                if (cheapest == null || c.optDouble("price") < cheapest.optDouble("price")) {
                    cheapest = c;
                }
            }
            if (cheapest == null) {
                continue;
            }
            f.remove("days");
            f.put("carbins", cabins);
            f.put("ticPrice", cheapest.optString("price"));
            f.put("discount", cheapest.optString("discount"));
            list.put(f);
        }
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            sorted.add(list.getJSONObject(i));
        }
        sorted.sort((a, b) -> a.optString("takeoffTime").compareTo(b.optString("takeoffTime")));
        return BackendServer.ok(new JSONObject().put("flightList", new JSONArray(sorted)));
    }

    /**
     * The order form of FlightsOrderActivity. Checks the user, the contact, the flight (airline,
     * airports, day of takeoffTime) and cabin, 1–9 passengers and the seats left; the amount is
     * computed here: passengers × (cabin price + airport fee + fuel fee). Answers orderNum and
     * totalPrice; the order waits for payment (status 1).
     */
    static JSONObject saveOrder(BackendServer s, JSONObject r) throws JSONException {
        String userId = r.optString("userId");
        if (userId.isEmpty() || userId.equals("-1")) {
            return BackendServer.fail(0, "请先登录");
        }
        if (r.optString("contactName").trim().isEmpty() || r.optString("contactMobile").trim().isEmpty()) {
            return BackendServer.fail(0, "请填写联系人和联系电话");
        }
        String takeoff = r.optString("takeoffTime");
        String date = takeoff.length() >= 10 ? takeoff.substring(0, 10) : "";
        Date day = parse(date, "yyyy-MM-dd");
        JSONObject flight = day == null ? null : findFlight(s, r.optString("airline"),
                r.optString("takeoffAirportCode"), r.optString("arriveAirportCode"));
        JSONObject cabin = flight == null ? null : BackendServer.find(flight.getJSONArray("carbins"),
                "cabin", r.optString("cabinCode"));
        if (cabin == null || !runsOn(flight, day)) {
            return BackendServer.fail(0, "航班或舱位不存在");
        }
        if (date.compareTo(today()) < 0) {
            return BackendServer.fail(0, "航班已起飞");
        }
        JSONArray adults = r.optJSONArray("adultPassengerList");
        JSONArray kids = r.optJSONArray("enfantPassengerList");
        List<JSONObject> people = new ArrayList<>();
        for (JSONArray list : new JSONArray[] {adults, kids}) {
            for (int i = 0; list != null && i < list.length(); i++) {
                people.add(list.getJSONObject(i));
            }
        }
        if (people.isEmpty() || people.size() > 9) {
            return BackendServer.fail(0, "乘机人数应为1至9位");
        }
        if (people.size() > seatsLeft(s, flight, cabin, date)) {
            return BackendServer.fail(0, "该舱位余票不足");
        }
        double each = cabin.optDouble("price") + flight.optDouble("airportFee") + flight.optDouble("fuelFee");
        String total = money(each * people.size());

        StringBuilder names = new StringBuilder(), cards = new StringBuilder(), insure = new StringBuilder();
        for (JSONObject p : people) {
            String sep = names.length() == 0 ? "" : "|";
            names.append(sep).append(p.optString("lastName")).append(p.optString("firstName"));
            cards.append(sep).append(p.has("idcard") ? p.optString("idcard") : p.optString("birthdate"));
            insure.append(sep).append(p.optString("insureNum", "0"));
        }
        JSONObject order = new JSONObject();
        order.put("orderNum", "F" + date.replace("-", "") + s.nextId());
        order.put("userId", userId);
        order.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        order.put("orderStatus", "1");
        order.put("orderStatusCH", "待支付");
        order.put("payStatusCH", "未支付");
        order.put("airline", flight.optString("airline"));
        order.put("airCompanyName", flight.optString("airCompanyName"));
        order.put("takeoffCityName", r.optString("takeoffCityName"));
        order.put("arriveCityName", r.optString("arriveCityName"));
        order.put("takeoffAirportName", flight.optString("takeoffAirportName"));
        order.put("arriveAirportName", flight.optString("arriveAirportName"));
        order.put("takeoffTime", date + " " + flight.optString("takeoffTime") + ":00");
        order.put("arriveTime", date + " " + flight.optString("arriveTime") + ":00");
        order.put("airportFee", flight.optString("airportFee"));
        order.put("fuelFee", flight.optString("fuelFee"));
        order.put("parvalue", cabin.optString("parvalue"));
        order.put("price", cabin.optString("price"));
        order.put("cabin", cabin.optString("cabinName"));
        order.put("cabinCode", cabin.optString("cabin"));
        order.put("passengerCount", people.size());
        order.put("passengerName", names.toString());
        order.put("passengerIdCard", cards.toString());
        order.put("insureNum", insure.toString());
        order.put("contactName", r.optString("contactName"));
        order.put("contactMobile", r.optString("contactMobile"));
        order.put("itinerary", r.optString("itinerary"));
        order.put("deliveryType", r.optString("deliveryType"));
        order.put("address", r.optString("address"));
        order.put("zipCode", r.optString("zipCode"));
        // The order's full price is what the user pays; the order list shows it and pays it.
        order.put("fullPrice", total);
        order.put("totalPrice", total);
        s.records(ORDERS).add(order);
        return BackendServer.ok(new JSONObject().put("orderNum", order.getString("orderNum"))
                .put("totalPrice", total));
    }

    /**
     * Card payment {orderNum, amount, cardholderName, cardholderIdCard, cardholderMobile,
     * expiryDate MMyy, bankName, bankCode, cardNo, afterThreeCode, userId}: the user's unpaid
     * order, its whole amount, a known bank, a card not expired and a 3-digit check code.
     */
    static JSONObject pay(BackendServer s, JSONObject r) throws JSONException {
        JSONObject order = order(s, r.optString("orderNum"));
        if (order == null || !order.optString("userId").equals(r.optString("userId"))) {
            return BackendServer.fail(0, "订单不存在");
        }
        if (!"1".equals(order.optString("orderStatus"))) {
            return BackendServer.fail(0, "该订单不能支付");
        }
        if (r.optDouble("amount", -1) != order.optDouble("totalPrice")) {
            return BackendServer.fail(0, "支付金额与订单金额不符");
        }
        for (String key : new String[] {"cardholderName", "cardholderIdCard", "cardholderMobile", "cardNo"}) {
            if (r.optString(key).trim().isEmpty()) {
                return BackendServer.fail(0, "请填写完整的银行卡信息");
            }
        }
        JSONArray banks = s.dataObject("dataVersions").getJSONObject("airCreditCardBank").getJSONArray("dataResult");
        if (BackendServer.find(banks, "bankCode", r.optString("bankCode")) == null) {
            return BackendServer.fail(0, "不支持该银行");
        }
        String expiry = r.optString("expiryDate");
        String month = new SimpleDateFormat("yyMM").format(new Date());
        if (!expiry.matches("(0[1-9]|1[0-2])\\d\\d")
                || (expiry.substring(2) + expiry.substring(0, 2)).compareTo(month) < 0) {
            return BackendServer.fail(0, "银行卡已过期");
        }
        if (!r.optString("afterThreeCode").matches("\\d{3}")) {
            return BackendServer.fail(0, "验证码错误");
        }
        order.put("orderStatus", "2");
        order.put("orderStatusCH", "已支付");
        order.put("payStatusCH", "已支付");
        order.put("bankName", r.optString("bankName"));
        String card = r.optString("cardNo");
        order.put("cardNo", card.substring(Math.max(0, card.length() - 4)));
        return BackendServer.ok(new JSONObject().put("orderNum", order.getString("orderNum")));
    }

    /** The user's orders, newest first, paged by pageIndex/pageSize (10 when not sent). */
    static JSONObject orders(BackendServer s, JSONObject r) throws JSONException {
        String userId = r.optString("userId");
        JSONArray mine = new JSONArray();
        List<JSONObject> all = s.records(ORDERS);
        for (int i = all.size() - 1; i >= 0; i--) {
            if (all.get(i).optString("userId").equals(userId)) {
                mine.put(new JSONObject(all.get(i).toString()));
            }
        }
        BackendServer.Page page = BackendServer.page(mine, r, "pageIndex", "pageSize", 10);
        return BackendServer.ok(new JSONObject().put("airTicketOrderForms", page.items)
                .put("pageIndex", page.index).put("pageCount", page.count).put("totalCount", page.total));
    }

    static JSONObject detail(BackendServer s, JSONObject r) throws JSONException {
        JSONObject order = order(s, r.optString("orderNum"));
        if (order == null) {
            return BackendServer.fail(0, "订单不存在");
        }
        return BackendServer.ok(new JSONObject(order.toString()));
    }

    /**
     * Cancels an order that is not issued (6), cancelled or refunded (10–12) and whose flight has
     * not left; its seats are free again. A paid order is refunded.
     */
    static JSONObject cancel(BackendServer s, JSONObject r) throws JSONException {
        JSONObject order = order(s, r.optString("orderNum"));
        if (order == null) {
            return BackendServer.fail(0, "订单不存在");
        }
        String status = order.optString("orderStatus");
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        if (status.matches("6|10|11|12") || order.optString("takeoffTime").compareTo(now) <= 0) {
            return BackendServer.fail(0, "该订单不能取消");
        }
        order.put("orderStatus", "10");
        order.put("orderStatusCH", "已取消");
        if ("2".equals(status)) {
            order.put("payStatusCH", "已退款");
        }
        return BackendServer.ok(new JSONObject().put("orderNum", order.getString("orderNum"))
                .put("orderStatus", "10"));
    }

    // ---- helpers ----------------------------------------------------------------------------

    static JSONObject order(BackendServer s, String orderNum) {
        for (JSONObject o : s.records(ORDERS)) {
            if (o.optString("orderNum").equals(orderNum)) {
                return o;
            }
        }
        return null;
    }

    static JSONObject findFlight(BackendServer s, String airline, String from, String to) throws JSONException {
        JSONObject f = BackendServer.find(s.data("flights"), "airline", airline);
        return f != null && f.optString("takeoffAirportCode").equals(from)
                && f.optString("arriveAirportCode").equals(to) ? f : null;
    }

    /** Seats of the cabin on that day less the passengers of the orders not cancelled; 99 for "A". */
    static int seatsLeft(BackendServer s, JSONObject flight, JSONObject cabin, String date) {
        String seats = cabin.optString("seatNum");
        if ("A".equals(seats)) {
            return 99;
        }
        int left = Integer.parseInt(seats);
        for (JSONObject o : s.records(ORDERS)) {
            if (o.optString("airline").equals(flight.optString("airline"))
                    && o.optString("cabinCode").equals(cabin.optString("cabin"))
                    && o.optString("takeoffTime").startsWith(date) && !"10".equals(o.optString("orderStatus"))) {
                left -= o.optInt("passengerCount");
            }
        }
        return left;
    }

    static boolean runsOn(JSONObject flight, Date day) {
        JSONArray days = flight.optJSONArray("days");
        if (days == null) {
            return true;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(day);
        int weekday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        for (int i = 0; i < days.length(); i++) {
            if (days.optInt(i) == weekday) {
                return true;
            }
        }
        return false;
    }

    static Date parse(String text, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        format.setLenient(false);
        try {
            return text == null || text.length() != pattern.length() ? null : format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    static String money(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format("%.2f", value);
    }
}
