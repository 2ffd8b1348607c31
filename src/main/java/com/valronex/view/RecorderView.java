package com.valronex.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;

/**
 * 学习记录条：显示课程最近的学习记录，点击继续学习（打开视频播放页）
 * The "continue studying" bar of the study centre's course page. bindRecord gives it the course
 * and its latest record; tapping it opens the chapter video page at that record.
 */
public class RecorderView extends LinearLayout {
    /** 学习来源：学习中心-课程页面 */
    public static final int FROM_STUDY_CENTER_DETAIL = 2;

    /** Height of the bar in dp; the course page slides the bar up by this much to hide it. */
    public int heightDp = 48;

    private TextView continueText;
    private StudyCenterInfo studyCenterInfo;
    private CourseStudyRecord studyRecord;
    private int from;

    public RecorderView(Context context) {
        super(context);
        initViews();
    }

    public RecorderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public RecorderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.layout_study_recorder_view, this, true);
        continueText = contentView.findViewById(R.id.recorder_course_name);
        contentView.findViewById(R.id.recorder_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(View.GONE);
            }
        });
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing until a record has been bound.
                if (studyRecord != null && studyCenterInfo != null) {
                    startStudy();
                }
            }
        });
    }

    /**
     * @param info   课程信息
     * @param record 最近学习记录，null 表示没有记录
     * @param from   来源页面，2 为学习中心-课程页面
     */
    public void bindRecord(StudyCenterInfo info, CourseStudyRecord record, int from) {
        this.studyCenterInfo = info;
        this.studyRecord = record;
        this.from = from;
        continueText.setText(record == null ? "" : "继续学习 《" + record.getVideoName() + "》");
    }

    private void startStudy() {
        Intent intent = new Intent(getContext(), StudycenterDetailsPlayActivity.class);
        PhaseInfo phaseInfo = new PhaseInfo();
        phaseInfo.setId(studyRecord.getZhangId());
        phaseInfo.setName(studyRecord.getZhangName());
        intent.putExtra(StudycenterDetailsPlayActivity.KEY_MODULE_ID, studyRecord.getJieId());
        intent.putExtra(StudycenterDetailsPlayActivity.KEY_STUDY_CENTER_INFO, studyCenterInfo);
        intent.putExtra(StudycenterDetailsPlayActivity.KEY_PHASE_INFO, phaseInfo);
        // Opened from the course page itself, going back returns to it; from elsewhere the
        // player reopens the course page when it closes.
        intent.putExtra(StudycenterDetailsPlayActivity.KEY_IS_NEED_BACK, from != FROM_STUDY_CENTER_DETAIL);
        getContext().startActivity(intent);
        setVisibility(View.GONE);
    }
}
