/*
 * Draws an answer card: a grid of numbered square cells, one per question, styled by the exam's
 * submission status. Before submission a cell shows only whether the question has an answer. After
 * submission it shows blank, right or wrong from the question's result. The questions list and
 * examInfo are kept by reference and read on every getView.
 */
package com.valronex.adapter.exam;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.exam.ExamQuestionInfo;
import com.valronex.common.bean.mycenter.MyExamListInfo;
import com.valronex.utils.ScreenUtils;

import java.util.List;

public class ExamCardAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    // 题目集合
    private List<ExamQuestionInfo> questions;
    // 试卷信息
    private MyExamListInfo examInfo;

    public ExamCardAdapter(Context context, List<ExamQuestionInfo> questions, MyExamListInfo examInfo) {
        super();
        this.context = context;
        this.examInfo = examInfo;
        this.questions = questions;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return questions.size();
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside the list.
     */
    public ExamQuestionInfo getQuestion(int position) {
        return questions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getQuestion(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.layout_exam_card_item, null);
            holder.itemText = (TextView) view.findViewById(R.id.itemTv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // 动态计算item显示的宽度
        int width = (ScreenUtils.getScreenWidth(context) - ScreenUtils.dpToPx(context, 120.0F)) / 5;
        ViewGroup.LayoutParams params = holder.itemText.getLayoutParams();
        params.width = width;
        params.height = width;
        holder.itemText.setLayoutParams(params);
        ExamQuestionInfo question = getQuestion(position);
        // 设置item显示的是第几个题号
        holder.itemText.setText((position + 1) + "");
        // examStatus 0 means not submitted; any other value is treated as submitted.
        if (examInfo.examStatus == 0) {
            //  未交卷 判断是否有答案
            if (TextUtils.isEmpty(question.getUserAnswer())) {
                holder.itemText.setTextColor(context.getResources().getColor(R.color.color_b2));
                holder.itemText.setBackgroundResource(R.drawable.shape_exam_card_item_blank_bg);
            } else {
                // 已做答
                holder.itemText.setTextColor(context.getResources().getColor(R.color.header_background_color));
                holder.itemText.setBackgroundResource(R.drawable.shape_exam_card_item_right_bg);
            }
        } else {
            // 已交卷 判断是否正确
            if (TextUtils.isEmpty(question.getUserAnswer())) {
                // 答案为空
                holder.itemText.setTextColor(context.getResources().getColor(R.color.color_b2));
                holder.itemText.setBackgroundResource(R.drawable.shape_exam_card_item_blank_bg);

            } else if ("1".equals(question.getResult())) {
                holder.itemText.setTextColor(context.getResources().getColor(R.color.header_background_color));
                holder.itemText.setBackgroundResource(R.drawable.shape_exam_card_item_right_bg);
            } else if ("0".equals(question.getResult())) {
                // 错误
                holder.itemText.setTextColor(context.getResources().getColor(R.color.red));
                holder.itemText.setBackgroundResource(R.drawable.shape_exam_card_item_wrong_bg);
            }
        }
        return view;
    }

    public class ViewHolder {
        // 题序
        public TextView itemText;
    }
}
