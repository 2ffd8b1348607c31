/*
 * Shows a submitted section quiz's results as one flat RecyclerView list built from the
 * NodeTestAnswerInfos passed in the intent. initContent first appends a summary row. Then, for
 * each question in turn, it adds a stem row followed by one row per image in the stem's HTML, the
 * question's option rows, and a solution row with its own image rows. All rows go into
 * questionList, each tagged with a type number: 4 summary, 0 stem, 2 image, 1 option, 5 solution.
 * Each of the two buttons sends a local broadcast and finishes, and back is treated as continue.
 */
package com.valronex.activity.studycenter;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.course.NodeQuestionAdapter;
import com.valronex.common.bean.course.NodeQuestionInfo;
import com.valronex.common.bean.course.NodeTestAnswerInfos;
import com.valronex.common.bean.course.NodeTestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 小节问答答案页面
 */
public class NodeTestAnswerActivity extends BaseActivity2 {
    /**
     * Extra key holding the NodeTestAnswerInfos built from the submit response.
     */
    public static final String KEY_PARAM = "key_param_NodeTestAnswerActivity";
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    private NodeTestAnswerInfos answerInfos; //返回的小节测试问答问题信息
    private List<NodeQuestionInfo> questionList = new ArrayList<>(); //问题列表

    private NodeQuestionAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_node_test_answer);
        ButterKnife.bind(this);
        setHeaderTitle("小节测试");
        applyHeaderTheme(false);
        Intent intent = getIntent();
        if (intent != null) {
            answerInfos = (NodeTestAnswerInfos) intent.getSerializableExtra(KEY_PARAM);
        }
        initContent();
    }

    /**
     * 加汇总数据
     */
    private void addSummaryItem() {
        // Type 4 marks the single summary row that opens the list, carrying the total, right
        // count, accuracy and advise values.
        NodeQuestionInfo info = new NodeQuestionInfo();
        info.setType(4);
        info.setTotalQuestionCount(answerInfos.getTotalQuestionCount());
        info.setRightQuestionCount(answerInfos.getRightQuestionCount());
        info.setAccuracy(answerInfos.getAccuracy());
        info.setAdvise(answerInfos.getAdvise());
        questionList.add(info);
    }

    /**
     * 組裝试题条目数据[题目和图片单独一个条目显示]
     */
    private void addStemItems(NodeTestInfo nodeTestInfo) {
        // The stem row is always added, even with no question head; its text is set only after the
        // head HTML is parsed.
        NodeQuestionInfo info = NodeQuestionInfo.getNodeQuestionInfo(nodeTestInfo);
        info.setType(0);
        questionList.add(info);
        //无题目和图片时直接返回
        if(TextUtils.isEmpty(nodeTestInfo.getQuestionHead())){
            return;
        }
        // Jsoup reduces the head HTML to plain text for the stem row. Each img tag's src then
        // becomes its own type 2 row after it, so a head with two images gives a stem row plus two
        // image rows in document order.
        Document doc = Jsoup.parse(nodeTestInfo.getQuestionHead());
        info.setQuestionContent(doc.text());

        try {
            Elements imgs = doc.getElementsByTag("img");
            if (null != imgs){
                for (int j = 0; j < imgs.size(); j++) {
                    String imgUrl = imgs.get(j).attr("src");
                    NodeQuestionInfo imgInfo = NodeQuestionInfo.getNodeQuestionInfo(nodeTestInfo);
                    imgInfo.setQuestionImg(imgUrl);
                    imgInfo.setType(2);
                    questionList.add(imgInfo);
                }
            }
        } catch (Exception e) {
            // A failure while reading images keeps the stem row and any image rows already added.
            e.printStackTrace();
        }
    }

    /**
     * Appends the type 1 option rows for one question and marks which options were picked and
     * whether each pick was right.
     */
    private void addOptionItems(NodeTestInfo nodeTestInfo){
        //小节问答选项为空
        if(TextUtils.isEmpty(nodeTestInfo.getOptions())){
            //可能是判断题(questionType=2)
            if("2".equals(nodeTestInfo.getQuestionType())){
                // With no options, only question type 2 gets rows: two fixed choices, index 0 for
                // 正确 and index 1 for 错误. Any other type gets no option rows.
                NodeQuestionInfo info1 = NodeQuestionInfo.getNodeQuestionInfo(nodeTestInfo);
                info1.setType(1);
                info1.setSectionIndex(0);
                info1.setSectionContent("正确");

                NodeQuestionInfo info2 = NodeQuestionInfo.getNodeQuestionInfo(nodeTestInfo);
                info2.setType(1);
                info2.setSectionIndex(1);
                info2.setSectionContent("错误");

                if(TextUtils.isEmpty(nodeTestInfo.getAnswer())) { //未作答
                    info1.setChecked(false);
                    info1.setRight(false);
                    info2.setChecked(false);
                    info2.setRight(false);
                } else if(nodeTestInfo.getStandardAnswer().equals(nodeTestInfo.getAnswer())){
                    // 回答正确
                    if("对".equals(nodeTestInfo.getAnswer())){
                        // A correct answer checks the row matching it: the answer 对 checks the 正确
                        // row, and any other answer checks the 错误 row.
                        info1.setChecked(true);
                        info1.setRight(true);
                    } else {
                        info2.setChecked(true);
                        info2.setRight(true);
                    }
                } else { //回答错误
                    // A wrong answer is the opposite of the standard one. If the standard is 对 the
                    // user picked the 错误 row, otherwise the 正确 row, and that row is marked wrong.
                    if("对".equals(nodeTestInfo.getStandardAnswer())){
                        info2.setChecked(true);
                        info2.setRight(false);
                    } else {
                        info1.setChecked(true);
                        info1.setRight(false);
                    }
                }

                questionList.add(info1);
                questionList.add(info2);
            }
            return;
        }
        String option = nodeTestInfo.getOptions();//选项
        String optionsPic = nodeTestInfo.getOptionsPicture();//选项图片

        //不为空才组装
        if(!TextUtils.isEmpty(option)){
            try {
                // Answers are option indexes stored as strings. A single-choice question (type 0)
                // holds one plain value; any other type holds JSON arrays, and an empty user
                // answer is read as no picks.
                String standardAnswer = nodeTestInfo.getStandardAnswer();
                String userAnswer = nodeTestInfo.getAnswer();
                List<String> standardAnswers = new ArrayList<>();
                List<String> userAnswers = new ArrayList<>();

                if("0".equals(nodeTestInfo.getQuestionType())){ //单选题
                    standardAnswers.add(standardAnswer);
                    userAnswers.add(userAnswer);
                } else { //多选题
                    JSONArray standardAnswerArray = new JSONArray(standardAnswer);
                    JSONArray userAnswerArray = TextUtils.isEmpty(userAnswer) ? new JSONArray() : new JSONArray(userAnswer);
                    for (int j = 0; j < standardAnswerArray.length(); j++) {
                        standardAnswers.add(standardAnswerArray.optString(j));
                    }
                    for (int j = 0; j < userAnswerArray.length(); j++) {
                        userAnswers.add(userAnswerArray.optString(j));
                    }
                }

                // Option texts come as a JSON array of strings, one per option, indexed from 0.
                JSONArray sectionArray = new JSONArray(option);
                // An empty optionsPic means no option pictures. A non-empty one must be valid JSON;
                // otherwise the exception drops every option item for this question.
                JSONArray imgArray = TextUtils.isEmpty(optionsPic) ? new JSONArray() : new JSONArray(optionsPic);
                for (int k = 0; k < sectionArray.length(); k++) {
                    NodeQuestionInfo info1 = NodeQuestionInfo.getNodeQuestionInfo(nodeTestInfo);
                    questionList.add(info1);
                    info1.setType(1);
                    info1.setSectionContent(sectionArray.getString(k));
                    info1.setSectionIndex(k);
                    info1.setStandardAnswer(nodeTestInfo.getStandardAnswer());
                    info1.setUserAnswer(nodeTestInfo.getUserAnswer());
                    // Options beyond the end of a shorter picture array get no picture.
                    if (k < imgArray.length())//有选图才组装
                        info1.setSectionPic(imgArray.getString(k));
                    //选中的选项
                    if (userAnswers.contains(String.valueOf(k))) {
                        // A picked option is right only if its index is also in the standard
                        // answer. With standard [0,2] and picks [2,3], option 2 is checked right,
                        // option 3 is checked wrong, and options 0 and 1 stay unchecked.
                        info1.setChecked(true);
                        if(standardAnswers.contains(String.valueOf(k))){
                            info1.setRight(true);
                        } else {
                            info1.setRight(false);
                        }
                    }

                }
            } catch (Exception e) {
                // A parse failure stops building options for this question, while the rows already
                // appended stay in the list.
                e.printStackTrace();
            }
        }
    }


    private void addSolutionItems(NodeTestInfo nodeTestInfo){
        //解析
        NodeQuestionInfo solutionInfo = NodeQuestionInfo.getNodeQuestionInfo(nodeTestInfo);
        // A type 5 solution row is added for every question and carries the standard answer even
        // when there is no solution text.
        solutionInfo.setType(5);
        solutionInfo.setStandardAnswer(nodeTestInfo.getStandardAnswer());
        questionList.add(solutionInfo);
        //无解析图和内容，直接返回
        if(TextUtils.isEmpty(nodeTestInfo.getSolution())){
            return;
        }

        // The solution HTML is handled like the stem: its plain text goes on the solution row and
        // each img becomes a type 2 row.
        Document doc = Jsoup.parse(nodeTestInfo.getSolution());
        solutionInfo.setSolution(doc.text());
        try {
            Elements imgs = doc.getElementsByTag("img");
            if (null != imgs){
                for (int j = 0; j < imgs.size(); j++) {
                    String imgUrl = imgs.get(j).attr("src");
                    NodeQuestionInfo imgInfo = NodeQuestionInfo.getNodeQuestionInfo(nodeTestInfo);
                    imgInfo.setQuestionImg(imgUrl);
                    imgInfo.setType(2);
                    // This flag is what tells these solution image rows apart from stem image
                    // rows, which are built the same way.
                    imgInfo.setIsAnswerPic(true);
                    questionList.add(imgInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initContent() {
        // Without answer info the list stays empty, but the layout manager and adapter are still
        // set, so the screen shows no rows.
        if(null != answerInfos){
            addSummaryItem(); //加汇总数据
    
            List<NodeTestInfo> nodeTestInfoList = answerInfos.getSectionTestDetailVos();
            // The order for each question is stem, options, solution, so a question's rows stay
            // together after the summary.
            for (NodeTestInfo nodeTestInfo : nodeTestInfoList) {
                addStemItems(nodeTestInfo); //組裝试题条目数据[题目和图片单独一个条目显示]
                addOptionItems(nodeTestInfo);//组装选项
                addSolutionItems(nodeTestInfo); //组装解析
            }
        }
        

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recycleView.setLayoutManager(layoutManager);
        refreshAdapter();
    }

    private void refreshAdapter() {
        // The first call creates the adapter over questionList; later calls only notify it that
        // the data changed.
        if (null == adapter) {
            adapter = new NodeQuestionAdapter(this, questionList);
            recycleView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.reTryTest, R.id.study_contune})
    // 点击事件处理
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reTryTest: //重测
                // Both buttons report the user's choice by local broadcast before closing, using
                // distinct retry and continue actions so a listener can tell them apart.
                sendLocalBroadcast(new Intent("action_node_test_retry"));
                finish();
                break;
            case R.id.study_contune: //继续学习
                sendLocalBroadcast(new Intent("action_node_test_continue"));
                finish();
                break;
        }

    }

    @Override
    public void onBackPressed() {
        //返回时按照继续学习处理流程
        sendLocalBroadcast(new Intent("action_node_test_continue"));
        // The continue broadcast goes out before super.onBackPressed finishes the activity.
        super.onBackPressed();
    }

    private void sendLocalBroadcast(Intent intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
}
