/*
 * Drives the exam answer sheet panel: ButterKnife binds its views, initGrid attaches the grid
 * click handler and fills the grid, and showCard toggles the panel while refreshing counts, header
 * title and adapter. While examStatus is 0 it shows answered and unanswered tallies from the
 * activity's live question list plus a commit button; otherwise it shows the stored result totals,
 * the score block and the wrong count. Tapping a grid cell hides the panel and passes the cell
 * position to the registered OnQuestionSelectedListener.
 */
package com.valronex.manager;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.activity.mycenter.ExamActvity;
import com.valronex.adapter.exam.ExamCardAdapter;
import com.valronex.common.bean.exam.ExamQuestionInfo;
import com.valronex.common.bean.mycenter.MyExamListInfo;
import com.valronex.common.request.ExamQuestionRequest;
import com.valronex.utils.StringUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡
 *
 */
public class ExamCardController implements AdapterView.OnItemClickListener {

    @BindView(R.id.mGridView)
    GridView mGridView;
    @BindView(R.id.scoreLayout)
    LinearLayout scoreLayout;
    @BindView(R.id.answerRightTv)
    TextView answerRightTv;
    @BindView(R.id.answerWrongTv)
    TextView answerWrongTv;
    @BindView(R.id.noAnswerTv)
    TextView noAnswerTv;
    @BindView(R.id.commitBtn)
    TextView commitBtn;
    @BindView(R.id.scoreTv)
    TextView scoreTv;
    @BindView(R.id.rightCountTv)
    TextView rightCountTv;
    @BindView(R.id.totalCountTv)
    TextView totalCountTv;
    private MyExamListInfo examInfo;
    private ExamActvity activity;
    private Gson gson;
    private ExamCardAdapter adapter;
    private View rootView;
    /**
     * Backing list handed to ExamCardAdapter; updateCounts refills this same object in place, so
     * the rows the adapter was given change before notifyDataSetChanged runs.
     */
    private List<ExamQuestionInfo> questions = new ArrayList<>();
    private ExamQuestionRequest questionRequest;

    public ExamCardController(ExamActvity activity, View contentView, MyExamListInfo examInfo, ExamQuestionRequest questionRequest) {
        this.activity = activity;
        this.examInfo = examInfo;
        this.questionRequest = questionRequest;
        this.rootView = contentView;
        gson = new Gson();
        ButterKnife.bind(this, contentView);
    }

    /**
     * Status-dependent widgets are set only when showing; hiding leaves them as they were. The
     * header title changes only for a non-zero examStatus, switching between the report title and
     * the exam name.
     */
    public void showCard(boolean isShow) {
        if(isShow) {
            if(examInfo.examStatus == 0) {
                answerWrongTv.setVisibility(View.GONE);
                commitBtn.setVisibility(View.VISIBLE);
                scoreLayout.setVisibility(View.GONE);
            }else {
                answerWrongTv.setVisibility(View.VISIBLE);
                commitBtn.setVisibility(View.GONE);
                scoreLayout.setVisibility(View.VISIBLE);
            }
        }
        rootView.setVisibility(isShow ? View.VISIBLE : View.GONE);
        if(examInfo.examStatus != 0) {
            activity.setHeaderTitle(isShow ? activity.getString(R.string.question_report) : StringUtils.toDisplayText(examInfo.examName));
        }
        activity.updateTitleRightVisibility();
        // Counts are refreshed on every show and hide, which also refills the grid.
        updateCounts();
    }

    public boolean isCardVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    /**
     * Call after construction. updateCounts already refreshes the adapter when a request exists;
     * the following updateAdapter makes sure one is created even when questionRequest is null and
     * updateCounts returned early.
     */
    public void initGrid() {
        mGridView.setOnItemClickListener(this);
        updateCounts();
        updateAdapter();
    }

    private void updateAdapter() {
        // The adapter is created on the first call only; later calls just notify it.
        if(adapter == null) {
            adapter = new ExamCardAdapter(activity, questions, examInfo);
            mGridView.setAdapter(adapter);
        }else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The panel is hidden first, so the title and counts are restored before the listener
        // moves to the chosen question.
        showCard(false);
        if(questionSelectedListener != null) {
            questionSelectedListener.onQuestionSelected(position);
        }
    }

    private void updateCounts() {
        // A null constructor request skips all updates, even in the in-progress branch, which
        // reads the activity's request instead.
        if(questionRequest == null) {
            return;
        }
        if(examInfo.examStatus == 0) {
            List<ExamQuestionInfo> questions = activity.questions;
            List<ExamQuestionInfo> unanswerList = activity.questionRequest.filterUnanswered(questions);
            // Answered is total minus unanswered: with 10 questions and 3 unanswered this shows
            // 已答7 and 未答3.
            answerRightTv.setText(" 已答" + (questions.size() - unanswerList.size()));
            noAnswerTv.setText(" 未答" + unanswerList.size());
            this.questions.clear();
            this.questions.addAll(questions);
            updateAdapter();
        }else {
            // Result mode reads every tally from examInfo; only the grid rows come from the
            // request's question list.
            List<ExamQuestionInfo> questions = questionRequest.getQuestions();
            rightCountTv.setText(" " + examInfo.rightQuestionCount + " ");
            totalCountTv.setText("" + examInfo.totalQuestionCount);
            scoreTv.setText(" " + examInfo.totalScore + " ");
            answerRightTv.setText(" 答对" + examInfo.rightQuestionCount);
            noAnswerTv.setText(" 未答" + examInfo.noAnsweredAmount);
            answerWrongTv.setText(" 答错" + examInfo.wrongQuestionCount);
            this.questions.clear();
            this.questions.addAll(questions);
            updateAdapter();
        }
    }

    private OnQuestionSelectedListener questionSelectedListener;

    public interface OnQuestionSelectedListener {
        void onQuestionSelected(int position);
    }

    public void setOnQuestionSelectedListener(OnQuestionSelectedListener questionSelectedListener) {
        this.questionSelectedListener = questionSelectedListener;
    }
}
