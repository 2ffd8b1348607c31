/*
 * Binds the user's exam records to list rows showing name, duration, submission status and date,
 * and answered versus total question count. Rows are recycled through a ViewHolder kept in the
 * view's tag, and the exam list is held by reference.
 */
package com.valronex.adapter.exam;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.bean.mycenter.MyExamListInfo;

import java.util.List;

public class ExamListAdapter extends BaseAdapter {

    private Context context;
    private final LayoutInflater inflater;
    // 试卷列表
    private List<MyExamListInfo> exams;

    public ExamListAdapter(Context context, List<MyExamListInfo> exams) {
        super();
        this.context = context;
        this.exams = exams;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return exams.size();
    }

    /**
     * Throws for a position outside the list; getItem and getView read through it.
     */
    public MyExamListInfo getExam(int position) {
        return exams.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return getExam(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;
        // Child views are looked up once when a row is created and reused through the tag
        // afterwards.
        if (convertView == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.layout_my_exam_list_item, null);
            // 试卷名称
            holder.examName = (TextView) view.findViewById(R.id.examNameTv);
            // 考试时间
            holder.examTime = (TextView) view.findViewById(R.id.examTimeTv);
            // 考试状态
            holder.examStatus = (TextView) view.findViewById(R.id.examStatusTv);
            // 试题数量
            holder.answeredCount = (TextView) view.findViewById(R.id.examItemNumTv);
            // 提交日期
            holder.submitDate = (TextView) view.findViewById(R.id.examDateTv);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            view = convertView;
        }
        // Duration is shown as a total in minutes, so duration 90 gives "共90分钟". The count line
        // joins answeredAmount and totalQuestionCount, so 3 answered of 20 reads "3/20".
        MyExamListInfo exam = getExam(position);
        // 试卷名称
        holder.examName.setText(exam.examName);
        // 考试时间
        holder.examTime.setText("共" + exam.duration + "分钟");
        // examStatus 0 is not submitted; every other value takes the submitted branch. Each branch
        // sets text, colour and background, since a recycled row carries the other state's
        // styling.
        if (exam.examStatus == 0) {
            // 未提交
            holder.submitDate.setText("");
            // The date was just cleared because a recycled row could still hold a submitted exam's
            // date.
            holder.examStatus.setText("未提交");
            holder.examStatus.setTextColor(context.getResources().getColor(R.color.red));
            holder.examStatus.setBackgroundResource(R.drawable.shape_button_exam_status_red);
        } else {
            // 提交时间
            holder.submitDate.setText(exam.submitTime);
            // 已提交
            holder.examStatus.setText("已提交");
            holder.examStatus.setTextColor(context.getResources().getColor(R.color.header_background_color));
            holder.examStatus.setBackgroundResource(R.drawable.shape_button_exam_status_blue);
        }

        // 已做/总题数
        holder.answeredCount.setText(exam.answeredAmount + "/" + exam.totalQuestionCount);
        return view;
    }

    public class ViewHolder {
        // 试卷名称
        public TextView examName;
        // 考试时长
        public TextView examTime;
        // 是否已提交
        public TextView examStatus;
        // 已做/总题数
        public TextView answeredCount;
        // 提交时间
        public TextView submitDate;
    }
}
