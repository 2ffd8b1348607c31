package com.valronex.activity.live;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.valronex.R;
import com.valronex.common.bean.live.LiveRoomInfo;

/**
 * 直播间
 * The live room that LivePlayLauncher opens after the CC live login, with the room info in extra
 * "key_param" (LiveRoomInfo). It shows the live's title, teacher, time, description, whether the
 * live is on air and the room's announcement. Leaving it leaves the live room.
 */
public class CcLivePlayActivity extends AppCompatActivity {
    public static final String KEY_PARAM = "key_param";

    /** 当前直播间的问卷（直播中由讲师发起；未发起时为 null） */
    private static QuestionnaireInfo questionnaireInfo;

    /** Used by the chat and question panels to hide the keyboard. */
    public InputMethodManager inputMethodManager;
    /** The screen's root view; the chat panel watches it for the keyboard. */
    public View contentView;

    private LiveRoomInfo roomInfo;

    public static QuestionnaireInfo getQuestionnaireInfo() {
        return questionnaireInfo;
    }

    public static void setQuestionnaireInfo(QuestionnaireInfo info) {
        questionnaireInfo = info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = getLayoutInflater().inflate(R.layout.activity_cc_live_play, null);
        setContentView(contentView);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        roomInfo = (LiveRoomInfo) getIntent().getSerializableExtra(KEY_PARAM);
        findViewById(R.id.live_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bindRoom();
    }

    private void bindRoom() {
        TextView titleView = findViewById(R.id.live_title);
        TextView stateView = findViewById(R.id.live_state);
        TextView teacherView = findViewById(R.id.live_teacher);
        TextView timeView = findViewById(R.id.live_time);
        TextView descriptionView = findViewById(R.id.live_description);
        TextView announcementView = findViewById(R.id.live_announcement);

        DWLive dwLive = DWLive.getInstance();
        RoomInfo dwRoom = dwLive.getRoomInfo();
        String title = roomInfo != null && !TextUtils.isEmpty(roomInfo.name) ? roomInfo.name
                : (dwRoom != null ? dwRoom.getName() : "");
        titleView.setText(title);

        boolean playing = dwLive.getPlayStatus() == DWLive.PlayStatus.PLAYING;
        stateView.setText(playing ? R.string.live_state_playing : R.string.live_state_preparing);

        if (roomInfo != null) {
            teacherView.setText(TextUtils.isEmpty(roomInfo.teacherName) ? "" : "讲师：" + roomInfo.teacherName);
            timeView.setText(nullToEmpty(roomInfo.startTime)
                    + (TextUtils.isEmpty(roomInfo.endTime) ? "" : " - " + roomInfo.endTime));
            descriptionView.setText(nullToEmpty(roomInfo.description));
        }
        String announcement = dwLive.getAnnouncement();
        announcementView.setVisibility(TextUtils.isEmpty(announcement) ? View.GONE : View.VISIBLE);
        announcementView.setText(TextUtils.isEmpty(announcement) ? "" : "公告：" + announcement);
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    @Override
    protected void onDestroy() {
        // 停止直播，释放直播间资源
        DWLive.getInstance().stop();
        DWLive.getInstance().onDestroy();
        questionnaireInfo = null;
        super.onDestroy();
    }
}
