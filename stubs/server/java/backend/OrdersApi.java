package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Paying saved mall orders (key-style): the pay page's amounts and usable vouchers
 * (order-initbatchpay), a gift card taken by its password (get-giftCard) and the payment itself
 * (order-batchpay). The orders are those MallApi saved in records("mallOrders"); the account's
 * balance, vouchers and gift cards are UserApi's. Cards added on the pay page are chained: each
 * card's sign stands for it and the cards added before it (records("giftCardSigns")). What the
 * vouchers, cards and balance leave is paid online: the reply carries signData and its sign, which
 * go to records("paySigns") for result-checker (PayApi).
 */
class OrdersApi {

    /** The key this server signs online payments with (HMAC-SHA256 over signData). */
    private static final byte[] SIGN_KEY = new byte[32];

    static {
        new SecureRandom().nextBytes(SIGN_KEY);
    }

    static void register(BackendServer s) {
        s.on("order-initbatchpay", r -> initBatchPay(s, r));
        s.on("get-giftCard", r -> giftCard(s, r));
        s.on("order-batchpay", r -> batchPay(s, r));
    }

    static BigDecimal money(Object value) {
        String text = value == null ? "" : value.toString().trim();
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    /** The user's unpaid orders of mordIdJson (ids, one or more), or null when one is missing. */
    static List<JSONObject> orders(BackendServer s, JSONObject r, long userId) {
        List<JSONObject> found = new ArrayList<>();
        for (String id : r.optString("mordIdJson").split("[^0-9]+")) {
            if (id.isEmpty()) {
                continue;
            }
            JSONObject order = null;
            for (JSONObject o : s.records("mallOrders").toArray(new JSONObject[0])) {
                if (id.equals(o.optString("id")) && o.optLong("userId") == userId) {
                    order = o;
                }
            }
            if (order == null) {
                return null;
            }
            found.add(order);
        }
        return found.isEmpty() ? null : found;
    }

    static BigDecimal sum(List<JSONObject> orders, String key) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject o : orders) {
            total = total.add(money(o.opt(key)));
        }
        return total;
    }

    static String serialNums(List<JSONObject> orders) {
        StringBuilder out = new StringBuilder();
        for (JSONObject o : orders) {
            out.append(out.length() > 0 ? "," : "").append(o.optString("serialNum"));
        }
        return out.toString();
    }

    /** The user's vouchers that may pay for goods of this amount (unused, not expired, limit reached). */
    static JSONArray usableVouchers(BackendServer s, final long userId, final BigDecimal productAmount)
            throws JSONException {
        final String today = today();
        return BackendServer.filter(UserApi.vouchers(s), v -> v.optLong("userId") == userId
                && "NORMAL".equals(v.optString("status")) && v.optString("expiredTime").compareTo(today) >= 0
                && money(v.opt("limitAmount")).compareTo(productAmount) <= 0);
    }

    /**
     * {userId, mordIdJson}: the orders' amounts, the balance (shown when isBalance is "0") and the
     * usable vouchers, led by a "no voucher" row (id -1) when there are any.
     */
    static JSONObject initBatchPay(BackendServer s, JSONObject r) throws JSONException {
        JSONObject user = UserApi.userById(s, r);
        if (user == null) {
            return BackendServer.fail(1, "请先登录");
        }
        List<JSONObject> orders = orders(s, r, user.getLong("userId"));
        if (orders == null) {
            return BackendServer.fail(1, "订单不存在");
        }
        for (JSONObject o : orders) {
            if ("PAID".equals(o.optString("payStatus"))) {
                return BackendServer.fail(1, "订单已支付");
            }
        }
        BigDecimal balance = money(user.opt("cashableAmount"));
        JSONArray vouchers = new JSONArray();
        JSONArray usable = usableVouchers(s, user.getLong("userId"), sum(orders, "productAmount"));
        if (usable.length() > 0) {
            vouchers.put(new JSONObject().put("id", -1).put("name", "不使用优惠券"));
        }
        for (int i = 0; i < usable.length(); i++) {
            JSONObject v = usable.getJSONObject(i);
            vouchers.put(new JSONObject().put("id", v.getLong("id")).put("name", v.getString("name"))
                    .put("parValue", v.get("parValue")).put("expiredTime", v.optString("expiredTime")));
        }
        return BackendServer.val(new JSONObject()
                .put("isBalance", balance.signum() > 0 ? "0" : "1")
                .put("balance", balance.doubleValue())
                .put("serialNum", serialNums(orders))
                .put("totalAmount", sum(orders, "needPayAmount").doubleValue())
                .put("fareTotalAmount", sum(orders, "freight").doubleValue())
                .put("productTotalAmount", sum(orders, "productAmount").doubleValue())
                .put("vouchers", vouchers));
    }

    /** The cards a sign stands for (the user's chain), or an empty list. */
    static List<String> chain(BackendServer s, String sign, long userId) {
        for (JSONObject c : s.records("giftCardSigns").toArray(new JSONObject[0])) {
            if (!sign.isEmpty() && sign.equals(c.optString("sign")) && c.optLong("userId") == userId) {
                return new ArrayList<>(Arrays.asList(c.optString("cards").split(",")));
            }
        }
        return new ArrayList<>();
    }

    /** Why the card can't pay for this user now, or null. */
    static String refusal(JSONObject card, long userId) {
        if (card == null) {
            return "代金卡密码错误";
        }
        if (UserApi.isExpired(card)) {
            return "代金卡已过期";
        }
        if (card.optLong("userId") != 0 && card.optLong("userId") != userId) {
            return "该代金卡已被其他用户绑定";
        }
        return money(card.opt("balance")).signum() > 0 ? null : "代金卡余额为零";
    }

    /**
     * {password, idList (the sign of the last card added, or ""), userId}: the card with that
     * password and a sign for it and the cards before it; val.result 1 and val.msg when refused.
     */
    static JSONObject giftCard(BackendServer s, JSONObject r) throws JSONException {
        long userId = r.optLong("userId", -1);
        JSONObject card = BackendServer.find(UserApi.giftCards(s), "password", r.optString("password"));
        List<String> cards = chain(s, r.optString("idList"), userId);
        String refused = refusal(card, userId);
        if (refused == null && cards.contains(card.getString("cardNumber"))) {
            refused = "该代金卡已添加";
        }
        if (refused != null) {
            return BackendServer.val(new JSONObject().put("result", 1).put("msg", refused));
        }
        cards.add(card.getString("cardNumber"));
        String sign = UUID.randomUUID().toString().replace("-", "");
        s.records("giftCardSigns").add(new JSONObject().put("sign", sign).put("userId", userId)
                .put("cards", String.join(",", cards)));
        return BackendServer.val(new JSONObject().put("result", 0).put("msg", "成功")
                .put("cardNumber", card.getString("cardNumber")).put("amount", card.get("amount"))
                .put("balance", card.get("balance")).put("expiredDate", card.optString("expiredDate"))
                .put("sign", sign));
    }

    /** A payment of orders as order-batchpay asks it, checked against the stored data. */
    static final class Payment {
        final BackendServer s;
        JSONObject user;
        List<JSONObject> orders;
        final List<JSONObject> vouchers = new ArrayList<>();
        final List<JSONObject> cards = new ArrayList<>();
        BigDecimal voucherAmount, cardAmount, balanceAmount, online;
        String refused;

        Payment(BackendServer s, JSONObject r) throws JSONException {
            this.s = s;
            refused = check(r);
        }

        private String check(JSONObject r) throws JSONException {
            user = UserApi.userById(s, r);
            if (user == null) {
                return "请先登录";
            }
            long userId = user.getLong("userId");
            orders = orders(s, r, userId);
            if (orders == null) {
                return "订单不存在";
            }
            for (JSONObject o : orders) {
                if ("PAID".equals(o.optString("payStatus"))) {
                    return "订单已支付";
                }
            }
            BigDecimal total = sum(orders, "needPayAmount");
            JSONArray usable = usableVouchers(s, userId, sum(orders, "productAmount"));
            BigDecimal vouchersValue = BigDecimal.ZERO;
            for (String id : r.optString("vouchersIdStr").split(",")) {
                if (!id.trim().isEmpty()) {
                    JSONObject v = BackendServer.find(usable, "id", id.trim());
                    if (v == null) {
                        return "优惠券不可用";
                    }
                    vouchers.add(v);
                    vouchersValue = vouchersValue.add(money(v.opt("parValue")));
                }
            }
            if (money(r.opt("usedVouchersAmount")).compareTo(vouchersValue) != 0) {
                return "优惠券金额不符";
            }
            voucherAmount = vouchersValue.min(total);
            cardAmount = money(r.opt("usedGiftCardAmount"));
            balanceAmount = r.optBoolean("useBalance") ? money(r.opt("usedBalanceAmount")) : BigDecimal.ZERO;
            online = money(r.opt("needPayAmount"));
            if (cardAmount.signum() < 0 || balanceAmount.signum() < 0 || online.signum() < 0) {
                return "支付金额有误";
            }
            BigDecimal cardsBalance = BigDecimal.ZERO;
            if (cardAmount.signum() > 0) {
                for (String number : chain(s, r.optString("giftCardIdStr"), userId)) {
                    JSONObject card = BackendServer.find(UserApi.giftCards(s), "cardNumber", number);
                    if (refusal(card, userId) == null) {
                        cards.add(card);
                        cardsBalance = cardsBalance.add(money(card.opt("balance")));
                    }
                }
            }
            if (cardsBalance.compareTo(cardAmount) < 0) {
                return "代金卡余额不足";
            }
            if (money(user.opt("cashableAmount")).compareTo(balanceAmount) < 0) {
                return "账户余额不足";
            }
            if (voucherAmount.add(cardAmount).add(balanceAmount).add(online).compareTo(total) != 0) {
                return "支付金额与订单金额不符";
            }
            if (online.signum() > 0 && !"ONLINE".equals(r.optString("settleType"))) {
                return "请选择支付方式";
            }
            return null;
        }

        /** Takes the vouchers, cards and balance and marks the orders paid, with their settlement rows. */
        void apply() throws JSONException {
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (JSONObject v : vouchers) {
                BackendServer.find(UserApi.vouchers(s), "id", v.get("id")).put("status", "USED");
            }
            BigDecimal left = cardAmount;
            for (JSONObject card : cards) {
                BigDecimal taken = left.min(money(card.opt("balance")));
                if (taken.signum() > 0) {
                    BigDecimal after = money(card.opt("balance")).subtract(taken);
                    card.put("balance", after.doubleValue());
                    card.getJSONArray("details").put(new JSONObject().put("changeAmount", taken.negate().doubleValue())
                            .put("afterAmount", after.doubleValue()).put("occurTime", now).put("remark", "商城订单支付"));
                    left = left.subtract(taken);
                }
            }
            user.put("cashableAmount", money(user.opt("cashableAmount")).subtract(balanceAmount).doubleValue());
            String[] names = {"优惠券", "代金卡", "账户余额", "支付宝在线支付"};
            BigDecimal[] amounts = {voucherAmount, cardAmount, balanceAmount, online};
            int source = 0;
            for (JSONObject o : orders) {
                BigDecimal due = money(o.opt("needPayAmount"));
                JSONArray rows = new JSONArray();
                for (; source < amounts.length && due.signum() > 0; source++) {
                    BigDecimal part = due.min(amounts[source]);
                    if (part.signum() > 0) {
                        rows.put(new JSONObject().put("settleTypeCnName", names[source]).put("settleMoney", part.doubleValue()));
                        due = due.subtract(part);
                        amounts[source] = amounts[source].subtract(part);
                    }
                    if (amounts[source].signum() > 0) {
                        break;
                    }
                }
                o.put("orderFormSettlement", rows).put("needPayAmount", 0).put("payStatus", "PAID")
                        .put("payStatusCN", "已支付").put("ordersStatusCN", "待发货");
            }
        }
    }

    static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(SIGN_KEY, "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * {mordIdJson, userId, usedVouchersAmount, vouchersIdStr, usedGiftCardAmount, giftCardIdStr,
     * useBalance, usedBalanceAmount, settleType, needPayAmount}: the parts must be the user's and
     * add up to the orders' amount. Nothing left to pay: the orders are paid now (isNeedPay false);
     * else the rest is signed for the online payment (isNeedPay true, signData, sign), which the
     * orders wait for. orderid is the (first) order's id.
     */
    static JSONObject batchPay(BackendServer s, JSONObject r) throws JSONException {
        Payment p = new Payment(s, r);
        if (p.refused != null) {
            return BackendServer.fail(1, p.refused);
        }
        JSONObject val = new JSONObject().put("orderid", p.orders.get(0).getLong("id"))
                .put("serialNum", serialNums(p.orders)).put("needPayAmount", p.online.doubleValue())
                .put("isNeedPay", p.online.signum() > 0).put("isSignSuc", 0);
        if (p.online.signum() == 0) {
            p.apply();
            return BackendServer.val(val);
        }
        String signData = "out_trade_no=\"" + serialNums(p.orders) + "\"&subject=\"商城订单\"&total_fee=\""
                + p.online.toPlainString() + "\"";
        String sign = sign(signData);
        JSONObject pair = null;
        for (JSONObject signed : s.records("paySigns").toArray(new JSONObject[0])) {
            if (signData.equals(signed.optString("signData"))) {
                pair = signed;
            }
        }
        if (pair == null) {
            pair = new JSONObject().put("signData", signData).put("sign", sign);
            s.records("paySigns").add(pair);
        }
        pair.put("request", new JSONObject(r.toString()));
        return BackendServer.val(val.put("signData", signData).put("sign", sign));
    }

    /**
     * The online part of a signed payment was paid (result-checker accepted this pair): the rest of
     * the payment it was signed for is taken and its orders are marked paid.
     */
    static void paidOnline(BackendServer s, JSONObject pair) throws JSONException {
        JSONObject request = pair.optJSONObject("request");
        Payment p = request == null ? null : new Payment(s, request);
        if (p != null && p.refused == null) {
            p.apply();
        }
    }
}
