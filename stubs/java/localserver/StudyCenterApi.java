// Local replacement of the app's backend server, written for this project: the keys of the
// course-centre tab (my courses, employment service, live and recorded plans).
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
        // The contract check the study gate makes (uri_get_course_status) is served by OrderApi.
        s.routeWithSuffix("uri_has_qa_permission_by_course_id", StudyCenterApi::qaPermission);
        s.route("uri_course_detail_info", StudyCenterApi::courseDetail);
        s.route("uri_study_center_course_progress", StudyCenterApi::courseProgress);
        s.route("uri_study_record_lastest", StudyCenterApi::lastRecord);
        s.route("uri_get_zhang_jie_infos", StudyCenterApi::phases);
        s.route("uri_get_extend_outline_infos", StudyCenterApi::phases);
        s.route("uri_get_phase_and_module_info_by_videoId", StudyCenterApi::phaseOfVideo);
        s.route("url_validate_show_course_service", StudyCenterApi::courseService);
        s.route("uri_get_zhishidian_video_info", StudyCenterApi::moduleOutline);
        s.route("uri_update_study_status", StudyCenterApi::updateStudyStatus);
        s.route("uri_update_study_status_offline", StudyCenterApi::updateStudyStatusOffline);
        s.route("uri_get_jiuyeke_out_line", StudyCenterApi::courseOutline);
        s.route("uri_get_course_lecturer", StudyCenterApi::lecturers);
        s.route("uri_get_comment_list", StudyCenterApi::comments);
        s.route("uri_bind_try_user_and_course", StudyCenterApi::bindTry);
        s.route("uri_course_detial_h5", StudyCenterApi::courseH5);
        s.route("uri_course_QA_h5", StudyCenterApi::courseH5);
        s.route("uri_study_month_plan", StudyCenterApi::monthPlan);
        s.route("uri_myvocational", StudyCenterApi::dayPlan);
        s.route("bxg/appCourse/getCourseDetail", StudyCenterApi::oldCourseDetail);
        s.route("bxg/learnplan/detail", StudyCenterApi::oldLearnPlan);
    }

    // ---------------------------------------------------------------- study plan and the older outline (studyplan.json)

    private static final java.util.Map<Store, JsonObject> PLANS = new java.util.WeakHashMap<>();

    /** studyplan.json of this store (read the first time; the store's lock guards it). */
    private static JsonObject plans(Store st) {
        synchronized (PLANS) {
            JsonObject p = PLANS.get(st);
            if (p == null) {
                p = Store.seed("studyplan.json");
                PLANS.put(st, p);
            }
            return p;
        }
    }

    /** "2026-11-9", "2026-11-09 00:00:00" -> the same LocalDate; null when not a date. */
    private static java.time.LocalDate day(String s) {
        try {
            String[] p = s.trim().split(" ")[0].split("-");
            return java.time.LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static JsonArray coursePlans(Store st, String courseId) {
        JsonObject all = plans(st).getAsJsonObject("monthPlans");
        return all.has(courseId) ? all.getAsJsonArray(courseId) : new JsonArray();
    }

    /** uri_study_month_plan: course_id; envelope A, resultObject [{plan_date, rest_has}]. */
    static Object monthPlan(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        JsonArray out = new JsonArray();
        for (JsonElement e : coursePlans(r.store(), r.param("course_id"))) {
            JsonObject d = new JsonObject();
            d.add("plan_date", e.getAsJsonObject().get("plan_date"));
            d.add("rest_has", e.getAsJsonObject().get("rest_has"));
            out.add(d);
        }
        return LocalServer.okA(out);
    }

    /** uri_myvocational: date (y-m-d), course_id, page, pageSize; envelope A, resultObject {list, rest_has, chuanjiang_has, plan_id}. */
    static Object dayPlan(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        java.time.LocalDate date = day(r.param("date"));
        if (date == null) return LocalServer.failA("日期错误");
        JsonObject result = new JsonObject();
        JsonArray list = new JsonArray();
        result.addProperty("rest_has", 0);
        result.addProperty("chuanjiang_has", 0);
        for (JsonElement e : coursePlans(r.store(), r.param("course_id"))) {
            JsonObject p = e.getAsJsonObject();
            if (!date.equals(day(p.get("plan_date").getAsString()))) continue;
            result.add("rest_has", p.get("rest_has"));
            result.add("chuanjiang_has", p.get("chuanjiang_has"));
            result.add("plan_id", p.get("plan_id"));
            list.addAll(p.getAsJsonArray("items").deepCopy());
        }
        int size = intParam(r, "pageSize", 100);
        int from = (Math.max(intParam(r, "page", 1), 1) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = from; i < list.size() && i < from + size; i++) page.add(list.get(i));
        result.add("list", page);
        return LocalServer.okA(result);
    }

    private static JsonObject learnPlan(Store st, String courseId) {
        JsonObject all = plans(st).getAsJsonObject("learnPlans");
        return all.has(courseId) ? all.getAsJsonObject(courseId) : null;
    }

    /** /bxg/appCourse/getCourseDetail: course_id; envelope A, resultObject {course_name, smallimg_path} of the catalogue. */
    static Object oldCourseDetail(Request r) {
        if (learnPlan(r.store(), r.param("course_id")) == null) return LocalServer.failA("课程不存在");
        JsonObject d = new JsonObject();
        synchronized (r.store()) {
            JsonObject c = course(r.store(), r.param("course_id"));
            d.add("course_name", c.get("courseName"));
            d.add("smallimg_path", c.get("courseImg"));
        }
        return LocalServer.okA(d);
    }

    /** /bxg/learnplan/detail: course_id; envelope A, resultObject [zhang {id, name, sort, jie [dian [videos]]}]. */
    static Object oldLearnPlan(Request r) {
        JsonObject c = learnPlan(r.store(), r.param("course_id"));
        if (c == null) return LocalServer.failA("课程不存在");
        return LocalServer.okA(c.getAsJsonArray("zhang").deepCopy());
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
        synchronized (r.store()) {
            // Each course carries its chat's service id from the catalogue.
            JsonArray list = userList(r.store(), "careerCourses", u);
            for (JsonElement e : list) {
                JsonObject c = course(r.store(), e.getAsJsonObject().get("id").getAsString());
                if (c.has("easemobIMServiceId")) e.getAsJsonObject().add("easemobIMServiceId", c.get("easemobIMServiceId"));
            }
            return okB(list);
        }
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
        return HomeApi.okRest(data);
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

    // ---------------------------------------------------------------- courses (the catalogue, data.json "courses" by id)

    /** The catalogue's course (live object; read under the store lock), or an empty object. */
    static JsonObject course(Store st, String id) {
        JsonObject all = st.data("courses");
        return all.has(id) ? all.getAsJsonObject(id) : new JsonObject();
    }

    /** studyCenter[name][userId] (live, created when absent). */
    private static JsonObject userMap(Store st, String name, User u) {
        JsonObject sc = st.data("studyCenter");
        if (!sc.has(name)) sc.add(name, new JsonObject());
        JsonObject byUser = sc.getAsJsonObject(name);
        if (!byUser.has(u.id)) byUser.add(u.id, new JsonObject());
        return byUser.getAsJsonObject(u.id);
    }

    /** The user's entry for the course in careerCourses or smallCourses, or null. */
    private static JsonObject ownedCourse(Store st, User u, String id) {
        for (String name : new String[]{"careerCourses", "smallCourses"}) {
            for (JsonElement e : userList(st, name, u)) {
                if (id.equals(e.getAsJsonObject().get("id").getAsString())) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String str(JsonObject o, String name, String dflt) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : dflt;
    }

    /** uri_has_qa_permission_by_course_id{courseId} (GET): {status:200, result:subjectId}; "" = no Q&A. */
    static Object qaPermission(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        synchronized (r.store()) {
            return okB(str(course(r.store(), r.rest), "qaSubjectId", ""));
        }
    }

    /** uri_course_detail_info: course_id; envelope A with CourseDetailInfo; isApply/status from the user's courses. */
    static Object courseDetail(Request r) {
        String id = r.param("course_id");
        User u = r.store().userBySign(r.sign());
        JsonObject d;
        synchronized (r.store()) {
            JsonObject c = course(r.store(), id);
            // A course the user owns without a catalogue entry answers from its study-centre entry.
            if (c.size() == 0 && u != null && ownedCourse(r.store(), u, id) != null) c = ownedCourse(r.store(), u, id);
            if (c.size() == 0) return LocalServer.failA("课程不存在");
            d = new JsonObject();
            for (String k : new String[]{"courseName", "courseImg", "courseType", "subjectId", "currentPrice", "useStart", "existTry", "easemobIMServiceId", "description"}) {
                if (c.has(k)) d.add(k, c.get(k).deepCopy());
            }
            if (c.has("originalPrice")) d.add("originalCost", c.get("originalPrice"));
            JsonObject owned = u == null ? null : ownedCourse(r.store(), u, id);
            d.addProperty("courseId", id);
            // Applied: in the user's study-centre lists, or bought through the orders (OrderApi).
            d.addProperty("isApply", owned != null || (u != null && OrderApi.state(r.store()).isBought(u.id, intOr(id, -1))));
            d.addProperty("isFree", "1".equals(str(c, "isFree", "0")));
            d.addProperty("status", owned == null ? 1 : Integer.parseInt(str(owned, "status", "1")));
            d.addProperty("terminateCause", owned == null ? 0 : Integer.parseInt(str(owned, "terminateCause", "0")));
        }
        return LocalServer.okA(d);
    }

    /** uri_study_center_course_progress: courseId; {status:200, result:StudyCenterDetailCourseProgressInfo}. */
    static Object courseProgress(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        String id = r.param("courseId");
        synchronized (r.store()) {
            JsonObject c = course(r.store(), id);
            if (ownedCourse(r.store(), u, id) == null || !c.has("progress")) return LocalServer.failB(404, "课程信息加载失败");
            JsonObject p = c.getAsJsonObject("progress").deepCopy();
            p.addProperty("courseId", Integer.parseInt(id));
            p.addProperty("courseName", str(c, "courseName", ""));
            return okB(p);
        }
    }

    /** uri_study_record_lastest: courseId; {status:200, result:record} or {status:200} with no result when none. */
    static Object lastRecord(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        synchronized (r.store()) {
            JsonObject records = userMap(r.store(), "lastRecords", u);
            String id = r.param("courseId");
            return okB(records.has(id) ? records.get(id).deepCopy() : null);
        }
    }

    /**
     * uri_get_zhang_jie_infos (the study path) and uri_get_extend_outline_infos (the professional outline):
     * courseId; {status:200, result:[PhaseInfo with moduleAndPhaseHomeWorkList]}.
     */
    static Object phases(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        String id = r.param("courseId");
        synchronized (r.store()) {
            JsonObject c = course(r.store(), id);
            return okB(c.has("phases") ? c.getAsJsonArray("phases").deepCopy() : new JsonArray());
        }
    }

    /**
     * uri_get_phase_and_module_info_by_videoId: courseId, sectionId, videoId (a point's videoId); {status:200,
     * result:{phaseId, phaseName, moduleId, moduleName}} of the module that holds the video, else status 404.
     */
    static Object phaseOfVideo(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        String videoId = r.param("videoId");
        synchronized (r.store()) {
            JsonObject c = course(r.store(), r.param("courseId"));
            Point at = pointOf(c, videoId);
            if (at == null) return LocalServer.failB(404, "该视频不在课程的章节中");
            JsonObject m = at.module();
            JsonObject o = new JsonObject();
            o.addProperty("phaseId", str(m, "phaseId", ""));
            o.addProperty("phaseName", "");
            for (JsonElement ph : c.has("phases") ? c.getAsJsonArray("phases") : new JsonArray()) {
                if (str(m, "phaseId", "").equals(str(ph.getAsJsonObject(), "phaseId", null))) {
                    o.addProperty("phaseName", str(ph.getAsJsonObject(), "phaseName", ""));
                }
            }
            o.addProperty("moduleId", at.moduleId());
            o.addProperty("moduleName", str(m, "moduleName", ""));
            return okB(o);
        }
    }

    /** A point of a course's modules: the module's id, the module, its section and the point (live objects). */
    private record Point(String moduleId, JsonObject module, JsonObject section, JsonObject point) {
    }

    /** Where the video stands among the course's modules (read under the store lock), or null. */
    private static Point pointOf(JsonObject course, String videoId) {
        JsonObject modules = course.getAsJsonObject("modules");
        if (modules == null) return null;
        for (String moduleId : modules.keySet()) {
            JsonObject m = modules.getAsJsonObject(moduleId);
            for (JsonElement sec : m.getAsJsonArray("sectionItems")) {
                for (JsonElement p : sec.getAsJsonObject().getAsJsonArray("pointItems")) {
                    if (videoId.equals(p.getAsJsonObject().get("videoId").getAsString())) {
                        return new Point(moduleId, m, sec.getAsJsonObject(), p.getAsJsonObject());
                    }
                }
            }
        }
        return null;
    }

    /** url_validate_show_course_service (GET): courseId, type; {status:200, result:boolean} (unit tests shown when true). */
    static Object courseService(Request r) throws LocalServer.SessionExpired {
        r.requireUser();
        synchronized (r.store()) {
            JsonObject c = course(r.store(), r.param("courseId"));
            return okB(c.has("courseService") && c.get("courseService").getAsBoolean());
        }
    }

    /** uri_get_zhishidian_video_info: courseId, moduleId, type, isTry; {status:200, result:{module, sectionItems:[{pointItems}]}}. */
    static Object moduleOutline(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        String moduleId = r.param("moduleId");
        synchronized (r.store()) {
            JsonObject modules = course(r.store(), r.param("courseId")).getAsJsonObject("modules");
            if (modules == null || !modules.has(moduleId)) return LocalServer.failB(404, "模块不存在");
            JsonObject m = modules.getAsJsonObject(moduleId).deepCopy();
            m.addProperty("moduleId", moduleId);
            JsonObject done = userMap(r.store(), "studyStatus", u);
            for (JsonElement sec : m.getAsJsonArray("sectionItems")) {
                for (JsonElement p : sec.getAsJsonObject().getAsJsonArray("pointItems")) {
                    JsonObject point = p.getAsJsonObject();
                    String v = point.get("videoId").getAsString();
                    point.addProperty("studyStatus", done.has(v) ? done.get(v).getAsInt() : 0);
                }
            }
            return okB(m);
        }
    }

    /**
     * uri_update_study_status: courseId, videoId, sectionId, studyStatus (1 learning, 2 finished), type.
     * Keeps the higher status per video and makes the video the course's last study record.
     */
    static Object updateStudyStatus(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        synchronized (r.store()) {
            study(r.store(), u, r.param("courseId"), r.param("videoId"), intParam(r, "studyStatus", 1));
        }
        return okB(null);
    }

    /**
     * uri_update_study_status_offline: videoData, a JSON array of {videoId, courseId, studyStatus,
     * lastLearnTime, sectionId} saved while offline; each is taken as uri_update_study_status takes one.
     */
    static Object updateStudyStatusOffline(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        JsonArray records = com.google.gson.JsonParser.parseString(r.param("videoData")).getAsJsonArray();
        synchronized (r.store()) {
            for (JsonElement e : records) {
                JsonObject rec = e.getAsJsonObject();
                study(r.store(), u, rec.get("courseId").getAsString(), rec.get("videoId").getAsString(),
                        rec.get("studyStatus").getAsInt());
            }
        }
        return okB(null);
    }

    /** Keeps the higher status of the video and makes it the course's last study record (under the store lock). */
    private static void study(Store st, User u, String courseId, String videoId, int status) {
        JsonObject done = userMap(st, "studyStatus", u);
        if (!done.has(videoId) || done.get(videoId).getAsInt() < status) done.addProperty(videoId, status);
        JsonObject c = course(st, courseId);
        Point at = pointOf(c, videoId);
        if (at == null) return;
        JsonObject rec = new JsonObject();
        rec.addProperty("videoId", videoId);
        rec.addProperty("courseId", courseId);
        rec.addProperty("courseName", str(c, "courseName", ""));
        rec.addProperty("moduleId", at.moduleId());
        rec.addProperty("sectionId", at.section().get("sectionId").getAsString());
        rec.addProperty("moduleVideoId", str(at.point(), "moduleVideoId", ""));
        rec.addProperty("videoName", str(at.point(), "pointName", ""));
        rec.addProperty("playTimeStamp", System.currentTimeMillis());
        rec.addProperty("studentCourseStatus", 1);
        rec.addProperty("courseSmallimgPath", str(c, "courseImg", ""));
        rec.addProperty("courseType", str(c, "courseType", "0"));
        userMap(st, "lastRecords", u).add(courseId, rec);
    }

    /** uri_get_jiuyeke_out_line: courseId; envelope A, resultObject [DianInfos]. */
    static Object courseOutline(Request r) {
        synchronized (r.store()) {
            JsonObject c = course(r.store(), r.param("courseId"));
            return LocalServer.okA(c.has("outline") ? c.getAsJsonArray("outline").deepCopy() : new JsonArray());
        }
    }

    /** uri_get_course_lecturer: courseId; {success:true, resultObject:[TeachersInfo]}. */
    static Object lecturers(Request r) {
        synchronized (r.store()) {
            JsonObject c = course(r.store(), r.param("courseId"));
            return LocalServer.okA(c.has("lecturers") ? c.getAsJsonArray("lecturers").deepCopy() : new JsonArray());
        }
    }

    /** uri_get_comment_list: courseId, pageNumber, pageSize; {status:200, result:{items, totalCount, currentPage, totalPageCount}}. */
    static Object comments(Request r) {
        JsonArray all;
        synchronized (r.store()) {
            JsonObject c = course(r.store(), r.param("courseId"));
            all = c.has("comments") ? c.getAsJsonArray("comments").deepCopy() : new JsonArray();
        }
        int size = intParam(r, "pageSize", 20);
        int page = Math.max(intParam(r, "pageNumber", 1), 1);
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < all.size() && i < page * size; i++) items.add(all.get(i));
        JsonObject result = new JsonObject();
        result.add("items", items);
        result.addProperty("totalCount", all.size());
        result.addProperty("currentPage", page);
        result.addProperty("totalPageCount", (all.size() + size - 1) / size);
        return okB(result);
    }

    /** uri_bind_try_user_and_course: courseId; binds the trial when the course has one; {status:200}. */
    static Object bindTry(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        String id = r.param("courseId");
        synchronized (r.store()) {
            JsonObject c = course(r.store(), id);
            if (!c.has("existTry") || !c.get("existTry").getAsBoolean()) return LocalServer.failB(400, "该课程没有试学视频");
            userMap(r.store(), "trials", u).addProperty(id, true);
        }
        return okB(null);
    }

    /** uri_course_detial_h5 / uri_course_QA_h5 ?courseId=: the course's introduction page. */
    static Object courseH5(Request r) {
        JsonObject page = new JsonObject();
        JsonArray paragraphs = new JsonArray();
        synchronized (r.store()) {
            JsonObject c = course(r.store(), r.param("courseId"));
            page.addProperty("title", str(c, "courseName", "课程"));
            paragraphs.add(str(c, "description", ""));
        }
        page.add("paragraphs", paragraphs);
        return LocalServer.page(page);
    }

    private static int intOr(String s, int dflt) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    private static int intParam(Request r, String name, int dflt) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
