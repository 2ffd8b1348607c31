/*
 * Plays a single video full-screen from intent extras by filling a VideoChild and handing it to
 * the inherited player. Missing extras end the screen with a toast. Otherwise the video plays and
 * its study status is updated, and backing out records the study state.
 */
package com.valronex.activity.mycenter;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.valronex.R;
import com.valronex.activity.studycenter.CCMediaPlayerActivity;
import com.valronex.common.bean.VideoChild;
import com.valronex.utils.DialogHelper;

public class CCLocalMediaPlayerActivity
        extends CCMediaPlayerActivity {
    private VideoChild videoChild;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_cc_local_mediaplayer);
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            DialogHelper.showToast(this, "播放失败！");
            finish();
            return;
        }
        isSingleVideo = true;
        videoChild = new VideoChild();
        videoChild.setVideoId(bundle.getString("id"));
        videoChild.setCourseId(bundle.getString("course_id"));
        videoChild.setCcVideoId(bundle.getString("video_id"));
        videoChild.setVideoName(bundle.getString("video_name"));
        videoChild.setSectionId(bundle.getString("definition"));
        playVideo(videoChild, true);
        updateStudyStatus(videoChild, 2);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        recordStudyState(false);
    }
}
