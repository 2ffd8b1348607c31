/*
 * Builds a replay screen from one LivePlayBackInfo: a title, a state line and one list row for
 * each recording in its result. Rows are inflated in order and labelled by recordText. A click on
 * a row passes that recording to play, which writes its part number into the state line, and the
 * first recording is selected at start. Without info or recordings, the screen shows only the
 * title and the state.
 */
package com.valronex.activity.live;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.valronex.R;
import com.valronex.common.bean.live.LivePlayBackInfo;

/**
 * 直播回放
 * The replay of an ended live, opened by LivePlayLauncher with extra "key_play_back_info"
 * (LivePlayBackInfo; its result holds the recordings). It shows the live's title and its
 * recordings; choosing one marks it as the one being played.
 */
public class CCLiveCallbackMediaPlayerActivity extends AppCompatActivity {
    public static final String KEY_PLAY_BACK_INFO = "key_play_back_info";

    private LivePlayBackInfo backInfo;
    private TextView stateView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cc_live_callback_player);
        backInfo = (LivePlayBackInfo) getIntent().getSerializableExtra(KEY_PLAY_BACK_INFO);

        findViewById(R.id.replay_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titleView = findViewById(R.id.replay_title);
        stateView = findViewById(R.id.replay_state);
        LinearLayout recordList = findViewById(R.id.replay_records);

        // The title falls back to the first recording's liveName when the info's own name is
        // empty, and a null name ends as empty text.
        String title = backInfo == null ? "" : backInfo.liveName;
        if (TextUtils.isEmpty(title) && backInfo != null && backInfo.result != null && !backInfo.result.isEmpty()) {
            title = backInfo.result.get(0).liveName;
        }
        titleView.setText(title == null ? "" : title);
        stateView.setText(R.string.live_state_replay);

        // Leaves the list empty; play is only reached past this check, so it can rely on
        // backInfo.result.
        if (backInfo == null || backInfo.result == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < backInfo.result.size(); i++) {
            final LivePlayBackInfo record = backInfo.result.get(i);
            TextView item = (TextView) inflater.inflate(R.layout.item_cc_live_replay_record, recordList, false);
            item.setText(recordText(i, record));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    play(record);
                }
            });
            recordList.addView(item);
        }
        if (!backInfo.result.isEmpty()) {
            play(backInfo.result.get(0));
        }
    }

    private String recordText(int index, LivePlayBackInfo record) {
        // Part numbers count from 1, so the third row (index 2) gets part 3. startTime is appended
        // to the label, then " - " and endTime, and endTime is shown only when startTime is
        // present.
        StringBuilder text = new StringBuilder(getString(R.string.live_replay_part, index + 1));
        if (!TextUtils.isEmpty(record.startTime)) {
            text.append("  ").append(record.startTime);
            if (!TextUtils.isEmpty(record.endTime)) {
                text.append(" - ").append(record.endTime);
            }
        }
        return text.toString();
    }

    private void play(LivePlayBackInfo record) {
        // Finds the position of the first element equal to record, so the label matches the row
        // built from the same list.
        int index = backInfo.result.indexOf(record);
        stateView.setText(getString(R.string.live_state_replay) + " · " + getString(R.string.live_replay_part, index + 1));
    }
}
