/*
 * Presents one unit-test question, picked by index from the host UnitTestActivity, with its
 * options in a non-scrolling list. It grades the answer locally when the learner taps the check
 * button. Option clicks change the checked flag and status of OptionBean objects shared with the
 * options adapter. submitAnswer then grades them, reveals the solution and standard answer, and
 * reports the result to the activity and onto the QuestionBean. getAnswerJson serialises the
 * current selection and result. Question types are "0" single choice, "1" multiple choice and "2"
 * true/false.
 */
package com.valronex.fragment.studycenter;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.studycenter.UnitTestActivity;
import com.valronex.adapter.course.UnitTestOptionsAdapter;
import com.valronex.common.bean.unittest.CheckPointsBean;
import com.valronex.common.bean.unittest.OptionBean;
import com.valronex.common.bean.unittest.QuestionBean;
import com.valronex.utils.ToastUtils;
import com.valronex.view.CustomLayoutManager;
import com.valronex.view.RichTextView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 单元测试题页面
 */
public class UnitTestFragment extends Fragment implements UnitTestOptionsAdapter.OptionClickListener {

    @BindView(R.id.question_type_view)
    TextView questionTypeView;
    @BindView(R.id.error_tips_view)
    TextView errorTipsView;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.parse_answer_layout)
    LinearLayout parseAnswerLayout;
    // 题目
    @BindView(R.id.question_title_view)
    RichTextView questionTitleView;
    // 去提升
    @BindView(R.id.raise_level_layout)
    LinearLayout raiseLevelLayout;
    @BindView(R.id.raise_level_view)
    TextView raiseLevelView;
    // 解析标考
    @BindView(R.id.parse_answer_view)
    RichTextView parseAnswerView;
    @BindView(R.id.parse_answer_button)
    TextView parseAnswerBtn;
    // 答案
    @BindView(R.id.parse_result_layout)
    LinearLayout parseResultLayout;
    @BindView(R.id.parse_result_icon)
    ImageView parseResultIcon;
    @BindView(R.id.parse_result_view)
    TextView parseResultView;

    private UnitTestOptionsAdapter optionsAdapter;
    /**
     * Read from the arguments in onCreate, then used to ask the host for the question at this
     * position.
     */
    private int currentIndex; // 当前题目位置
    private QuestionBean question;
    /**
     * Shared with optionsAdapter. For types 0 and 1, each entry's index equals its list position,
     * and gradeMultipleChoice relies on this.
     */
    private List<OptionBean> options = new ArrayList<>(); // 选项
    private boolean isCorrect;         // 结果
    /**
     * Set by gradeAnswer; once it is true, option clicks are ignored.
     */
    private boolean answerSubmitted;   // 答案已提交

    public static UnitTestFragment newInstance(int currentIndex) {

        UnitTestFragment fragment = new UnitTestFragment();
        Bundle args = new Bundle();
        args.putInt("currIdx", currentIndex);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments written by newInstance.
        currentIndex = getArguments().getInt("currIdx");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_unit_test, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Any failure here, such as a host activity of another type or malformed option JSON, is
        // logged and shown as a toast. The page is then left partly set up, and optionsAdapter may stay null.
        try {
            UnitTestActivity unitTestActivity = (UnitTestActivity) getActivity();

            // The question must be loaded before setupViews, which reads it throughout.
            question = unitTestActivity.getQuestion(currentIndex);
            setupViews();

        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showToast(getContext(), "题目加载失败");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Only the check button is routed here, and it leads to submitAnswer.
     */
    @OnClick({R.id.parse_answer_button})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.parse_answer_button:
                submitAnswer();
                break;
            default:
                break;
        }
    }

    @Override
    public void onOptionClick(View view, OptionBean option) {
        if (answerSubmitted) {
            return;
        }
        // Single choice and true/false: every option is cleared and the clicked one is marked with
        // status 3, so exactly one is selected.
        if ("0".equals(question.getQuestionType()) || "2".equals(question.getQuestionType())) {
            for (int i = 0; i < options.size(); i++) {
                OptionBean bean = options.get(i);
                bean.setStatus(0);
                bean.setChecked(false);
            }
            option.setStatus(3);
            option.setChecked(true);
        } else if ("1".equals(question.getQuestionType())) {
            // Multiple choice toggles the status between 3 and 0 together with the checked flag.
            option.setStatus(option.getStatus() == 3 ? 0 : 3);
            option.setChecked(!option.isChecked());
        }
        optionsAdapter.notifyDataSetChanged();
    }

    /**
     * 初始化 试题视图
     *
     * @throws Exception
     */
    private void setupViews() throws Exception {
        UnitTestActivity testActivity = (UnitTestActivity) getActivity();
        // 去提升
        if (question.isRaiseLevel()) {
            raiseLevelLayout.setVisibility(View.VISIBLE);
            CheckPointsBean checkPointsBean = testActivity.getCheckPoint(question.getCheckPointPosition());
            raiseLevelView.setText(String.format("真棒！知识点【%s】下的基础题你已经全部掌握，要不要挑战下面更高难度的题？答对可以获得额外的加分哦", checkPointsBean.getName()));
        } else {
            raiseLevelLayout.setVisibility(View.GONE);
        }
        // 如果是判断题， 单选题或者多选题
        if ("0".equals(question.getQuestionType())) {
            questionTypeView.setText("单选");
        } else if ("1".equals(question.getQuestionType())) {
            questionTypeView.setText("多选");
        } else if ("2".equals(question.getQuestionType())) {
            questionTypeView.setText("判断");
        }

        // 题目头
        questionTitleView.setRichText(stripParagraphTags(question.getQuestionHead()));

        // 选项 集合
        if ("0".equals(question.getQuestionType()) || "1".equals(question.getQuestionType())) {
            // Options and their pictures are read as JSON arrays matched by index, and optString
            // supplies "" where the picture array is shorter. Example: 4 options and 2 pictures
            // give pictures to indexes 0 and 1 only.
            JSONArray opts = new JSONArray(question.getOptions());
            JSONArray pics = new JSONArray(question.getOptionsPicture());

            for (int i = 0; i < opts.length(); i++) {
                OptionBean option = new OptionBean();
                option.setIndex(i);
                option.setOption(opts.optString(i, ""));
                option.setPicture(pics.optString(i, ""));
                options.add(option);
            }
        } else if ("2".equals(question.getQuestionType())) {
            // True/false gets two fixed options with "正确" first; grading and getAnswerJson match
            // on this text.
            OptionBean optionT = new OptionBean();
            optionT.setOption("正确");
            options.add(optionT);

            OptionBean optionF = new OptionBean();
            optionF.setOption("错误");
            options.add(optionF);
        } else {
            // An unknown type gets a toast and no adapter is created.
            ToastUtils.showToast(getContext(), "暂不支持该题型");
            return;
        }
        optionsAdapter = new UnitTestOptionsAdapter(getContext(), options, question.getQuestionType());
        optionsAdapter.setOnOptionClickListener(this);

        CustomLayoutManager mLayoutManager = new CustomLayoutManager(getActivity());
        mLayoutManager.setOrientation(RecyclerView.VERTICAL);
        // Scrolling is turned off for the option list.
        mLayoutManager.setScrollEnabled(false);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(optionsAdapter);
    }

    /**
     * Removes at most one leading <p> and one trailing </p>, so "<p>a</p><p>b</p>" becomes
     * "a</p><p>b". Null or empty input gives "".
     */
    private String stripParagraphTags(String source) {
        if (!TextUtils.isEmpty(source)) {
            try {
                String question = source;
                if (question.startsWith("<p>")) {
                    question = question.substring(3);
                }
                if (question.endsWith("</p>")) {
                    question = question.substring(0, question.length() - 4);
                }
                return question;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }


    private void submitAnswer() {
        // 如果没有有选中答案
        if (!hasCheckedOption()) {
            ToastUtils.showTip(getContext(), "请先选择答案");
            return;
        }
        // 否则
        this.isCorrect = gradeAnswer();
        // Grading changed the option statuses, so the list is redrawn before the panels change.
        optionsAdapter.notifyDataSetChanged();
        // On a first submit, this stays false only if grading threw before setting it. The check
        // button then stays visible for another try.
        if (answerSubmitted) {
            parseAnswerBtn.setVisibility(View.GONE);
            parseAnswerLayout.setVisibility(View.VISIBLE);
            parseAnswerView.setRichText(question.getSolution());
            parseResultLayout.setVisibility(View.VISIBLE);
            parseResultView.setText(getStandardAnswerText());
            if (isCorrect) {
                parseResultIcon.setImageResource(R.drawable.ut_yes);
                question.setResult(true);
            } else {
                parseResultIcon.setImageResource(R.drawable.ut_error_face);
                question.setResult(false);
                showErrorTips();
                UnitTestActivity unitTestActivity = (UnitTestActivity) getActivity();
                // A wrong answer also flags the checkpoint, by position, as having an error in the
                // host.
                unitTestActivity.setCheckPointError(question.getCheckPointPosition(), true);
            }
        } else {
            parseAnswerBtn.setVisibility(View.VISIBLE);
            parseAnswerLayout.setVisibility(View.GONE);
            parseResultLayout.setVisibility(View.GONE);
        }

        // Runs on every submit that passes the selection check, whether or not grading finished.
        UnitTestActivity unitTestActivity = (UnitTestActivity) getActivity();
        unitTestActivity.updateNavButtons();

        unitTestActivity.setFavoriteVisible(!question.isRaiseLevel());
        // The report is shown only on the last checkpoint, once this question is judged, and only
        // when it is the last basic question or a raise-level one.
        unitTestActivity.setReportVisible(question.isLastCheckPoint() && (question.isJudgeTheQuestion() && (question.isLastBasicQuestion() || question.isRaiseLevel())));
    }

    private void showErrorTips() {
        errorTipsView.setVisibility(View.VISIBLE);
        // The tip is hidden again 3 s later through the view's own message queue.
        errorTipsView.postDelayed(() -> hideErrorTips(), 3000);
    }

    private void hideErrorTips() {
        errorTipsView.setVisibility(View.GONE);
    }

    /**
     * Turns standardAnswer into option labels. Type 0 "2" gives optionLabels[2]; type 1 "[0,2]"
     * gives labels 0 and 2 joined by a comma; type 2 "对" gives label 0, and anything else gives
     * label 1. A bad number or index is logged and the text built so far is returned, and an empty
     * type 1 array ends as "".
     */
    private String getStandardAnswerText() {
        String text = "";
        String standardAnswer = question.getStandardAnswer();
        try {
            if ("0".equals(question.getQuestionType())) {
                text = UnitTestOptionsAdapter.optionLabels[Integer.parseInt(standardAnswer)];
            } else if ("1".equals(question.getQuestionType())) {
                JSONArray jsonArray = new JSONArray(standardAnswer);
                text = "";
                for (int i = 0; i < jsonArray.length(); i++) {
                    int optionIndex = jsonArray.optInt(i);
                    text += (UnitTestOptionsAdapter.optionLabels[optionIndex] + ",");
                }
                text = text.substring(0, text.length() - 1);
            } else if ("2".equals(question.getQuestionType())) {
                if ("对".equals(standardAnswer)) {
                    text = UnitTestOptionsAdapter.optionLabels[0];
                } else {
                    text = UnitTestOptionsAdapter.optionLabels[1];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    // 是否有选项被选中
    private boolean hasCheckedOption() {
        for (int i = 0; i < options.size(); i++) {
            OptionBean bean = options.get(i);
            if (bean.isChecked()) {
                return true;
            }
        }
        return false;
    }

    // 答题批阅
    private boolean gradeAnswer() {
        // Sets each option's status to 1 for a right pick, 2 for a wrong one and 0 when unchecked.
        // It returns true only when nothing was wrong. For type 1, gradeMultipleChoice grades the
        // whole selection on every pass of the loop and gives the same result each time, and only
        // whether wrongCount is zero matters.
        String standardAnswer = question.getStandardAnswer();
        int wrongCount = 0;
        try {
            for (int i = 0; i < options.size(); i++) {
                OptionBean option = options.get(i);
                if ("0".equals(question.getQuestionType())) {
                    if (option.isChecked()) {
                        // Example: option index 1 checked against standardAnswer "1" matches as
                        // strings and gets status 1.
                        if (String.valueOf(option.getIndex()).equals(standardAnswer)) {
                            option.setStatus(1);
                        } else {
                            option.setStatus(2);
                            wrongCount++;
                        }
                    } else {
                        option.setStatus(0);
                    }
                } else if ("1".equals(question.getQuestionType())) {
                    JSONArray standardAnswerArray = new JSONArray(standardAnswer);
                    boolean result = gradeMultipleChoice(standardAnswerArray);
                    if (!result) {
                        wrongCount++;
                    }
                } else if ("2".equals(question.getQuestionType())) {
                    if (option.isChecked()) {
                        if ("正确".equals(option.getOption())) {
                            // "正确" is right when the key is "对", and the other option is right
                            // when the key is "错".
                            option.setStatus("对".equals(standardAnswer) ? 1 : 2);
                        } else {
                            option.setStatus("错".equals(standardAnswer) ? 1 : 2);
                        }
                        if (option.getStatus() == 2) {
                            wrongCount++;
                        }
                    } else {
                        option.setStatus(0);
                    }
                }
            }

            // Reached only when the loop finishes. An exception counts as wrong and leaves
            // answerSubmitted and the judged flag unchanged.
            answerSubmitted = true;
            question.setJudgeTheQuestion(true);

        } catch (Exception e) {
            wrongCount++;
            e.printStackTrace();
        }
        return wrongCount <= 0;
    }

    // 判断 多选题正确性
    private boolean gradeMultipleChoice(JSONArray standardAnswerArray) {
        // An empty or missing key grades as wrong without marking any option.
        if (standardAnswerArray == null || standardAnswerArray.length() == 0) {
            return false;
        }
        List<OptionBean> selectedOptions = new ArrayList<>(); // 选中的选项
        for (int i = 0; i < options.size(); i++) {
            OptionBean option = options.get(i);
            if (option.isChecked()) {
                selectedOptions.add(option);
            }
        }

        // 如果 选中的选项数目不对   则直接显示为错误
        if (selectedOptions.size() != standardAnswerArray.length()) {
            for (int i = 0; i < selectedOptions.size(); i++) {
                // Looks the option up through getIndex, which works because the index equals the
                // list position.
                OptionBean option = options.get(selectedOptions.get(i).getIndex());
                option.setStatus(2);
            }
            return false;
        }

        // Counts the selected options whose index appears in the key. Example: with key [0,2] and
        // options 0 and 1 selected, the sizes match but the count is 1, so both are marked wrong,
        // option 0 included.
        int resultCount = 0;
        for (int i = 0; i < selectedOptions.size(); i++) {
            OptionBean option = selectedOptions.get(i);
            for (int j = 0; j < standardAnswerArray.length(); j++) {
                int answerIndex = standardAnswerArray.optInt(j);
                if (option.getIndex() == answerIndex) {
                    resultCount++;
                    break;
                }
            }
        }

        // All or nothing: every selected option gets the same status.
        if (resultCount == selectedOptions.size()) {
            for (int i = 0; i < selectedOptions.size(); i++) {
                OptionBean option = options.get(selectedOptions.get(i).getIndex());
                option.setStatus(1);
            }
            return true;
        } else {
            for (int i = 0; i < selectedOptions.size(); i++) {
                OptionBean option = options.get(selectedOptions.get(i).getIndex());
                option.setStatus(2);
            }
            return false;
        }
    }

    /**
     * Builds the submission from the ids, raiseLevel, the result last stored by submitAnswer, and
     * collect. The answer is the checked index as a number for type 0, string indexes such as
     * ["0","2"] for type 1 (omitted when none are checked), and "对" for "正确" or "错" otherwise for
     * type 2. Errors are logged and the partly filled object is returned.
     */
    public JSONObject getAnswerJson() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("checkPointId", question.getCheckPointId());
            jsonObject.put("questionHistoryId", question.getQuestionHistoryId());
            jsonObject.put("raiseLevel", question.isRaiseLevel());
            jsonObject.put("result", question.isResult());
            jsonObject.put("collect", question.isCollect());

            if ("0".equals(question.getQuestionType())) {
                for (OptionBean option : options) {
                    if (option.isChecked()) {
                        jsonObject.put("answer", option.getIndex());
                    }
                }
            } else if ("1".equals(question.getQuestionType())) {
                JSONArray jsonArray = new JSONArray();
                for (OptionBean option : options) {
                    if (option.isChecked()) {
                        jsonArray.put(String.valueOf(option.getIndex()));
                    }
                }
                if (jsonArray.length() > 0) {
                    jsonObject.put("answer", jsonArray);
                }
            } else if ("2".equals(question.getQuestionType())) {
                for (OptionBean option : options) {
                    if (option.isChecked()) {
                        jsonObject.put("answer", "正确".equals(option.getOption()) ? "对" : "错");
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
