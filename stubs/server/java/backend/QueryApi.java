package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Phone directory (path-style): the directory's entries, company categories and sub-categories,
 * company search by category or keyword, keyword suggestions and a company's detail
 * (data/companies.json); useful phones by category and their category names
 * (data/usefulPhones.json).
 */
class QueryApi {

    static void register(BackendServer s) {
        s.on("/mcCompany/rec.htm", r -> BackendServer.ok(new JSONObject()
                .put("listRec", s.dataObject("companies").getJSONArray("entrances"))));
        s.on("/mcCompany/searchCategory.htm", r -> categories(s, r));
        s.on("/mcCompany/search.htm", r -> companies(s, r));
        s.on("/mcCompany/searchKeyword.htm", r -> keywords(s, r));
        s.on("/mcCompany/detail.htm", r -> company(s, r));
        s.on("/mcUsefulPhone/getMcUsefulPhoneByCat.htm", r -> usefulPhones(s, r));
        s.on("/mcUsefulPhone/searchCategory.htm", r -> usefulCategories(s));
    }

    /** {level: 1} the top categories, {parentId} the sub-categories of one; paged. */
    static JSONObject categories(BackendServer s, JSONObject r) throws JSONException {
        final String parent = r.has("parentId") ? r.get("parentId").toString() : "0";
        JSONArray found = BackendServer.filter(s.dataObject("companies").getJSONArray("categories"),
                o -> parent.equals(o.opt("parentId").toString()));
        BackendServer.Page p = BackendServer.page(found, r, "pageIndex", "pageSize", 30);
        return BackendServer.ok(new JSONObject().put("listCategory", p.items).put("totalPage", p.count));
    }

    /**
     * Companies of a category (and sub-category), or whose name, category or sub-category holds
     * the keyword; paged. The list rows carry no phone numbers: the detail does.
     */
    static JSONObject companies(BackendServer s, JSONObject r) throws JSONException {
        final String category = r.optString("category");
        final String sub = r.optString("subCategory");
        final String keyword = r.optString("keyword").trim();
        JSONArray found = BackendServer.filter(s.dataObject("companies").getJSONArray("companies"),
                o -> (category.isEmpty() || category.equals(o.optString("category")))
                        && (sub.isEmpty() || sub.equals(o.optString("subCategory")))
                        && (keyword.isEmpty() || matches(o, keyword)));
        BackendServer.Page p = BackendServer.page(found, r, "pageIndex", "pageSize", 10);
        JSONArray rows = new JSONArray();
        for (int i = 0; i < p.items.length(); i++) {
            JSONObject o = p.items.getJSONObject(i);
            rows.put(new JSONObject().put("id", o.get("id")).put("name", o.getString("name"))
                    .put("category", o.optString("category")).put("subCategory", o.optString("subCategory"))
                    .put("address", o.optString("address")));
        }
        return BackendServer.ok(new JSONObject().put("listCompany", rows).put("totalPage", p.count));
    }

    /** Suggestions for a keyword: the company names, then the categories, that hold it. */
    static JSONObject keywords(BackendServer s, JSONObject r) throws JSONException {
        String keyword = r.optString("keyword").trim();
        int size = r.optInt("pageSize", 10);
        Set<String> words = new LinkedHashSet<>();
        JSONArray all = s.dataObject("companies").getJSONArray("companies");
        if (!keyword.isEmpty()) {
            for (String field : new String[] {"name", "category", "subCategory"}) {
                for (int i = 0; i < all.length(); i++) {
                    String text = all.getJSONObject(i).optString(field);
                    if (text.contains(keyword) && words.size() < size) {
                        words.add(text);
                    }
                }
            }
        }
        return BackendServer.ok(new JSONObject().put("listKeyword", new JSONArray(words)));
    }

    static JSONObject company(BackendServer s, JSONObject r) throws JSONException {
        JSONObject found = BackendServer.find(s.dataObject("companies").getJSONArray("companies"),
                "id", r.optString("id"));
        if (found == null) {
            return BackendServer.fail(0, "没有找到该单位");
        }
        return BackendServer.ok(new JSONObject().put("mcCompany", found));
    }

    /** Useful phones, of one category when it is sent; paged. */
    static JSONObject usefulPhones(BackendServer s, JSONObject r) throws JSONException {
        final String category = r.optString("category");
        JSONArray found = BackendServer.filter(s.data("usefulPhones"),
                o -> category.isEmpty() || category.equals(o.optString("category")));
        BackendServer.Page p = BackendServer.page(found, r, "pageIndex", "pageSize", 10);
        return BackendServer.ok(new JSONObject().put("listPhone", p.items).put("totalPage", p.count));
    }

    /** The categories of the useful phones, as plain names, in data order. */
    static JSONObject usefulCategories(BackendServer s) throws JSONException {
        Set<String> names = new LinkedHashSet<>();
        JSONArray all = s.data("usefulPhones");
        for (int i = 0; i < all.length(); i++) {
            names.add(all.getJSONObject(i).getString("category"));
        }
        return BackendServer.ok(new JSONObject().put("categoryList", new JSONArray(names)));
    }

    private static boolean matches(JSONObject o, String keyword) {
        return o.optString("name").contains(keyword) || o.optString("category").contains(keyword)
                || o.optString("subCategory").contains(keyword);
    }
}
