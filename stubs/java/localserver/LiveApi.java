// Local replacement of the app's backend server, written for this project: the live-lesson keys
// (live calendar, a live's status, introduction and replays) and the CC live-room login that the
// DWLive stand-in makes. The plans are studyCenter.plans of data.json; the state of each live (its
// status, room and recordings) is seeded from /localserver/live.json (stubs/resources/localserver).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.WeakHashMap;

import localserver.LocalServer.Request;
import localserver.Store.User;

import static localserver.LocalServer.failB;
import static localserver.LocalServer.okA;
import static localserver.LocalServer.okB;

final class LiveApi {
    private static final Map<Store, JsonObject> LIVES = new WeakHashMap<>();

    private LiveApi() {
    }

    static void register(LocalServer s) {
        s.route("uri_get_live_list_by_date", LiveApi::listByDate);
        s.route("uri_get_live_play_list", LiveApi::playDays);
        s.route("uri_get_live_plan_truth_statu", LiveApi::liveStatus);
        s.route("uri_get_live_introduce", LiveApi::introduce);
        s.route("uri_get_live_call_back_info", LiveApi::playback);
        s.route("cc_live_login", LiveApi::roomLogin);
    }

    /** live.json's "lives" for this store (live object), read the first time. */
    static synchronized JsonObject lives(Store store) {
        JsonObject lives = LIVES.get(store);
        if (lives == null) {
            lives = Store.seed("live.json").getAsJsonObject("lives");
            LIVES.put(store, lives);
        }
        return lives;
    }

    /** A copy of every plan (live and recorded). */
    private static JsonArray plans(Store st) {
        synchronized (st) {
            JsonArray all = st.data("studyCenter").getAsJsonArray("plans");
            return all == null ? new JsonArray() : all.deepCopy();
        }
    }

    /** "2026-12-5" or "2026-12-05 10:00" -> "2026-12-5" (no padding), as the calendar sends days. */
    private static String day(String date) {
        String[] p = date.trim().split(" ")[0].split("-");
        if (p.length < 3) return "";
        return Integer.parseInt(p[0]) + "-" + Integer.parseInt(p[1]) + "-" + Integer.parseInt(p[2]);
    }

    private static JsonObject live(Request r) {
        JsonObject lives = lives(r.store());
        synchronized (lives) {
            JsonElement e = lives.get(r.param("liveId"));
            return e == null ? null : e.getAsJsonObject().deepCopy();
        }
    }

    /** uri_get_live_list_by_date: day ("y-m-d"); {success:true, result:{items:[LiveListItemInfo]}}. */
    static Object listByDate(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        String wanted = day(r.param("day"));
        JsonArray items = new JsonArray();
        for (JsonElement e : plans(r.store())) {
            if (day(e.getAsJsonObject().get("startTime").getAsString()).equals(wanted)) items.add(e);
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        JsonObject o = okB(result);
        o.addProperty("success", true);
        return o;
    }

    /** uri_get_live_play_list: {success:true, resultObject:[{createDate, hasPlan:1}]}, one per plan, by date. */
    static Object playDays(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        java.util.TreeSet<String> dates = new java.util.TreeSet<>();
        for (JsonElement e : plans(r.store())) dates.add(e.getAsJsonObject().get("startTime").getAsString());
        JsonArray out = new JsonArray();
        for (String d : dates) {
            JsonObject o = new JsonObject();
            o.addProperty("createDate", d);
            o.addProperty("hasPlan", 1);
            out.add(o);
        }
        return okA(out);
    }

    /** uri_get_live_plan_truth_statu: liveId; {status:200, result:{liveStatus}}. */
    static Object liveStatus(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        JsonObject live = live(r);
        if (live == null) return failB(404, "直播不存在");
        JsonObject result = new JsonObject();
        result.add("liveStatus", live.get("liveStatus"));
        return okB(result);
    }

    /** uri_get_live_introduce: liveId; {status:200, result:{info:LiveRoomInfo}}. */
    static Object introduce(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        JsonObject live = live(r);
        if (live == null || !live.has("room")) return failB(404, "直播不存在");
        JsonObject info = live.getAsJsonObject("room");
        info.remove("announcement");
        JsonObject result = new JsonObject();
        result.add("info", info);
        return okB(result);
    }

    /** uri_get_live_call_back_info: liveId; {status:200, liveName, result:[LivePlayBackInfo]} (empty while none). */
    static Object playback(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        JsonObject live = live(r);
        if (live == null) return failB(404, "直播不存在");
        JsonObject o = okB(live.has("replays") ? live.get("replays") : new JsonArray());
        o.addProperty("liveName", live.has("liveName") ? live.get("liveName").getAsString() : "");
        return o;
    }

    /**
     * cc_live_login (the DWLive stand-in): roomid, userid, viewername (the app's login name),
     * viewertoken; {status:200, result:{roomId, roomName, liveStartTime, announcement, publishing,
     * viewerId, viewerName}}. The viewer is the app user of that login name.
     */
    static Object roomLogin(Request r) {
        JsonObject lives = lives(r.store());
        JsonObject room = null;
        synchronized (lives) {
            for (Map.Entry<String, JsonElement> e : lives.entrySet()) {
                JsonObject live = e.getValue().getAsJsonObject();
                if (live.has("room") && r.param("roomid").equals(live.getAsJsonObject("room").get("liveRoomId").getAsString())) {
                    room = live.getAsJsonObject("room").deepCopy();
                    room.addProperty("publishing", live.get("liveStatus").getAsInt() == 1);
                }
            }
        }
        if (room == null) return failB(404, "直播间不存在");
        User u = r.store().userByLogin(r.param("viewername"));
        JsonObject result = new JsonObject();
        result.addProperty("roomId", r.param("roomid"));
        result.addProperty("roomName", room.get("name").getAsString());
        result.addProperty("liveStartTime", room.get("startTime").getAsString());
        result.addProperty("announcement", room.has("announcement") ? room.get("announcement").getAsString() : "");
        result.add("publishing", room.get("publishing"));
        result.addProperty("viewerId", u != null ? u.id : r.param("userid"));
        result.addProperty("viewerName", r.param("viewername"));
        return okB(result);
    }
}
