// Local replacement of the app's backend server, written for this project: the keys of my centre,
// settings, the profile and messages.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import localserver.LocalServer.Request;
import localserver.LocalServer.SessionExpired;
import localserver.Store.User;

import static localserver.LocalServer.failA;
import static localserver.LocalServer.okA;

/**
 * One method per key; {@link #register} maps the keys to them. Profiles ("profiles", by user id),
 * messages ("messages"), provinces and study targets come from the data file; writes change the
 * store's copy of them.
 */
final class MyCenterApi {

    private MyCenterApi() {
    }

    static void register(LocalServer s) {
        s.route("uri_my_message_count", MyCenterApi::messageCount);
        s.route("uri_get_message_type_list", MyCenterApi::messageTypes);
        s.route("uri_get_message_list", MyCenterApi::messages);
        s.route("uri_update_message", MyCenterApi::markRead);
        s.route("uri_get_mysettings_info", MyCenterApi::settingsInfo);
        s.route("uri_get_curraccountinfo", MyCenterApi::accountInfo);
        s.route("uri_get_province_and_city", r -> okA(r.store().data("address").get("provinces")));
        s.route("uri_update_user", MyCenterApi::updateUser);
        s.route("uri_third_login_for_exit_user", MyCenterApi::bindThird);
        s.route("uri_remove_bind", MyCenterApi::removeBind);
        s.route("uri_update_headphoto", MyCenterApi::updateHeadPhoto);
        s.route("uri_is_authentication", MyCenterApi::authentication);
        s.route("uri_bind_othercount", MyCenterApi::bindMobile);
        s.route("uri_reset_pwd", MyCenterApi::changePassword);
        // The invite page is opened as resolveUrl("url_inviteShare_h5") + sign.
        s.routeWithSuffix("url_inviteShare_h5", r -> LocalServer.page(r.store().data("h5").getAsJsonObject("url_inviteShare_h5")));
        s.routeWithSuffix("uri_feedback_h5", r -> LocalServer.page(r.store().data("h5").getAsJsonObject("uri_feedback_h5")));
    }

    /** The user's profile (created with defaults on first use); callers hold the store's lock. */
    private static JsonObject profile(Store st, User u) {
        JsonObject all = st.data("profiles");
        if (!all.has(u.id)) {
            JsonObject p = new JsonObject();
            p.addProperty("sex", 2);
            p.addProperty("province", "0");
            p.addProperty("city", "0");
            p.addProperty("autograph", "");
            p.addProperty("target", "");
            p.addProperty("isOldUser", 0);
            all.add(u.id, p);
        }
        return all.getAsJsonObject(u.id);
    }

    private static JsonArray userMessages(Store st, User u) {
        JsonArray mine = new JsonArray();
        JsonElement all = st.data("messageStore").get("messages");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                if (u.id.equals(e.getAsJsonObject().get("userId").getAsString())) mine.add(e);
            }
        }
        return mine;
    }

    /** uri_my_message_count: {unReadCount}. */
    static Object messageCount(Request r) throws SessionExpired {
        User u = r.requireUser();
        int unread = 0;
        synchronized (r.store()) {
            for (JsonElement e : userMessages(r.store(), u)) {
                if (!e.getAsJsonObject().get("read").getAsBoolean()) unread++;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("unReadCount", unread);
        return okA(o);
    }

    /** uri_get_message_type_list: one entry per type the user has: {type, content, timeStamp, unReadCount} of its latest message. */
    static Object messageTypes(Request r) throws SessionExpired {
        User u = r.requireUser();
        Map<Integer, JsonObject> types = new java.util.TreeMap<>();
        synchronized (r.store()) {
            for (JsonElement e : userMessages(r.store(), u)) {
                JsonObject m = e.getAsJsonObject();
                int type = m.get("type").getAsInt();
                JsonObject t = types.get(type);
                if (t == null) {
                    t = new JsonObject();
                    t.addProperty("type", type);
                    t.addProperty("unReadCount", 0);
                    types.put(type, t);
                }
                if (!t.has("timeStamp") || m.get("timeStamp").getAsString().compareTo(t.get("timeStamp").getAsString()) > 0) {
                    t.addProperty("content", m.get("content").getAsString());
                    t.addProperty("timeStamp", m.get("timeStamp").getAsString());
                }
                if (!m.get("read").getAsBoolean()) t.addProperty("unReadCount", t.get("unReadCount").getAsInt() + 1);
            }
        }
        return okA(types.values());
    }

    /** uri_get_message_list: type, page (from 1), pageSize; newest first. */
    static Object messages(Request r) throws SessionExpired {
        User u = r.requireUser();
        String type = r.param("type");
        int page = Math.max(1, parseInt(r.param("page"), 1));
        int size = Math.max(1, parseInt(r.param("pageSize"), 20));
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        synchronized (r.store()) {
            for (JsonElement e : userMessages(r.store(), u)) {
                if (type.equals(e.getAsJsonObject().get("type").getAsString())) list.add(e.getAsJsonObject().deepCopy());
            }
        }
        list.sort((a, b) -> b.get("timeStamp").getAsString().compareTo(a.get("timeStamp").getAsString()));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            JsonObject m = list.get(i);
            m.remove("userId");
            out.add(m);
        }
        return okA(out);
    }

    /** uri_update_message: type; marks all the user's messages of that type read. */
    static Object markRead(Request r) throws SessionExpired {
        User u = r.requireUser();
        synchronized (r.store()) {
            for (JsonElement e : userMessages(r.store(), u)) {
                if (r.param("type").equals(e.getAsJsonObject().get("type").getAsString())) {
                    e.getAsJsonObject().addProperty("read", true);
                }
            }
        }
        return okA(null);
    }

    /** uri_get_mysettings_info: {img, nickName, realName, sex, province(Name), city(Name), autograph, target, isOldUser, studyTarget}. */
    static Object settingsInfo(Request r) throws SessionExpired {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonObject o = profile(st, u).deepCopy();
            o.addProperty("img", u.headImg);
            o.addProperty("nickName", u.nickname);
            o.addProperty("realName", u.realName);
            o.addProperty("provinceName", "");
            o.addProperty("cityName", "");
            for (JsonElement p : st.data("address").getAsJsonArray("provinces")) {
                JsonObject province = p.getAsJsonObject();
                if (!province.get("id").getAsString().equals(o.get("province").getAsString())) continue;
                o.addProperty("provinceName", province.get("name").getAsString());
                for (JsonElement c : province.getAsJsonArray("cityList")) {
                    if (c.getAsJsonObject().get("id").getAsString().equals(o.get("city").getAsString())) {
                        o.addProperty("cityName", c.getAsJsonObject().get("name").getAsString());
                    }
                }
            }
            o.add("studyTarget", st.data("address").get("studyTargets"));
            return okA(o);
        }
    }

    /** uri_get_curraccountinfo: {accounts:[{type, loginAccount}]}: 2 mobile, 3 mail, 5 QQ, 6 WeChat, 7 Weibo. */
    static Object accountInfo(Request r) throws SessionExpired {
        User u = r.requireUser();
        JsonArray accounts = new JsonArray();
        synchronized (r.store()) {
            accounts.add(account(2, u.phone));
            accounts.add(account(3, u.email));
            for (String type : new String[]{"5", "6", "7"}) {
                String bound = "";
                for (String key : u.thirdIds) {
                    if (key.startsWith(type + ":")) bound = key.substring(2);
                }
                accounts.add(account(Integer.parseInt(type), bound));
            }
        }
        JsonObject o = new JsonObject();
        o.add("accounts", accounts);
        return okA(o);
    }

    private static JsonObject account(int type, String loginAccount) {
        JsonObject a = new JsonObject();
        a.addProperty("type", type);
        a.addProperty("loginAccount", loginAccount == null ? "" : loginAccount);
        return a;
    }

    /** uri_update_user: any of nickName, sex (0/1), province + city, autograph, target. */
    static Object updateUser(Request r) throws SessionExpired {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonObject p = profile(st, u);
            if (r.params.containsKey("nickName")) u.nickname = r.param("nickName");
            if (r.params.containsKey("sex")) {
                if (!r.param("sex").matches("[01]")) return failA("性别错误");
                p.addProperty("sex", Integer.parseInt(r.param("sex")));
            }
            if (r.params.containsKey("province") || r.params.containsKey("city")) {
                if (!cityExists(st, r.param("province"), r.param("city"))) return failA("地区错误");
                p.addProperty("province", r.param("province"));
                p.addProperty("city", r.param("city"));
            }
            if (r.params.containsKey("autograph")) p.addProperty("autograph", r.param("autograph"));
            if (r.params.containsKey("target")) p.addProperty("target", r.param("target"));
        }
        return okA(null);
    }

    private static boolean cityExists(Store st, String provinceId, String cityId) {
        for (JsonElement p : st.data("address").getAsJsonArray("provinces")) {
            if (!p.getAsJsonObject().get("id").getAsString().equals(provinceId)) continue;
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("cityList")) {
                if (c.getAsJsonObject().get("id").getAsString().equals(cityId)) return true;
            }
        }
        return false;
    }

    /** uri_third_login_for_exit_user: access_token, thirdId, thirdType; binds to the logged-in user. */
    static Object bindThird(Request r) throws SessionExpired {
        User u = r.requireUser();
        String key = AccountApi.thirdKey(r);
        if (key == null) return failA("第三方登录信息不完整");
        User owner = r.store().userByThird(key);
        if (owner != null && owner != u) return failA("该第三方账号已绑定其他账号");
        r.store().bindThird(u, key);
        return okA(null);
    }

    /** uri_remove_bind: account (the loginAccount of a third-party binding). */
    static Object removeBind(Request r) throws SessionExpired {
        User u = r.requireUser();
        synchronized (r.store()) {
            boolean removed = u.thirdIds.removeIf(k -> k.substring(k.indexOf(':') + 1).equals(r.param("account")));
            return removed ? okA(null) : failA("未找到该绑定");
        }
    }

    /** uri_update_headphoto: multipart user_id, sign, fileType, file. The avatar is kept; its URL becomes the profile's img. */
    static Object updateHeadPhoto(Request r) throws SessionExpired {
        Map<String, byte[]> parts = multipart(r);
        String sign = parts.containsKey("sign") ? new String(parts.get("sign"), StandardCharsets.UTF_8) : r.sign();
        User u = r.store().userBySign(sign);
        if (u == null) throw new SessionExpired();
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) return failA("请选择图片");
        String path = "headphoto/" + u.id + "-" + System.currentTimeMillis() + ".jpg";
        r.store().putFile(path, file);
        synchronized (r.store()) {
            u.headImg = r.server().baseUrl() + path;
        }
        return okA(u.headImg);
    }

    /** uri_is_authentication: status 200 with {name, idcard} when certified, else 417. */
    static Object authentication(Request r) throws SessionExpired {
        User u = r.requireUser();
        JsonObject result = new JsonObject();
        JsonObject o = new JsonObject();
        boolean certified = !u.realName.isEmpty() && r.store().data("certifications").has(u.id);
        int status = certified ? 200 : 417;
        result.addProperty("status", status);
        if (certified) {
            result.addProperty("name", u.realName);
            result.addProperty("idcard", r.store().data("certifications").get(u.id).getAsString());
        }
        o.addProperty("status", status);
        o.add("result", result);
        return o;
    }

    /** uri_bind_othercount: mobile, code (sent by uri_mcode); binds the number to the user. */
    static Object bindMobile(Request r) throws SessionExpired {
        User u = r.requireUser();
        String phone = r.param("mobile");
        if (!AccountApi.isMobile(phone)) return failA("手机号格式错误");
        User owner = r.store().userByPhone(phone);
        if (owner != null && owner != u) return failA("该手机号已绑定其他账号");
        if (!r.store().useCode(phone, r.param("code"))) return failA("验证码错误或已失效");
        synchronized (r.store()) {
            u.phone = phone;
        }
        return okA(null);
    }

    /** uri_reset_pwd: oldPassword, newPassword. */
    static Object changePassword(Request r) throws SessionExpired {
        User u = r.requireUser();
        if (!u.password.equals(r.param("oldPassword"))) return failA("原密码错误");
        String password = r.param("newPassword");
        if (password.length() < 6 || password.length() > 18) return failA("请输入6-18位密码");
        r.store().setPassword(u, password);
        return okA(null);
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, byte[]> multipart(Request r) {
        Map<String, byte[]> parts = new java.util.HashMap<>();
        String type = r.header("Content-Type");
        int b = type.indexOf("boundary=");
        if (b < 0) return parts;
        byte[] boundary = ("--" + type.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length + 2;               // after the boundary and CRLF
            int next = indexOf(body, boundary, start);
            if (next < 0 || start >= body.length) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int n = headers.indexOf("name=\"");
            if (n >= 0) {
                String name = headers.substring(n + 6, headers.indexOf('"', n + 6));
                int dataStart = headerEnd + 4;
                int dataEnd = Math.max(dataStart, next - 2);         // before the CRLF ahead of the boundary
                byte[] data = new byte[dataEnd - dataStart];
                System.arraycopy(body, dataStart, data, 0, data.length);
                parts.put(name, data);
            }
            pos = next;
        }
        return parts;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
