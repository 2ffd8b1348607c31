/*
 * Fills the live session intro panel from a LiveRoomInfo held since construction: the constructor
 * binds views, links the empty view to the scroll content and makes tapping the empty view rerun
 * updateLiveInfo. refresh and that tap both rewrite every text field from the same object, so new
 * data appears only if that object was changed in place. setAnnouncement separately controls the
 * announcement bar and its dialog.
 */
package com.valronex.manager;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valronex.R;
import com.valronex.common.bean.live.LiveRoomInfo;
import com.valronex.utils.DialogUtil;
import com.valronex.view.EmptyViewCommon;

/**
 * 直播简介
 *
 */
public class IntroLayoutController {

    /**
     * Needed by setAnnouncement to open the notice dialog.
     */
    Context context;
    private LiveRoomInfo liveRoomInfo;
    @BindView(R.id.live_time)
    TextView live_time;
    @BindView(R.id.live_duration)
    TextView live_duration;
    @BindView(R.id.live_teacher)
    TextView live_teacher;
    @BindView(R.id.live_content)
    TextView live_content;
    @BindView(R.id.live_subject)
    TextView live_subject;
    @BindView(R.id.courseName)
    TextView courseName;
    @BindView(R.id.empty_view)
    EmptyViewCommon mEmptyViewCommon;
    @BindView(R.id.contentLayout)
    ScrollView contentLayout;
    @BindView(R.id.announcementLy)
    LinearLayout announcementLy;
    @BindView(R.id.announcementTv)
    TextView announcementTv;

    public IntroLayoutController(Context context, View rootView, LiveRoomInfo liveRoomInfo) {
        this.context = context;
        this.liveRoomInfo = liveRoomInfo;
        ButterKnife.bind(this, rootView);
        mEmptyViewCommon.setWillGoneView(contentLayout);
        mEmptyViewCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateLiveInfo();
            }
        });
    }

    public void refresh() {
        updateLiveInfo();
    }

    /**
     * A true hideAnnouncement hides the bar.
     * A null or empty announcement shows blank text, but the dialog still receives the raw value.
     */
    public void setAnnouncement(boolean hideAnnouncement, final String announcement) {
        announcementLy.setVisibility(hideAnnouncement ? View.GONE : View.VISIBLE);
        announcementTv.setText(TextUtils.isEmpty(announcement) ? "" : announcement);
        // Each call replaces the listener, so the dialog shows the most recently passed
        // announcement.
        announcementLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showNoticeDialog(context, announcement);
            }
        });
    }

    public void updateLiveInfo() {
        courseName.setText(liveRoomInfo.name);
        // String concatenation turns a null field into the text null, so a missing menuName shows
        // as 直播学科：null.
        live_subject.setText("直播学科：" + liveRoomInfo.menuName);
        live_content.setText(liveRoomInfo.description);
        live_teacher.setText("直播导师：" + liveRoomInfo.teacherName);
        live_duration.setText("直播时长：" + liveRoomInfo.duration);
        // Start and end are joined with a dash; for example 19:00 and 21:00 become 19:00 — 21:00.
        live_time.setText(liveRoomInfo.startTime + " — " + liveRoomInfo.endTime);
    }
}
