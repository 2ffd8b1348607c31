// Local replacement of the app's backend server, written for this project: the exam keys
// (my exams, exam status, exam questions, submitting an exam). The server grades a submitted
// paper from the answer key in the data file ("exams" in data.json).
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import localserver.LocalServer.Request;
import localserver.Store.User;

import static localserver.LocalServer.failB;
import static localserver.LocalServer.okB;

/** One method per key; {@link #register} maps the keys to them. All answers are envelope B. */
final class ExamApi {

    private ExamApi() {
    }

    static void register(LocalServer s) {
        s.route("url_get_my_exams", ExamApi::myExams);
        s.route("url_get_exam_status", ExamApi::examStatus);
        s.route("url_get_exam_question", ExamApi::examQuestions);
        s.route("url_commit_exam", ExamApi::commitExam);
    }

    // ---------------------------------------------------------------- keys

    /** url_get_my_exams: pageNumber, pageSize; result {list, pages, total} of MyExamListInfo. */
    static Object myExams(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonArray mine = new JsonArray();
            for (JsonElement e : exams(st)) {
                JsonObject exam = e.getAsJsonObject();
                if (takes(exam, u)) mine.add(examInfo(st, exam, record(st, u, exam.get("examId").getAsString())));
            }
            int pageNumber = Math.max(1, intParam(r, "pageNumber", 1));
            int pageSize = Math.max(1, intParam(r, "pageSize", 20));
            JsonArray list = new JsonArray();
            for (int i = (pageNumber - 1) * pageSize; i < Math.min(mine.size(), pageNumber * pageSize); i++) {
                list.add(mine.get(i));
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            result.addProperty("total", mine.size());
            result.addProperty("pages", (mine.size() + pageSize - 1) / pageSize);
            return okB(result);
        }
    }

    /**
     * url_get_exam_status: examId. Opening an exam starts the user's sitting (and its time) the
     * first time; result {status, countdown (seconds left), startFlag, totalScore, counts,
     * studentExamId}.
     */
    static Object examStatus(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonObject exam = exam(st, r.param("examId"));
            if (exam == null || !takes(exam, u)) return failB(404, "考试不存在");
            JsonObject rec = record(st, u, r.param("examId"));
            if (rec == null) {
                rec = new JsonObject();
                rec.addProperty("userId", u.id);
                rec.addProperty("examId", r.param("examId"));
                rec.addProperty("studentExamId", "se-" + u.id + "-" + r.param("examId"));
                rec.addProperty("status", 0);
                rec.addProperty("startMillis", 0L);
                rec.addProperty("submitTime", "");
                rec.add("answers", new JsonObject());
                records(st).add(rec);
            }
            if (rec.get("status").getAsInt() == 0 && rec.get("startMillis").getAsLong() == 0L) {
                rec.addProperty("startMillis", System.currentTimeMillis());
            }
            JsonObject info = examInfo(st, exam, rec);
            info.addProperty("status", info.get("examStatus").getAsInt());
            return okB(info);
        }
    }

    /**
     * url_get_exam_question: type (1 taking, 2 review), examPaperId, stuExamId, pageNumber,
     * pageSize. The answer key, solutions and the user's answers come only once the paper is
     * submitted; result {list}.
     */
    static Object examQuestions(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonObject rec = null;
            for (JsonElement e : records(st)) {
                JsonObject o = e.getAsJsonObject();
                if (u.id.equals(o.get("userId").getAsString()) && o.get("studentExamId").getAsString().equals(r.param("stuExamId"))) rec = o;
            }
            if (rec == null) return failB(404, "考试记录不存在");
            JsonObject exam = exam(st, rec.get("examId").getAsString());
            String paperId = exam.get("examPaperId").getAsString();
            if (!paperId.equals(r.param("examPaperId"))) return failB(404, "试卷不存在");
            boolean submitted = rec.get("status").getAsInt() != 0;
            JsonObject answers = rec.getAsJsonObject("answers");
            JsonArray all = paper(st, paperId);
            int pageNumber = Math.max(1, intParam(r, "pageNumber", 1));
            int pageSize = Math.max(1, intParam(r, "pageSize", 2000));
            JsonArray list = new JsonArray();
            for (int i = (pageNumber - 1) * pageSize; i < Math.min(all.size(), pageNumber * pageSize); i++) {
                JsonObject q = all.get(i).getAsJsonObject().deepCopy();
                q.addProperty("examId", exam.get("examId").getAsString());
                q.addProperty("examName", exam.get("examName").getAsString());
                q.addProperty("examPaperId", paperId);
                if (submitted) {
                    String answer = answerOf(answers, q);
                    q.addProperty("userAnswer", answer);
                    q.addProperty("answerScore", String.valueOf(StudyApi.isRight(q, answer) ? q.get("questionScore").getAsInt() : 0));
                } else {
                    q.remove("standardAnswer");
                    q.remove("solution");
                }
                list.add(q);
            }
            JsonObject result = new JsonObject();
            result.add("list", list);
            return okB(result);
        }
    }

    /**
     * url_commit_exam: examId, answers (a JSON array of {questionHistoryId, examPaperQuestionId,
     * answerAttachmentUrl, userAnswer}, userAnswer a text or an array of option indexes). Answers
     * status 201 once stored, 405 when the paper was already submitted.
     */
    static Object commitExam(Request r) throws LocalServer.SessionExpired {
        User u = r.requireUser();
        Store st = r.store();
        synchronized (st) {
            JsonObject rec = record(st, u, r.param("examId"));
            if (rec == null) return failB(404, "考试记录不存在");
            if (rec.get("status").getAsInt() != 0) return failB(405, "试卷已提交");
            JsonArray sent;
            try {
                sent = JsonParser.parseString(r.param("answers")).getAsJsonArray();
            } catch (RuntimeException e) {
                return failB(400, "答案格式错误");
            }
            JsonArray paper = paper(st, exam(st, r.param("examId")).get("examPaperId").getAsString());
            Set<String> ids = new HashSet<>();
            for (JsonElement q : paper) ids.add(q.getAsJsonObject().get("questionHistoryId").getAsString());
            JsonObject answers = new JsonObject();
            for (JsonElement e : sent) {
                JsonObject a = e.getAsJsonObject();
                String id = a.has("questionHistoryId") ? a.get("questionHistoryId").getAsString() : "";
                JsonElement v = a.get("userAnswer");
                if (!ids.contains(id) || v == null || v.isJsonNull()) continue;
                answers.addProperty(id, v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
            rec.add("answers", answers);
            rec.addProperty("status", 1);
            rec.addProperty("submitTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            JsonObject ok = new JsonObject();
            ok.addProperty("status", 201);
            ok.addProperty("message", "提交成功");
            return ok;
        }
    }

    // ---------------------------------------------------------------- store

    private static JsonArray exams(Store st) {
        JsonArray a = st.data("exams").getAsJsonArray("exams");
        return a == null ? new JsonArray() : a;
    }

    private static JsonArray records(Store st) {
        JsonObject data = st.data("exams");
        if (!data.has("records")) data.add("records", new JsonArray());
        return data.getAsJsonArray("records");
    }

    private static JsonArray paper(Store st, String paperId) {
        JsonObject papers = st.data("exams").getAsJsonObject("papers");
        return papers != null && papers.has(paperId) ? papers.getAsJsonArray(paperId) : new JsonArray();
    }

    private static JsonObject exam(Store st, String examId) {
        for (JsonElement e : exams(st)) {
            if (e.getAsJsonObject().get("examId").getAsString().equals(examId)) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean takes(JsonObject exam, User u) {
        for (JsonElement id : exam.getAsJsonArray("users")) {
            if (u.id.equals(id.getAsString())) return true;
        }
        return false;
    }

    private static JsonObject record(Store st, User u, String examId) {
        for (JsonElement e : records(st)) {
            JsonObject o = e.getAsJsonObject();
            if (u.id.equals(o.get("userId").getAsString()) && o.get("examId").getAsString().equals(examId)) return o;
        }
        return null;
    }

    // ---------------------------------------------------------------- grading

    /** The MyExamListInfo of one exam for the user; rec may be null (not opened yet). */
    private static JsonObject examInfo(Store st, JsonObject exam, JsonObject rec) {
        JsonArray paper = paper(st, exam.get("examPaperId").getAsString());
        int duration = exam.get("duration").getAsInt();
        boolean submitted = rec != null && rec.get("status").getAsInt() != 0;
        JsonObject o = new JsonObject();
        o.addProperty("examId", exam.get("examId").getAsString());
        o.addProperty("examName", exam.get("examName").getAsString());
        o.addProperty("examPaperId", exam.get("examPaperId").getAsString());
        o.addProperty("duration", duration);
        o.addProperty("beginTime", exam.get("beginTime").getAsString());
        o.addProperty("endTime", exam.get("endTime").getAsString());
        o.addProperty("timingType", exam.get("timingType").getAsInt());
        o.addProperty("examStatus", submitted ? 1 : 0);
        o.addProperty("studentExamId", rec == null ? "" : rec.get("studentExamId").getAsString());
        o.addProperty("submitTime", submitted ? rec.get("submitTime").getAsString() : "");
        o.addProperty("totalQuestionCount", paper.size());
        long start = rec == null ? 0L : rec.get("startMillis").getAsLong();
        long left = duration * 60L - (start == 0L ? 0L : (System.currentTimeMillis() - start) / 1000L);
        o.addProperty("countdown", submitted ? 0 : (int) Math.max(0L, left));
        o.addProperty("startFlag", !submitted);
        int answered = 0, right = 0, score = 0;
        if (submitted) {
            JsonObject answers = rec.getAsJsonObject("answers");
            for (JsonElement e : paper) {
                JsonObject q = e.getAsJsonObject();
                String answer = answerOf(answers, q);
                if (!answer.isEmpty()) answered++;
                if (StudyApi.isRight(q, answer)) {
                    right++;
                    score += q.get("questionScore").getAsInt();
                }
            }
        }
        o.addProperty("answeredAmount", answered);
        o.addProperty("noAnsweredAmount", paper.size() - answered);
        o.addProperty("rightQuestionCount", right);
        o.addProperty("wrongQuestionCount", answered - right);
        o.addProperty("totalScore", score);
        return o;
    }

    private static String answerOf(JsonObject answers, JsonObject q) {
        String id = q.get("questionHistoryId").getAsString();
        return answers != null && answers.has(id) ? answers.get(id).getAsString().trim() : "";
    }

    private static int intParam(Request r, String name, int fallback) {
        try {
            return Integer.parseInt(r.param(name).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
