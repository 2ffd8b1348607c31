// Local replacement of the app's backend server, written for this project: the account keys
// (logins, SMS codes, third-party bind, password reset, user info, version check).
package localserver;

import com.google.gson.JsonObject;

import localserver.LocalServer.Request;
import localserver.Store.User;

import static localserver.LocalServer.failA;
import static localserver.LocalServer.failB;
import static localserver.LocalServer.okA;
import static localserver.LocalServer.okB;

/** One method per key; {@link #register} maps the keys to them. */
final class AccountApi {

    private AccountApi() {
    }

    static void register(LocalServer s) {
        s.route("uri_login", AccountApi::login);
        s.route("uri__code_login", AccountApi::codeLogin);
        s.route("uri_login_mcode", r -> sendCode(r, r.param("phone")));
        s.route("uri_mcode", r -> sendCode(r, r.param("mobile")));
        s.route("uri_third_login", AccountApi::thirdLogin);
        s.route("uri_bind_exist_account", AccountApi::bindExistAccount);
        s.route("uri_bind_new_account", AccountApi::bindNewAccount);
        s.route("uri_reset_user_password", AccountApi::resetPassword);
        s.route("uri_userinfo", AccountApi::userInfo);
        s.route("uri_version", AccountApi::version);
    }

    /** The user JSON the app saves whole after a login (UserManager.saveUserInfo). */
    static JsonObject userJson(User u, String sign) {
        JsonObject o = new JsonObject();
        o.addProperty("user_id", u.id);
        o.addProperty("itcast_uuid", u.uuid);
        o.addProperty("username", u.username);
        o.addProperty("nickname", u.nickname);
        o.addProperty("realName", u.realName);
        o.addProperty("head_img", u.headImg);
        o.addProperty("mobile", u.phone);
        o.addProperty("email", u.email);
        if (sign != null) {
            o.addProperty("sign", sign);
        }
        o.addProperty("cc_user_id", u.ccUserId);
        o.addProperty("cc_api_key", u.ccApiKey);
        o.addProperty("cc_live_user_id", u.ccLiveUserId);
        o.addProperty("cc_live_playback_key", u.ccLivePlaybackKey);
        return o;
    }

    /** uri_login: username (phone, email or login name), password. */
    static Object login(Request r) {
        User u = r.store().userByLogin(r.param("username"));
        if (u == null) return failA("账号不存在");
        if (u.password.isEmpty() || !u.password.equals(r.param("password"))) return failA("用户名或密码错误");
        return okA(userJson(u, r.store().issueSign(u)));
    }

    /**
     * uri__code_login: userName (phone), code. Envelope B. A phone with no account gets one, as
     * code login is the app's only sign-up path besides third-party binding.
     */
    static Object codeLogin(Request r) {
        Store st = r.store();
        String phone = r.param("userName");
        if (!isMobile(phone)) return failB(400, "手机号格式错误");
        if (!st.useCode(phone, r.param("code"))) return failB(400, "验证码错误或已失效");
        User u = st.userByPhone(phone);
        if (u == null) u = st.addUser(phone, "");
        JsonObject o = new JsonObject();
        o.addProperty("uid", u.id);
        o.addProperty("itcastUUID", u.uuid);
        o.addProperty("loginName", u.username);
        o.addProperty("nickName", u.nickname);
        o.addProperty("smallHeadPhoto", u.headImg);
        o.addProperty("sign", st.issueSign(u));
        o.addProperty("liveUserId", u.ccLiveUserId);
        o.addProperty("liveApiKey", u.ccLivePlaybackKey);
        o.addProperty("videoUserId", u.ccUserId);
        o.addProperty("videoApiKey", u.ccApiKey);
        return okB(o);
    }

    /**
     * uri_login_mcode (phone) and uri_mcode (mobile): vtype 1 (login, bind, sign) or 2 (reset
     * password; the phone must have an account). The SMS gateway is the log.
     */
    static Object sendCode(Request r, String phone) {
        if (!isMobile(phone)) return failA("手机号格式错误");
        String vtype = r.param("vtype");
        if ("2".equals(vtype) && r.store().userByPhone(phone) == null) return failA("该手机号未注册");
        String code = r.store().newCode(phone);
        String line = "SMS to " + phone + ": code " + code + " (" + r.key + ", vtype " + vtype + ")";
        LocalServer.log(line);
        System.out.println("[localserver] " + line);
        return okA(null);
    }

    /**
     * The third-party account a request names: "thirdType:identity". WeChat and Weibo send their
     * user id as thirdId; QQ sends the app id as thirdId, so the server tells QQ users apart by
     * access_token (where the real server would ask QQ whose token it is). Null if incomplete.
     */
    static String thirdKey(Request r) {
        String type = r.param("thirdType");
        String id = "5".equals(type) ? r.param("access_token") : r.param("thirdId");
        if (type.isEmpty() || id.isEmpty() || "null".equals(id)) return null;
        return type + ":" + id;
    }

    /** uri_third_login: access_token, thirdId, thirdType. No bound account: errorMessage "1002". */
    static Object thirdLogin(Request r) {
        String key = thirdKey(r);
        if (key == null) return failA("第三方登录信息不完整");
        User u = r.store().userByThird(key);
        if (u == null) return failA("1002");
        return okA(userJson(u, r.store().issueSign(u)));
    }

    /** uri_bind_exist_account: the third-party fields plus username, password. */
    static Object bindExistAccount(Request r) {
        Store st = r.store();
        String key = thirdKey(r);
        if (key == null) return failA("第三方登录信息不完整");
        User u = st.userByLogin(r.param("username"));
        if (u == null) return failA("账号不存在");
        if (u.password.isEmpty() || !u.password.equals(r.param("password"))) return failA("用户名或密码错误");
        String refusal = bindRefusal(st, u, key);
        if (refusal != null) return failA(refusal);
        st.bindThird(u, key);
        return okA(userJson(u, st.issueSign(u)));
    }

    /** uri_bind_new_account: the third-party fields plus mobile, code, password, type=1. */
    static Object bindNewAccount(Request r) {
        Store st = r.store();
        String key = thirdKey(r);
        String phone = r.param("mobile");
        String password = r.param("password");
        if (key == null) return failA("第三方登录信息不完整");
        if (!isMobile(phone)) return failA("手机号格式错误");
        if (st.userByPhone(phone) != null) return failA("该手机号已注册，请绑定已有账号");
        if (password.length() < 6 || password.length() > 18) return failA("请输入6-18位密码");
        if (st.userByThird(key) != null) return failA("该第三方账号已绑定其他账号");
        if (!st.useCode(phone, r.param("code"))) return failA("验证码错误或已失效");
        User u = st.addUser(phone, password);
        st.bindThird(u, key);
        return okA(userJson(u, st.issueSign(u)));
    }

    /** Why a third-party account cannot be bound to u, or null if it can. */
    private static String bindRefusal(Store st, User u, String key) {
        User owner = st.userByThird(key);
        if (owner != null && owner != u) return "该第三方账号已绑定其他账号";
        String type = key.substring(0, key.indexOf(':') + 1);
        for (String bound : u.thirdIds) {
            if (bound.startsWith(type) && !bound.equals(key)) return "该账号已绑定其他" + thirdName(type) + "账号";
        }
        return null;
    }

    private static String thirdName(String typePrefix) {
        switch (typePrefix) {
            case "5:": return "QQ";
            case "6:": return "微信";
            case "7:": return "微博";
            default: return "第三方";
        }
    }

    /** uri_reset_user_password: username (the phone), code, password. */
    static Object resetPassword(Request r) {
        Store st = r.store();
        String phone = r.param("username");
        String password = r.param("password");
        User u = st.userByPhone(phone);
        if (u == null) return failA("该手机号未注册");
        if (password.length() < 6 || password.length() > 18) return failA("请输入6-18位密码");
        if (!st.useCode(phone, r.param("code"))) return failA("验证码错误或已失效");
        st.setPassword(u, password);
        return okA(null);
    }

    /** uri_userinfo: needs a live sign. */
    static Object userInfo(Request r) throws LocalServer.SessionExpired {
        return okA(userJson(r.requireUser(), null));
    }

    /**
     * uri_version: read by UpgradeParser as {result:{...}}. The client's version comes from
     * client_version or version, else the bxg-version header; an upgrade is offered when it is
     * older than the data file's latest_version.
     */
    static Object version(Request r) {
        JsonObject v = r.store().data("version").deepCopy();
        String client = r.param("client_version");
        if (client.isEmpty()) client = r.param("version");
        if (client.isEmpty()) client = r.header("bxg-version");
        String latest = v.has("latest_version") ? v.get("latest_version").getAsString() : "";
        v.addProperty("client_version", client);
        v.addProperty("isNeedUpgrade", !client.isEmpty() && compareVersions(client, latest) < 0);
        JsonObject o = okB(v);
        o.addProperty("success", true);
        return o;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? leadingInt(x[i]) : 0;
            int q = i < y.length ? leadingInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int leadingInt(String s) {
        int n = 0;
        for (char c : s.toCharArray()) {
            if (c < '0' || c > '9') break;
            n = n * 10 + (c - '0');
        }
        return n;
    }

    static boolean isMobile(String phone) {
        return phone.matches("1\\d{10}");
    }
}
