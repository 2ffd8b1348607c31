// Local replacement of the app's backend server, written for this project: the Flutter version's
// ApiConstants URLs (CC sid and code, course detail, study record, catalogue, product, Q&A
// permission, Easemob account, live room) and the study progress and statuses its players send.
// Seed data: /localserver/flutter.json (stubs/resources/localserver).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import localserver.LocalServer.Request;
import localserver.LocalServer.SessionExpired;
import localserver.Store.User;

/**
 * Answers in the Flutter version's envelope {code:200, status:200, message, data} (the live room
 * under {@code result}); a request without a live sign in its authorization header answers the
 * expired-session body. What the players send is kept per store and readable by tests.
 */
public final class FlutterApi {

    /** What this store's users have sent, in order; each entry is the request's parameters plus "uid". */
    public static final class Sent {
        public final List<Map<String, String>> progress = Collections.synchronizedList(new ArrayList<>());
        public final List<Map<String, String>> videoStatus = Collections.synchronizedList(new ArrayList<>());
        public final List<Map<String, String>> liveStatus = Collections.synchronizedList(new ArrayList<>());
        /** One entry per item of an offline batch (videoId, courseId, studyStatus, lastLearnTime, sectionId). */
        public final List<Map<String, String>> offlineStatus = Collections.synchronizedList(new ArrayList<>());
        public final List<Map<String, String>> qaTimes = Collections.synchronizedList(new ArrayList<>());
    }

    private static final Map<Store, JsonObject> DATA = new WeakHashMap<>();
    private static final Map<Store, Sent> SENT = new WeakHashMap<>();

    private FlutterApi() {
    }

    static void register(LocalServer s) {
        s.route("get_cc_authorization_sid", FlutterApi::sid);
        s.route("get_cc_authorization_code", FlutterApi::code);
        s.route("get_course_detail", r -> course(r, "detail"));
        s.route("get_course_study_record", FlutterApi::record);
        s.route("get_study_catalogue", FlutterApi::catalogue);
        s.route("get_product_info", r -> byId(r, "products", "goodsId"));
        s.route("get_qa_permission", r -> byId(r, "qaPermissions", "goodsId"));
        s.route("get_ease_mob_info", r -> byId(r, "easemob", "stuGoodsId"));
        s.route("get_live_room_info", FlutterApi::liveRoom);
        s.route("update_qa_times", r -> keep(r, sent(r.store()).qaTimes));
        s.route("update_study_video_progress", r -> keep(r, sent(r.store()).progress));
        s.route("update_study_video_status", FlutterApi::videoStatus);
        s.route("update_live_video_status", r -> keep(r, sent(r.store()).liveStatus));
        s.route("update_offline_video_status", FlutterApi::offlineStatus);
    }

    /** flutter.json for this store, read the first time. */
    static synchronized JsonObject data(Store store) {
        JsonObject d = DATA.get(store);
        if (d == null) {
            d = Store.seed("flutter.json");
            DATA.put(store, d);
        }
        return d;
    }

    /** Back to the seed: flutter.json read again (records, statuses) and nothing sent yet. */
    public static synchronized void reset(LocalServer server) {
        DATA.remove(server.store());
        SENT.remove(server.store());
    }

    /** What the users of this server's store have sent. */
    public static Sent sent(LocalServer server) {
        return sent(server.store());
    }

    static synchronized Sent sent(Store store) {
        return SENT.computeIfAbsent(store, s -> new Sent());
    }

    static JsonObject ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("status", 200);
        o.addProperty("message", "成功");
        o.add("data", data);
        return o;
    }

    static JsonObject fail(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", code);
        o.addProperty("message", message);
        return o;
    }

    /** CC play and live credentials of the signed-in user. */
    static Object sid(Request r) throws SessionExpired {
        User u = r.requireUser();
        JsonObject d = data(r.store());
        synchronized (d) {
            JsonObject sids = d.getAsJsonObject("ccSid");
            if (sids.has(u.id)) return ok(sids.get(u.id).deepCopy());
        }
        JsonObject sid = new JsonObject();
        sid.addProperty("videoUserId", u.ccUserId);
        sid.addProperty("videoSid", "sid-video-" + u.id);
        sid.addProperty("liveUserId", u.ccLiveUserId);
        sid.addProperty("liveSid", "sid-live-" + u.id);
        return ok(sid);
    }

    static Object code(Request r) throws SessionExpired {
        r.requireUser();
        JsonObject d = data(r.store());
        synchronized (d) {
            return ok(d.get("ccCode").deepCopy());
        }
    }

    private static JsonObject courseOf(Request r) {
        JsonObject courses = data(r.store()).getAsJsonObject("courses");
        JsonElement c = courses.get(r.param("courseId"));
        return c == null ? null : c.getAsJsonObject();
    }

    /** One part of a course ("detail"); data null when the course is unknown. */
    static Object course(Request r, String part) throws SessionExpired {
        r.requireUser();
        JsonObject d = data(r.store());
        synchronized (d) {
            JsonObject c = courseOf(r);
            return c == null ? fail(404, "课程不存在") : ok(c.get(part).deepCopy());
        }
    }

    /** The last study record of the route; data null when nothing was studied yet. */
    static Object record(Request r) throws SessionExpired {
        r.requireUser();
        JsonObject d = data(r.store());
        synchronized (d) {
            JsonObject c = courseOf(r);
            if (c == null) return fail(404, "课程不存在");
            JsonElement rec = c.getAsJsonObject("records").get(r.param("routeType"));
            return ok(rec == null ? null : rec.deepCopy());
        }
    }

    /** The catalogue of the route, with each video's status as last reported. */
    static Object catalogue(Request r) throws SessionExpired {
        r.requireUser();
        JsonObject d = data(r.store());
        synchronized (d) {
            JsonObject c = courseOf(r);
            if (c == null) return fail(404, "课程不存在");
            JsonElement cat = c.getAsJsonObject("catalogues").get(r.param("routeType"));
            return ok(cat == null ? new JsonArray() : cat.deepCopy());
        }
    }

    /** An entry of a flutter.json table by the value of one parameter. */
    static Object byId(Request r, String table, String param) throws SessionExpired {
        r.requireUser();
        JsonObject d = data(r.store());
        synchronized (d) {
            JsonElement e = d.getAsJsonObject(table).get(r.param(param));
            return e == null ? fail(404, "没有找到") : ok(e.deepCopy());
        }
    }

    static Object liveRoom(Request r) throws SessionExpired {
        User u = r.requireUser();
        JsonObject d = data(r.store());
        synchronized (d) {
            JsonElement room = d.getAsJsonObject("liveRooms").get(r.param("liveId"));
            if (room == null) return fail(404, "直播不存在");
            JsonObject result = new JsonObject();
            result.add("info", room.deepCopy());
            result.addProperty("userid", u.id);
            result.addProperty("currentTimeMillis", System.currentTimeMillis());
            JsonObject o = ok(null);
            o.remove("data");
            o.add("result", result);
            return o;
        }
    }

    private static Map<String, String> entry(Request r, User u) {
        Map<String, String> e = new LinkedHashMap<>(r.params);
        e.put("uid", u.id);
        return e;
    }

    static Object keep(Request r, List<Map<String, String>> into) throws SessionExpired {
        into.add(entry(r, r.requireUser()));
        return ok(null);
    }

    /** A video's study status: kept, written into the catalogue, and the route's record moves to it. */
    static Object videoStatus(Request r) throws SessionExpired {
        User u = r.requireUser();
        sent(r.store()).videoStatus.add(entry(r, u));
        JsonObject d = data(r.store());
        synchronized (d) {
            JsonObject c = courseOf(r);
            if (c == null) return ok(null);
            String route = "EXTEND".equals(r.param("type")) ? "2" : "1";
            JsonElement cat = c.getAsJsonObject("catalogues").get(route);
            if (cat == null) return ok(null);
            for (JsonElement phase : cat.getAsJsonArray()) {
                for (JsonObject video : videos(phase.getAsJsonObject())) {
                    if (r.param("videoId").equals(video.get("videoId").getAsString())) {
                        video.addProperty("status", r.param("studyStatus"));
                        JsonObject rec = new JsonObject();
                        rec.addProperty("courseId", c.getAsJsonObject("detail").get("courseId").getAsInt());
                        rec.addProperty("videoId", video.get("videoId").getAsInt());
                        rec.addProperty("videoName", video.get("name").getAsString());
                        rec.addProperty("ccVideoId", video.get("ccVideoId").getAsString());
                        rec.addProperty("routeType", Integer.parseInt(route));
                        rec.addProperty("sectionId", video.get("parentId").getAsInt());
                        c.getAsJsonObject("records").add(route, rec);
                    }
                }
            }
        }
        return ok(null);
    }

    private static List<JsonObject> videos(JsonObject node) {
        List<JsonObject> out = new ArrayList<>();
        if (node.has("videoId")) {
            out.add(node);
        }
        if (node.has("children")) {
            for (JsonElement child : node.getAsJsonArray("children")) {
                out.addAll(videos(child.getAsJsonObject()));
            }
        }
        return out;
    }

    /** A batch of statuses studied offline: videoData is a JSON array of them. */
    static Object offlineStatus(Request r) throws SessionExpired {
        User u = r.requireUser();
        JsonArray items = JsonParser.parseString(r.param("videoData")).getAsJsonArray();
        for (JsonElement item : items) {
            Map<String, String> e = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : item.getAsJsonObject().entrySet()) {
                e.put(f.getKey(), f.getValue().isJsonNull() ? "" : f.getValue().getAsString());
            }
            e.put("uid", u.id);
            sent(r.store()).offlineStatus.add(e);
        }
        return ok(null);
    }
}
