// Local replacement of the app's backend server, written for this project: the keys of my notes
// and my Q&A (issue 8). Notes and questions come from the data file's "study" object.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

import localserver.LocalServer.Request;
import localserver.Store.User;

import static localserver.LocalServer.failB;
import static localserver.LocalServer.okA;
import static localserver.LocalServer.okB;

/** One method per key; {@link #register} maps the keys to them. */
final class StudyApi {

    private StudyApi() {
    }

    static void register(LocalServer s) {
        s.route("bxg/notes/getMyAllNotes", StudyApi::myAllNotes);
        s.route("uri_my_note_by_courseid", StudyApi::myNotesByCourse);
        s.route("uri_get_question", StudyApi::myQuestions);
        s.route("uri_get_collect_question", StudyApi::collectedQuestions);
        s.route("uri_get_question_detail", StudyApi::questionDetail);
    }

    private static JsonArray list(Store st, String name) {
        JsonElement e = st.data("study").get(name);
        return e == null ? new JsonArray() : e.getAsJsonArray();
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) ? o.get(name).getAsString() : "";
    }

    private static int intParam(Request r, String name, int dflt) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** One page (1-based) of a list, as {items}. */
    private static JsonObject page(JsonArray all, int pageNo, int pageSize) {
        JsonArray items = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i >= 0 && i < all.size() && i < pageNo * pageSize; i++) {
            items.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("totalCount", all.size());
        return o;
    }

    /** bxg/notes/getMyAllNotes: the courses the user has notes in, with their note counts. */
    static Object myAllNotes(Request r) throws Exception {
        User u = r.requireUser();
        Store st = r.store();
        Map<String, JsonObject> courses = new LinkedHashMap<>();
        synchronized (st) {
            for (JsonElement e : list(st, "notes")) {
                JsonObject n = e.getAsJsonObject();
                if (!u.id.equals(str(n, "userId"))) continue;
                JsonObject c = courses.get(str(n, "courseId"));
                if (c == null) {
                    c = new JsonObject();
                    c.addProperty("courseId", str(n, "courseId"));
                    c.addProperty("courseName", str(n, "courseName"));
                    c.addProperty("noteCount", 0);
                    courses.put(str(n, "courseId"), c);
                }
                c.addProperty("noteCount", c.get("noteCount").getAsInt() + 1);
            }
        }
        JsonArray out = new JsonArray();
        courses.values().forEach(out::add);
        return okA(out);
    }

    /** uri_my_note_by_courseid: pageNo, pageSize, queryList [{queryType courseId, queryValue}]. */
    static Object myNotesByCourse(Request r) throws Exception {
        User u = r.requireUser();
        String courseId = "";
        try {
            for (JsonElement q : com.google.gson.JsonParser.parseString(r.param("queryList")).getAsJsonArray()) {
                JsonObject qo = q.getAsJsonObject();
                if ("courseId".equals(str(qo, "queryType"))) courseId = str(qo, "queryValue");
            }
        } catch (RuntimeException e) {
            return failB(400, "参数错误");
        }
        Store st = r.store();
        JsonArray mine = new JsonArray();
        synchronized (st) {
            for (JsonElement e : list(st, "notes")) {
                JsonObject n = e.getAsJsonObject();
                if (u.id.equals(str(n, "userId")) && courseId.equals(str(n, "courseId"))) mine.add(n);
            }
        }
        return okB(page(mine, intParam(r, "pageNo", 1), intParam(r, "pageSize", 10)));
    }

    /** uri_get_question: pageNumber, pageSize, isReply (1 answered, 0 waiting). */
    static Object myQuestions(Request r) throws Exception {
        User u = r.requireUser();
        String isReply = r.param("isReply");
        Store st = r.store();
        JsonArray mine = new JsonArray();
        synchronized (st) {
            for (JsonElement e : list(st, "questions")) {
                JsonObject q = e.getAsJsonObject();
                if (u.id.equals(str(q, "userId")) && isReply.equals(str(q, "isReply"))) mine.add(q);
            }
        }
        return okB(page(mine, intParam(r, "pageNumber", 1), intParam(r, "pageSize", 10)));
    }

    /** uri_get_collect_question: pageNumber, pageSize; the questions the user collected. */
    static Object collectedQuestions(Request r) throws Exception {
        User u = r.requireUser();
        Store st = r.store();
        JsonArray mine = new JsonArray();
        synchronized (st) {
            for (JsonElement e : list(st, "questions")) {
                JsonObject q = e.getAsJsonObject();
                JsonElement by = q.get("collectedBy");
                if (by != null) {
                    for (JsonElement id : by.getAsJsonArray()) {
                        if (u.id.equals(id.getAsString())) {
                            mine.add(q);
                            break;
                        }
                    }
                }
            }
        }
        return okB(page(mine, intParam(r, "pageNumber", 1), intParam(r, "pageSize", 10)));
    }

    /** uri_get_question_detail: questionId; the question with its answers. */
    static Object questionDetail(Request r) throws Exception {
        r.requireUser();
        String id = r.param("questionId");
        Store st = r.store();
        synchronized (st) {
            for (JsonElement e : list(st, "questions")) {
                if (id.equals(str(e.getAsJsonObject(), "id"))) return okB(e.getAsJsonObject().deepCopy());
            }
        }
        return failB(404, "问题不存在");
    }
}
