/*
 * Shows a unit test report as a list of knowledge checkpoints. Each row labels the checkpoint name
 * as mastered (已掌握) or not mastered (未掌握). It also nests a second list, driven by
 * UnitTestReportCheckPointItemAdapter, that holds that checkpoint's basic questions followed by
 * its raise questions. ButterKnife fills the holder's views from the row layout, and every bind
 * rebuilds the nested list from the current CheckPointsBean.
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
import android.widget.TextView;

import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.common.bean.unittest.CheckPointsBean;
import com.valronex.view.CustomLayoutManager;

import java.util.List;

public class UnitTestReportCheckPointAdapter extends RecyclerView.Adapter<UnitTestReportCheckPointAdapter.MyViewHolder> {
    private Context context;
    /**
     * Kept by reference, and getItemCount and onBindViewHolder read it directly, so changes to
     * this list only show after the adapter is notified.
     */
    private List<CheckPointsBean> checkPoints;

    
    public class MyViewHolder extends RecyclerView.ViewHolder {
        
        @BindView(R.id.checkpoint_view)
        TextView checkpoint_view;
        
        @BindView(R.id.recycler_view)
        RecyclerView recycler_view;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public UnitTestReportCheckPointAdapter(Context context, List<CheckPointsBean> checkPoints) {
        this.context = context;
        this.checkPoints = checkPoints;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_unit_test_report_question_check_point, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CheckPointsBean checkPoint = checkPoints.get(position);
        //设置知识点文本
        setCheckPointText(holder.checkpoint_view, checkPoint);
        //设置问题列表
        CustomLayoutManager cm = new CustomLayoutManager(context);
        cm.setOrientation(OrientationHelper.VERTICAL);
        cm.setScrollEnabled(false);
        // A fresh layout manager and adapter are set on every bind, so a recycled row never keeps
        // the previous checkpoint's questions.
        holder.recycler_view.setLayoutManager(cm);
        UnitTestReportCheckPointItemAdapter adapter = new UnitTestReportCheckPointItemAdapter(context, checkPoint.getBasicsQuestions(), checkPoint.getRaiseQuestions());
        holder.recycler_view.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        return checkPoints.size();
    }

    
    private void setCheckPointText(TextView textView, CheckPointsBean checkPoint) {
        if (checkPoint.isPass()) {
            String text = checkPoint.getName() + " (已掌握)";
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            // Only the suffix is coloured, because the span runs from the name's length to the
            // end. For the name Fractions (9 chars) it covers indexes 9 to 15, the six characters
            // of " (已掌握)".
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#446EE1")), checkPoint.getName().length(), text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            textView.setText(builder);
        } else {
            // Unmastered checkpoints get plain text with no span.
            textView.setText(String.format("%s (%s)", checkPoint.getName(), "未掌握"));
        }
    }
}
