// Local replacement of the app's backend server, written for this project: the customer-service
// chat key. Seed data: /localserver/chat.json (stubs/resources/localserver).
package localserver;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

import localserver.LocalServer.Request;
import localserver.Store.User;

import static localserver.LocalServer.failB;
import static localserver.LocalServer.okB;

/**
 * url_opt_hx_infos{courseId} (GET): the course's chat account and queue for the signed-in user.
 * chat.json's "courses" holds, by course id, the service account (easemobIMServiceId), the agent
 * queue (sobotServiceId) and the course fields the agents see; each user's chat login is
 * "hx_" + user id with a password kept in chat.json's "accounts" (by user id) or made once.
 */
public final class ChatApi {
    private static final Map<Store, JsonObject> DATA = new WeakHashMap<>();

    private ChatApi() {
    }

    static void register(LocalServer s) {
        s.routeWithSuffix("url_opt_hx_infos", ChatApi::hxInfos);
        // The Q&A button's click count (statistics only).
        s.route("url_sobot_click", r -> okB(null));
    }

    /** The chat data of this server's store, read from chat.json the first time. */
    static synchronized JsonObject data(Store store) {
        JsonObject d = DATA.get(store);
        if (d == null) {
            d = Store.seed("chat.json");
            DATA.put(store, d);
        }
        return d;
    }

    /** {status:200, result:HxWithCourseInfo}; a course without a chat service answers status 404. */
    static Object hxInfos(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        String courseId = r.rest;
        synchronized (ChatApi.class) {
            JsonObject d = data(r.store());
            JsonObject course = d.getAsJsonObject("courses").getAsJsonObject(courseId);
            if (course == null) return failB(404, "该课程暂无在线答疑");
            JsonObject accounts = d.getAsJsonObject("accounts");
            if (!accounts.has(u.id)) accounts.addProperty(u.id, java.util.UUID.randomUUID().toString());
            JsonObject info = course.deepCopy();
            info.addProperty("courseId", Integer.parseInt(courseId));
            info.addProperty("uid", Integer.parseInt(u.id));
            info.addProperty("nickName", u.nickname);
            info.addProperty("realName", u.realName);
            info.addProperty("mobile", u.phone);
            info.addProperty("easemobUsername", "hx_" + u.id);
            info.addProperty("easemobPassword", accounts.get(u.id).getAsString());
            return okB(info);
        }
    }
}
