// Local replacement of the app's backend server, written for this project: the keys of the
// course-centre tab (my courses, employment service, live and recorded plans; issue 6).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import localserver.LocalServer.Request;
import localserver.Store.User;

import static localserver.LocalServer.okB;

/**
 * One method per key; {@link #register} maps the keys to them. The data file's "studyCenter" holds
 * the career and small courses by user id, the employment-service info by user id and the plans.
 */
final class StudyCenterApi {

    private StudyCenterApi() {
    }

    static void register(LocalServer s) {
        s.route("uri_study_center_jiu_ye_courses", StudyCenterApi::careerCourses);
        s.route("uri_study_center_small_courses", StudyCenterApi::smallCourses);
        s.route("url_student_employment_info", StudyCenterApi::employmentInfo);
        s.route("uri_live_plan", StudyCenterApi::livePlan);
        s.route("uri_live_plan_limite_data", StudyCenterApi::livePlanMonths);
    }

    /** The user's entries of studyCenter[name] (a copy), or an empty array. */
    private static JsonArray userList(Store st, String name, User u) {
        synchronized (st) {
            JsonObject byUser = st.data("studyCenter").getAsJsonObject(name);
            if (byUser == null || !byUser.has(u.id)) return new JsonArray();
            return byUser.getAsJsonArray(u.id).deepCopy();
        }
    }

    /** uri_study_center_jiu_ye_courses: {status:200, result:[StudyCenterInfo]}. */
    static Object careerCourses(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        return okB(userList(r.store(), "careerCourses", u));
    }

    /** uri_study_center_small_courses: pageNumber, pageSize; {status:200, result:{list:[StudyCenterInfo]}}. */
    static Object smallCourses(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        JsonArray all = userList(r.store(), "smallCourses", u);
        int size = intParam(r, "pageSize", 10);
        int from = (Math.max(intParam(r, "pageNumber", 1), 1) - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = from; i < all.size() && i < from + size; i++) list.add(all.get(i));
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", all.size());
        return okB(result);
    }

    /** url_student_employment_info (HttpUtils): {code:200, data:StuEmploymentInfo}; status 0 when none. */
    static Object employmentInfo(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        JsonObject data;
        synchronized (r.store()) {
            JsonObject byUser = r.store().data("studyCenter").getAsJsonObject("employment");
            data = byUser != null && byUser.has(u.id) ? byUser.getAsJsonObject(u.id).deepCopy() : new JsonObject();
        }
        data.addProperty("userId", u.id);
        if (!data.has("serviceStatus")) data.addProperty("serviceStatus", 0);
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("desc", "成功");
        o.add("data", data);
        return o;
    }

    /** The plans of one type (LIVE or RECORD). */
    private static JsonArray plans(Store st, String type) {
        JsonArray out = new JsonArray();
        synchronized (st) {
            JsonArray all = st.data("studyCenter").getAsJsonArray("plans");
            if (all == null) return out;
            for (JsonElement e : all) {
                JsonObject p = e.getAsJsonObject();
                if (type.equals(p.has("type") ? p.get("type").getAsString() : "")) out.add(p.deepCopy());
            }
        }
        return out;
    }

    /** uri_live_plan: type, startTime, endTime ("yyyy-MM-dd..."); {status:200, result:{items:[...]}}. */
    static Object livePlan(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        String start = r.param("startTime");
        String end = r.param("endTime");
        JsonArray items = new JsonArray();
        for (JsonElement e : plans(r.store(), r.param("type"))) {
            String day = e.getAsJsonObject().get("startTime").getAsString();
            if ((start.isEmpty() || day.compareTo(start) >= 0) && (end.isEmpty() || day.substring(0, Math.min(day.length(), end.length())).compareTo(end) <= 0)) {
                items.add(e);
            }
        }
        JsonObject result = new JsonObject();
        result.add("items", items);
        return okB(result);
    }

    /** uri_live_plan_limite_data: type; {status:200, result:[{createDate}]}, one entry per plan. */
    static Object livePlanMonths(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        JsonArray result = new JsonArray();
        for (JsonElement e : plans(r.store(), r.param("type"))) {
            JsonObject m = new JsonObject();
            m.addProperty("createDate", e.getAsJsonObject().get("startTime").getAsString());
            result.add(m);
        }
        return okB(result);
    }

    private static int intParam(Request r, String name, int dflt) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
