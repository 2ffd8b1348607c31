// Local replacement of the app's backend server, written for this project: the keys of notes,
// Q&A, section and unit tests and course comments. Their data is the data file's "study"
// object with /localserver/study.json merged in; the server grades tests from the answer keys there.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Date;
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
        s.route("uri_get_node_test_question_list", StudyApi::nodeTestQuestions);
        s.route("uri_commit_node_test_question_answer", StudyApi::commitNodeTest);
        s.route("url_unit_test_get_questions", StudyApi::unitTestQuestions);
        s.route("url_unit_test_save_questions", StudyApi::saveUnitTest);
        s.routeWithSuffix("url_unit_test_get_report", StudyApi::unitTestReport);
        s.route("uri_get_good_comment_rate", StudyApi::goodCommentRate);
        s.route("uri_commit_comment", StudyApi::commitComment);
        s.route("uri_upload", StudyApi::upload);
        s.route("uri_upload_pic", StudyApi::upload);
        s.route("uri_save_course_note", StudyApi::saveNote);
        s.route("uri_update_course_note", StudyApi::updateNote);
        s.route("uri_note_by_courseid_expand", StudyApi::courseNotesByModule);
        s.route("uri_get_lastest_note_by_courseid", StudyApi::latestNote);
        s.route("uri_my_note_detail_by_id", StudyApi::noteDetail);
        s.route("uri_del_note_by_id", StudyApi::deleteNote);
        s.route("uri_save_question", StudyApi::saveQuestion);
        s.route("uri_append_question", StudyApi::appendQuestion);
        s.route("uri_evaluation_question", StudyApi::evaluateQuestion);
        s.route("uri_course_detail_get_question", StudyApi::courseQuestions);
    }

    /** The store's "study" object, with study.json's entries added the first time. */
    static JsonObject study(Store st) {
        synchronized (st) {
            JsonObject study = st.data("study");
            if (!study.has("_seeded")) {
                for (Map.Entry<String, JsonElement> e : Store.seed("study.json").entrySet()) study.add(e.getKey(), e.getValue());
                study.addProperty("_seeded", true);
            }
            return study;
        }
    }

    private static JsonArray list(Store st, String name) {
        JsonElement e = study(st).get(name);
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
        String moduleId = "";
        try {
            for (JsonElement q : com.google.gson.JsonParser.parseString(r.param("queryList")).getAsJsonArray()) {
                JsonObject qo = q.getAsJsonObject();
                if ("courseId".equals(str(qo, "queryType"))) courseId = str(qo, "queryValue");
                if ("moduleId".equals(str(qo, "queryType"))) moduleId = str(qo, "queryValue");
            }
        } catch (RuntimeException e) {
            return failB(400, "参数错误");
        }
        Store st = r.store();
        JsonArray mine = new JsonArray();
        synchronized (st) {
            for (JsonElement e : list(st, "notes")) {
                JsonObject n = e.getAsJsonObject();
                if (u.id.equals(str(n, "userId")) && courseId.equals(str(n, "courseId"))
                        && (moduleId.isEmpty() || moduleId.equals(str(n, "moduleId")))) mine.add(n);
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
                if (id.equals(str(e.getAsJsonObject(), "id"))) {
                    JsonObject q = e.getAsJsonObject().deepCopy();
                    // Attachments are kept with paths on this server; the app gets full addresses.
                    for (JsonElement a : q.has("answers") ? q.getAsJsonArray("answers") : new JsonArray()) {
                        JsonElement files = a.getAsJsonObject().get("attachments");
                        for (JsonElement f : files == null ? new JsonArray() : files.getAsJsonArray()) {
                            JsonObject fo = f.getAsJsonObject();
                            if (!str(fo, "url").startsWith("http")) fo.addProperty("url", r.server().baseUrl() + str(fo, "url"));
                        }
                    }
                    return okB(q);
                }
            }
        }
        return failB(404, "问题不存在");
    }

    // ---------------------------------------------------------------- section tests

    /** The section's questions from the answer key (a copy), or an empty array. */
    private static JsonArray nodeQuestions(Store st, String sectionId) {
        synchronized (st) {
            JsonObject all = study(st).getAsJsonObject("nodeTests");
            return all != null && all.has(sectionId) ? all.getAsJsonArray(sectionId).deepCopy() : new JsonArray();
        }
    }

    /** uri_get_node_test_question_list: moduleId, sectionId; the questions without answers and solutions. */
    static Object nodeTestQuestions(Request r) throws Exception {
        r.requireUser();
        JsonArray list = nodeQuestions(r.store(), r.param("sectionId"));
        for (JsonElement e : list) {
            e.getAsJsonObject().remove("standardAnswer");
            e.getAsJsonObject().remove("solution");
        }
        return okB(list);
    }

    /**
     * uri_commit_node_test_question_answer: courseId, sectionId, answerInfos (a JSON array of
     * {checkPointId, questionHistoryId, answer}: an option index, an array of indexes, or 对/错).
     * The result is graded against the key: counts, accuracy (percent), advice and each question
     * with the user's answer, the right one and its solution. Stored in "nodeTestRecords".
     */
    static Object commitNodeTest(Request r) throws Exception {
        User u = r.requireUser();
        JsonArray sent;
        try {
            sent = com.google.gson.JsonParser.parseString(r.param("answerInfos")).getAsJsonArray();
        } catch (RuntimeException e) {
            return failB(400, "答案格式错误");
        }
        Map<String, String> answers = new LinkedHashMap<>();
        for (JsonElement e : sent) {
            JsonObject a = e.getAsJsonObject();
            JsonElement v = a.get("answer");
            if (v != null && !v.isJsonNull()) answers.put(str(a, "questionHistoryId"), v.isJsonPrimitive() ? v.getAsString() : v.toString());
        }
        JsonArray questions = nodeQuestions(r.store(), r.param("sectionId"));
        if (questions.size() == 0) return failB(404, "本节没有测试题");
        int right = 0;
        for (JsonElement e : questions) {
            JsonObject q = e.getAsJsonObject();
            String answer = answers.getOrDefault(str(q, "questionHistoryId"), "");
            q.addProperty("answer", answer);
            q.addProperty("userAnswer", answer);
            if (isRight(q, answer)) right++;
        }
        JsonObject result = new JsonObject();
        int accuracy = right * 100 / questions.size();
        result.addProperty("accuracy", String.valueOf(accuracy));
        result.addProperty("advise", accuracy == 100 ? "全部答对，继续保持！" : "答错的题目请对照解析再复习一遍。");
        result.addProperty("courseId", intParam(r, "courseId", 0));
        result.addProperty("sectionId", intParam(r, "sectionId", 0));
        result.addProperty("rightQuestionCount", right);
        result.addProperty("totalQuestionCount", questions.size());
        result.add("sectionTestDetailVos", questions);
        Store st = r.store();
        synchronized (st) {
            JsonObject study = study(st);
            if (!study.has("nodeTestRecords")) study.add("nodeTestRecords", new JsonArray());
            JsonArray records = study.getAsJsonArray("nodeTestRecords");
            result.addProperty("id", records.size() + 1);
            JsonObject rec = result.deepCopy();
            rec.addProperty("userId", u.id);
            rec.addProperty("sectionKey", r.param("sectionId"));
            records.add(rec);
        }
        return okB(result);
    }

    /** Multiple choice (type 1) compares the sets of option indexes; the other types compare the text. */
    static boolean isRight(JsonObject q, String answer) {
        if (answer.isEmpty()) return false;
        String key = str(q, "standardAnswer").trim();
        if ("1".equals(str(q, "questionType"))) {
            try {
                return indexes(answer).equals(indexes(key));
            } catch (RuntimeException e) {
                return false;
            }
        }
        return key.equals(answer.trim());
    }

    private static java.util.Set<String> indexes(String jsonArray) {
        java.util.Set<String> set = new java.util.HashSet<>();
        for (JsonElement e : com.google.gson.JsonParser.parseString(jsonArray).getAsJsonArray()) set.add(e.getAsString());
        return set;
    }

    // ---------------------------------------------------------------- unit tests

    /** The section's unit test (a copy): answerTime and checkPoints with their questions, or null. */
    private static JsonObject unitTest(Store st, String sectionId) {
        synchronized (st) {
            JsonObject all = study(st).getAsJsonObject("unitTests");
            return all != null && all.has(sectionId) ? all.getAsJsonObject(sectionId).deepCopy() : null;
        }
    }

    private static JsonArray questionsOf(JsonObject checkPoint, String name) {
        return checkPoint.has(name) ? checkPoint.getAsJsonArray(name) : new JsonArray();
    }

    /**
     * url_unit_test_get_questions (GET): moduleId, sectionId; {answerTime, basicsQuestionCount,
     * raiseQuestionCount, checkPoints}. The app grades each answer on the spot, so the questions
     * carry their answers and solutions.
     */
    static Object unitTestQuestions(Request r) throws Exception {
        r.requireUser();
        JsonObject test = unitTest(r.store(), r.param("sectionId"));
        if (test == null) return failB(404, "本单元没有测试题");
        int basics = 0, raises = 0;
        for (JsonElement e : test.getAsJsonArray("checkPoints")) {
            basics += questionsOf(e.getAsJsonObject(), "basicsQuestions").size();
            raises += questionsOf(e.getAsJsonObject(), "raiseQuestions").size();
        }
        test.addProperty("basicsQuestionCount", basics);
        test.addProperty("raiseQuestionCount", raises);
        return okB(test);
    }

    /**
     * url_unit_test_save_questions: courseId, studentId, phaseId, moduleId, sectionId, duration
     * (seconds), answerInfos (a JSON array of {checkPointId, questionHistoryId, raiseLevel, result,
     * collect, answer}). Graded against the key: a check point is mastered when all its basic
     * questions are right; the score is the percentage of basic questions answered right. The
     * report is stored in "unitTestReports" and returned with its id.
     */
    static Object saveUnitTest(Request r) throws Exception {
        User u = r.requireUser();
        JsonObject test = unitTest(r.store(), r.param("sectionId"));
        if (test == null) return failB(404, "本单元没有测试题");
        Map<String, String> answers = new LinkedHashMap<>();
        try {
            for (JsonElement e : com.google.gson.JsonParser.parseString(r.param("answerInfos")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                JsonElement v = a.get("answer");
                if (v != null && !v.isJsonNull()) answers.put(str(a, "questionHistoryId"), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException e) {
            return failB(400, "答案格式错误");
        }
        int basics = 0, right = 0;
        java.util.List<String> names = new java.util.ArrayList<>(), unmastered = new java.util.ArrayList<>();
        for (JsonElement e : test.getAsJsonArray("checkPoints")) {
            JsonObject cp = e.getAsJsonObject();
            boolean pass = true;
            for (String list : new String[]{"basicsQuestions", "raiseQuestions"}) {
                for (JsonElement qe : questionsOf(cp, list)) {
                    JsonObject q = qe.getAsJsonObject();
                    String answer = answers.getOrDefault(str(q, "questionHistoryId"), "");
                    boolean ok = isRight(q, answer);
                    q.addProperty("answer", answer);
                    q.addProperty("result", ok);
                    if ("basicsQuestions".equals(list)) {
                        basics++;
                        if (ok) right++;
                        else pass = false;
                    }
                }
            }
            cp.addProperty("pass", pass);
            cp.addProperty("hasError", !pass);
            names.add(str(cp, "name"));
            if (!pass) unmastered.add(str(cp, "name"));
        }
        int score = basics == 0 ? 0 : right * 100 / basics;
        int seconds = intParam(r, "duration", 0);
        JsonObject report = new JsonObject();
        report.addProperty("sectionName", test.has("sectionName") ? str(test, "sectionName") : r.param("sectionId"));
        report.addProperty("userName", u.nickname);
        report.addProperty("answerTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        report.addProperty("knowledgePoints", String.join("、", names));
        report.addProperty("unMasterKnowledgePoints", unmastered.isEmpty() ? "无" : String.join("、", unmastered));
        report.addProperty("accuracy", String.valueOf(score));
        report.addProperty("score", String.valueOf(score));
        report.addProperty("duration", (seconds / 60) + "分" + (seconds % 60) + "秒");
        report.addProperty("advise", unmastered.isEmpty() ? "本单元知识点已全部掌握。" : "请回看未掌握的知识点后再测一次。");
        report.add("checkPoints", test.getAsJsonArray("checkPoints"));
        Store st = r.store();
        synchronized (st) {
            JsonObject study = study(st);
            if (!study.has("unitTestReports")) study.add("unitTestReports", new JsonArray());
            JsonArray reports = study.getAsJsonArray("unitTestReports");
            int testCount = 1, lower = 0, others = 0;
            for (JsonElement e : reports) {
                JsonObject o = e.getAsJsonObject();
                if (!r.param("sectionId").equals(str(o, "sectionId"))) continue;
                if (u.id.equals(str(o, "userId"))) {
                    testCount++;
                } else {
                    others++;
                    if (Integer.parseInt(str(o, "score")) < score) lower++;
                }
            }
            report.addProperty("id", reports.size() + 1);
            report.addProperty("testCount", testCount);
            report.addProperty("ranking", String.valueOf(others == 0 ? 100 : lower * 100 / others));
            JsonObject stored = report.deepCopy();
            stored.addProperty("userId", u.id);
            stored.addProperty("sectionId", r.param("sectionId"));
            reports.add(stored);
        }
        return okB(report);
    }

    /** url_unit_test_get_report + id (GET): the user's report with that id. */
    static Object unitTestReport(Request r) throws Exception {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonElement all = study(st).get("unitTestReports");
            for (JsonElement e : all == null ? new JsonArray() : all.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (r.rest.equals(str(o, "id")) && u.id.equals(str(o, "userId"))) return okB(o.deepCopy());
            }
        }
        return failB(404, "测试报告不存在");
    }

    // ---------------------------------------------------------------- course comments

    /** The course's comments in the catalogue (live; created when absent; none for an unknown course), newest first. */
    private static JsonArray courseComments(Store st, String courseId) {
        JsonObject courses = st.data("courses");
        if (!courses.has(courseId)) return new JsonArray();
        JsonObject course = courses.getAsJsonObject(courseId);
        if (!course.has("comments")) course.add("comments", new JsonArray());
        return course.getAsJsonArray("comments");
    }

    /** uri_get_good_comment_rate: courseId; {score (the share of 4- and 5-star comments), totalCount, greatCount}. */
    static Object goodCommentRate(Request r) {
        Store st = r.store();
        int total, great = 0;
        synchronized (st) {
            JsonArray comments = courseComments(st, r.param("courseId"));
            total = comments.size();
            for (JsonElement e : comments) {
                JsonObject c = e.getAsJsonObject();
                if (c.has("starLevel") && c.get("starLevel").getAsFloat() >= 4) great++;
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("score", (total == 0 ? 100 : great * 100 / total) + "%");
        result.addProperty("totalCount", String.valueOf(total));
        result.addProperty("greatCount", String.valueOf(great));
        return okB(result);
    }

    /**
     * uri_commit_comment: course_id, chapter_id, video_id, star_level (1-5), content. Adds the
     * user's comment at the top of the course's list; an empty content or a star level outside
     * 1-5 is refused. Envelope A.
     */
    static Object commitComment(Request r) throws Exception {
        User u = r.requireUser();
        String content = r.param("content").trim();
        int stars = intParam(r, "star_level", 0);
        if (content.isEmpty()) return LocalServer.failA("评论内容不能为空");
        if (stars < 1 || stars > 5) return LocalServer.failA("请选择评分");
        if (!r.store().data("courses").has(r.param("course_id"))) return LocalServer.failA("课程不存在");
        JsonObject c = new JsonObject();
        c.addProperty("userId", u.id);
        c.addProperty("userName", u.nickname);
        c.addProperty("headImg", u.headImg);
        c.addProperty("createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date()));
        c.addProperty("content", content);
        c.addProperty("starLevel", stars);
        c.addProperty("chapter_id", r.param("chapter_id"));
        c.addProperty("video_id", r.param("video_id"));
        Store st = r.store();
        synchronized (st) {
            JsonArray comments = courseComments(st, r.param("course_id"));
            JsonArray updated = new JsonArray();
            updated.add(c);
            updated.addAll(comments);
            while (comments.size() > 0) comments.remove(0);
            comments.addAll(updated);
        }
        return LocalServer.okA(null);
    }

    // ---------------------------------------------------------------- uploads and notes

    /**
     * uri_upload and uri_upload_pic (notes, Q&A and posts): multipart user_id, sign, fileType, (projectName,) file. The
     * file is kept and served at its URL, which comes both as result.url and as url.
     */
    static Object upload(Request r) throws Exception {
        Map<String, byte[]> parts = MyCenterApi.multipart(r);
        // The post screens' picture upload sends no sign; a sign that is sent must be live.
        String sign = parts.containsKey("sign") ? new String(parts.get("sign"), java.nio.charset.StandardCharsets.UTF_8) : "";
        if (!sign.isEmpty() && r.store().userBySign(sign) == null) throw new LocalServer.SessionExpired();
        byte[] file = parts.get("file");
        if (file == null || file.length == 0) return failB(400, "请选择文件");
        String name = "upload-" + java.util.UUID.randomUUID().toString().replace("-", "") + ".jpg";
        r.store().putFile("files/" + name, file);
        String url = r.server().baseUrl() + "files/" + name;
        JsonObject result = new JsonObject();
        result.addProperty("url", url);
        JsonObject o = okB(result);
        o.addProperty("url", url);
        return o;
    }

    /** The user's note with the id (live), or null; callers hold the store's lock. */
    private static JsonObject note(Store st, User u, String noteId) {
        for (JsonElement e : list(st, "notes")) {
            JsonObject n = e.getAsJsonObject();
            if (noteId.equals(str(n, "notesId")) && u.id.equals(str(n, "userId"))) return n;
        }
        return null;
    }

    /**
     * uri_save_course_note: courseId, moduleId, pointId, videoId, videoPlayTime (ms), content,
     * picUrls (a JSON array of {screenshotUrl, sort}). The note is stored with the names of its
     * course, module, section and point from the study-centre data; a note without text and
     * picture is refused.
     */
    static Object saveNote(Request r) throws Exception {
        User u = r.requireUser();
        StringBuilder pics = new StringBuilder();
        if (!r.param("picUrls").isEmpty()) {
            try {
                for (JsonElement e : com.google.gson.JsonParser.parseString(r.param("picUrls")).getAsJsonArray()) {
                    if (pics.length() > 0) pics.append(',');
                    pics.append(str(e.getAsJsonObject(), "screenshotUrl"));
                }
            } catch (RuntimeException e) {
                return failB(400, "图片格式错误");
            }
        }
        if (r.param("content").trim().isEmpty() && pics.length() == 0) return failB(400, "笔记内容不能为空");
        Store st = r.store();
        synchronized (st) {
            JsonObject n = new JsonObject();
            n.addProperty("notesId", "n" + System.nanoTime());
            n.addProperty("userId", u.id);
            n.addProperty("courseId", r.param("courseId"));
            n.addProperty("moduleId", r.param("moduleId"));
            n.addProperty("pointKey", r.param("pointId"));
            n.addProperty("videoId", r.param("videoId"));
            n.addProperty("videoPlayTime", r.param("videoPlayTime"));
            n.addProperty("content", r.param("content"));
            n.addProperty("picUrls", pics.toString());
            Date now = new Date();
            n.addProperty("createDate", new java.text.SimpleDateFormat("yyyy-MM-dd").format(now));
            n.addProperty("createTime", new java.text.SimpleDateFormat("HH:mm").format(now));
            JsonObject course = StudyCenterApi.course(st, r.param("courseId"));
            n.addProperty("courseName", str(course, "courseName"));
            n.addProperty("courseImg", str(course, "courseImg"));
            JsonObject module = course.has("modules") && course.getAsJsonObject("modules").has(r.param("moduleId"))
                    ? course.getAsJsonObject("modules").getAsJsonObject(r.param("moduleId")) : new JsonObject();
            n.addProperty("moduleName", str(module, "moduleName"));
            for (JsonElement se : module.has("sectionItems") ? module.getAsJsonArray("sectionItems") : new JsonArray()) {
                JsonObject section = se.getAsJsonObject();
                for (JsonElement pe : section.getAsJsonArray("pointItems")) {
                    JsonObject point = pe.getAsJsonObject();
                    if (r.param("videoId").equals(str(point, "videoId"))) {
                        n.addProperty("sectionName", str(section, "sectionName"));
                        n.addProperty("pointName", str(point, "pointName"));
                        n.addProperty("videoName", str(point, "pointName"));
                        n.addProperty("ccVideoId", str(point, "ccVideoId"));
                    }
                }
            }
            JsonObject study = study(st);
            if (!study.has("notes")) study.add("notes", new JsonArray());
            study.getAsJsonArray("notes").add(n);
            JsonObject result = new JsonObject();
            result.addProperty("notesId", str(n, "notesId"));
            return okB(result);
        }
    }

    /** uri_update_course_note: noteId (or note_id), content. */
    static Object updateNote(Request r) throws Exception {
        User u = r.requireUser();
        String id = r.param("noteId").isEmpty() ? r.param("note_id") : r.param("noteId");
        Store st = r.store();
        synchronized (st) {
            JsonObject n = note(st, u, id);
            if (n == null) return failB(404, "笔记不存在");
            n.addProperty("content", r.param("content"));
            return okB(null);
        }
    }

    /** A note as the course note list shows it (ids the app reads as numbers are left out). */
    private static JsonObject listItem(JsonObject n) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"notesId", "content", "videoId", "createDate", "createTime", "picUrls",
                "videoPlayTime", "sectionName", "pointName", "videoName"}) {
            o.addProperty(k, str(n, k));
        }
        return o;
    }

    /** uri_note_by_courseid_expand: courseId; the user's notes of the course grouped by module. */
    static Object courseNotesByModule(Request r) throws Exception {
        User u = r.requireUser();
        Store st = r.store();
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        synchronized (st) {
            for (JsonElement e : list(st, "notes")) {
                JsonObject n = e.getAsJsonObject();
                if (!u.id.equals(str(n, "userId")) || !r.param("courseId").equals(str(n, "courseId"))) continue;
                JsonObject g = groups.get(str(n, "moduleName"));
                if (g == null) {
                    g = new JsonObject();
                    g.addProperty("moduleName", str(n, "moduleName"));
                    g.add("notesPointRouteVos", new JsonArray());
                    groups.put(str(n, "moduleName"), g);
                }
                g.getAsJsonArray("notesPointRouteVos").add(listItem(n));
            }
        }
        JsonArray out = new JsonArray();
        groups.values().forEach(out::add);
        return okB(out);
    }

    /** uri_get_lastest_note_by_courseid: courseId; {id, userId, courseId, noteId, reviewPeriod} of the newest note. */
    static Object latestNote(Request r) throws Exception {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonArray notes = list(st, "notes");
            for (int i = notes.size() - 1; i >= 0; i--) {
                JsonObject n = notes.get(i).getAsJsonObject();
                if (u.id.equals(str(n, "userId")) && r.param("courseId").equals(str(n, "courseId"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", i + 1);
                    o.addProperty("userId", u.id);
                    o.addProperty("courseId", intParam(r, "courseId", 0));
                    o.addProperty("noteId", str(n, "notesId"));
                    o.addProperty("reviewPeriod", 7);
                    return okB(o);
                }
            }
        }
        return okB(null);
    }

    /** uri_my_note_detail_by_id: noteId; the NoteDetailBean of the user's note. */
    static Object noteDetail(Request r) throws Exception {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonObject n = note(st, u, r.param("noteId"));
            if (n == null) return failB(404, "笔记不存在");
            JsonObject o = new JsonObject();
            for (String k : new String[]{"content", "picUrls", "createDate", "moduleName", "sectionName", "pointName",
                    "courseImg", "ccVideoId", "videoName"}) {
                o.addProperty(k, str(n, k));
            }
            try {
                o.addProperty("videoPlayTime", Long.parseLong(str(n, "videoPlayTime")));
            } catch (NumberFormatException e) {
                o.addProperty("videoPlayTime", 0L);
            }
            o.addProperty("playFlag", str(n, "ccVideoId").isEmpty() ? 0 : 1);
            return okB(o);
        }
    }

    /** uri_del_note_by_id: note_id; removes the user's note. */
    static Object deleteNote(Request r) throws Exception {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonObject n = note(st, u, r.param("note_id"));
            if (n == null) return failB(404, "笔记不存在");
            list(st, "notes").remove(n);
            return okB(null);
        }
    }

    // ---------------------------------------------------------------- asking

    private static String now() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    /** The question with the id (live), or null; callers hold the store's lock. */
    private static JsonObject question(Store st, String id) {
        for (JsonElement e : list(st, "questions")) {
            if (id.equals(str(e.getAsJsonObject(), "id"))) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * uri_save_question: title (5-50 characters), content (HTML, pictures as img), and from a video
     * ment_id, ment_name and extend (a JSON array of {extendType, extendValue}: courseId, phaseId,
     * moduleId, sectionId, pointId, videoId). The question waits for an answer (isReply 0).
     */
    static Object saveQuestion(Request r) throws Exception {
        User u = r.requireUser();
        String title = r.param("title").trim();
        if (title.length() < 5 || title.length() > 50) return failB(400, "标题长度应为5到50个字");
        if (r.param("content").trim().isEmpty()) return failB(400, "内容不能为空");
        JsonObject q = new JsonObject();
        Store st = r.store();
        synchronized (st) {
            JsonObject study = study(st);
            if (!study.has("questions")) study.add("questions", new JsonArray());
            q.addProperty("id", "q" + (study.getAsJsonArray("questions").size() + 1) + "-" + System.nanoTime());
            q.addProperty("userId", u.id);
            q.addProperty("userName", u.nickname);
            q.addProperty("title", title);
            q.addProperty("content", r.param("content"));
            q.addProperty("mentName", r.param("ment_name"));
            if (!r.param("extend").isEmpty()) {
                try {
                    for (JsonElement e : com.google.gson.JsonParser.parseString(r.param("extend")).getAsJsonArray()) {
                        q.addProperty(str(e.getAsJsonObject(), "extendType"), str(e.getAsJsonObject(), "extendValue"));
                    }
                } catch (RuntimeException e) {
                    return failB(400, "参数错误");
                }
            }
            JsonObject course = StudyCenterApi.course(st, str(q, "courseId"));
            q.addProperty("menuName", str(course, "courseName"));
            q.addProperty("moduleName", r.param("ment_name"));
            q.addProperty("time", now());
            q.addProperty("isReply", 0);
            q.add("collectedBy", new JsonArray());
            q.add("tagList", new JsonArray());
            q.add("answers", new JsonArray());
            study.getAsJsonArray("questions").add(q);
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", str(q, "id"));
        return okB(result);
    }

    /** uri_append_question: questionId, content; the asker's follow-up joins the question's thread. */
    static Object appendQuestion(Request r) throws Exception {
        User u = r.requireUser();
        if (r.param("content").trim().isEmpty()) return failB(400, "内容不能为空");
        Store st = r.store();
        synchronized (st) {
            JsonObject q = question(st, r.param("questionId"));
            if (q == null || !u.id.equals(str(q, "userId"))) return failB(404, "问题不存在");
            JsonObject a = new JsonObject();
            a.addProperty("userName", u.nickname);
            a.addProperty("content", r.param("content"));
            a.addProperty("time", now());
            a.addProperty("type", "append");
            q.getAsJsonArray("answers").add(a);
            return okB(null);
        }
    }

    /** uri_evaluation_question: id, starLevel (1-5), solveStatus (SOLVED, UNSOLVED), content; the asker rates the answer. */
    static Object evaluateQuestion(Request r) throws Exception {
        User u = r.requireUser();
        int stars = intParam(r, "starLevel", 0);
        String solve = r.param("solveStatus");
        if (stars < 1 || stars > 5 || !("SOLVED".equals(solve) || "UNSOLVED".equals(solve))) return failB(400, "参数错误");
        Store st = r.store();
        synchronized (st) {
            JsonObject q = question(st, r.param("id"));
            if (q == null || !u.id.equals(str(q, "userId"))) return failB(404, "问题不存在");
            JsonObject ev = new JsonObject();
            ev.addProperty("starLevel", stars);
            ev.addProperty("solveStatus", solve);
            ev.addProperty("content", r.param("content"));
            ev.addProperty("time", now());
            q.add("evaluation", ev);
            return okB(null);
        }
    }

    /**
     * uri_course_detail_get_question: pageNo, pageSize, queryList [{queryType courseId|moduleId,
     * queryValue}]; everyone's questions of the course (or module), as {items} of {quesId, title,
     * userName, time, answerCount}.
     */
    static Object courseQuestions(Request r) throws Exception {
        r.requireUser();
        String courseId = "", moduleId = "";
        try {
            for (JsonElement q : com.google.gson.JsonParser.parseString(r.param("queryList")).getAsJsonArray()) {
                JsonObject qo = q.getAsJsonObject();
                if ("courseId".equals(str(qo, "queryType"))) courseId = str(qo, "queryValue");
                if ("moduleId".equals(str(qo, "queryType"))) moduleId = str(qo, "queryValue");
            }
        } catch (RuntimeException e) {
            return failB(400, "参数错误");
        }
        JsonArray found = new JsonArray();
        Store st = r.store();
        synchronized (st) {
            for (JsonElement e : list(st, "questions")) {
                JsonObject q = e.getAsJsonObject();
                if (!courseId.equals(str(q, "courseId")) || (!moduleId.isEmpty() && !moduleId.equals(str(q, "moduleId")))) continue;
                JsonObject item = new JsonObject();
                item.addProperty("quesId", str(q, "id"));
                item.addProperty("title", str(q, "title"));
                item.addProperty("userName", str(q, "userName"));
                item.addProperty("time", str(q, "time"));
                item.addProperty("answerCount", q.has("answers") ? q.getAsJsonArray("answers").size() : 0);
                found.add(item);
            }
        }
        return okB(page(found, intParam(r, "pageNo", 1), intParam(r, "pageSize", 20)));
    }
}
