/*
 * Shows one node-test question as a vertical list of rows and records the learner's choice. On
 * first setup, the question stem, each image found in its HTML head and the answer options are
 * flattened into one shared list. The adapter renders that list, and the rows' checked flags hold
 * the only answer state. A click in a single-answer question checks one row and, after a short
 * delay, asks the host NodeTestActivity to move on. isAnswered and getAnswerJson read the same
 * flags to report the answer. The list is a field, so it outlives view recreation, while the
 * adapter is rebuilt for each new view.
 */
package com.valronex.fragment.studycenter;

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
import com.valronex.activity.studycenter.NodeTestActivity;
import com.valronex.adapter.course.QuestionAdapter;
import com.valronex.common.bean.course.NodeQuestionInfo;
import com.valronex.common.bean.course.NodeTestInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 节点检测的题
 */
public class NodeTestFragment extends Fragment implements QuestionAdapter.OnItemClickListener {

    /**
     * Kept so onActivityCreated can hand the inflated view to initView.
     */
    View rootView;
    private Unbinder unbinder;
    @BindView(R.id.recycleView)
    RecyclerView recycleView;

    /**
     * Nulled in onDestroyView so that the next view gets a fresh adapter attached to its new
     * RecyclerView, instead of a notify on one bound to the old view.
     */
    private QuestionAdapter adapter;
    /**
     * Row model shared with the adapter: type 0 is the stem, type 2 an image and type 1 an option.
     * It is filled once and kept across view recreation.
     */
    private List<NodeQuestionInfo> questionList = new ArrayList<>();
    /**
     * Read from the arguments in onCreate; while it is null, initView builds no rows.
     */
    private NodeTestInfo testInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_node_test, container, false);
        // This binding must be released in onDestroyView through unbinder.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after the view is bound, so recycleView is set by the time initView uses it.
        initView(rootView);
    }

    public static NodeTestFragment newInstance(NodeTestInfo nodeTestInfo) {
        NodeTestFragment nodeTestFragment = new NodeTestFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreate.
        args.putSerializable("nodeTestInfo", nodeTestInfo);
        nodeTestFragment.setArguments(args);
        return nodeTestFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to have been made through newInstance, since getArguments() is
        // dereferenced directly.
        testInfo = (NodeTestInfo) getArguments().getSerializable("nodeTestInfo");
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        adapter = null;
        // Cancels a pending auto-advance so that goNextOrSubmit is not triggered after the view is
        // gone.
        if (handler != null && returnRunnable != null) {
            handler.removeCallbacks(returnRunnable);
        }
        super.onDestroyView();
    }

    private void buildQuestions() {
        // The stem row is added first in every case, even when the head is empty.
        NodeQuestionInfo info = NodeQuestionInfo.getNodeQuestionInfo(testInfo);
        info.setType(0);
        questionList.add(info);
        if (TextUtils.isEmpty(testInfo.getQuestionHead())) {
            return;
        }

        Document document = Jsoup.parse(testInfo.getQuestionHead());
        // jsoup text() drops the tags and normalises whitespace, so the stem shows plain text and
        // the images become their own rows. Example: a head of <p>Find x <img src="a.png"></p>
        // gives the stem text "Find x" and one type 2 row with src "a.png".
        info.setQuestionContent(document.text());
        try {
            Elements images = document.getElementsByTag("img");
            if (images != null) {
                for (int i = 0; i < images.size(); i++) {
                    // attr returns "" when an img has no src, and the row is still added.
                    String imageSrc = images.get(i).attr("src");
                    NodeQuestionInfo imageInfo = NodeQuestionInfo.getNodeQuestionInfo(testInfo);
                    imageInfo.setQuestionImg(imageSrc);
                    imageInfo.setType(2);
                    questionList.add(imageInfo);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the rows in order: question, images, then options as type 1 with sectionIndex 0..n-1.
     * The rows are built only once; later calls reuse them.
     */
    public void initView(View view) {
        if (testInfo != null && questionList.isEmpty()) {
            buildQuestions();
            String options = testInfo.getOptions();
            String optionsPicture = testInfo.getOptionsPicture();

            if (!TextUtils.isEmpty(options)) {
                try {
                    JSONArray opts = new JSONArray(options);
                    // Throws JSONException if a non-empty optionsPicture is not a JSON array. The
                    // catch below then leaves no option rows, although the question rows are
                    // already in the list.
                    JSONArray opts2 = TextUtils.isEmpty(optionsPicture) ? new JSONArray() : new JSONArray(optionsPicture);
                    JSONArray optionPictures = TextUtils.isEmpty(optionsPicture) ? new JSONArray() : new JSONArray(optionsPicture);
                    for (int i = 0; i < opts.length(); i++) {
                        NodeQuestionInfo nodeQuestionInfo = NodeQuestionInfo.getNodeQuestionInfo(testInfo);
                        questionList.add(nodeQuestionInfo);
                        nodeQuestionInfo.setType(1);
                        String content2 = opts.getString(i);
                        nodeQuestionInfo.setSectionContent(content2);
                        nodeQuestionInfo.setSectionIndex(i);
                        // Pictures are read by the same index as options. Options beyond the end
                        // of a shorter picture array get no picture.
                        if (i < optionPictures.length()) {
                            nodeQuestionInfo.setSectionPic(optionPictures.getString(i));
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // 判断题
                if ("2".equals(testInfo.getQuestionType())) {
                    NodeQuestionInfo questionInfo = NodeQuestionInfo.getNodeQuestionInfo(testInfo);
                    questionInfo.setType(1);
                    questionInfo.setSectionIndex(0);
                    questionInfo.setSectionContent("正确");
                    questionList.add(questionInfo);

                    NodeQuestionInfo questionInfo2 = NodeQuestionInfo.getNodeQuestionInfo(testInfo);
                    questionInfo2.setType(1);
                    questionInfo2.setSectionIndex(1);
                    questionInfo2.setSectionContent("错误");
                    questionList.add(questionInfo2);
                }
            }
        }
        // A layout manager is set on every call because the RecyclerView may be a new instance
        // after view recreation.
        LinearLayoutManager llm = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        recycleView.setLayoutManager(llm);
        refreshAdapter();
    }

    private void refreshAdapter() {
        // Skips the work once the fragment is detached, when there is no context for a new
        // adapter.
        if (getActivity() == null || !isAdded()) {
            return;
        }
        if (adapter == null) {
            // The adapter holds this same list instance, so later edits to questionList need only
            // notifyDataSetChanged.
            adapter = new QuestionAdapter(getContext(), questionList);
            adapter.setOnItemClickListener(this);
            recycleView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Handler on the thread that creates the fragment, used only for the delayed auto-advance.
     */
    private Handler handler = new Handler();
    /**
     * Time of the last auto-advance post, used by the 300 ms debounce in onItemClick.
     */
    private long lastClickTime = 0;
    /**
     * The host must be a NodeTestActivity, or the cast fails when this runs.
     */
    Runnable returnRunnable = new Runnable() {
        @Override
        public void run() {
            if (getActivity() == null || !isAdded()) {
                return;
            }
            NodeTestActivity activity = (NodeTestActivity) getActivity();
            activity.goNextOrSubmit();
        }
    };

    @Override
    public void onItemClick(NodeQuestionInfo info) {

        // Type "1" is multi-select: a click toggles only that row and never advances.
        if ("1".equals(testInfo.getQuestionType())) {
            info.setChecked(!info.isChecked());
            refreshAdapter();
        } else {
            // Clears every row, stem and image rows included, so that at most one row stays
            // checked.
            for (NodeQuestionInfo questionInfo : questionList) {
                questionInfo.setChecked(false);
            }
            info.setChecked(true);
            refreshAdapter();

            if (getActivity() == null || !isAdded()) {
                return;
            }
            long currentTime = System.currentTimeMillis();
            // Example: clicks at 1000 ms and 1200 ms post only once, while a click at 1400 ms
            // posts again because 1400 - 1000 > 300. Each post calls goNextOrSubmit 300 ms later.
            if (currentTime - lastClickTime > 300) {
                lastClickTime = currentTime;
                handler.postDelayed(returnRunnable, 300);
            }
        }
    }

    public boolean isAnswered() {
        // Multi-select counts as answered only with two or more checked rows, and every other type
        // needs one. Example: a single checked row on a type "1" question returns false.
        if ("1".equals(testInfo.getQuestionType())) {
            int count = 0;
            for (NodeQuestionInfo nodeQuestionInfo : questionList) {
                if(nodeQuestionInfo.isChecked()){
                    count++;
                }
            }
            if(count >= 2){
                return true;
            } else {
                return false;
            }
        } else {
            int count = 0;
            for (NodeQuestionInfo nodeQuestionInfo : questionList) {
                if (nodeQuestionInfo.isChecked()) {
                    count++;
                }
            }
            if (count >= 1) {
                return true;
            } else {
                return false;
            }
        }
    }

    public JSONObject getAnswerJson() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("checkPointId", testInfo.getCheckPointId());
            jsonObject.put("questionHistoryId", testInfo.getQuestionHistoryId());
            // Judgment: a checked option row with the text "正确" gives "对", and any other checked
            // option gives "错". With no checked row, "answer" is left unset.
            if ("2".equals(testInfo.getQuestionType())) {
                for (NodeQuestionInfo questionInfo : questionList) {
                    if (questionInfo.getType()==1 && questionInfo.isChecked()) {
                        if ("正确".equals(questionInfo.getSectionContent())) {
                            jsonObject.put("answer", "对");
                        } else {
                            jsonObject.put("answer", "错");
                        }
                    }
                }
            } else if ("1".equals(testInfo.getQuestionType())) {
                // Multi-select: the checked option indexes are stored as strings in list order, so
                // options 0 and 2 give ["0","2"]. An empty array is still put when nothing is
                // checked.
                JSONArray jsonArray = new JSONArray();
                for (NodeQuestionInfo questionInfo : questionList) {
                    if(questionInfo.getType()==1){
                        if (questionInfo.isChecked()) {
                            jsonArray.put(String.valueOf(questionInfo.getSectionIndex()));
                        }
                    }
                }
                jsonObject.put("answer", jsonArray);
            } else {
                // Single choice: the checked option's sectionIndex is stored as a number. If no
                // option is checked, the key is omitted.
                for (NodeQuestionInfo questionInfo : questionList) {
                    if (questionInfo.getType()==1 && questionInfo.isChecked()) {
                        jsonObject.put("answer", questionInfo.getSectionIndex());
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If a put fails, the error is logged and the object is returned with the keys set so far.
        return jsonObject;
    }
}
