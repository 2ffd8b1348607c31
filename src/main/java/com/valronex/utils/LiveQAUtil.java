/*
 * Keeps the questions and answers of a live Q&A session and flattens them into typed rows for
 * LiveAskAdapter. Questions are kept in arrival order, and answers are grouped by their question
 * id. buildItems emits each visible question, followed by a head row, its answers and a bottom row
 * when it has answers. The same adapterItems list is cleared and refilled on each build.
 */
package com.valronex.utils;

import android.content.Context;

import com.bokecc.sdk.mobile.live.pojo.Question;
import com.valronex.adapter.live.LiveAskAdapter;
import com.valronex.common.UserManager;
import com.valronex.common.bean.RecyclerItemData;
import com.valronex.common.bean.live.CustomAnswer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveQAUtil {

    /**
     * adapterItems is a single list reused by every buildItems call, so a list returned earlier
     * changes when the items are rebuilt.
     */
    private Context context;
    private List<RecyclerItemData> adapterItems;
    private List<Question> questions;
    /**
     * Answers may arrive for a question that has not been added yet. They are kept, but rendered
     * only once that question id appears in questions.
     */
    private Map<String, List<CustomAnswer>> answersByQuestion;
    private String currentUserId;

    public LiveQAUtil(Context context) {
        this.context = context;
        adapterItems = new ArrayList<>();
        questions = new ArrayList<>();
        answersByQuestion = new HashMap<>();
        // Read once at construction, so a later change of logged-in user is not reflected in
        // visibility checks.
        currentUserId = UserManager.getUserId(context);
    }

    /**
     * Marks only the first question with a matching id. An unknown id changes nothing.
     */
    public void publishQuestion(String questionId) {
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            if (question.getId().equals(questionId)) {
                question.setIsPublish(1);
                break;
            }
        }
    }

    public void addQuestion(Question question) {
        // No duplicate check, so adding the same question twice yields two sets of rows.
        questions.add(question);
    }

    public void addAnswer(CustomAnswer answer) {
        List<CustomAnswer> answers = answersByQuestion.get(answer.getQuestionId());
        if (answers == null) {
            answers = new ArrayList<CustomAnswer>();
            answersByQuestion.put(answer.getQuestionId(), answers);
        }
        answers.add(answer);
    }

    public List<RecyclerItemData> buildItems() {
        // Each question with answers yields 3 + n rows (question, head, n answers, bottom). For
        // example, one question with two answers gives 5 rows, and an unanswered one gives 1.
        adapterItems.clear();
        // add all questions with answers
        for (int i = 0; i < questions.size(); i++) {
            Question question = questions.get(i);
            // show the question only once published, unless the current user asked it
            if (question.getIsPublish() == 1 || question.getQuestionUserId().equals(currentUserId)) {
                RecyclerItemData questionItemData = new RecyclerItemData();
                questionItemData.setType(LiveAskAdapter.ITEM_TYPE.QUESTION.ordinal());
                questionItemData.setData(question);
                adapterItems.add(questionItemData);

                List<CustomAnswer> answers = answersByQuestion.get(question.getId());
                if (answers != null) {
                    RecyclerItemData headItemData = new RecyclerItemData();
                    headItemData.setType(LiveAskAdapter.ITEM_TYPE.ANSWER_HEAD.ordinal());
                    headItemData.setData(answers);
                    adapterItems.add(headItemData);

                    for (int j = 0; j < answers.size(); j++) {
                        CustomAnswer answer = answers.get(j);
                        // Each answer's userId is overwritten with the asker's id on every build,
                        // which ties answer visibility to the question's owner.
                        answer.setUserId(question.getQuestionUserId());
                        // hide answer before question published
                        answer.setHidden(question.getIsPublish() == 0);

                        RecyclerItemData answerItemData = new RecyclerItemData();
                        answerItemData.setType(LiveAskAdapter.ITEM_TYPE.ANSWER.ordinal());
                        answerItemData.setData(answer);
                        adapterItems.add(answerItemData);
                    }

                    RecyclerItemData bottomItemData = new RecyclerItemData();
                    bottomItemData.setType(LiveAskAdapter.ITEM_TYPE.ANSWER_BOTTOM.ordinal());
                    bottomItemData.setData(answers);
                    adapterItems.add(bottomItemData);
                }
            }
        }

        return adapterItems;
    }

    /**
     * Resets questions and answers but not adapterItems, so the last built list keeps its rows
     * until the next buildItems call.
     */
    public void clear() {
        try {
            questions.clear();
            answersByQuestion.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
