package backend;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The payment plugin's answer check (key-style "result-checker", sent by the app's PayHandler
 * with {payResult: "resultStatus={…};memo={…};result={…}"}). The payment is good only when the
 * plugin reports status 9000 and its result carries an order this server signed: whoever signs an
 * order (order-batchpay's signData and sign) adds {signData, sign} to records("paySigns").
 */
class PayApi {

    private static final Pattern STATUS = Pattern.compile("resultStatus=\\{([^}]*)\\}");
    private static final Pattern RESULT = Pattern.compile("(?:^|;)result=\\{(.*)\\}\\s*$");

    static void register(BackendServer s) {
        s.on("result-checker", r -> BackendServer.val(new JSONObject()
                .put("isCheckSus", isPaid(s, r.optString("payResult")))));
    }

    static boolean isPaid(BackendServer s, String answer) throws JSONException {
        Matcher status = STATUS.matcher(answer);
        Matcher result = RESULT.matcher(answer);
        if (!status.find() || !"9000".equals(status.group(1)) || !result.find()) {
            return false;
        }
        String paid = result.group(1);
        for (JSONObject signed : s.records("paySigns")) {
            if (paid.contains(signed.optString("signData"))
                    && paid.contains("sign=\"" + encode(signed.optString("sign")) + "\"")) {
                OrdersApi.paidOnline(s, signed);
                return true;
            }
        }
        return false;
    }

    private static String encode(String sign) {
        try {
            return URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
