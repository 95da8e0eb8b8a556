package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * The mall (key-style): categories, product lists (by category, keyword search, sorted), product
 * detail and the variants of a group product, the cart's products, the consignees, the area
 * lists, the order form's amounts and invoice lists, and saving an order.
 * Data: data/mall.json (categories, businesses, products, consignees; a changeable copy per run:
 * consignees are added, edited and deleted there, saved orders lower the stock); the areas are
 * data/userRegions.json. Saved orders go to records("mallOrders"), which the account's order list
 * and the payment read.
 */
class MallApi {

    static void register(BackendServer s) {
        s.on("get-commodity-categories", r -> categories(s));
        s.on("get-commodities", r -> commodities(s, r));
        s.on("list-newRecommend-Pro", r -> recommended(s, r));
        s.on("get-commodity-info", r -> commodityInfo(s, r));
        s.on("get-productByCode", r -> productByCode(s, r));
        s.on("group-productsList", r -> cartProducts(s, r));
        s.on("get-consignee-list", r -> consigneeList(s, r));
        s.on("save-update-consignee", r -> saveConsignee(s, r));
        s.on("delete-consignee", r -> deleteConsignee(s, r));
        s.on("update-time-consignee", r -> chooseConsignee(s, r));
        s.on("query-addr", r -> queryAddr(s, r));
        s.on("get-first-consignee", r -> orderInfo(s, r));
        s.on("list-invoice-info", r -> invoiceInfo(s, r));
        s.on("order-form-save", r -> saveOrder(s, r));
    }

    static JSONObject mall(BackendServer s) throws JSONException {
        return s.settings("mall");
    }

    static JSONArray products(BackendServer s) throws JSONException {
        return mall(s).getJSONArray("products");
    }

    static JSONObject business(BackendServer s, String key, Object value) throws JSONException {
        return BackendServer.find(mall(s).getJSONArray("businesses"), key, value);
    }

    // ---- categories and products -------------------------------------------------------------

    /** pc1: the top categories {id, name}; pc3: their sub-categories {id, code, name} by top id. */
    static JSONObject categories(BackendServer s) throws JSONException {
        JSONArray all = mall(s).getJSONArray("categories");
        JSONArray pc1 = new JSONArray();
        JSONObject pc3 = new JSONObject();
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            pc1.put(new JSONObject().put("id", c.getLong("id")).put("name", c.getString("name")));
            pc3.put(String.valueOf(c.getLong("id")), new JSONArray(c.getJSONArray("subs").toString()));
        }
        return BackendServer.val(new JSONObject().put("pc1", pc1).put("pc3", pc3));
    }

    /** The row of a product list: id, name, prices, mark and the picture's address. */
    static JSONObject row(BackendServer s, JSONObject p) throws JSONException {
        return new JSONObject().put("id", p.getLong("id")).put("name", p.getString("name"))
                .put("memberPrice", p.get("memberPrice")).put("marketPrice", p.get("marketPrice"))
                .put("field1", p.optString("field1")).put("productImg", s.imageUrl(p.optString("productImg")));
    }

    /** One page of products as {products, pageCount, pageIndex, totalCount}. */
    static JSONObject productPage(BackendServer s, JSONArray found, JSONObject r) throws JSONException {
        BackendServer.Page page = BackendServer.page(found, r, "pageIndex", "pageSize", 9);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < page.items.length(); i++) {
            rows.put(row(s, page.items.getJSONObject(i)));
        }
        return BackendServer.val(new JSONObject().put("products", rows).put("pageCount", page.count)
                .put("pageIndex", page.index).put("totalCount", page.total));
    }

    /**
     * {keyword, classId, orderField (memberPrice | saledCount), orderRule (asc | desc), pageSize,
     * pageIndex}: products whose name holds the keyword, of the category when classId is above 0,
     * in that order (else by id).
     */
    static JSONObject commodities(BackendServer s, JSONObject r) throws JSONException {
        final String keyword = r.optString("keyword").trim();
        final long classId = r.optLong("classId", -1);
        JSONArray found = BackendServer.filter(products(s), p -> p.optString("name").contains(keyword)
                && (classId <= 0 || p.optLong("classId") == classId));
        String field = r.optString("orderField");
        if ("memberPrice".equals(field) || "saledCount".equals(field)) {
            found = BackendServer.sortByNumber(found, field);
            if ("desc".equals(r.optString("orderRule"))) {
                found = reversed(found);
            }
        }
        return productPage(s, found, r);
    }

    /** {classCode, pageSize, pageIndex}: the sub-category's products, most recommended first. */
    static JSONObject recommended(BackendServer s, JSONObject r) throws JSONException {
        JSONObject sub = subCategory(s, "code", r.optString("classCode"));
        final long classId = sub == null ? -1 : sub.getLong("id");
        JSONArray found = BackendServer.filter(products(s), p -> p.optLong("classId") == classId);
        return productPage(s, reversed(BackendServer.sortByNumber(reversed(found), "recommend")), r);
    }

    static JSONObject subCategory(BackendServer s, String key, Object value) throws JSONException {
        JSONArray all = mall(s).getJSONArray("categories");
        for (int i = 0; i < all.length(); i++) {
            JSONObject sub = BackendServer.find(all.getJSONObject(i).getJSONArray("subs"), key, value);
            if (sub != null) {
                return sub;
            }
        }
        return null;
    }

    private static JSONArray reversed(JSONArray list) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = list.length() - 1; i >= 0; i--) {
            out.put(list.get(i));
        }
        return out;
    }

    /**
     * {id, screen}: the product with its business (businessId, businessCode) and its pictures as
     * addresses (imgs by key; productImg2 is the main picture's key).
     */
    static JSONObject commodityInfo(BackendServer s, JSONObject r) throws JSONException {
        JSONObject p = BackendServer.find(products(s), "id", r.optLong("id", -1));
        if (p == null) {
            return BackendServer.fail(1, "商品不存在");
        }
        JSONObject info = new JSONObject(p.toString());
        JSONObject business = business(s, "code", p.getString("business"));
        info.remove("business");
        info.put("businessId", business.getLong("id")).put("businessCode", business.getString("code"));
        JSONObject imgs = new JSONObject();
        for (Iterator<String> it = p.getJSONObject("imgs").keys(); it.hasNext(); ) {
            String key = it.next();
            imgs.put(key, s.imageUrl(p.getJSONObject("imgs").getString(key)));
        }
        info.put("imgs", imgs);
        info.put("productImg2", "0");
        info.put("productImg", s.imageUrl(p.getString("productImg")));
        return BackendServer.val(info);
    }

    /**
     * {code, gp1, gp2, gp3}: the product of the same group as the product with that code whose
     * options are the given ones.
     */
    static JSONObject productByCode(BackendServer s, JSONObject r) throws JSONException {
        JSONObject p = BackendServer.find(products(s), "code", r.optString("code"));
        if (p == null || !p.has("groupCode")) {
            return BackendServer.fail(1, "商品不存在");
        }
        final String group = p.getString("groupCode");
        JSONArray variants = BackendServer.filter(products(s), v -> group.equals(v.optString("groupCode"))
                && v.optString("gp1").equals(r.optString("gp1")) && v.optString("gp2").equals(r.optString("gp2"))
                && v.optString("gp3").equals(r.optString("gp3")));
        if (variants.length() == 0) {
            return BackendServer.fail(1, "该规格的商品暂时没有");
        }
        JSONObject v = variants.getJSONObject(0);
        JSONObject reply = new JSONObject();
        for (String key : new String[] {"id", "code", "stock", "marketPrice", "memberPrice", "weight", "gp1", "gp2",
                "gp3"}) {
            reply.put(key, v.get(key));
        }
        return BackendServer.val(reply);
    }

    /**
     * {cookieJsonString: {"LP": {businessCode: [{pid, count}]}}}: per business code, its products
     * {id, name, productImg, num, price (member price), businessCode}; unknown products are left out.
     */
    static JSONObject cartProducts(BackendServer s, JSONObject r) throws JSONException {
        JSONObject lp = new JSONObject(r.optString("cookieJsonString", "{}")).optJSONObject("LP");
        JSONObject groups = new JSONObject();
        for (Iterator<String> it = lp == null ? new ArrayList<String>().iterator() : lp.keys(); it.hasNext(); ) {
            String code = it.next();
            JSONArray rows = new JSONArray();
            JSONArray items = lp.getJSONArray(code);
            for (int i = 0; i < items.length(); i++) {
                JSONObject p = BackendServer.find(products(s), "id", items.getJSONObject(i).optLong("pid"));
                if (p != null && code.equals(p.getString("business"))) {
                    rows.put(new JSONObject().put("id", p.getLong("id")).put("name", p.getString("name"))
                            .put("productImg", s.imageUrl(p.getString("productImg")))
                            .put("num", items.getJSONObject(i).optInt("count", 1))
                            .put("price", p.get("memberPrice")).put("businessCode", code));
                }
            }
            if (rows.length() > 0) {
                groups.put(code, rows);
            }
        }
        return BackendServer.val(groups);
    }

    // ---- consignees ----------------------------------------------------------------------------

    static JSONArray consignees(BackendServer s) throws JSONException {
        return mall(s).getJSONArray("consignees");
    }

    /** The user's consignees, the last chosen (or added) first. */
    static List<JSONObject> consigneesOf(BackendServer s, String username) throws JSONException {
        JSONArray all = consignees(s);
        List<JSONObject> mine = new ArrayList<>();
        for (int i = 0; i < all.length(); i++) {
            if (username.equals(all.getJSONObject(i).optString("username"))) {
                mine.add(all.getJSONObject(i));
            }
        }
        mine.sort((a, b) -> Long.compare(b.optLong("seq"), a.optLong("seq")));
        return mine;
    }

    /** The region names of a consignee: province, city, district and hot zone (when it has one). */
    static String areaName(BackendServer s, JSONObject c) throws JSONException {
        StringBuilder name = new StringBuilder();
        JSONObject province = BackendServer.find(regions(s), "id", c.optLong("province"));
        JSONObject city = province == null ? null
                : BackendServer.find(province.getJSONArray("citys"), "id", c.optLong("city"));
        if (province != null) {
            name.append(province.getString("name"));
        }
        if (city != null) {
            name.append(city.getString("name"));
            JSONObject district = BackendServer.find(city.getJSONArray("districts"), "id", c.optLong("district"));
            JSONObject hotzone = city.optJSONArray("hotzones") == null ? null
                    : BackendServer.find(city.getJSONArray("hotzones"), "id", c.optLong("hotzone"));
            name.append(district == null ? "" : district.getString("name"))
                    .append(hotzone == null ? "" : hotzone.getString("name"));
        }
        return name.toString();
    }

    /** {username}: consigneeInfo, the user's consignees with their area names as "alladdr". */
    static JSONObject consigneeList(BackendServer s, JSONObject r) throws JSONException {
        JSONArray list = new JSONArray();
        for (JSONObject c : consigneesOf(s, r.optString("username"))) {
            JSONObject view = new JSONObject(c.toString()).put("alladdr", areaName(s, c));
            view.remove("seq");
            list.put(view);
        }
        return BackendServer.val(new JSONObject().put("consigneeInfo", list));
    }

    /**
     * {consInfo: {id and version (edit), username, consigneeName, sex, address, mobilePhone, phone,
     * province, city, district, hotzone}}: a new consignee of the user (the chosen one from now on),
     * or the changes of one whose version is still the sent one. Name, area, address and a valid
     * mobile or phone number are needed.
     */
    static JSONObject saveConsignee(BackendServer s, JSONObject r) throws JSONException {
        JSONObject in = r.optJSONObject("consInfo");
        if (in == null || UserApi.userByName(s, in.optString("username")) == null) {
            return BackendServer.fail(1, "请先登录");
        }
        String mobile = in.optString("mobilePhone");
        String phone = in.optString("phone");
        if (in.optString("consigneeName").trim().isEmpty() || in.optString("address").trim().isEmpty()) {
            return BackendServer.fail(1, "请填写收货人姓名和详细地址");
        }
        if (BackendServer.find(regions(s), "id", in.optLong("province", -1)) == null) {
            return BackendServer.fail(1, "请选择所在地区");
        }
        if ((mobile.isEmpty() && phone.isEmpty()) || (!mobile.isEmpty() && !UserApi.isMobile(mobile))
                || (!phone.isEmpty() && !phone.matches("(0\\d{2,3}-?)?\\d{7,8}(-\\d+)?|1\\d{10}"))) {
            return BackendServer.fail(1, "请填写正确的手机或固定电话");
        }
        JSONObject c;
        if (in.has("id")) {
            c = BackendServer.find(consignees(s), "id", in.optLong("id"));
            if (c == null || !c.optString("username").equals(in.optString("username"))) {
                return BackendServer.fail(1, "收货人不存在");
            }
            if (c.optLong("version") != in.optLong("version", -1)) {
                return BackendServer.fail(1, "收货人信息已被修改，请刷新后重试");
            }
            c.put("version", c.optLong("version") + 1);
        } else {
            c = new JSONObject().put("id", s.nextId()).put("version", 0).put("username", in.getString("username"))
                    .put("seq", s.nextId());
            consignees(s).put(c);
        }
        for (String key : new String[] {"consigneeName", "sex", "address", "mobilePhone", "phone"}) {
            c.put(key, in.optString(key));
        }
        for (String key : new String[] {"province", "city", "district", "hotzone"}) {
            c.put(key, in.optLong(key, -1));
        }
        return BackendServer.val(new JSONObject().put("id", c.getLong("id")).put("version", c.getLong("version")));
    }

    /** {id, version}: removes the consignee unless it was changed since. */
    static JSONObject deleteConsignee(BackendServer s, JSONObject r) throws JSONException {
        JSONArray all = consignees(s);
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = all.getJSONObject(i);
            if (c.optLong("id") == r.optLong("id", -1)) {
                if (c.optLong("version") != r.optLong("version", -1)) {
                    return BackendServer.fail(1, "收货人信息已被修改，请刷新后重试");
                }
                all.remove(i);
                return BackendServer.val(new JSONObject().put("id", c.getLong("id")));
            }
        }
        return BackendServer.fail(1, "收货人不存在");
    }

    /** {id}: makes the consignee the user's chosen one (the first of the list and of an order). */
    static JSONObject chooseConsignee(BackendServer s, JSONObject r) throws JSONException {
        JSONObject c = BackendServer.find(consignees(s), "id", r.optLong("id", -1));
        if (c == null) {
            return BackendServer.fail(1, "收货人不存在");
        }
        c.put("seq", s.nextId());
        return BackendServer.val(new JSONObject().put("id", c.getLong("id")));
    }

    // ---- areas -----------------------------------------------------------------------------------

    static JSONArray regions(BackendServer s) throws JSONException {
        return s.dataObject("userRegions").getJSONArray("provinces");
    }

    private static JSONArray idNames(JSONArray list) throws JSONException {
        JSONArray out = new JSONArray();
        for (int i = 0; list != null && i < list.length(); i++) {
            out.put(new JSONObject().put("id", list.getJSONObject(i).get("id"))
                    .put("name", list.getJSONObject(i).getString("name")));
        }
        return out;
    }

    private static JSONObject first(JSONArray list) throws JSONException {
        return list == null || list.length() == 0 ? null : list.getJSONObject(0);
    }

    /**
     * {parentId, addrType}: the lists below a place, each level down to the hot zones taking the
     * first entry of the level above. COUNTRY (no parent): province, city, district, hotzone;
     * PROVINCE: city, district, hotzone; CITY: district, hotzone; DISTRICT: hotzone (hot zones
     * belong to the district's city).
     */
    static JSONObject queryAddr(BackendServer s, JSONObject r) throws JSONException {
        String type = r.optString("addrType");
        long parentId = r.optLong("parentId", -1);
        JSONArray provinces = regions(s);
        JSONObject reply = new JSONObject();
        JSONObject province = null;
        JSONObject city = null;
        if ("COUNTRY".equals(type)) {
            reply.put("province", idNames(provinces));
            province = first(provinces);
        } else if ("PROVINCE".equals(type)) {
            province = BackendServer.find(provinces, "id", parentId);
        } else {
            for (int i = 0; i < provinces.length() && city == null; i++) {
                JSONArray citys = provinces.getJSONObject(i).getJSONArray("citys");
                for (int j = 0; j < citys.length() && city == null; j++) {
                    JSONObject c = citys.getJSONObject(j);
                    if ("CITY".equals(type) ? c.getLong("id") == parentId
                            : BackendServer.find(c.getJSONArray("districts"), "id", parentId) != null) {
                        city = c;
                    }
                }
            }
            if (city == null) {
                return BackendServer.fail(1, "地区不存在");
            }
        }
        if (province != null) {
            reply.put("city", idNames(province.getJSONArray("citys")));
            city = first(province.getJSONArray("citys"));
        } else if (city == null) {
            return BackendServer.fail(1, "地区不存在");
        }
        if (!"DISTRICT".equals(type)) {
            reply.put("district", idNames(city == null ? null : city.getJSONArray("districts")));
        }
        reply.put("hotzone", idNames(city == null ? null : city.optJSONArray("hotzones")));
        return BackendServer.val(reply);
    }

    // ---- orders -----------------------------------------------------------------------------------

    /** The order of one business computed from the cart JSON {"LP": {code: [{pid, count}]}}. */
    static final class Order {
        JSONObject business;
        final JSONArray products = new JSONArray();
        final List<String> prompts = new ArrayList<>();
        BigDecimal productsAmount = BigDecimal.ZERO;
        BigDecimal fare = BigDecimal.ZERO;

        BigDecimal total() {
            return productsAmount.add(fare);
        }
    }

    static Order order(BackendServer s, String cartJson) throws JSONException {
        Order o = new Order();
        JSONObject lp = new JSONObject(cartJson.isEmpty() ? "{}" : cartJson).optJSONObject("LP");
        Iterator<String> codes = lp == null ? new ArrayList<String>().iterator() : lp.keys();
        if (!codes.hasNext()) {
            return o;
        }
        String code = codes.next();
        o.business = business(s, "code", code);
        JSONArray items = lp.getJSONArray(code);
        for (int i = 0; i < items.length(); i++) {
            JSONObject p = BackendServer.find(products(s), "id", items.getJSONObject(i).optLong("pid"));
            int count = items.getJSONObject(i).optInt("count", 1);
            if (p == null || !code.equals(p.getString("business")) || count <= 0) {
                continue;
            }
            if (p.optInt("stock") < count) {
                o.prompts.add("商品“" + p.getString("name") + "”库存不足");
            }
            o.productsAmount = o.productsAmount.add(new BigDecimal(p.get("memberPrice").toString())
                    .multiply(BigDecimal.valueOf(count)));
            o.products.put(new JSONObject().put("product", p).put("count", count));
        }
        if (o.business != null && o.products.length() > 0) {
            BigDecimal free = new BigDecimal(o.business.get("freeFareAmount").toString());
            boolean freeFare = free.signum() > 0 && o.productsAmount.compareTo(free) >= 0;
            o.fare = freeFare ? BigDecimal.ZERO : new BigDecimal(o.business.get("fare").toString());
        }
        return o;
    }

    /** Whether the business delivers to the consignee's province. */
    static boolean delivers(JSONObject business, JSONObject consignee) throws JSONException {
        JSONArray provinces = business == null ? null : business.optJSONArray("deliveryProvinces");
        for (int i = 0; consignee != null && provinces != null && i < provinces.length(); i++) {
            if (provinces.getLong(i) == consignee.optLong("province")) {
                return true;
            }
        }
        return false;
    }

    /** Why the date does not suit the delivery time (2 weekdays only, 3 weekends only), or null. */
    static String dateMismatch(JSONObject business, String date, String timeId) throws JSONException {
        JSONObject time = BackendServer.find(business.optJSONArray("deliveryTimes") == null ? new JSONArray()
                : business.getJSONArray("deliveryTimes"), "id", timeId);
        Calendar day = Calendar.getInstance();
        try {
            day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(date));
        } catch (ParseException e) {
            return null;
        }
        boolean weekend = day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY
                || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY;
        if (time != null && (("2".equals(timeId) && weekend) || ("3".equals(timeId) && !weekend))) {
            return "配送日期" + date + "不在配送时间“" + time.getString("name") + "”内";
        }
        return null;
    }

    /**
     * {userId, jsonString (the cart of one business), enableTime, deliveryDate}: the order form of
     * the user's chosen consignee (id -1 when there is none): amounts (productsAmount, fare, total),
     * isFare (the business delivers there), the business's delivery times and the user's usable
     * vouchers, promptArray (stock and delivery-time problems) and isOrder (nothing in the way).
     */
    static JSONObject orderInfo(BackendServer s, JSONObject r) throws JSONException {
        JSONObject user = UserApi.userById(s, r);
        Order o = order(s, r.optString("jsonString"));
        if (user == null || o.business == null) {
            return BackendServer.fail(1, user == null ? "请先登录" : "购物车中没有该商家的商品");
        }
        List<JSONObject> mine = consigneesOf(s, user.getString("username"));
        JSONObject c = mine.isEmpty() ? null : mine.get(0);
        JSONObject reply = new JSONObject()
                .put("id", c == null ? -1 : c.getLong("id"))
                .put("businessId", o.business.getLong("id"))
                .put("business", new JSONObject().put("id", o.business.getLong("id"))
                        .put("name", o.business.getString("name")).put("sdTime", o.business.getBoolean("sdTime")))
                .put("productsAmount", o.productsAmount.doubleValue())
                .put("fare", o.fare.doubleValue())
                .put("total", o.total().doubleValue())
                .put("isFare", delivers(o.business, c))
                .put("deliveryDate", new JSONArray(o.business.getJSONArray("deliveryTimes").toString()))
                .put("alladdr", c == null ? "" : c.getString("consigneeName") + " " + areaName(s, c)
                        + c.getString("address"));
        final long userId = user.getLong("userId");
        JSONArray vouchers = new JSONArray();
        for (int i = 0; i < UserApi.vouchers(s).length(); i++) {
            JSONObject v = UserApi.vouchers(s).getJSONObject(i);
            if (v.optLong("userId") == userId && "NORMAL".equals(v.optString("status"))
                    && o.productsAmount.compareTo(new BigDecimal(v.get("limitAmount").toString())) >= 0) {
                vouchers.put(new JSONObject().put("id", v.getLong("id")).put("name", v.getString("name"))
                        .put("parValue", v.get("parValue")));
            }
        }
        reply.put("vouchers", vouchers);
        List<String> prompts = new ArrayList<>(o.prompts);
        if (o.business.getBoolean("sdTime") && r.has("enableTime")) {
            String mismatch = dateMismatch(o.business, r.optString("deliveryDate"), r.optString("enableTime"));
            if (mismatch != null) {
                prompts.add(mismatch);
            }
        }
        reply.put("promptArray", new JSONArray(prompts));
        reply.put("isOrder", prompts.isEmpty() && o.products.length() > 0);
        return BackendServer.val(reply);
    }

    /** {businessId}: the business's invoiceType and invoiceContent lists. */
    static JSONObject invoiceInfo(BackendServer s, JSONObject r) throws JSONException {
        JSONObject b = business(s, "id", r.optLong("businessId", -1));
        if (b == null) {
            return BackendServer.fail(1, "商家不存在");
        }
        return BackendServer.val(new JSONObject()
                .put("invoiceType", new JSONArray(b.getJSONArray("invoiceType").toString()))
                .put("invoiceContent", new JSONArray(b.getJSONArray("invoiceContent").toString())));
    }

    /** The part of a "<businessId>:::value," list that belongs to the business, or "". */
    private static String[] part(String list, long businessId) {
        for (String item : list.split(",")) {
            String[] fields = item.split(":::", -1);
            if (fields.length > 1 && fields[0].equals(String.valueOf(businessId))) {
                return fields;
            }
        }
        return new String[0];
    }

    /**
     * {orderFormInfo: {username, cookieJsonString, consigneeId, settleType, needPayAmount,
     * checkedBusinessStr, invoiceInfoStr, invoiceStr, deliveryDateArray, remarkArray, …}}: checks
     * the order again (the user's consignee in the delivery area, stock, the delivery date from
     * tomorrow on and within the delivery time, an invoice name, the amount the user saw) and saves
     * it unpaid in records("mallOrders"), taking the products from the stock. Replies oIds, the
     * order's id.
     */
    static JSONObject saveOrder(BackendServer s, JSONObject r) throws JSONException {
        JSONObject f = r.optJSONObject("orderFormInfo");
        JSONObject user = f == null ? null : UserApi.userByName(s, f.optString("username"));
        if (user == null) {
            return BackendServer.fail(1, "请先登录");
        }
        Order o = order(s, f.optString("cookieJsonString"));
        if (o.business == null || o.products.length() == 0) {
            return BackendServer.fail(1, "购物车中没有该商家的商品");
        }
        long businessId = o.business.getLong("id");
        JSONObject c = BackendServer.find(consignees(s), "id", f.optLong("consigneeId", -1));
        if (c == null || !c.optString("username").equals(user.getString("username"))) {
            return BackendServer.fail(1, "请选择收货人");
        }
        if (!delivers(o.business, c)) {
            return BackendServer.fail(1, "该收货地址不在配送范围");
        }
        if (!o.prompts.isEmpty()) {
            return BackendServer.fail(1, o.prompts.get(0));
        }
        String[] delivery = part(f.optString("deliveryDateArray"), businessId);
        String date = delivery.length > 1 ? delivery[1] : "";
        String timeId = delivery.length > 2 ? delivery[2] : "";
        JSONObject time = BackendServer.find(o.business.getJSONArray("deliveryTimes"), "id", timeId);
        if (o.business.getBoolean("sdTime")) {
            String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()
                    + 24L * 3600 * 1000));
            if (!date.matches("\\d{4}-\\d{2}-\\d{2}") || time == null) {
                return BackendServer.fail(1, "请选择配送日期和配送时间");
            }
            if (date.compareTo(tomorrow) < 0) {
                return BackendServer.fail(1, "配送日期从明天开始");
            }
            String mismatch = dateMismatch(o.business, date, timeId);
            if (mismatch != null) {
                return BackendServer.fail(1, mismatch);
            }
        }
        String[] invoice = f.optString("invoiceStr", "1,no,不要发票").split(",", 3);
        JSONObject invoiceView = new JSONObject();
        if (invoice.length == 3 && !"no".equals(invoice[1])) {
            if (invoice[2].trim().isEmpty()) {
                return BackendServer.fail(1, "请输入发票名称");
            }
            String[] info = f.optString("invoiceInfoStr").split(",")[0].split(":");
            JSONObject content = info.length > 2 ? BackendServer.find(o.business.getJSONArray("invoiceContent"), "id",
                    info[2]) : null;
            invoiceView.put("invoiceTypeName", "PERSON".equals(invoice[1]) ? "个人" : "单位")
                    .put("invoiceHeader", invoice[2])
                    .put("invoiceContentName", content == null ? "" : content.getString("name"));
        }
        if (BigDecimal.valueOf(f.optDouble("needPayAmount", -1)).compareTo(o.total()) != 0) {
            return BackendServer.fail(1, "订单金额发生变化，请重新提交");
        }
        JSONArray products = new JSONArray();
        for (int i = 0; i < o.products.length(); i++) {
            JSONObject p = o.products.getJSONObject(i).getJSONObject("product");
            int count = o.products.getJSONObject(i).getInt("count");
            p.put("stock", p.getInt("stock") - count).put("saledCount", p.optInt("saledCount") + count);
            products.put(new JSONObject().put("productId", p.getString("code")).put("productName", p.getString("name"))
                    .put("price", p.get("memberPrice")).put("num", count));
        }
        int id = s.nextId();
        Date now = new Date();
        String[] remark = part(f.optString("remarkArray"), businessId);
        JSONObject saved = new JSONObject()
                .put("id", id)
                .put("username", user.getString("username"))
                .put("userId", user.getLong("userId"))
                .put("ordersType", "1")
                .put("serialNum", "MO" + new SimpleDateFormat("yyyyMMdd").format(now) + id)
                .put("ordersDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now))
                .put("businessId", businessId)
                .put("businessName", o.business.getString("name"))
                .put("payStatus", "UNPAID")
                .put("payStatusCN", "未支付")
                .put("ordersStatusCN", "待付款")
                .put("settleType", f.optString("settleType"))
                .put("productAmount", o.productsAmount.doubleValue())
                .put("freight", o.fare.doubleValue())
                .put("ordersMoney", o.total().doubleValue())
                .put("needPayAmount", o.total().doubleValue())
                .put("deliveryDate", date)
                .put("deliveryDateTypeCN", time == null ? "" : time.getString("name"))
                .put("remark", remark.length > 1 ? remark[1] : "")
                .put("invoiceAmount", invoiceView.length() > 0 ? o.total().doubleValue() : 0)
                .put("products", products)
                .put("consignee", new JSONObject().put("consigneeName", c.getString("consigneeName"))
                        .put("address", areaName(s, c) + c.getString("address"))
                        .put("mobilePhone", c.optString("mobilePhone").isEmpty() ? c.optString("phone")
                                : c.optString("mobilePhone")))
                .put("invoice", invoiceView)
                .put("orderFormSettlement", new JSONArray());
        s.records("mallOrders").add(saved);
        return BackendServer.val(new JSONObject().put("oIds", id));
    }
}
