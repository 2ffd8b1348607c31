// Local replacement of the app's backend server, written for this project: the keys of the home
// screens (interview questions and their study records, course search, banners and home courses)
// and the video pages' study records.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import localserver.LocalServer.Html;
import localserver.LocalServer.Request;
import localserver.Store.User;

import static localserver.LocalServer.escape;
import static localserver.LocalServer.failA;
import static localserver.LocalServer.okA;

/**
 * One method per key; {@link #register} maps the keys to them. The seed data is the data file's
 * "interview" (questions, favorites by user id, records), "home" (hotWords, banners) and "courses" objects;
 * writes change those objects under the store's lock.
 */
final class HomeApi {

    private HomeApi() {
    }

    static void register(LocalServer s) {
        s.route("url_interview_bible_info", HomeApi::interviewCounts);
        s.routeWithSuffix("url_interview_detail_info", HomeApi::interviewQuestion);
        s.route("url_interview_detail", HomeApi::interviewPage);
        s.route("url_upload_interview_study_recoder_batch", r -> uploadRecords(r, "interview", "records"));
        s.route("url_upload_video_study_recoder_batch", r -> uploadRecords(r, "studyCenter", "videoRecords"));
        s.route("uri_search_hot_word", HomeApi::hotWords);
        s.route("uri_search_course", HomeApi::searchCourses);
        s.route("uri_getbanner_infos", HomeApi::banners);
        s.route("uri_getIndexCareerCourse", HomeApi::homeCourses);
        s.route("uri_getMoreCareerCourse", r -> okA(coursesOfType(r, 0)));
        s.route("uri_get_micro_course", r -> okA(coursesOfType(r, parseInt(r.param("type"), 1))));
        s.route("uri_get_user_lastest_learn_info", HomeApi::latestLearnInfo);
    }

    // ---------------------------------------------------------------- REST envelope (HttpUtils)

    /** HttpUtils' envelope: {code:200, desc, data}. */
    static JsonObject okRest(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("desc", "成功");
        if (data != null) o.add("data", data);
        return o;
    }

    static JsonObject failRest(int code, String desc) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("desc", desc);
        return o;
    }

    // ---------------------------------------------------------------- interview questions

    /**
     * The questions of a column, in order: 1 selected questions, 2 all questions, 3 the user's
     * favourites (none without a live sign). A positive labelId keeps only that label's questions.
     */
    static List<JsonObject> columnQuestions(Request r, int columnId, int labelId) {
        List<JsonObject> result = new ArrayList<>();
        Store st = r.store();
        synchronized (st) {
            JsonObject interview = st.data("interview");
            JsonArray questions = interview.getAsJsonArray("questions");
            if (questions == null) return result;
            if (columnId == 3) {
                User u = st.userBySign(r.sign());
                JsonObject favorites = interview.getAsJsonObject("favorites");
                JsonArray ids = u == null || favorites == null ? null : favorites.getAsJsonArray(u.id);
                if (ids == null) return result;
                for (JsonElement id : ids) {
                    for (JsonElement q : questions) {
                        if (q.getAsJsonObject().get("id").getAsInt() == id.getAsInt()) result.add(q.getAsJsonObject());
                    }
                }
            } else {
                for (JsonElement e : questions) {
                    JsonObject q = e.getAsJsonObject();
                    if (columnId == 1 && !(q.has("selected") && q.get("selected").getAsBoolean())) continue;
                    result.add(q);
                }
            }
            if (labelId > 0) {
                result.removeIf(q -> !q.has("labelId") || q.get("labelId").getAsInt() != labelId);
            }
        }
        return result;
    }

    private static int intParam(Request r, String name) {
        try {
            return Integer.parseInt(r.param(name));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** url_interview_bible_info: data.{selectQuestionCount, allQuestionCount, favoriteCount}. */
    static Object interviewCounts(Request r) {
        JsonObject data = new JsonObject();
        data.addProperty("selectQuestionCount", columnQuestions(r, 1, 0).size());
        data.addProperty("allQuestionCount", columnQuestions(r, 2, 0).size());
        data.addProperty("favoriteCount", columnQuestions(r, 3, 0).size());
        return okRest(data);
    }

    /** The question the url_interview_detail_info path or the H5 page's parameters name, or null. */
    private static JsonObject questionAt(Request r, int columnId, int labelId, int sequence) {
        List<JsonObject> list = columnQuestions(r, columnId, labelId);
        return sequence >= 1 && sequence <= list.size() ? list.get(sequence - 1) : null;
    }

    private static JsonObject questionById(Request r, int id) {
        for (JsonObject q : columnQuestions(r, 2, 0)) {
            if (q.get("id").getAsInt() == id) return q;
        }
        return null;
    }

    /** url_interview_detail_info/{columnId}/sequences/{sequence} (labelId optional): data.{id, title}. */
    static Object interviewQuestion(Request r) {
        String[] parts = r.rest.split("/");
        if (parts.length != 4 || !"sequences".equals(parts[2])) return failRest(404, "题目不存在");
        JsonObject q;
        try {
            q = questionAt(r, Integer.parseInt(parts[1]), intParam(r, "labelId"), Integer.parseInt(parts[3]));
        } catch (NumberFormatException e) {
            q = null;
        }
        if (q == null) return failRest(404, "题目不存在");
        JsonObject data = new JsonObject();
        data.addProperty("id", q.get("id").getAsInt());
        data.addProperty("title", q.get("title").getAsString());
        data.addProperty("labelId", q.has("labelId") ? q.get("labelId").getAsInt() : 0);
        return okRest(data);
    }

    /**
     * url_interview_detail (H5): ?authorization&questionId, or &columnId&labelId&sequence; the page
     * shows the question and its answer, and talks to the app through the "Native" bridge.
     */
    static Object interviewPage(Request r) {
        int columnId = intParam(r, "columnId");
        int sequence = intParam(r, "sequence");
        JsonObject q = r.params.containsKey("questionId")
                ? questionById(r, intParam(r, "questionId"))
                : questionAt(r, columnId, intParam(r, "labelId"), sequence);
        if (q == null) {
            return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><p>题目不存在</p></body></html>");
        }
        int id = q.get("id").getAsInt();
        String title = q.get("title").getAsString();
        String js = "function send(o){if(window.Native){Native.postMessage(JSON.stringify(o));}}";
        String favorite = "send({command:'setFavorite',columnId:" + columnId + ",flag:true,questionId:" + id
                + ",sequence:" + sequence + "})";
        String feedback = "send({command:'feedback',id:'" + id + "',title:document.title})";
        return new Html("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>" + escape(title) + "</title><script>" + js
                + " function nativeNetworkListener(type){}</script></head><body>"
                + "<h2>" + escape(title) + "</h2>"
                + "<p>" + escape(q.has("answer") ? q.get("answer").getAsString() : "") + "</p>"
                + "<button onclick=\"" + favorite + "\">收藏</button> "
                + "<button onclick=\"" + feedback + "\">纠错</button>"
                + "</body></html>");
    }

    /**
     * url_upload_interview_study_recoder_batch: JSON body {submits:[{columnId, columnName,
     * questionId, questionTitle, beginTime, endTime, position, period}]}, kept in interview.records;
     * url_upload_video_study_recoder_batch (the video pages' study time): {submits:[{courseId,
     * courseName, courseImg, phaseId, moduleId, sectionId, videoId, videoName, beginTime, endTime,
     * playPosition, period}]}, kept in studyCenter.videoRecords. Both need a live sign; each record is
     * kept with the user's id.
     */
    static Object uploadRecords(Request r, String object, String list) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        JsonObject body = r.body.length == 0 ? new JsonObject() : JsonParser.parseString(r.bodyText()).getAsJsonObject();
        JsonArray submits = body.has("submits") ? body.getAsJsonArray("submits") : new JsonArray();
        Store st = r.store();
        synchronized (st) {
            JsonObject holder = st.data(object);
            if (!holder.has(list)) holder.add(list, new JsonArray());
            for (JsonElement e : submits) {
                JsonObject record = e.getAsJsonObject().deepCopy();
                record.addProperty("userId", u.id);
                holder.getAsJsonArray(list).add(record);
            }
        }
        return okRest(null);
    }

    // ---------------------------------------------------------------- search

    /** uri_search_hot_word: resultObject [{id, hotWord}]. */
    static Object hotWords(Request r) {
        Store st = r.store();
        synchronized (st) {
            JsonArray words = st.data("home").getAsJsonArray("hotWords");
            JsonArray result = new JsonArray();
            if (words != null) {
                int id = 1;
                for (JsonElement w : words) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", id++);
                    o.addProperty("hotWord", w.getAsString());
                    result.add(o);
                }
            }
            return okA(result);
        }
    }

    /** The catalogue's courses (data.json "courses" by id), copies with their courseId. */
    static List<JsonObject> courses(Store st) {
        List<JsonObject> result = new ArrayList<>();
        synchronized (st) {
            for (Map.Entry<String, JsonElement> e : st.data("courses").entrySet()) {
                JsonObject c = e.getValue().getAsJsonObject().deepCopy();
                c.addProperty("courseId", Integer.parseInt(e.getKey()));
                result.add(c);
            }
        }
        return result;
    }

    /** One page of a list: resultObject {totalCount, items} for pageNumber (1-based) and pageSize. */
    static JsonObject page(List<JsonObject> all, Request r) {
        int pageSize = Math.max(1, intParam(r, "pageSize") > 0 ? intParam(r, "pageSize") : 20);
        int pageNumber = Math.max(1, intParam(r, "pageNumber"));
        JsonArray items = new JsonArray();
        for (int i = (pageNumber - 1) * pageSize; i < Math.min(all.size(), pageNumber * pageSize); i++) {
            items.add(all.get(i));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", all.size());
        o.add("items", items);
        return o;
    }

    /** uri_search_course: keyword, pageNumber, pageSize; courses whose name or description holds the keyword. */
    static Object searchCourses(Request r) {
        String keyword = r.param("keyword").trim().toLowerCase();
        if (keyword.isEmpty()) return failA("请输入搜索内容");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject c : courses(r.store())) {
            String text = (str(c, "courseName") + " " + str(c, "description")).toLowerCase();
            if (text.contains(keyword)) found.add(c);
        }
        return okA(page(found, r));
    }

    // ---------------------------------------------------------------- home page

    /**
     * uri_getbanner_infos: {status:200, result:[BannerInfo]}; a web banner's imgHref that names a
     * page key is served from this server.
     */
    static Object banners(Request r) {
        JsonArray result = new JsonArray();
        Store st = r.store();
        synchronized (st) {
            JsonArray banners = st.data("home").getAsJsonArray("banners");
            if (banners != null) {
                for (JsonElement e : banners) {
                    JsonObject b = e.getAsJsonObject().deepCopy();
                    String href = str(b, "imgHref");
                    if (!href.isEmpty() && !href.startsWith("http")) b.addProperty("imgHref", r.server().baseUrl() + href);
                    result.add(b);
                }
            }
        }
        return LocalServer.okB(result);
    }

    /**
     * uri_getIndexCareerCourse: resultObject {careerCourse, boutiqueMicroCourse, freeMicroCourse},
     * the courses of courseTpye 0, 1 and 2.
     */
    static Object homeCourses(Request r) {
        JsonArray[] lists = {new JsonArray(), new JsonArray(), new JsonArray()};
        for (JsonObject c : courses(r.store())) {
            int type = c.has("courseTpye") ? c.get("courseTpye").getAsInt() : 0;
            lists[type >= 0 && type <= 2 ? type : 0].add(c);
        }
        JsonObject o = new JsonObject();
        o.add("careerCourse", lists[0]);
        o.add("boutiqueMicroCourse", lists[1]);
        o.add("freeMicroCourse", lists[2]);
        return okA(o);
    }

    /** The courses of one courseTpye (0 career, 1 boutique micro, 2 free micro): resultObject [course]. */
    static List<JsonObject> coursesOfType(Request r, int type) {
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject c : courses(r.store())) {
            if ((c.has("courseTpye") ? c.get("courseTpye").getAsInt() : 0) == type) result.add(c);
        }
        return result;
    }

    static int parseInt(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /**
     * uri_get_user_lastest_learn_info: {status:200, result:{courseId, courseName, videoId, ...,
     * studentCourseStatus}}, the user's entry in home.lastLearn; no result when the user has none.
     */
    static Object latestLearnInfo(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonObject all = st.data("home").getAsJsonObject("lastLearn");
            JsonElement mine = all == null ? null : all.get(u.id);
            return LocalServer.okB(mine == null ? null : mine.deepCopy());
        }
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }
}
