/*
 * Serves the account, voucher, gift-card, favourite and order routes that register() binds on the
 * BackendServer; each handler reads fields of the request JSONObject and answers through
 * BackendServer.ok, fail or val. Handlers share the account, voucher, gift-card and favourite
 * arrays from settings(), so registering, changing a password, mobile or profile, recharging or
 * binding a card, and deleting a favourite change what later lookups see. Two handlers, sendCode
 * and smsAuthCode, append texted codes to records("userSms"). Mall-order routes rebuild the user's
 * list on each call from data and saved records, sorted by ordersDate descending, and the detail
 * routes find an order by id within that list. Lists come back in pages through
 * BackendServer.page, defaulting to PAGE_SIZE items.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * The account: login, registration (with the SMS step), profile, password and mobile changes,
 * the account overview, messages, the region lists, vouchers, gift cards (recharge, bind, query,
 * the bound ones), favourites, the user's mall orders and coupon orders.
 * Data: data/user*.json. Accounts, gift cards, favourites and vouchers are changeable copies for
 * the run (settings); texted codes are kept in records("userSms"); mall orders saved in this run
 * are read from records("mallOrders") besides data/userOrders.json.
 */
class UserApi {

    static final int PAGE_SIZE = 10;

    static void register(BackendServer s) {
        s.on("/user/login.htm", r -> login(s, r));
        s.on("/user/sendCode.htm", r -> sendCode(s, r));
        s.on("/user/regist.htm", r -> regist(s, r));
        s.on("/user/updatePassword.htm", r -> updatePassword(s, r));
        s.on("/user/updateMobile.htm", r -> updateMobile(s, r));
        s.on("/user/getUser.htm", r -> getUser(s, r));
        s.on("/user/updateUserInfo.htm", r -> updateUserInfo(s, r));
        s.on("/user/getAccountDetail.htm", r -> accountDetail(s, r));
        s.on("get-mc-news", r -> news(s));
        s.on("get-address", r -> address(s, r));
        s.on("/vouchers/search.htm", r -> searchVouchers(s, r));
        s.on("/vouchers/detail.htm", r -> voucherDetail(s, r));
        s.on("get-sms-authcode", r -> smsAuthCode(s, r));
        s.on("recharge-gift-card", r -> rechargeGiftCard(s, r));
        s.on("get-bindingGiftCard", r -> bindGiftCard(s, r));
        s.on("get-searchGiftCardDetail", r -> giftCardDetail(s, r));
        s.on("get-hasBindingGiftCard", r -> boundGiftCards(s, r));
        s.on("get-user-favorite", r -> favorites(s, r));
        s.on("delete-user-favorite", r -> deleteFavorite(s, r));
        s.on("get-orders", r -> orders(s, r));
        s.on("get-orders-detail", r -> orderPart(s, r, null));
        s.on("get-orderform-consignee", r -> orderPart(s, r, "consignee"));
        s.on("get-orderform-invoice", r -> orderPart(s, r, "invoice"));
        s.on("get-orderform-settlement", r -> orderPart(s, r, "orderFormSettlement"));
        s.on("/couponOrder/getOrderList.htm", r -> couponOrders(s, r));
        s.on("/couponOrder/detail.htm", r -> couponOrderDetail(s, r));
    }

    // ---- accounts ---------------------------------------------------------------------------

    static JSONArray users(BackendServer s) throws JSONException {
        return s.settings("userAccounts").getJSONArray("users");
    }

    static JSONObject userByName(BackendServer s, String username) throws JSONException {
        return username.isEmpty() ? null : BackendServer.find(users(s), "username", username);
    }

    static JSONObject userById(BackendServer s, JSONObject r) throws JSONException {
        return BackendServer.find(users(s), "userId", r.optLong("userId", -1));
    }

    /** The MD5 hex of a password: the "pass" the app keeps and checks the old password against. */
    static String md5Hex(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xFF));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean isMobile(String mobile) {
        return mobile.matches("1\\d{10}");
    }

    /** usr, name, mobile, userId and userInfo (the profile with its region names). */
    static JSONObject profile(BackendServer s, JSONObject u) throws JSONException {
        JSONObject regions = s.dataObject("userRegions");
        JSONObject info = new JSONObject();
        for (String key : new String[] {"petName", "provinceId", "cityId", "districtId", "address", "sex",
                "email", "idNumber", "cardType", "zipCode"}) {
            info.put(key, u.optString(key));
        }
        JSONObject province = BackendServer.find(regions.getJSONArray("provinces"), "id", u.optString("provinceId"));
        JSONObject city = province == null ? null
                : BackendServer.find(province.getJSONArray("citys"), "id", u.optString("cityId"));
        JSONObject district = city == null ? null
                : BackendServer.find(city.getJSONArray("districts"), "id", u.optString("districtId"));
        info.put("provinceName", province == null ? "" : province.getString("name"));
        info.put("cityName", city == null ? "" : city.getString("name"));
        info.put("districtName", district == null ? "" : district.getString("name"));
        return new JSONObject()
                .put("userId", u.getLong("userId"))
                .put("usr", u.getString("username"))
                .put("name", u.optString("name"))
                .put("mobile", u.optString("mobile"))
                .put("userInfo", info);
    }

    /** {username, password}: the stored user with that password, else result 0. */
    static JSONObject login(BackendServer s, JSONObject r) throws JSONException {
        JSONObject u = userByName(s, r.optString("username"));
        if (u == null || !u.getString("password").equals(r.optString("password"))) {
            return BackendServer.fail(0, "用户名或密码错误");
        }
        return BackendServer.ok(profile(s, u).put("pass", md5Hex(u.getString("password"))));
    }

    /**
     * Texts {content} to {mobile} (kept in records("userSms")). With a username (registration) the
     * name and the number must be free; without one (a new number for an account) the number must
     * be free.
     */
    static JSONObject sendCode(BackendServer s, JSONObject r) throws JSONException {
        String mobile = r.optString("mobile");
        if (!isMobile(mobile)) {
            return BackendServer.fail(0, "手机号码不正确");
        }
        if (r.has("username") && userByName(s, r.optString("username")) != null) {
            return BackendServer.fail(0, "用户名已存在");
        }
        if (BackendServer.find(users(s), "mobile", mobile) != null) {
            return BackendServer.fail(0, "该手机号码已注册");
        }
        s.records("userSms").add(new JSONObject().put("mobile", mobile).put("content", r.optString("content"))
                .put("time", now()));
        return BackendServer.ok();
    }

    /** {username, password, mobile, realName, certificateCode, refereeMobile}: a new account. */
    static JSONObject regist(BackendServer s, JSONObject r) throws JSONException {
        String username = r.optString("username");
        String mobile = r.optString("mobile");
        if (username.isEmpty() || r.optString("password").isEmpty()) {
            return BackendServer.fail(0, "用户名和密码不能为空");
        }
        if (!isMobile(mobile)) {
            return BackendServer.fail(0, "手机号码不正确");
        }
        if (userByName(s, username) != null) {
            return BackendServer.fail(0, "用户名已存在");
        }
        if (BackendServer.find(users(s), "mobile", mobile) != null) {
            return BackendServer.fail(0, "该手机号码已注册");
        }
        JSONArray users = users(s);
        long userId = 1000;
        for (int i = 0; i < users.length(); i++) {
            userId = Math.max(userId, users.getJSONObject(i).getLong("userId"));
        }
        users.put(new JSONObject()
                .put("userId", userId + 1)
                .put("username", username)
                .put("password", r.getString("password"))
                .put("mobile", mobile)
                .put("name", r.optString("realName"))
                .put("petName", username)
                .put("idNumber", r.optString("certificateCode"))
                .put("refereeMobile", r.optString("refereeMobile"))
                .put("cashableAmount", 0));
        return BackendServer.ok(new JSONObject().put("userId", userId + 1));
    }

    /** {username, oldPwd, newPwd}: the old password must match; replies the new "pass". */
    static JSONObject updatePassword(BackendServer s, JSONObject r) throws JSONException {
        JSONObject u = userByName(s, r.optString("username"));
        if (u == null || !u.getString("password").equals(r.optString("oldPwd"))) {
            return BackendServer.fail(0, "原密码错误");
        }
        String newPwd = r.optString("newPwd");
        if (newPwd.length() < 6) {
            return BackendServer.fail(0, "密码长度不能小于6位");
        }
        u.put("password", newPwd);
        return BackendServer.ok(new JSONObject().put("pass", md5Hex(newPwd)));
    }

    /** {userId, mobile}: a free, valid number replaces the account's. */
    static JSONObject updateMobile(BackendServer s, JSONObject r) throws JSONException {
        JSONObject u = userById(s, r);
        String mobile = r.optString("mobile");
        if (u == null) {
            return BackendServer.fail(0, "用户不存在");
        }
        if (!isMobile(mobile)) {
            return BackendServer.fail(0, "手机号码不正确");
        }
        JSONObject owner = BackendServer.find(users(s), "mobile", mobile);
        if (owner != null && owner != u) {
            return BackendServer.fail(0, "该手机号码已被使用");
        }
        u.put("mobile", mobile);
        return BackendServer.ok(new JSONObject().put("mobile", mobile));
    }

    static JSONObject getUser(BackendServer s, JSONObject r) throws JSONException {
        JSONObject u = userByName(s, r.optString("username"));
        return u == null ? BackendServer.fail(0, "用户不存在") : BackendServer.ok(profile(s, u));
    }

    /**
     * The profile fields that are sent replace the stored ones: the profile page's set (petName,
     * realName, province, city, district, address, sex, email, certificateCode, certificateType,
     * zipcode) or the registration check's (mobilePhone, certificateCode, realName). The account
     * is found by userId, else by username.
     */
    static JSONObject updateUserInfo(BackendServer s, JSONObject r) throws JSONException {
        JSONObject u = userById(s, r);
        if (u == null) {
            u = userByName(s, r.optString("username"));
        }
        if (u == null) {
            return BackendServer.fail(0, "用户不存在");
        }
        String[][] fields = {{"petName", "petName"}, {"realName", "name"}, {"province", "provinceId"},
                {"city", "cityId"}, {"district", "districtId"}, {"address", "address"}, {"sex", "sex"},
                {"email", "email"}, {"certificateCode", "idNumber"}, {"certificateType", "cardType"},
                {"zipcode", "zipCode"}, {"mobilePhone", "mobile"}};
        for (String[] f : fields) {
            if (r.has(f[0])) {
                u.put(f[1], r.optString(f[0]));
            }
        }
        return BackendServer.ok();
    }

    /** {userId}: the account balance and the number of usable vouchers. */
    static JSONObject accountDetail(BackendServer s, JSONObject r) throws JSONException {
        JSONObject u = userById(s, r);
        if (u == null) {
            return BackendServer.fail(0, "用户不存在");
        }
        final long userId = u.getLong("userId");
        int usable = BackendServer.filter(vouchers(s),
                v -> v.optLong("userId") == userId && "NORMAL".equals(v.optString("status"))).length();
        return BackendServer.ok(new JSONObject()
                .put("cashableAmount", u.optDouble("cashableAmount", 0))
                .put("couponCount", usable));
    }

    /** The message center's news and the newest id. */
    static JSONObject news(BackendServer s) throws JSONException {
        JSONArray news = s.data("userNews");
        int maxId = 0;
        for (int i = 0; i < news.length(); i++) {
            maxId = Math.max(maxId, news.getJSONObject(i).getInt("id"));
        }
        return BackendServer.val(new JSONObject().put("mcNews", news).put("maxId", maxId));
    }

    /**
     * {provinceId, cityId, districtId}: all provinces, the cities of the chosen province, the
     * districts and hot zones of the chosen city (an unknown or 0 id picks the first entry).
     */
    static JSONObject address(BackendServer s, JSONObject r) throws JSONException {
        JSONArray provinces = s.dataObject("userRegions").getJSONArray("provinces");
        JSONObject province = chosen(provinces, r.optString("provinceId"));
        JSONArray citys = province == null ? new JSONArray() : province.getJSONArray("citys");
        JSONObject city = chosen(citys, r.optString("cityId"));
        return BackendServer.val(new JSONObject()
                .put("provinces", idNames(provinces))
                .put("citys", idNames(citys))
                .put("districts", city == null ? new JSONArray() : idNames(city.getJSONArray("districts")))
                .put("hotzones", city == null ? new JSONArray() : idNames(city.optJSONArray("hotzones"))));
    }

    private static JSONObject chosen(JSONArray list, String id) throws JSONException {
        JSONObject o = BackendServer.find(list, "id", id);
        return o != null || list.length() == 0 ? o : list.getJSONObject(0);
    }

    private static JSONArray idNames(JSONArray list) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            out.put(new JSONObject().put("id", o.get("id")).put("name", o.getString("name")));
        }
        return out;
    }

    // ---- vouchers ---------------------------------------------------------------------------

    static JSONArray vouchers(BackendServer s) throws JSONException {
        return s.settings("userVouchers").getJSONArray("vouchers");
    }

    static String voucherStatusCN(String status) {
        switch (status) {
            case "NORMAL": return "可用";
            case "USED": return "已使用";
            case "EXPIRED": return "已过期";
            default: return "已作废";
        }
    }

    private static JSONObject voucherView(JSONObject v) throws JSONException {
        return new JSONObject(v.toString()).put("statusCN", voucherStatusCN(v.optString("status")));
    }

    /**
     * {vouchersStatus, userId, pageIndex}: the user's vouchers of that status, 10 a page; the page
     * is sent as "obj" (the first page's name in the app) and as "vouchers" (later pages').
     */
    static JSONObject searchVouchers(BackendServer s, JSONObject r) throws JSONException {
        final long userId = r.optLong("userId", -1);
        final String status = r.optString("vouchersStatus", "NORMAL");
        JSONArray mine = BackendServer.filter(vouchers(s),
                v -> v.optLong("userId") == userId && status.equals(v.optString("status")));
        BackendServer.Page page = BackendServer.page(mine, r, "pageIndex", "pageSize", PAGE_SIZE);
        JSONArray items = new JSONArray();
        for (int i = 0; i < page.items.length(); i++) {
            items.put(voucherView(page.items.getJSONObject(i)));
        }
        return BackendServer.ok(new JSONObject().put("pageCount", page.count).put("pageIndex", page.index)
                .put("obj", items).put("vouchers", items));
    }

    static JSONObject voucherDetail(BackendServer s, JSONObject r) throws JSONException {
        JSONObject v = BackendServer.find(vouchers(s), "id", r.optLong("id", -1));
        return v == null ? BackendServer.fail(0, "优惠券不存在") : BackendServer.ok(new JSONObject().put("obj", voucherView(v)));
    }

    // ---- gift cards -------------------------------------------------------------------------

    static JSONArray giftCards(BackendServer s) throws JSONException {
        return s.settings("userGiftCards").getJSONArray("cards");
    }

    /** The card whose number and password match, or null. */
    static JSONObject giftCard(BackendServer s, String number, String password) throws JSONException {
        JSONObject card = BackendServer.find(giftCards(s), "cardNumber", number);
        return card != null && card.getString("password").equals(password) ? card : null;
    }

    static boolean isExpired(JSONObject card) {
        return card.optString("expiredDate").compareTo(new SimpleDateFormat("yyyy-MM-dd").format(new Date())) < 0;
    }

    static String giftCardStatusCH(JSONObject card) {
        return isExpired(card) ? "已过期" : card.optDouble("balance") <= 0 ? "已用完" : "正常";
    }

    static JSONObject giftCardView(JSONObject card) throws JSONException {
        return new JSONObject()
                .put("cardNumber", card.getString("cardNumber"))
                .put("amount", card.getDouble("amount"))
                .put("balance", card.getDouble("balance"))
                .put("expiredDateStr", card.optString("expiredDate"))
                .put("giftCardStatusCH", giftCardStatusCH(card));
    }

    /** A 6-digit code, texted to the request's mobile if any; the page compares it itself. */
    static JSONObject smsAuthCode(BackendServer s, JSONObject r) throws JSONException {
        String code = String.format("%06d", new Random().nextInt(1000000));
        s.records("userSms").add(new JSONObject().put("mobile", r.optString("mobile")).put("content", code)
                .put("time", now()));
        return BackendServer.val(new JSONObject().put("content", code));
    }

    /**
     * {username, cardName (number), cardPass}: the card's whole balance moves to the account's
     * balance; an expired, empty or someone else's card is refused.
     */
    static JSONObject rechargeGiftCard(BackendServer s, JSONObject r) throws JSONException {
        JSONObject u = userByName(s, r.optString("username"));
        JSONObject card = giftCard(s, r.optString("cardName"), r.optString("cardPass"));
        if (u == null) {
            return BackendServer.fail(1, "用户不存在");
        }
        String refused = refusal(card, u.getLong("userId"));
        if (refused == null && card.getDouble("balance") <= 0) {
            refused = "代金卡余额为零";
        }
        if (refused != null) {
            return BackendServer.fail(1, refused);
        }
        BigDecimal balance = new BigDecimal(card.get("balance").toString());
        u.put("cashableAmount", new BigDecimal(String.valueOf(u.optDouble("cashableAmount", 0))).add(balance).doubleValue());
        card.put("balance", 0);
        card.getJSONArray("details").put(new JSONObject().put("changeAmount", balance.negate().doubleValue())
                .put("afterAmount", 0).put("occurTime", now()).put("remark", "充值到会员账户"));
        return BackendServer.val(new JSONObject().put("cashableAmount", u.getDouble("cashableAmount")));
    }

    /** Why the card can't be used by this user, or null. */
    private static String refusal(JSONObject card, long userId) throws JSONException {
        if (card == null) {
            return "代金卡卡号或密码错误";
        }
        if (isExpired(card)) {
            return "代金卡已过期";
        }
        if (card.optLong("userId") != 0 && card.optLong("userId") != userId) {
            return "该代金卡已被其他用户绑定";
        }
        return null;
    }

    /** {userId, cardNumber, password}: val.result "0" when bound now, else "1" and val.msg. */
    static JSONObject bindGiftCard(BackendServer s, JSONObject r) throws JSONException {
        long userId = r.optLong("userId", -1);
        JSONObject card = giftCard(s, r.optString("cardNumber"), r.optString("password"));
        String refused = refusal(card, userId);
        if (refused == null && card.optLong("userId") == userId) {
            refused = "该代金卡已绑定";
        }
        if (refused != null) {
            return BackendServer.val(new JSONObject().put("result", "1").put("msg", refused));
        }
        card.put("userId", userId);
        return BackendServer.val(new JSONObject().put("result", "0").put("msg", "绑定成功"));
    }

    /** {cardNumber, password}: the card and its changes (val.result "0"), else "1" and val.msg. */
    static JSONObject giftCardDetail(BackendServer s, JSONObject r) throws JSONException {
        JSONObject card = giftCard(s, r.optString("cardNumber"), r.optString("password"));
        if (card == null) {
            return BackendServer.val(new JSONObject().put("result", "1").put("msg", "代金卡卡号或密码错误"));
        }
        return BackendServer.val(new JSONObject().put("result", "0")
                .put("giftCard", giftCardView(card))
                .put("giftCardDetail", new JSONArray(card.getJSONArray("details").toString())));
    }

    /** {userId, pageIndex, pageSize}: the cards bound to the user. */
    static JSONObject boundGiftCards(BackendServer s, JSONObject r) throws JSONException {
        final long userId = r.optLong("userId", -1);
        JSONArray mine = BackendServer.filter(giftCards(s), c -> c.optLong("userId") == userId);
        BackendServer.Page page = BackendServer.page(mine, r, "pageIndex", "pageSize", PAGE_SIZE);
        JSONArray list = new JSONArray();
        for (int i = 0; i < page.items.length(); i++) {
            list.put(giftCardView(page.items.getJSONObject(i)));
        }
        return BackendServer.val(new JSONObject().put("giftCardList", list).put("pageCount", page.count)
                .put("pageIndex", page.index));
    }

    // ---- favourites -------------------------------------------------------------------------

    static JSONArray favoriteList(BackendServer s) throws JSONException {
        return s.settings("userFavorites").getJSONArray("favorites");
    }

    /** {username, type, pageIndex}: the user's favourites of that type, 10 a page. */
    static JSONObject favorites(BackendServer s, JSONObject r) throws JSONException {
        final String username = r.optString("username");
        final String type = r.optString("type", "0");
        JSONArray mine = BackendServer.filter(favoriteList(s),
                f -> username.equals(f.optString("username")) && type.equals(f.optString("type")));
        BackendServer.Page page = BackendServer.page(mine, r, "pageIndex", "pageSize", PAGE_SIZE);
        JSONArray items = new JSONArray();
        for (int i = 0; i < page.items.length(); i++) {
            JSONObject f = new JSONObject(page.items.getJSONObject(i).toString());
            f.put("imgUrl", s.imageUrl(f.optString("imgUrl")));
            items.put(f);
        }
        return BackendServer.val(new JSONObject().put("favorites", items).put("pageMaxIndex", page.count)
                .put("pageIndex", page.index));
    }

    /** {username, id}: removes that favourite of the user. */
    static JSONObject deleteFavorite(BackendServer s, JSONObject r) throws JSONException {
        JSONArray all = favoriteList(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject f = all.getJSONObject(i);
            if (f.optLong("id") == r.optLong("id", -1) && f.optString("username").equals(r.optString("username"))) {
                all.remove(i);
                return BackendServer.val(new JSONObject().put("id", f.getLong("id")));
            }
        }
        return BackendServer.fail(1, "该收藏不存在");
    }

    // ---- mall orders --------------------------------------------------------------------------

    /** The user's mall orders: data/userOrders.json and those saved in this run, newest first. */
    static JSONArray mallOrders(BackendServer s, final String username) throws JSONException {
        JSONArray all = s.data("userOrders");
        for (JSONObject saved : s.records("mallOrders").toArray(new JSONObject[0])) {
            all.put(saved);
        }
        JSONArray mine = BackendServer.filter(all, o -> username.equals(o.optString("username")));
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; i < mine.length(); i++) {
            list.add(mine.getJSONObject(i));
        }
        list.sort((a, b) -> b.optString("ordersDate").compareTo(a.optString("ordersDate")));
        return new JSONArray(list);
    }

    /** {username, ordersType, pageSize, pageIndex}: a page of the user's orders (without their parts). */
    static JSONObject orders(BackendServer s, JSONObject r) throws JSONException {
        final String type = r.optString("ordersType");
        JSONArray mine = BackendServer.filter(mallOrders(s, r.optString("username")),
                o -> type.isEmpty() || !o.has("ordersType") || type.equals(o.optString("ordersType")));
        BackendServer.Page page = BackendServer.page(mine, r, "pageIndex", "pageSize", PAGE_SIZE);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < page.items.length(); i++) {
            JSONObject o = page.items.getJSONObject(i);
            JSONObject row = new JSONObject();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                if (!(o.get(key) instanceof JSONObject) && !(o.get(key) instanceof JSONArray)) {
                    row.put(key, o.get(key));
                }
            }
            rows.put(row);
        }
        return BackendServer.val(new JSONObject().put("orders", rows).put("pageCount", page.count)
                .put("pageIndex", page.index));
    }

    /**
     * The body is an order row of get-orders (found by id and username). part null: the order with
     * its products; "orderFormSettlement": {orderFormSettlement: [...]}; else that part's object.
     */
    static JSONObject orderPart(BackendServer s, JSONObject r, String part) throws JSONException {
        JSONObject o = BackendServer.find(mallOrders(s, r.optString("username")), "id", r.opt("id"));
        if (o == null) {
            return BackendServer.fail(1, "订单不存在");
        }
        if (part == null) {
            JSONObject detail = new JSONObject(o.toString());
            detail.remove("consignee");
            detail.remove("invoice");
            detail.remove("orderFormSettlement");
            return BackendServer.val(detail);
        }
        if ("orderFormSettlement".equals(part)) {
            return BackendServer.val(new JSONObject().put(part, o.optJSONArray(part) == null ? new JSONArray()
                    : o.getJSONArray(part)));
        }
        return BackendServer.val(o.optJSONObject(part) == null ? new JSONObject() : o.getJSONObject(part));
    }

    // ---- coupon orders ----------------------------------------------------------------------

    /** {userId, payStatus, businessId (when above 0), pageIndex, pageSize}: {pageCount, orderList}. */
    static JSONObject couponOrders(BackendServer s, JSONObject r) throws JSONException {
        final long userId = r.optLong("userId", -1);
        final String payStatus = r.optString("payStatus");
        final long businessId = r.optLong("businessId", -1);
        JSONArray mine = BackendServer.filter(s.data("userCouponOrders"),
                o -> o.optLong("userId") == userId
                        && (payStatus.isEmpty() || payStatus.equals(o.optString("payStatus")))
                        && (businessId <= 0 || o.optLong("businessId") == businessId));
        BackendServer.Page page = BackendServer.page(mine, r, "pageIndex", "pageSize", PAGE_SIZE);
        return BackendServer.ok(new JSONObject().put("orderList", page.items).put("pageCount", page.count)
                .put("pageIndex", page.index));
    }

    /** {orderId}: couponOrder{couponInfoName, serialNum, authCode} and parvalue, expiredDate, tip. */
    static JSONObject couponOrderDetail(BackendServer s, JSONObject r) throws JSONException {
        JSONObject o = BackendServer.find(s.data("userCouponOrders"), "id", r.optString("orderId"));
        if (o == null) {
            return BackendServer.fail(0, "订单不存在");
        }
        return BackendServer.ok(new JSONObject()
                .put("couponOrder", new JSONObject().put("id", o.getLong("id"))
                        .put("couponInfoName", o.getString("couponInfoName"))
                        .put("serialNum", o.getString("serialNum"))
                        .put("authCode", o.optString("authCode")))
                .put("parvalue", o.opt("parvalue"))
                .put("expiredDate", o.optString("expiredDate"))
                .put("tip", o.optString("tip")));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
