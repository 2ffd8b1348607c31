/*
 * Drives a timed exam screen. On start it posts the exam id to fetch the exam status and copies
 * the result into examInfo. It then has questionRequest load the questions, which come back
 * through onQuestionsLoaded or onError. Loaded questions fill a ViewPager of one fragment per
 * question, plus an answer card that jumps pages through onQuestionSelected. While examStatus is
 * 0, a one-second Handler task counts examInfo.countdown down, shows it as mm:ss in the header,
 * warns once near five minutes and submits when time runs out. Answers reach the questions list
 * through onAnswerChanged. submitExam serialises them to JSON, and an accepted submit clears the
 * saved answers and the warning flag, then reloads the status.
 */
package com.valronex.activity.mycenter;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.ExamQuestionPagerAdapter;
import com.valronex.common.bean.exam.ExamQuestionInfo;
import com.valronex.common.bean.mycenter.MyExamListInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.exception.ApiException;
import com.valronex.common.request.ExamQuestionRequest;
import com.valronex.common.request.XRequest;
import com.valronex.fragment.exam.ExamQuestionsFragment;
import com.valronex.manager.ExamCardController;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.SharedPrefsHelper;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.dialog.LoadingDialog;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.xrefreshview.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 考试页面.
 */
public class ExamActvity extends BaseActivity2 implements ViewPager.OnPageChangeListener, ExamQuestionRequest.ExamQuestionListener, ExamCardController.OnQuestionSelectedListener {
    /**
     * Intent extra key under which the caller must pass a Serializable MyExamListInfo. onCreate
     * dereferences it without a null check.
     */
    public static final String EXAMINFO = "key_param_exam_info";
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.titleRightTv)
    TextView titleRightTv;
    @BindView(R.id.doneTv)
    TextView doneTv;
    @BindView(R.id.noDoneTv)
    TextView noDoneTv;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.leftBtn)
    TextView leftBtn;
    @BindView(R.id.rightBtn)
    TextView rightBtn;
    @BindView(R.id.layout_bottom)
    LinearLayout layoutBottom;
    @BindView(R.id.xrefreshview_empty)
    XRefreshView xRefreshViewEmpty;
    @BindView(R.id.contentLayout)
    FrameLayout contentLayout;
    @BindView(R.id.examCardLayout)
    LinearLayout examCardLayout;

    private ConfirmDialog confirmDialog;
    private ExamQuestionPagerAdapter pagerAdapter;
    private MyExamListInfo examInfo;
    List<ExamQuestionsFragment> questionFragments = new ArrayList<>();//考试的所有试题
    /**
     * Questions in pager order. onAnswerChanged copies answers into it, and buildAnswersJson reads
     * from it, so it is the source of what gets submitted.
     */
    public List<ExamQuestionInfo> questions = new ArrayList<>();
    private LoadingDialog loadingDialog;

    private RefreshEmptyHelper stateLayout;
    /**
     * Created in onCreate with this activity as listener, so its load results arrive through
     * onQuestionsLoaded or onError.
     */
    public ExamQuestionRequest questionRequest;
    private ExamCardController examCardController;

    /**
     * Tick period of countdownTask in milliseconds; each tick takes one second off
     * examInfo.countdown.
     */
    private final int refreshIntervalMs = 1000;


    // 倒计时定时器
    @SuppressLint("HandlerLeak")
    Handler handler2 = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_actvity);
        ButterKnife.bind(this);
        initStatusBar();
        // examInfo must be read before anything else because the warning-flag key, the card
        // controller and every request use its examId.
        examInfo = (MyExamListInfo) getIntent().getSerializableExtra(EXAMINFO);
        // Restores whether the five-minute warning is still owed for this exam, defaulting to
        // true. Because the flag is persisted per exam, reopening the exam does not warn a second
        // time.
        warningPending = (boolean) SharedPrefsHelper.getInstance(this).getObject("exam_"+examInfo.examId,  true);
        questionRequest = new ExamQuestionRequest(this);
        questionRequest.setListener(this);
        // The card controller shares examInfo and questionRequest with this activity and reports
        // taps on a question back through onQuestionSelected.
        examCardController = new ExamCardController(this, examCardLayout, examInfo, questionRequest);
        examCardController.setOnQuestionSelectedListener( this);

        stateLayout = new RefreshEmptyHelper(this, contentLayout, xRefreshViewEmpty);
        xRefreshViewEmpty.setPullRefreshEnable(true);
        xRefreshViewEmpty.setPullLoadEnable(false);
        xRefreshViewEmpty.setAutoRefresh(false);
        xRefreshViewEmpty.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-to-refresh on the empty or error view reruns the full status-then-questions
                // load.
                loadExamStatus(getString(R.string.exam_loading));
            }
        });
        updateTitleRightVisibility();
        // Kicks off the load chain: the status call, then loadQuestions, then onQuestionsLoaded.
        loadExamStatus(getString(R.string.exam_loading));
    }

    /**
     * The title-bar submit entry is shown only when the answer card is hidden, the exam is in
     * progress (status 0) and the pager sits on the last question. For example, with 10 questions
     * it appears only on item 9.
     */
    public void updateTitleRightVisibility() {
        if (examCardController.isCardVisible()) {
            titleRightTv.setVisibility(View.GONE);
        } else if (examInfo.examStatus == 0 && viewPager.getCurrentItem() == questionFragments.size() - 1) {
            titleRightTv.setVisibility(View.VISIBLE);
        } else {
            titleRightTv.setVisibility(View.GONE);
        }
    }
    /**
     * Per-exam flag for the one-time time warning. It is loaded in onCreate, cleared in
     * showTimeWarning and its stored copy is removed on submit.
     */
    private boolean warningPending = true;
    private void showTimeWarning(){
        if (warningPending) {
            // Clearing the flag before anything else means the warning runs at most once per
            // activity, even though setCountdownTime calls this on every tick below five minutes.
            warningPending = false;
            if (confirmDialog != null && confirmDialog.isShowing()) {
                return;
            }
            // Persisting false keeps a reopened exam from repeating the warning.
            SharedPrefsHelper.getInstance(this).putObject("exam_"+examInfo.examId,  false);
            // A dialog appears only when the warning fires exactly at 300 seconds left. For
            // example, countdown 301 ticks down to 300 and shows the dialog. An exam reopened with
            // 200 seconds left first hits this at 199, so it gets the toast instead.
            if (examInfo.countdown == 300) {
                DialogHelper.showAlertDialog(this, "5分钟后，系统将自动提交试卷", "知道啦", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
            } else {
                ToastUtils.showToast(this, getString(R.string.exam_deadline_commit_auto));
            }
        }
    }



    @OnClick({R.id.commitBtn, R.id.examCardBtn, R.id.titleRightTv, R.id.header_back, R.id.leftBtn, R.id.rightBtn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.header_back:
                onBackPressed();
                break;
            case R.id.leftBtn:
                goToPreviousQuestion();
                break;
            case R.id.rightBtn:
                // With a single question the right button reads "submit", so during the exam it
                // opens the submit confirmation instead of paging.
                if (questions.size() == 1 && examInfo.examStatus == 0) {
                    confirmSubmit();
                } else {
                    goToNextQuestion();
                }
                break;
            case R.id.commitBtn:
            // The bottom commit button and the title-bar entry both go through the confirmation
            // dialog rather than submitting directly.
            case R.id.titleRightTv:
                confirmSubmit();
                break;
            case R.id.examCardBtn:
                examCardController.showCard(true);
                break;
            default:
                break;
        }
    }

    private void onExamSubmitted() {
        // Saved local answers are dropped only after the server accepted the submission, so a
        // failed submit keeps them.
        questionRequest.clearSavedAnswers();
        SharedPrefsHelper.getInstance(this).remove("exam_"+examInfo.examId);
         // Reloading the status refreshes examInfo from the server, and the following question
         // load redraws the page for the new state.
         loadExamStatus(getString(R.string.commiting_answers));
    }

    /**
     * The first step of every load. On status 200 it overwrites examInfo's fields from "result"
     * and chains into loadQuestions; any other status shows the server's message as an error view.
     */
    private void loadExamStatus(final String message) {
        showLoading(message);
        HashMap<String, String> params = new HashMap<>();
        params.put("examId", examInfo.examId);
        XRequest.post(this, "url_get_exam_status", params, new JsonCallback() {
            @Override
            public void onStart() {
                super.onStart();
                showErrorState(getString(R.string.not_network_tips));
            }

            @Override
            public void onSuccess(JSONObject response, Call call, Response response2) {
                int status = response.optInt("status");
                if (200 == status) {
                    JSONObject result = response.optJSONObject("result");
                    examInfo.examStatus = result.optInt("status");
                    examInfo.countdown = result.optInt("countdown");
                    examInfo.startFlag = result.optBoolean("startFlag");
                    examInfo.totalScore = result.optInt("totalScore");
                    examInfo.totalQuestionCount = result.optInt("totalQuestionCount");
                    examInfo.answeredAmount = result.optInt("answeredAmount");
                    examInfo.noAnsweredAmount = result.optInt("noAnsweredAmount");
                    examInfo.wrongQuestionCount = result.optInt("wrongQuestionCount");
                    examInfo.rightQuestionCount = result.optInt("rightQuestionCount");
                    examInfo.studentExamId = result.optString("studentExamId");
                    // Questions are fetched only after examStatus is refreshed, because
                    // loadQuestions picks its source type from that status.
                    loadQuestions();
                } else {
                    showErrorState(response.optString("message"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                // An ApiException yields an empty message, while other failures show the generic
                // retry text.
                String message = e instanceof ApiException ? "" : getString(R.string.load_fail_try_later);
                showErrorState(message);
            }
        });
    }

    /**
     * Runs on the UI thread via runOnUiThread whatever thread calls it. It restores the exam name
     * in the header in place of the countdown. The network-error layout is chosen only when the
     * message equals the not_network_tips string exactly.
     */
    private void showErrorState(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideDialogs();
                headerTitle.setText(StringUtils.nullToEmpty(examInfo.examName));
                if (getString(R.string.not_network_tips).equals(message)) {
                    stateLayout.showNetworkError(message);
                } else {
                    stateLayout.showError(message);
                }
            }
        });
    }

    @Override
    public void setHeaderTitle(final String title) {
        headerTitle.setText(title);
    }

    /**
     * Sends all answers in one post. Only the listed 201 and 405 statuses count as submitted.
     * Status 500 gets the retry toast and any other status shows the server's message, with the
     * loading dialog closed in each non-success branch.
     */
    private void submitExam() {
        showLoading(getString(R.string.commiting_answers));
        HashMap<String, String> params = new HashMap<>();
        params.put("examId", examInfo.examId);
         params.put("answers", buildAnswersJson());
        XRequest.post(this, "url_commit_exam", params, new JsonCallback() {

            @Override
            public void onStart() {
                super.onStart();
                hideDialogs();
                ToastUtils.showToast(ExamActvity.this, getString(R.string.not_network_tips));
            }

            @Override
            public void onSuccess(JSONObject response, Call call, Response response2) {
                int status = response.optInt("status");
                if (201 == status) {
                    onExamSubmitted();
                } else if (405 == status) {
                    onExamSubmitted();
                } else if (500 == status) {//服务器异常
                    hideDialogs();
                    ToastUtils.showToast(ExamActvity.this, R.string.commit_fail_try_again_tips);
                } else {
                    hideDialogs();
                    ToastUtils.showToast(ExamActvity.this, response.optString("message"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                hideDialogs();
                // ApiException failures show no extra toast here, while other failures get the
                // retry prompt.
                if (!(e instanceof ApiException)) {
                    ToastUtils.showToast(ExamActvity.this, R.string.commit_fail_try_again_tips);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        hideDialogs();
        // Removing the pending tick stops countdownTask from firing, and possibly submitting,
        // after the activity is gone.
        if (handler2 != null) {
            handler2.removeCallbacks(countdownTask);
        }
        super.onDestroy();
    }

    /**
     * One LoadingDialog is created lazily and reused. Later calls only change its message and show
     * it if hidden, so chained loads never stack dialogs.
     */
    private void showLoading(final String message) {
        if (loadingDialog == null) {
            loadingDialog = LoadingDialog.create(this, message);
        }
        loadingDialog.setMessage(message);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * Closes both the loading dialog and any open confirm dialog on the UI thread, because it is
     * called from request callbacks as well as lifecycle methods.
     */
    private void hideDialogs() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                if (confirmDialog != null && confirmDialog.isShowing()) {
                    confirmDialog.cancel();
                }
            }
        });
    }


    // 考试-提交答案
    private String buildAnswersJson() {
        // Builds one object per entry in questions, in list order, as a JSON array string. A
        // JSONException stops the loop, and whatever was built so far is still returned.
        JSONArray jsonAnswerArr = new JSONArray();
        try {
            for (ExamQuestionInfo question : questions) {
                JSONObject jsonAnswerObj = new JSONObject();
                jsonAnswerObj.put("questionHistoryId", question.getQuestionHistoryId());
                jsonAnswerObj.put("answerAttachmentUrl", question.getAnswerAttachmentUrl());
                jsonAnswerObj.put("examPaperQuestionId", question.getExamPaperQuestionId());
                if ("0".equals(question.getQuestionType())) {//主观题
                    jsonAnswerObj.put("userAnswer", StringUtils.nullToEmpty(question.getUserAnswer()));
                } else if ("2".equals(question.getQuestionType())) {//判断
                    if (TextUtils.isEmpty(question.getUserAnswer())) {
                        jsonAnswerObj.put("userAnswer", "");
                    } else {
                        // A stored true/false answer of "0" is sent as 对 and any other non-empty
                        // value as 错.
                        String answer = "0".equals(question.getUserAnswer()) ? "对" : "错";
                        jsonAnswerObj.put("userAnswer", answer);
                    }
                } else {//单选，多选
                    JSONArray jsonAnswerItems = new JSONArray();
                    String answers = question.getUserAnswer();
                    if (!TextUtils.isEmpty(answers)) {
                        // Each character of the stored choice string becomes one array element.
                        // For example, "AC" becomes ["A","C"], and an empty answer is sent as ""
                        // instead of an empty array.
                        for (char ch : answers.toCharArray()) {
                            jsonAnswerItems.put(String.valueOf(ch));
                        }
                    }
                    if (jsonAnswerItems.length() <= 0) {
                        jsonAnswerObj.put("userAnswer", "");
                    } else {
                        jsonAnswerObj.put("userAnswer", jsonAnswerItems);
                    }
                }
                jsonAnswerArr.put(jsonAnswerObj);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonAnswerArr.toString();
    }


    private void loadQuestions() {
        // The source type passed to the loader depends only on whether the exam is in progress
        // (status 0).
        String typeExamSource = examInfo.examStatus == 0 ? "1" : "2";
        questionRequest.loadQuestions(typeExamSource, examInfo);
    }

    /**
     * Called when an answer changes. It stamps the exam id, name and paper id onto the item before
     * saving it through questionRequest. It then copies the answer into the first entry of
     * questions with the same questionId, which keeps buildAnswersJson in step with what was
     * saved.
     */
    public void onAnswerChanged(ExamQuestionInfo item) {
        item.setExamId(examInfo.examId);
        item.setExamName(examInfo.examName);
        item.setExamPaperId(examInfo.examPaperId);
        questionRequest.saveAnswer(item);
        if (questions != null && questions.size() > 0) {
            for (ExamQuestionInfo question : questions) {
                if (question.getQuestionId().equals(item.getQuestionId())) {
                    question.setUserAnswer(item.getUserAnswer());
                    break;
                }
            }
        }
    }

    @Override
    public void onError(String message) {
        showErrorState(message);
    }

    /**
     * An empty or null list shows the empty state with the exam name restored in the header.
     * Otherwise the list replaces questions before the card grid and pager are rebuilt, since both
     * read from it.
     */
    @Override
    public void onQuestionsLoaded(List<ExamQuestionInfo> list) {
        hideDialogs();
        if (list != null && list.size() > 0) {
            stateLayout.showContent();
            questions.clear();
            questions.addAll(list);
            examCardController.initGrid();
            updateTitleRightVisibility();
            refreshQuestionViews();
            // A finished exam (any status other than 0) opens straight onto the answer card, with
            // no countdown.
            if (examInfo.examStatus != 0) {
                examCardController.showCard(true);
            } else {
                examCardController.showCard(false);
                //开启考试倒计时
                if (examInfo.startFlag && examInfo.countdown <= 0) {
                    // An exam already started with no time left is submitted at once, without
                    // confirmation.
                    ToastUtils.showToast(this, getString(R.string.exam_time_over_commit_auto));
                    submitExam();
                } else {
                    // Any pending countdownTask is removed before posting, so a reload during the
                    // exam keeps a single tick running.
                    handler2.removeCallbacks(countdownTask);
                    handler2.post(countdownTask);
                }
            }
        } else {
            headerTitle.setText(StringUtils.nullToEmpty(examInfo.examName));
            stateLayout.showEmpty(getString(R.string.question_list_is_null));
        }
    }

    /**
     * On the first load this creates one fragment per question and attaches the adapter and page
     * listener. Later loads only hand new questions to the existing fragments by index, so the
     * fragment count stays as first built. The counters then show, for example, "1/" and "12" for
     * twelve questions.
     */
    private void refreshQuestionViews() {
        doneTv.setText("1/");
        noDoneTv.setText(questions.size() + "");
        if (pagerAdapter == null) {
            questionFragments.clear();
            for (ExamQuestionInfo question : questions) {
                ExamQuestionsFragment fragment = ExamQuestionsFragment.newInstance(question, examInfo);
                questionFragments.add(fragment);
            }
            pagerAdapter = new ExamQuestionPagerAdapter(getSupportFragmentManager(), questionFragments);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(this);
        } else {
            if (questionFragments != null) {
                for (int i = 0; i < questionFragments.size(); i++) {
                    ExamQuestionsFragment fragment = questionFragments.get(i);
                    if (questions.size() > i) {
                        fragment.setQuestion(questions.get(i));
                    }
                }
            }
            pagerAdapter.notifyDataSetChanged();
        }
        //更新底部UI
        leftBtn.setVisibility(View.INVISIBLE);
        leftBtn.setText(" 上一题");
        // The bottom bar is hidden when there are no questions. With exactly one question the
        // right button is relabelled as submit.
        if (questions == null || questions.size() <= 0) {
            layoutBottom.setVisibility(View.GONE);
        } else {
            layoutBottom.setVisibility(View.VISIBLE);
            if (questions.size() == 1) {
                rightBtn.setText("提交 ");
            } else {
                rightBtn.setText("下一题 ");
            }
        }
    }

    public void goToPreviousQuestion() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
        }
    }

    public void goToNextQuestion() {
        // Bounded by the fragment count, so tapping next on the last page does nothing.
        if (viewPager.getCurrentItem() < questionFragments.size() - 1) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
        }
    }

    @Override
    public void onPageSelected(int pos) {
        // Pages are zero-based, so position 4 shows "5/".
        doneTv.setText((pos + 1) + "/");
        if (pos == 0) {
            leftBtn.setVisibility(View.INVISIBLE);
        } else {
            leftBtn.setVisibility(View.VISIBLE);
        }
        // On the last page the right button is hidden. During the exam the title-bar submit entry
        // takes its place. Any other page restores the "next" label and hides the title-bar entry.
        if (pos == questions.size() - 1) {
            if (examInfo.examStatus == 0) {
                titleRightTv.setVisibility(View.VISIBLE);
                rightBtn.setVisibility(View.INVISIBLE);
            } else {
                rightBtn.setVisibility(View.INVISIBLE);
            }
        } else {
            rightBtn.setText("下一题 ");
            rightBtn.setVisibility(View.VISIBLE);
            titleRightTv.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    //------------------倒计时-Start
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            //考试中才有倒计时
            if (examInfo.examStatus != 0) {
                return;
            }
            // With countdown n at start, ticks show n-1 down to -1, and a further tick then
            // submits. For example, from 2 the header shows 00:01, 00:00, 00:00, and the fourth
            // tick submits.
            if (examInfo.countdown < 0) {
                //考试时间到了，自动提交
                submitExam();
                return;
            } else {
                // The next tick is scheduled before the decrement, so the chain continues until
                // countdown drops below zero or the status leaves 0.
                handler2.postDelayed(countdownTask, refreshIntervalMs);//每秒刷新一次
            }
            examInfo.countdown = examInfo.countdown - 1;
            setCountdownTime(examInfo.countdown);
        }
    };

    /**
     * Formats seconds as mm:ss. For example, 125 gives min 2 and sec 5, shown as 02:05. A value of
     * -1 gives 0 and -1, and the negative second is clamped to 00:00. Minutes above 99 print in
     * full.
     */
    private void setCountdownTime(int second) {
        int min = second / 60;
        int sec = second % 60;
        String minStr = min + "";
        String secStr = sec + "";
        if (min < 10) {
            if (min < 0) {
                min = 0;
            }
            minStr = "0" + min;
        }
        if (sec < 10) {
            if (sec < 0) {
                sec = 0;
            }
            secStr = "0" + sec;
        }
        headerTitle.setText("倒计时：" + minStr + ":" + secStr);
        // Checks the updated countdown, so the warning fires on the first tick that reaches 300
        // seconds or less.
        if (warningPending && examInfo.countdown <= 5 * 60) {
            showTimeWarning();
        }
    }

    /**
     * Returns early while a confirm dialog is open, so repeated taps or back presses never stack
     * dialogs.
     */
    private void confirmSubmit() {
        if (confirmDialog != null && confirmDialog.isShowing()) {
            return;
        }
        // The unanswered count comes from questionRequest and only picks the warning text.
        // Submitting is allowed either way.
        List<ExamQuestionInfo> noDoneQuestions = questionRequest.getUnansweredQuestions(questions);
        int noDoneCount = noDoneQuestions == null ? 0 : noDoneQuestions.size();
        String doneWarnings = "您还有未答试题，确认提交么？";
        String doneWarnings2 = "确认提交么？";
        // The dialog is kept in confirmDialog so hideDialogs and showTimeWarning can see whether
        // it is open.
        confirmDialog = DialogHelper.showConfirmDialogAndGet(this, (noDoneCount > 0 ? doneWarnings : doneWarnings2)
                , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        submitExam();
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        // During the exam, back first closes the answer card. It then exits only if no question
        // pages exist, and otherwise asks to submit. A finished exam simply closes.
        if (examInfo.examStatus == 0) {
            if (examCardController.isCardVisible()) {
                examCardController.showCard(false);
            } else {
                if (questionFragments == null || questionFragments.size() <= 0) {
                    finish();
                } else {
                    confirmSubmit();
                }
            }
        } else {
            finish();
        }
    }

    //-----------跳转试题页面
    @Override
    public void onQuestionSelected(int index) {
        // A tap on a question in the answer card jumps the pager to that index, which also
        // triggers onPageSelected.
        viewPager.setCurrentItem(index);
    }
}
