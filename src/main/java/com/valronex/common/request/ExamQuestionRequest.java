/*
 * Fetches an exam's questions from the server, merges in answers saved locally, and stores, clears
 * and filters those answers in a local table keyed by user id, exam id and question history id.
 * loadQuestions records the exam and posts one request. The callback either hands the server list
 * straight to the listener (type "2") or first overlays saved answers through buildAnswerMap and
 * queryAnswerRecords. Server errors, failures and the no-network start all reach the listener's
 * onError. examInfo is set only in loadQuestions, so clearAnswers and saveAnswer need that call to
 * have happened first.
 */
package com.valronex.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.R;
import com.valronex.common.UserManager;
import com.valronex.common.bean.exam.ExamQuestionInfo;
import com.valronex.common.bean.exam.ExamQuestionOutInfo;
import com.valronex.common.bean.mycenter.MyExamListInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.db.ExamQuestionAnswerTable;
import com.valronex.utils.LogUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class ExamQuestionRequest {

    private Context context;
    /**
     * Filled only by type "2" loads, and only when a listener was set at that moment; other types
     * leave it unchanged.
     */
    private List<ExamQuestionInfo> questions;
    private final Gson gson;
    private String userId;
    public ExamQuestionListener listener;

    public void setListener(ExamQuestionListener listener) {
        this.listener = listener;
    }

    private MyExamListInfo examInfo;

    public ExamQuestionRequest(Context context) {
        this.context = context;
        gson = new Gson();
        // Read once at construction; every local query and insert uses it as the itcast_uuid
        // column value, so a different user needs a new instance.
        userId = UserManager.getItcastUuid(context);
    }

    public void loadQuestions(String type, MyExamListInfo myExamListInfo) {
        examInfo = myExamListInfo;
        requestQuestions(type);
    }

    private void requestQuestions(final String type) {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("examPaperId", examInfo.examPaperId);
        map.put("stuExamId", examInfo.studentExamId);
        // Asks for page 1 with size 2000, so one request returns up to 2000 questions and no
        // further pages are fetched.
        map.put("pageNumber", "1");
        map.put("pageSize", "2000");

        XRequest.post(context, "url_get_exam_question", map, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                ExamQuestionOutInfo outInfo = gson.fromJson(jsonObject.toString(), ExamQuestionOutInfo.class);
                if (XRequest.STATUS_OK == outInfo.getStatus()) {// success
                    // Type "2" skips the local answer merge and keeps the answers exactly as the
                    // server sent them.
                    if ("2".equals(type)) {
                        if (null != listener) {
                            questions = outInfo.getResult().getList();
                            listener.onQuestionsLoaded(questions);
                        }
                    } else {
                        List<ExamQuestionInfo> data = outInfo.getResult().getList();
                        applyUserAnswers(data);
                    }
                } else {
                    notifyError(type, outInfo.getMessage());
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                // Reports the no-network text through onError; notifyError ignores the type
                // argument.
                notifyError(type, context.getString(R.string.not_network_tips));
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                notifyError(type, context.getString(R.string.load_fail_try_later));
            }
        });
    }

    /**
     * Never returns null: before any type "2" load it creates and keeps an empty list, which a
     * later load replaces.
     */
    public List<ExamQuestionInfo> getQuestions() {
        if (null == questions) {
            questions = new ArrayList<>();
        }
        return questions;
    }

    /**
     * Only questions whose questionHistoryId has a saved row get their answer replaced; the rest
     * keep what the server sent. Example: saved rows for A and C with questions A, B, C leave B
     * unchanged. The listener is called even when the list is null or empty or nothing is saved.
     */
    private void applyUserAnswers(List<ExamQuestionInfo> questionAnswerInfos) {
        Map<String, ExamQuestionAnswerTable> maps = buildAnswerMap();
        if (questionAnswerInfos != null && questionAnswerInfos.size() > 0 && maps != null && maps.size() > 0) {
            for (ExamQuestionInfo info : questionAnswerInfos) {
                if (maps.containsKey(info.getQuestionHistoryId())) {
                    ExamQuestionAnswerTable itemInfo = maps.get(info.getQuestionHistoryId());

                    if (itemInfo != null) {
                        info.setUserAnswer(itemInfo.getUserAnswer());
                    } else {
                        info.setUserAnswer("");
                    }
                }
            }
        }
        if (null != listener) {
            listener.onQuestionsLoaded(questionAnswerInfos);
        }
    }

    /**
     * Restricts rows to the current user and exam and sorts them by sort ascending; a null result
     * becomes an empty list.
     */
    private List<ExamQuestionAnswerTable> queryAnswerRecords() {
        List<ExamQuestionAnswerTable> results = DataSupport.where("itcast_uuid = ? AND examId = ?", userId, examInfo.examId)
                .order("sort asc")
                .find(ExamQuestionAnswerTable.class);
        if (results == null) {
            results = new ArrayList<>();
        }
        return results;
    }

    /**
     * Keyed by questionHistoryId; with several rows for one id, later rows in ascending sort order
     * overwrite earlier ones, so the highest sort wins.
     */
    private Map<String, ExamQuestionAnswerTable> buildAnswerMap() {
        Map<String, ExamQuestionAnswerTable> map = new HashMap<>();
        List<ExamQuestionAnswerTable> data = queryAnswerRecords();
        if (data != null && data.size() > 0) {
            for (ExamQuestionAnswerTable item : data) {
                map.put(item.getQuestionHistoryId(), item);
            }
        }
        return map;
    }

    /** Same as clearAnswers. */
    public void clearSavedAnswers() {
        clearAnswers();
    }

    /** Same as filterUnanswered. */
    public List<ExamQuestionInfo> getUnansweredQuestions(List<ExamQuestionInfo> source) {
        return filterUnanswered(source);
    }

    public void clearAnswers() {
        try {
            // Deletes every saved answer for this user and exam; a failure is printed and
            // swallowed, so callers get no signal.
            int count = DataSupport.deleteAll(ExamQuestionAnswerTable.class, "itcast_uuid = ? AND examId = ?", userId, examInfo.examId);
            LogUtil.logInfo("我的考试-删除结果 = " + count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void saveAnswer(ExamQuestionInfo questionAnswerInfo) {
        if(questionAnswerInfo == null) {
            return;
        }
        // The lookup matches on examInfo.examId while a new row takes its examId from the
        // question, so the two must agree for later saves and loads to find that row.
        List<ExamQuestionAnswerTable> exists = DataSupport.where("itcast_uuid = ? AND examId = ? AND questionHistoryId = ?",
                userId, examInfo.examId, questionAnswerInfo.getQuestionHistoryId()).find(ExamQuestionAnswerTable.class);
        if(exists != null && exists.size() > 0) {
            // When several rows match, each gets the new answer, so duplicates stay in step.
            for (ExamQuestionAnswerTable table : exists) {
                table.setUserAnswer(questionAnswerInfo.getUserAnswer());
                table.update(table.getId());
            }
        } else {
            ExamQuestionAnswerTable table = new ExamQuestionAnswerTable();
            table.setItcast_uuid(userId);
            table.setQuestionId(questionAnswerInfo.getQuestionId());
            table.setExamId(questionAnswerInfo.getExamId());
            table.setExamName(questionAnswerInfo.getExamName());
            table.setExamPaperId(questionAnswerInfo.getExamPaperId());
            table.setUserAnswer(questionAnswerInfo.getUserAnswer());
            table.setSort(questionAnswerInfo.getSort());
            table.setExamPaperQuestionId(questionAnswerInfo.getExamPaperQuestionId());
            table.setQuestionTypeName(questionAnswerInfo.getQuestionTypeName());
            table.setQuestionType(questionAnswerInfo.getQuestionType());
            table.setQuestionHistoryId(questionAnswerInfo.getQuestionHistoryId());
            boolean success = table.save();
            LogUtil.logInfo("存储结果 = " + success);
        }
    }

    /**
     * Returns a new list of the same item objects whose answer is null or empty; a null or empty
     * source gives an empty list.
     */
    public List<ExamQuestionInfo> filterUnanswered(List<ExamQuestionInfo> source) {
        List<ExamQuestionInfo> unanswered = new ArrayList<>();
        if(source != null && source.size() > 0) {
            for (ExamQuestionInfo item : source) {
                if(TextUtils.isEmpty(item.getUserAnswer())) {
                    unanswered.add(item);
                }
            }
        }
        return unanswered;
    }

    private void notifyError(String type, String message) {
        if(listener != null) {
            listener.onError(message);
        }
    }

    public interface ExamQuestionListener {
        void onQuestionsLoaded(List<ExamQuestionInfo> newQuestion);

        void onError(String message);
    }
}
