package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Car insurance: the companies, a vehicle's data by area and plate, a company's products and one
 * product. Data: data/insure.json.
 */
class InsureApi {

    static void register(BackendServer s) {
        s.on("/insure/searchAutoInsureCompany.htm", r -> BackendServer.ok(new JSONObject()
                .put("companyList", s.dataObject("insure").getJSONArray("companies"))));
        s.on("/insure/getAutoInfo.htm", r -> autoInfo(s, r));
        s.on("/insure/getAutoInsureProductList.htm", r -> products(s, r));
        s.on("/insure/getAutoInsureProduct.htm", r -> product(s, r));
    }

    /** {areaCode, plateNumber}: data, the registered vehicle (plate compared without spaces, any case). */
    static JSONObject autoInfo(BackendServer s, JSONObject r) throws JSONException {
        String plate = r.optString("plateNumber").replace(" ", "").toUpperCase();
        JSONArray vehicles = s.dataObject("insure").getJSONArray("vehicles");
        for (int i = 0; i < vehicles.length(); i++) {
            JSONObject v = vehicles.getJSONObject(i);
            if (v.getString("plateNumber").equals(plate) && v.getString("areaCode").equals(r.optString("areaCode"))) {
                return BackendServer.ok(new JSONObject().put("data", v));
            }
        }
        return BackendServer.fail(0, "未查到该车辆的登记信息");
    }

    /** {companyId}: data, the company's products. */
    static JSONObject products(BackendServer s, JSONObject r) throws JSONException {
        String company = r.optString("companyId");
        return BackendServer.ok(new JSONObject().put("data", BackendServer.filter(
                s.dataObject("insure").getJSONArray("products"), p -> company.equals(p.optString("companyId")))));
    }

    /** {productId}: data, the product. */
    static JSONObject product(BackendServer s, JSONObject r) throws JSONException {
        JSONObject p = BackendServer.find(s.dataObject("insure").getJSONArray("products"), "id", r.optString("productId"));
        if (p == null) {
            return BackendServer.fail(0, "产品不存在");
        }
        return BackendServer.ok(new JSONObject().put("data", p));
    }
}
