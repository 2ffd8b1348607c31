/*
 * Builds a unit-test report as one scrolling list with four kinds of rows: a header with the
 * user's name, test time and avatar, an overview of score figures, a block of advice, and a block
 * holding a nested list of questions. Each entry in items carries a type code that picks the row
 * kind and a value whose class must match it: a TestReportBean for header and overview, a String
 * for advice and a List for questions. The overview, advice and question rows each own a
 * collapsible section. Toggling one swaps the arrow icon and tells the optional ExpandListener
 * which section changed and whether it is now open.
 */
package com.valronex.adapter.course;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.common.UserManager;
import com.valronex.common.bean.unittest.RecyclerAdapterData;
import com.valronex.common.bean.unittest.TestReportBean;
import com.valronex.view.CustomLayoutManager;
import com.valronex.view.ExpandLayout;
import com.valronex.view.ImageLoader;

import java.util.List;

import me.panpf.sketch.SketchImageView;

import org.json.JSONObject;

public class UnitTestReportAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * The list is read directly for the count, types and values. Each entry's getType must equal
     * one of the TYPE_ codes below.
     */
    private List<RecyclerAdapterData> items;
    private ExpandListener expandListener;

    public final static int TYPE_HEADER = 1;
    public final static int TYPE_OVERVIEW = 2;
    public final static int TYPE_ADVISE = 3;
    public final static int TYPE_QUESTION = 4;

    public UnitTestReportAdapter(Context context, List<RecyclerAdapterData> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so it is the entry's own type code; each code
        // inflates its own layout and holder.
        if (TYPE_HEADER == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_unit_test_report_header, parent, false);
            return new ViewHolderHeader(view);
        } else if (TYPE_OVERVIEW == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_unit_test_report_overview, parent, false);
            return new ViewHolderOverview(view);
        } else if (TYPE_ADVISE == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_unit_test_report_advise, parent, false);
            return new ViewHolderAdvise(view);
        } else if (TYPE_QUESTION == viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_unit_test_report_question, parent, false);
            return new ViewHolderQuestion(view);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Any failure while binding, such as a value of the wrong class for its row type, is
        // printed and swallowed. Binding stops at that step, and the row keeps whatever the
        // earlier steps and any previous bind left on it.
        try {
            if (viewHolder instanceof ViewHolderHeader) {
                bindHeader((ViewHolderHeader) viewHolder, position);
            } else if (viewHolder instanceof ViewHolderOverview) {
                bindOverview((ViewHolderOverview) viewHolder, position);
            } else if (viewHolder instanceof ViewHolderAdvise) {
                bindAdvise((ViewHolderAdvise) viewHolder, position);
            } else if (viewHolder instanceof ViewHolderQuestion) {
                bindQuestion((ViewHolderQuestion) viewHolder, position);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private void bindHeader(ViewHolderHeader viewHolder, int position) {

        //设置测试成绩报告数据
        RecyclerAdapterData adapterData = items.get(position);
        TestReportBean reportData = (TestReportBean) adapterData.getValue();
        viewHolder.nickname_view.setText(reportData.getUserName());
        viewHolder.test_time_view.setText(String.format("测试时间：%s", reportData.getAnswerTime()));

        //设置用户头像
        JSONObject userInfo = UserManager.getUserInfo(context);
        // optString falls back to "" when the key is missing, and "" is also used when no user
        // info is stored, so ImageLoader always receives a non-null string.
        String avatar = userInfo != null ? userInfo.optString("head_img", "") : "";
        ImageLoader.loadImage(viewHolder.avatar_view, avatar);
    }

    private void bindOverview(ViewHolderOverview viewHolder, int position) {
        //设置测试成绩报告数据
        RecyclerAdapterData adapterData = items.get(position);
        TestReportBean reportData = (TestReportBean) adapterData.getValue();
        // Each line is a fixed label followed by the value, and numeric fields get a suffix
        // appended here. For example, an accuracy of 85 shows as the label followed by "85%", and
        // a ranking of 70 as "超过70%学员".
        setStyledText(viewHolder.knowledge_points_view, "涵盖知识点：", reportData.getKnowledgePoints());
        setStyledText(viewHolder.un_master_knowledge_points_view, "未掌握知识点：", reportData.getUnMasterKnowledgePoints());
        setStyledText(viewHolder.accuracy_view, "掌握率：", reportData.getAccuracy() + "%");
        setStyledText(viewHolder.score_view, "测试成绩：", reportData.getScore() + "分");
        setStyledText(viewHolder.ranking_view, "学员排名：", "超过" + reportData.getRanking() + "%学员");
        setStyledText(viewHolder.test_count_view, "测试次数：", reportData.getTestCount() + "次");
        setStyledText(viewHolder.duration_view, "测试用时：", reportData.getDuration());
    }

    private void bindAdvise(ViewHolderAdvise viewHolder, int position) {
        String advise = (String) items.get(position).getValue();
        // A null value shows a fixed placeholder message instead of empty text.
        viewHolder.advise_view.setText(advise == null ? "暂无建议~" : advise);
    }

    private void bindQuestion(ViewHolderQuestion viewHolder, int position) {
        // The raw List is handed on unchecked, so its elements must be what
        // UnitTestReportCheckPointAdapter expects.
        List list = (List) items.get(position).getValue();
        // A new layout manager and adapter are created on every bind, replacing whatever the
        // recycled holder's nested list held before. Scrolling on the manager is switched off
        // through setScrollEnabled(false).
        CustomLayoutManager manager = new CustomLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        manager.setScrollEnabled(false);
        viewHolder.recycler_view.setLayoutManager(manager);
        UnitTestReportCheckPointAdapter questionAdapter = new UnitTestReportCheckPointAdapter(context, list);
        viewHolder.recycler_view.setAdapter(questionAdapter);
    }

    /**
     * Must be set before the overview row is first created for that row's starting expanded state
     * to be reported, because the overview holder reports its state from its constructor.
     */
    public void setExpandListener(ExpandListener expandListener) {
        this.expandListener = expandListener;
    }

    /**
     * Colors only the value part, since the span runs from the end of the key to the end of the
     * text. For "测试成绩：" and "90分" the text has 8 characters and the span covers 5 to 8. If
     * building the span fails, the same text is set unstyled. Because value is joined with +, a
     * null value shows as the word null.
     */
    private void setStyledText(TextView textView, String key, String value) {
        try {
            String content = key + value;
            SpannableStringBuilder builder = new SpannableStringBuilder(content);
            // With SPAN_EXCLUSIVE_INCLUSIVE, text later inserted at the end joins the colored
            // span, while text inserted at its start boundary does not.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#999999")), key.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
        } catch (Exception e) {
            textView.setText(key + value);
        }
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {

        @BindView(R.id.nickname_view)
        TextView nickname_view;
        @BindView(R.id.test_time_view)
        TextView test_time_view;
        @BindView(R.id.avatar_view)
        SketchImageView avatar_view;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public class ViewHolderOverview extends RecyclerView.ViewHolder {

        @BindView(R.id.expand_button)
        LinearLayout expand_button;
        @BindView(R.id.expand_icon)
        ImageView expand_icon;
        @BindView(R.id.expand_layout)
        ExpandLayout expand_layout;

        @BindView(R.id.knowledge_points_view)
        TextView knowledge_points_view;
        @BindView(R.id.un_master_knowledge_points_view)
        TextView un_master_knowledge_points_view;

        @BindView(R.id.accuracy_view)
        TextView accuracy_view;
        @BindView(R.id.score_view)
        TextView score_view;
        @BindView(R.id.ranking_view)
        TextView ranking_view;

        @BindView(R.id.test_count_view)
        TextView test_count_view;
        @BindView(R.id.duration_view)
        TextView duration_view;

        public ViewHolderOverview(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The overview starts open. updateExpandState then sets the matching icon and reports
            // type 1 with true to any listener already set.
            expand_layout.setExpanded(true);
            updateExpandState();
            expand_button.setOnClickListener(this::onExpandClicked);
        }

        private void onExpandClicked(View view) {
            expand_layout.toggle();
            updateExpandState();
        }

        /**
         * Creation and clicks both call this, so the icon matches the container after either; the
         * listener receives 1 for this section.
         */
        private void updateExpandState() {
            if (expand_layout.isExpanded()) {
                expand_icon.setImageResource(R.drawable.ut_shouqi);
            } else {
                expand_icon.setImageResource(R.drawable.ut_zhankai);
            }
            //测试成绩概览状态回调
            if (expandListener != null) {
                expandListener.onExpandChanged(1, expand_layout.isExpanded());
            }
        }
    }

    public class ViewHolderAdvise extends RecyclerView.ViewHolder {

        @BindView(R.id.expand_button)
        LinearLayout expand_button;
        @BindView(R.id.expand_icon)
        ImageView expand_icon;
        @BindView(R.id.expand_layout)
        ExpandLayout expand_layout;
        @BindView(R.id.advise_view)
        TextView advise_view;

        public ViewHolderAdvise(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // Starts collapsed. Unlike the overview, no icon is set and nothing is reported here,
            // so the arrow shows the layout's own drawable until the first tap.
            expand_layout.setExpanded(false);
            expand_button.setOnClickListener(this::onExpandClicked);
        }

        /**
         * Toggles first and then reads the new state, so the icon and the callback (type 2)
         * reflect the state after the tap.
         */
        private void onExpandClicked(View view) {
            expand_layout.toggle();
            if (expand_layout.isExpanded()) {
                expand_icon.setImageResource(R.drawable.ut_shouqi);
            } else {
                expand_icon.setImageResource(R.drawable.ut_zhankai);
            }
            //展开全部建议状态回调
            if (expandListener != null) {
                expandListener.onExpandChanged(2, expand_layout.isExpanded());
            }
        }
    }

    public class ViewHolderQuestion extends RecyclerView.ViewHolder {

        @BindView(R.id.expand_button)
        LinearLayout expand_button;
        @BindView(R.id.expand_icon)
        ImageView expand_icon;
        @BindView(R.id.expand_layout)
        ExpandLayout expand_layout;
        @BindView(R.id.recycler_view)
        RecyclerView recycler_view;

        public ViewHolderQuestion(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            expand_layout.setExpanded(false);
            expand_button.setOnClickListener(this::onExpandClicked);
        }

        private void onExpandClicked(View view) {
            expand_layout.toggle();
            if (expand_layout.isExpanded()) {
                expand_icon.setImageResource(R.drawable.ut_shouqi);
            } else {
                expand_icon.setImageResource(R.drawable.ut_zhankai);
            }
            //展开全部试题状态回调
            if (expandListener != null) {
                expandListener.onExpandChanged(3, expand_layout.isExpanded());
            }
        }
    }

    /**
     * type is 1 for the overview, 2 for advice and 3 for questions; isExpand is the state after
     * the change.
     */
    public interface ExpandListener {
        void onExpandChanged(int type, boolean isExpand);
    }
}
