/*
 * Builds the rows for one exam question and shows them in a RecyclerView, either as an answer page
 * or as a review page with marked answers and an explanation. refreshItems rebuilds optionItems: a
 * stem row (type 0) and image rows (type 2) from the stem HTML, then plain choice rows (type 1)
 * when examInfo.examStatus is 0, or marked choice rows plus a solution row (type 5) with its
 * images otherwise. The adapter shares optionItems and reports taps to onSectionClick, which edits
 * the row flags and the question's userAnswer string and passes the question to
 * ExamActvity.onAnswerChanged. For single-choice questions it also schedules goToNextQuestion 300
 * ms later.
 */
package com.valronex.fragment.exam;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valronex.R;
import com.valronex.activity.mycenter.ExamActvity;
import com.valronex.adapter.course.ExamQuestionAdapter;
import com.valronex.common.bean.exam.ExamOptionInfo;
import com.valronex.common.bean.exam.ExamQuestionInfo;
import com.valronex.common.bean.mycenter.MyExamListInfo;
import com.valronex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 考试中答题页和答案详解页
 */
public class ExamQuestionsFragment extends Fragment implements ExamQuestionAdapter.OnSectionClickListener {
    @BindView(R.id.recycleView)
    RecyclerView recycleView;
    View rootView;
    private Unbinder unbinder;

    /**
     * Mirrored in the arguments under "nodeTestInfo"; setQuestion and onDestroyView write it back
     * so a rebuilt view shows the edited answer.
     */
    private ExamQuestionInfo question;//试题信息
    private MyExamListInfo examInfo;
    private ExamQuestionAdapter adapter;
    /**
     * The adapter keeps this same list, so refreshItems clears and refills it in place instead of
     * replacing it.
     */
    private List<ExamOptionInfo> optionItems = new ArrayList<>();//列表数据
    private Handler handler = new Handler();
    /**
     * Time of the last scheduled auto-advance; taps within 300 ms of it schedule no further jump.
     */
    private long lastClickTime = 0;//上次点击时间，用于防止多次快速点击

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_node_test, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Both are read here, not in onCreate, so a view rebuilt after setQuestion picks up the
        // question stored last. examInfo must be present, because refreshItems reads examStatus
        // whenever question is set.
        question = (ExamQuestionInfo) this.getArguments().getSerializable("nodeTestInfo");
        examInfo = (MyExamListInfo) this.getArguments().getSerializable("examInfo");

        refreshItems();
    }

    public static ExamQuestionsFragment newInstance(ExamQuestionInfo info, MyExamListInfo examInfo) {
        ExamQuestionsFragment f = new ExamQuestionsFragment();
        Bundle args = new Bundle();
        args.putSerializable("nodeTestInfo", info);
        args.putSerializable("examInfo", examInfo);
        f.setArguments(args);
        return f;
    }

    /**
     * Before the view exists adapter is null, so only the argument changes and onActivityCreated
     * later reads it.
     */
    public void setQuestion(ExamQuestionInfo question) {
        this.question = question;
        getArguments().putSerializable("nodeTestInfo", question);
        if (adapter != null) {
            refreshItems();
        }
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        // With the adapter dropped, the next updateAdapter builds a new one on the new
        // RecyclerView.
        if (adapter != null) {
            adapter = null;
        }
        // Cancels a jump that is still waiting so it does not run after this view is gone.
        if (handler != null && navigateRunnable != null) {
            handler.removeCallbacks(navigateRunnable);
        }
        // Stores the question, with any answer picked on this page, for the next
        // onActivityCreated.
        getArguments().putSerializable("nodeTestInfo", question);
        super.onDestroyView();
    }

    /**
     * 开始答题页面的数据源
     */
    private void addQuestionItems() {
        // The stem row is always added first, even when the head text is empty.
        ExamOptionInfo questionInstance = ExamOptionInfo.getExamOptionInfo(question);
        questionInstance.setType(0);
        optionItems.add(questionInstance);

        if (TextUtils.isEmpty(question.getQuestionHead())) {
            return;
        }
        //查看题目内容中是否包含图片
        Document doc = Jsoup.parse(question.getQuestionHead());
        try {
            Elements elements = doc.getElementsByTag("img");
            // With images, the stem row keeps only the text of the HTML and each img src becomes a
            // type-2 row in document order; without images the raw head string is kept. Example:
            // "<p>Find x</p><img src=a.png>" gives stem "Find x" plus one image row "a.png".
            if (elements != null && elements.size() > 0) {
                questionInstance.setQuestionContent(doc.text());
                for (int i = 0; i < elements.size(); i++) {
                    String item = elements.get(i).attr("src");
                    ExamOptionInfo imgQuestionInstance = ExamOptionInfo.getExamOptionInfo(question);
                    imgQuestionInstance.setQuestionImg(item);
                    imgQuestionInstance.setType(2);
                    optionItems.add(imgQuestionInstance);
                }
            } else {
                questionInstance.setQuestionContent(question.getQuestionHead());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新列表页数据并更新列表
     */
    public void refreshItems() {
        if (question != null) {
            optionItems.clear();
            addQuestionItems();
            // Only examStatus 0 gives the answer page; any other value shows the review rows.
            if (examInfo.examStatus == 0) {//开始答题或者继续考试状态
                addChoiceOptions();
            } else {
                addAnsweredOptions(question);
                addSolutionItems(question);
            }
        }
        // A new layout manager is set on each refresh.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
        updateAdapter();
    }

    /**
     * 判断已选择的答案中有没有需要添加的选项索引
     *
     * @param answers 用户选择的答案
     * @param str     选项对应的索引标识
     */
    private boolean containsAnswer(String answers, String str) {
        // A plain substring test on the answer string: answers "02" with str "2" gives true.
        if (TextUtils.isEmpty(answers) || TextUtils.isEmpty(str)) {
            return false;
        } else {
            return answers.contains(str);
        }
    }

    /**
     * 添加答题页题目选项
     */
    private void addChoiceOptions() {
        String optionsContent = question.getOptions();//选项内容
        String optionsPicture = question.getOptionsPicture();//选项图片
        if (!TextUtils.isEmpty(optionsContent)) {
            try {
                JSONArray jsonArrayOptions = new JSONArray(optionsContent);
                // A non-empty picture array must parse as well. If optionsPicture is not valid JSON, a
                // JSONException drops every option after the question row. When it is non-empty it
                // needs at least as many entries as there are options.
                JSONArray jsonArrayOptionsImg = new JSONArray();
                if (!TextUtils.isEmpty(optionsPicture)) {
                    jsonArrayOptionsImg = new JSONArray(optionsPicture);
                }
                // One type-1 row per option; j is both the section index and the digit looked for
                // in userAnswer. Example: userAnswer "13" checks options 1 and 3.
                for (int j = 0; j < jsonArrayOptions.length(); j++) {
                    ExamOptionInfo item = ExamOptionInfo.getExamOptionInfo(question);
                    optionItems.add(item);
                    item.setType(1);
                    item.setChecked(containsAnswer(question.getUserAnswer(), String.valueOf(j)));
                    item.setSectionContent(jsonArrayOptions.getString(j));
                    item.setSectionIndex(j);
                    // Pictures are looked up by the same index only when the picture array is
                    // non-empty.
                    if (jsonArrayOptionsImg.length() > 0) {
                        item.setSectionPic(jsonArrayOptionsImg.getString(j));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            //判断题目类型
            if ("2".equals(question.getQuestionType())) {
                // With no options text, only question type "2" gets the fixed true/false rows at
                // indices 0 and 1; other types get no choice rows.
                ExamOptionInfo right = ExamOptionInfo.getExamOptionInfo(question);
                right.setType(1);
                right.setSectionIndex(0);
                right.setSectionContent("正确");
                right.setChecked(containsAnswer(
                        question.getUserAnswer(),
                        "0"));
                optionItems.add(right);

                ExamOptionInfo wrong = ExamOptionInfo.getExamOptionInfo(question);
                wrong.setType(1);
                wrong.setChecked(containsAnswer(question.getUserAnswer(), "1"));
                wrong.setSectionIndex(1);
                wrong.setSectionContent("错误");
                optionItems.add(wrong);
            }
        }
    }

    /**
     * 查看答题详情页展示的题目选项
     */
    private void addAnsweredOptions(ExamQuestionInfo question) {
        String optionsContent = question.getOptions();//选项内容
        String optionsPicture = question.getOptionsPicture();//选项图片
        if (!TextUtils.isEmpty(optionsContent)) {
            try {
                // Both answers go through StringUtils.formatAnswer. Type "0" treats each as one
                // entry; other types are turned into JSON array text and read element by element.
                String rightAnswer = StringUtils.formatAnswer(question.getStandardAnswer());
                String userAnswer = StringUtils.formatAnswer(question.getUserAnswer());
                List<String> rightAnswers = new ArrayList<>();
                List<String> userAnswers = new ArrayList<>();
                if ("0".equals(question.getQuestionType())) {//单选题
                    rightAnswers.add(rightAnswer);
                    userAnswers.add(userAnswer);
                } else {//多选题，需要解析答案
                    rightAnswer = StringUtils.toJsonArrayString(rightAnswer);
                    userAnswer = StringUtils.toJsonArrayString(userAnswer);
                    JSONArray rightAnswerArray = new JSONArray(rightAnswer);
                    JSONArray userAnswerArray = new JSONArray(userAnswer);

                    for (int i = 0; i < rightAnswerArray.length(); i++) {
                        rightAnswers.add(rightAnswerArray.optString(i));
                    }

                    for (int i = 0; i < userAnswerArray.length(); i++) {
                        userAnswers.add(userAnswerArray.optString(i));
                    }
                }
                // Any exception from here on is caught, so rows already added stay and the
                // remaining options are dropped.
                JSONArray jsonArrayOptions = new JSONArray(optionsContent);
                JSONArray jsonArrayOptionsImg = new JSONArray();
                if (!TextUtils.isEmpty(optionsPicture)) {
                    jsonArrayOptionsImg = new JSONArray(optionsPicture);
                }
                for (int j = 0; j < jsonArrayOptions.length(); j++) {
                    ExamOptionInfo item = ExamOptionInfo.getExamOptionInfo(question);
                    optionItems.add(item);
                    item.setType(1);
                    item.setSectionContent(jsonArrayOptions.getString(j));
                    item.setSectionIndex(j);
                    item.setStandardAnswer(question.getStandardAnswer());
                    item.setUserAnswer(question.getUserAnswer());
                    if (jsonArrayOptionsImg.length() > 0) {
                        item.setSectionPic(jsonArrayOptionsImg.getString(j));
                    }
                    // A right option is checked and marked right; otherwise a user pick is checked
                    // and marked wrong; other options stay unchecked. Example: right [0, 2], user
                    // [1, 2] gives 0 right, 1 wrong, 2 right, 3 plain.
                    if (rightAnswers.contains(String.valueOf(j))) {//该选项在正确答案中
                        item.setChecked(true);
                        item.setRight(true);//当有正确答案选中表示正确
                    } else if (userAnswers.contains(String.valueOf(j))) {
                        item.setChecked(true);
                        item.setRight(false);//普通选项选中表示错误
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //判断题，试题固定两个选项
            if ("2".equals(question.getQuestionType())) {
                // Review of true/false matches the answers against "对" and "错", while the answer
                // page stores the indices "0" and "1".
                ExamOptionInfo right = ExamOptionInfo.getExamOptionInfo(question);
                right.setType(1);
                right.setSectionIndex(0);
                right.setSectionContent("正确");

                ExamOptionInfo wrong = ExamOptionInfo.getExamOptionInfo(question);
                wrong.setType(1);
                wrong.setSectionIndex(1);
                wrong.setSectionContent("错误");

                // The row is checked if either answer contains "对", but marked right only when the
                // raw standard answer equals "对". Example: standard "错", user "对" checks both
                // rows; the right row is wrong and the wrong row is right.
                if (StringUtils.formatAnswer(question.getStandardAnswer()).contains("对")
                        || StringUtils.formatAnswer(question.getUserAnswer()).contains("对")) {//判断题正确答案或用户选择的答案包含"对"说明答案是对，或选择了对
                    right.setChecked(true);
                    right.setRight("对".equals(question.getStandardAnswer()));
                }
                if (StringUtils.formatAnswer(question.getStandardAnswer()).contains("错")
                        || StringUtils.formatAnswer(question.getUserAnswer()).contains("错")) {//判断题正确答案或用户选择的答案包含"错"说明答案是错，或选择了错
                    wrong.setChecked(true);
                    wrong.setRight("错".equals(question.getStandardAnswer()));
                }
                optionItems.add(right);
                optionItems.add(wrong);
            }
        }
    }

    /**
     * Review pages always get the solution row carrying both answers; the explanation text and
     * images are added only when the solution is non-empty.
     */
    private void addSolutionItems(ExamQuestionInfo question) {
        //解析项
        ExamOptionInfo solution = ExamOptionInfo.getExamOptionInfo(question);
        solution.setType(5);
        solution.setStandardAnswer(question.getStandardAnswer());
        solution.setUserAnswer(question.getUserAnswer());
        optionItems.add(solution);
        if (TextUtils.isEmpty(question.getSolution())) {
            return;
        }
        Document analysisDoc = Jsoup.parse(question.getSolution());
        // Only the text of the HTML is kept here; its images become separate rows below.
        solution.setSolution(analysisDoc.text());//解析
        //解析中的图片
        try {
            Elements answerElements = analysisDoc.getElementsByTag("img");
            // Image rows are flagged as answer pictures so the adapter can tell them from stem
            // images of the same type 2.
            if (answerElements != null) {
                for (int i = 0; i < answerElements.size(); i++) {
                    String item = answerElements.get(i).attr("src");
                    ExamOptionInfo imgSolution = ExamOptionInfo.getExamOptionInfo(question);
                    imgSolution.setQuestionImg(item);
                    imgSolution.setType(2);
                    imgSolution.setIsAnswerPic(true);
                    optionItems.add(imgSolution);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same guard as in the questionnaire page; without an attached activity there is no context
     * for the adapter.
     */
    private void updateAdapter() {
        if (getActivity() == null || !isAdded()) {
            return;
        }

        // The first call attaches the adapter and registers this fragment for taps; later calls
        // push the current examInfo and redraw the shared list.
        if (adapter == null) {
            adapter = new ExamQuestionAdapter(getContext(), optionItems, examInfo);
            adapter.setListener(this);
            recycleView.setAdapter(adapter);
        } else {
            adapter.setExam(examInfo);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 试题选项点击事件
     */
    @Override
    public void onSectionClick(ExamOptionInfo item) {
        // Type "1" toggles the tapped row and edits userAnswer as a string of index digits.
        // Example: "" then tap 2 gives "2", tap 0 gives "20", tap 2 again gives "0", because
        // replace removes every occurrence of that digit.
        if ("1".equals(question.getQuestionType())) {//多选题
            //当前状态取反
            item.setChecked(!item.isChecked());
            updateAdapter();

            // An empty answer takes the tapped index as it is, whatever the row's new state.
            if (TextUtils.isEmpty(question.getUserAnswer())) {//用户选择的为空时直接赋值,""+int 等效String.valueOf(int value)
                question.setUserAnswer("" + item.getSectionIndex());
            } else if (item.isChecked() && !question.getUserAnswer().contains(String.valueOf(item.getSectionIndex()))) {//选择的不在原有答案中，添加进去
                //当前选项已被选中，且用户选择的集合不为空时，将当前选项索引拼接到现有选择集合中
                question.setUserAnswer(question.getUserAnswer() + item.getSectionIndex());
            } else if (!item.isChecked() && question.getUserAnswer().contains(String.valueOf(item.getSectionIndex()))) {//选择过了又取消的选项，从原有选中答案中剔除
                //当前选项已取消选中时，将当前选项索引从用户选择答案集合中剔除
                question.setUserAnswer(question.getUserAnswer().replace(String.valueOf(item.getSectionIndex()), ""));
            }
        } else {//单选题
            // Every row, the stem and image rows included, is cleared before the tapped one is
            // checked, so only one stays selected.
            for (ExamOptionInfo info : optionItems) {
                info.setChecked(false);
            }
            item.setChecked(true);
            updateAdapter();
            // The answer is replaced, not appended, so it always holds a single index.
            question.setUserAnswer(String.valueOf(item.getSectionIndex()));//存储答案索引
            //点击选项后，间隔一段时间自动跳转下一题
            if (getActivity() != null && isAdded()
                    && System.currentTimeMillis() - lastClickTime > 300) {//防止频繁多次快速点击
                // The time is saved only when a jump is scheduled, so the 300 ms window counts
                // from the last jump, not the last tap.
                lastClickTime = System.currentTimeMillis();
                handler.postDelayed(navigateRunnable, 300);
            }
        }
        ((ExamActvity) getActivity()).onAnswerChanged(question);
    }

    /**
     * 自动跳转到下一题的任务
     */
    Runnable navigateRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs 300 ms after the tap, so it checks attachment again before calling into the
            // activity.
            if (getActivity() != null && isAdded()) {
                ((ExamActvity) getActivity()).goToNextQuestion();
            }
        }
    };
}
