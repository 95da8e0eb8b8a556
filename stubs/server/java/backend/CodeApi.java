package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Scanned QR codes (key-style qrc-*): image-and-text content, comments with replies, polls and
 * their results. Data: data/qrcodes.json (richtexts, comments, votes by code); posted comments
 * are kept in records("qrcComments"), ballots in records("qrcVotes").
 */
class CodeApi {

    static void register(BackendServer s) {
        s.on("qrc-get-richtext", r -> richtext(s, r));
        s.on("qrc-get-comment", r -> comments(s, r));
        s.on("qrc-submit-comment", r -> submitComment(s, r));
        s.on("qrc-get-vote", r -> vote(s, r));
        s.on("qrc-submit-vote", r -> submitVote(s, r));
        s.on("qrc-get-vote-result", r -> voteResult(s, r));
    }

    private static JSONObject item(BackendServer s, String list, String code) throws JSONException {
        return BackendServer.find(s.dataObject("qrcodes").getJSONArray(list), "code", code);
    }

    /** {code} → {type, title, description, url: the pictures' addresses joined by "###"}. */
    static JSONObject richtext(BackendServer s, JSONObject r) throws JSONException {
        JSONObject found = item(s, "richtexts", r.optString("code"));
        if (found == null) {
            return BackendServer.fail(2, "二维码信息不存在");
        }
        JSONArray images = found.getJSONArray("images");
        StringBuilder url = new StringBuilder();
        for (int i = 0; i < images.length(); i++) {
            url.append(i > 0 ? "###" : "").append(s.imageUrl(images.getString(i)));
        }
        return BackendServer.val(new JSONObject().put("code", found.get("code"))
                .put("type", found.get("type")).put("title", found.get("title"))
                .put("description", found.get("description")).put("url", url.toString()));
    }

    /** The comments of a code, the newest first: the data's, then the posted ones on top. */
    private static List<JSONObject> allComments(BackendServer s, JSONObject found) throws JSONException {
        List<JSONObject> all = new ArrayList<>();
        synchronized (s.records("qrcComments")) {
            for (JSONObject c : s.records("qrcComments")) {
                if (c.getString("code").equals(found.getString("code"))) {
                    all.add(0, c);
                }
            }
        }
        JSONArray given = found.getJSONArray("comment_log");
        for (int i = given.length() - 1; i >= 0; i--) {
            all.add(given.getJSONObject(i));
        }
        return all;
    }

    /**
     * {code, pageIndex, pageSize} → the item (code, title, subtitle, description, user_need), its
     * comment count pageTotal, its page count pageCount and one page of comment_log.
     */
    static JSONObject comments(BackendServer s, JSONObject r) throws JSONException {
        JSONObject found = item(s, "comments", r.optString("code"));
        if (found == null) {
            return BackendServer.fail(2, "二维码信息不存在");
        }
        List<JSONObject> all = allComments(s, found);
        BackendServer.Page p = BackendServer.page(new JSONArray(all), r, "pageIndex", "pageSize", 10);
        JSONObject reply = new JSONObject(found.toString());
        reply.put("comment_log", p.items).put("pageTotal", p.total).put("pageCount", p.count);
        return BackendServer.val(reply);
    }

    /**
     * {code, content, releateId, username, userType}: a comment, or with releateId a reply that
     * quotes the comment it answers. Items for registered users take no guest comments.
     */
    static JSONObject submitComment(BackendServer s, JSONObject r) throws JSONException {
        JSONObject found = item(s, "comments", r.optString("code"));
        if (found == null) {
            return BackendServer.fail(2, "二维码信息不存在");
        }
        String content = r.optString("content").trim();
        if (content.isEmpty()) {
            return BackendServer.fail(2, "评论内容不能为空");
        }
        if ("WEBREGIST".equals(found.optString("user_need")) && !"WEBREGIST".equals(r.optString("userType"))) {
            return BackendServer.fail(2, "请登录后再评论");
        }
        JSONObject comment = new JSONObject().put("code", found.getString("code")).put("id", s.nextId())
                .put("content", content).put("username", r.optString("username"))
                .put("userType", r.optString("userType")).put("reUser", "").put("reContent", "")
                .put("createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        String related = r.optString("releateId");
        if (!related.isEmpty()) {
            JSONObject answered = BackendServer.find(new JSONArray(allComments(s, found)), "id", related);
            if (answered == null) {
                return BackendServer.fail(2, "回复的评论不存在");
            }
            comment.put("reUser", answered.optString("username")).put("reContent", answered.optString("content"));
        }
        s.records("qrcComments").add(comment);
        return BackendServer.val(new JSONObject().put("id", comment.get("id")));
    }

    /** {voteCode} → the poll without its counts. */
    static JSONObject vote(BackendServer s, JSONObject r) throws JSONException {
        JSONObject found = item(s, "votes", r.optString("voteCode"));
        if (found == null) {
            return BackendServer.fail(2, "二维码信息不存在");
        }
        JSONObject reply = new JSONObject(found.toString());
        JSONArray choices = reply.getJSONArray("choice_list");
        for (int i = 0; i < choices.length(); i++) {
            choices.getJSONObject(i).remove("count");
        }
        reply.remove("total");
        return BackendServer.val(reply);
    }

    /**
     * {voteCode, choiceIds "31" or "41,43", userName, userType}: one ballot; at least one of the
     * poll's choices, only one for a single-choice poll, and registered users only where the poll
     * says so.
     */
    static JSONObject submitVote(BackendServer s, JSONObject r) throws JSONException {
        JSONObject found = item(s, "votes", r.optString("voteCode"));
        if (found == null) {
            return BackendServer.fail(2, "二维码信息不存在");
        }
        if ("WEBREGIST".equals(found.optString("user_need")) && !"WEBREGIST".equals(r.optString("userType"))) {
            return BackendServer.fail(2, "请登录后再投票");
        }
        JSONArray ids = new JSONArray();
        for (String id : r.optString("choiceIds").split(",")) {
            if (BackendServer.find(found.getJSONArray("choice_list"), "id", id.trim()) != null) {
                ids.put(id.trim());
            } else if (!id.trim().isEmpty() && !"-1".equals(id.trim())) {
                return BackendServer.fail(2, "投票选项不存在");
            }
        }
        if (ids.length() == 0) {
            return BackendServer.fail(2, "请选择投票选项");
        }
        if (ids.length() > 1 && !"true".equals(found.optString("multichoice"))) {
            return BackendServer.fail(2, "该投票只能选择一项");
        }
        s.records("qrcVotes").add(new JSONObject().put("voteCode", found.getString("code"))
                .put("choiceIds", ids).put("userName", r.optString("userName"))
                .put("userType", r.optString("userType")));
        return BackendServer.val(new JSONObject());
    }

    /** {voteCode} → code, title, total voters and each choice with its count, ballots included. */
    static JSONObject voteResult(BackendServer s, JSONObject r) throws JSONException {
        JSONObject found = item(s, "votes", r.optString("voteCode"));
        if (found == null) {
            return BackendServer.fail(2, "二维码信息不存在");
        }
        JSONObject reply = new JSONObject(found.toString());
        JSONArray choices = reply.getJSONArray("choice_list");
        int total = reply.getInt("total");
        synchronized (s.records("qrcVotes")) {
            for (JSONObject ballot : s.records("qrcVotes")) {
                if (!ballot.getString("voteCode").equals(found.getString("code"))) {
                    continue;
                }
                total++;
                JSONArray ids = ballot.getJSONArray("choiceIds");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject choice = BackendServer.find(choices, "id", ids.getString(i));
                    choice.put("count", choice.getInt("count") + 1);
                }
            }
        }
        return BackendServer.val(reply.put("total", total));
    }
}
