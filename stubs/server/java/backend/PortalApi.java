package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The portal's own endpoints: home page ads and recommended businesses, the Life tab's service
 * list, help topics, visit records, the static-data versions and the app update check
 * ({versionCode, versionName, url, message}: the app offers the update when versionCode is above
 * its own; tests change it with BackendServer.setLatestVersion).
 */
class PortalApi {

    static void register(BackendServer s) {
        s.on("/mcAdvertisingRecommended/list.htm", r -> advertisements(s, r));
        s.on("/mcBusinessRecommend/newList.htm", r -> businessRecommends(s));
        s.on("/mcServicesProject/newList.htm", r -> servicesProjects(s));
        s.on("/mcHelpTopic/list.htm", r -> helpTopics(s, r));
        s.on("/client/saveVisitRecord.htm", r -> saveVisit(s, r));
        s.on("query-dataversion", r -> queryDataVersion(s, r));
        s.on("/getDataVersion.htm", r -> getDataVersion(s, r));
        s.on("update-config", r -> BackendServer.val(new JSONObject(s.settings("update").toString())));
    }

    /**
     * Ads running today (beginDate <= today <= endDate), optionally of one type, by num: type "2"
     * fills the home menu grid, the others the ad gallery. imgUrl is relative to the image host.
     */
    static JSONObject advertisements(BackendServer s, JSONObject r) throws JSONException {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        String type = r.optString("type");
        JSONArray ads = BackendServer.sortByNumber(BackendServer.filter(s.data("advertisements"),
                a -> a.optString("beginDate").compareTo(today) <= 0
                        && a.optString("endDate").compareTo(today) >= 0
                        && (type.isEmpty() || type.equals(a.optString("type")))), "num");
        return BackendServer.ok(new JSONObject().put("mcAdvertisingRecommendedList", ads));
    }

    /**
     * Online recommended businesses by num; icons are relative to the image host. Type "2" opens
     * an in-app page by its entranceAdd key (AppUtil.resolveActivityClass), type "1" a web address.
     */
    static JSONObject businessRecommends(BackendServer s) throws JSONException {
        JSONArray items = BackendServer.sortByNumber(BackendServer.filter(s.data("businessRecommends"),
                b -> "1".equals(b.optString("online"))), "num");
        return BackendServer.ok(new JSONObject().put("mcBusinessRecommendNewList", items));
    }

    /**
     * The Life tab's online service projects by num, each {id, name, iconUrl, entranceAdd, num};
     * LifeHomeAdapter loads iconUrl as it stands, so it is made absolute.
     */
    static JSONObject servicesProjects(BackendServer s) throws JSONException {
        JSONArray items = BackendServer.sortByNumber(BackendServer.filter(s.data("servicesProjects"),
                p -> "1".equals(p.optString("online"))), "num");
        for (int i = 0; i < items.length(); i++) {
            JSONObject p = items.getJSONObject(i);
            p.put("iconUrl", s.imageUrl(p.optString("iconUrl")));
        }
        return BackendServer.ok(new JSONObject().put("mcServicesProjectNewList", items));
    }

    /** Help topics {id, name, content}, paged by pageIndex/pageSize (20 when not sent). */
    static JSONObject helpTopics(BackendServer s, JSONObject r) throws JSONException {
        BackendServer.Page page = BackendServer.page(s.data("helpTopics"), r, "pageIndex", "pageSize", 20);
        return BackendServer.ok(new JSONObject()
                .put("mcHelpTopicList", page.items)
                .put("pageIndex", page.index)
                .put("pageCount", page.count)
                .put("totalCount", page.total));
    }

    /** Stores the visit (as sent, plus its id and the server's time); see BackendServer.visits(). */
    static JSONObject saveVisit(BackendServer s, JSONObject r) throws JSONException {
        JSONObject visit = new JSONObject(r.toString());
        visit.put("id", s.nextId());
        visit.put("visitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        s.records("visits").add(visit);
        return BackendServer.ok(new JSONObject().put("id", visit.getInt("id")));
    }

    /**
     * Key-style static data: {code, currentVersion}. queryDataVersionResult "0" with the code's
     * version and dataResult when the client's version differs (or is missing), "1" with code and
     * version only when it matches (the app then reads its cached copy).
     */
    static JSONObject queryDataVersion(BackendServer s, JSONObject r) throws JSONException {
        String code = r.optString("code");
        JSONObject entry = s.dataObject("dataVersions").optJSONObject(code);
        if (entry == null) {
            return BackendServer.fail(2, "没有该类数据: " + code);
        }
        boolean same = isCurrent(entry, r);
        JSONObject v = versionReply(code, entry, same);
        v.put("queryDataVersionResult", same ? "1" : "0");
        return BackendServer.val(v);
    }

    /** Path-style static data: result 1 with code, version and dataResult when the versions differ, 2 when they match. */
    static JSONObject getDataVersion(BackendServer s, JSONObject r) throws JSONException {
        String code = r.optString("code");
        JSONObject entry = s.dataObject("dataVersions").optJSONObject(code);
        if (entry == null) {
            return BackendServer.fail(0, "没有该类数据: " + code);
        }
        boolean same = isCurrent(entry, r);
        JSONObject reply = BackendServer.ok(versionReply(code, entry, same));
        if (same) {
            reply.put("result", 2);
            reply.put("message", "数据已是最新");
        }
        return reply;
    }

    private static boolean isCurrent(JSONObject entry, JSONObject r) {
        return entry.optString("version").equals(r.optString("currentVersion"));
    }

    /** code and version (the version of the phone-number codes is the number itself), plus dataResult unless current. */
    private static JSONObject versionReply(String code, JSONObject entry, boolean same) throws JSONException {
        JSONObject v = new JSONObject().put("code", code).put("version", entry.optString("version"));
        if (!same && entry.has("dataResult")) {
            v.put("dataResult", entry.get("dataResult"));
        }
        return v;
    }
}
