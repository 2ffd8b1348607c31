/*
 * Controls the action bar under a course video player: notes, online Q&A, download and feedback,
 * plus a separate note button for landscape. The constructor finds all views in the activity and
 * routes their clicks to one handler. That handler logs a tracking event, then either calls the
 * owner's callback or opens a chat. Clicks on the answer button read the study info stored by
 * setData, so setData has to come first. Screen orientation and the trial-without-purchase status
 * decide whether the bar, its shadow or the landscape note button is visible.
 */
package com.valronex.view;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.manager.startactivity_censorship.HxChatManager;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;

public class VideoBottomBar implements View.OnClickListener {

    private Activity activity;
    private VideoBottomCallback callback;

    private final TextView shadowView;
    private final LinearLayout bottomLayout;

    private LinearLayout noteBtn;
    private LinearLayout answerBtn;
    private RelativeLayout downloadBtn;
    private RelativeLayout feedbackBtn;
    public TextView unreadCountView;
    private final ImageView landscapeNoteBtn;

    private boolean showAnswer;
    private StudyCenterInfo studyInfo;

    /**
     * Receives the feedback, download and note actions; the flag in onNoteClick says which note
     * button was tapped.
     */
    public interface VideoBottomCallback {
        VideoChild getVideoChild();
        void onFeedbackClick();
        void onDownloadClick();
        void onNoteClick(boolean landscapeNote);
    }

    /**
     * Every view is looked up in the activity's own layout, so the activity must have set a
     * content view containing all these ids before this is built.
     */
    public VideoBottomBar(final Activity activity, VideoBottomCallback callback) {
        this.activity = activity;
        this.callback = callback;
        bottomLayout = (LinearLayout) activity.findViewById(R.id.bottomLy);
        shadowView = (TextView) activity.findViewById(R.id.yinying);

        noteBtn = (LinearLayout) activity.findViewById(R.id.noteBtn);
        noteBtn.setOnClickListener(this);
        answerBtn = (LinearLayout) activity.findViewById(R.id.btnAnswer);
        answerBtn.setOnClickListener(this);
        downloadBtn = (RelativeLayout) activity.findViewById(R.id.btnDownload);
        downloadBtn.setOnClickListener(this);
        feedbackBtn = (RelativeLayout) activity.findViewById(R.id.btnFeedback);
        feedbackBtn.setOnClickListener(this);

        unreadCountView = (TextView) activity.findViewById(R.id.unReadCountTv);
        landscapeNoteBtn = (ImageView) activity.findViewById(R.id.makeNoteForLandscape);
        landscapeNoteBtn.setOnClickListener(this);
    }

    /**
     * studyCenterInfo must not be null, because updateVisibility reads its fields right away.
     */
    public void setData(boolean showAnswer, StudyCenterInfo studyCenterInfo) {
        this.showAnswer = showAnswer;
        this.studyInfo = studyCenterInfo;
        updateVisibility();
    }

    private void updateVisibility() {
        // A course on trial that is not bought hides the whole bar and its shadow. Otherwise the
        // bar shows, the answer button follows showAnswer and download is always shown.
        if (!studyInfo.hasBuy && studyInfo.isTryStatus) {
            bottomLayout.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            shadowView.setVisibility(View.VISIBLE);
            if (showAnswer) {
                answerBtn.setVisibility(View.VISIBLE);
            } else {
                answerBtn.setVisibility(View.GONE);
            }
            downloadBtn.setVisibility(View.VISIBLE);
        }

        updateUnreadCount();
    }

    /**
     * 更新未读消息数
     */
    public void updateUnreadCount() {
        // Before setData there is no study info, so the call returns without touching the badge.
        if (studyInfo == null) {
            return;
        }
        int unreadCount = HxChatManager.getUnreadCount(studyInfo.easemobIMServiceId);
        if (unreadCountView != null) {
            // The badge is hidden at zero and otherwise shows the count capped at "9+"; for
            // example, 3 shows "3" and 12 shows "9+".
            unreadCountView.setVisibility(unreadCount > 0 ? View.VISIBLE : View.GONE);
            if (unreadCount > 0) {
                if (unreadCount <= 9) {
                    unreadCountView.setText(String.valueOf(unreadCount));
                } else {
                    unreadCountView.setText("9+");
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch logs its tracking event first, so a tap is counted even when a network check
        // below stops it. The download tap is logged under its own event name.
        switch (v.getId()) {
            case R.id.btnFeedback:
                ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击播放页按钮",
                    ZhugeTrack.buildParamMap("按钮分类","反馈"));
                callback.onFeedbackClick();
                break;
            case R.id.btnDownload:
                ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击播放器按钮",
                    ZhugeTrack.buildParamMap("按钮分类","下载"));
                callback.onDownloadClick();
                break;
            case R.id.btnAnswer:
                ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击播放页按钮",
                    ZhugeTrack.buildParamMap("按钮分类","在线答疑"));
                // Without a network, the user gets the no-network toast and nothing else happens.
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity,activity.getString(R.string.not_network_tips));
                    return;
                }
                // Starts a chat for the current course. A failed chat login shows its message as a
                // toast, and success shows nothing here.
                HxChatManager.create(activity, true).startChat(studyInfo.getCourse_id(), true,
                    new HxChatManager.HxLoginCallback() {
                        @Override
                        public void onOptHxuserInfoResult(boolean success, String tips) {
                            if (!success) {
                                ToastUtils.showToast(activity, tips);
                            }
                        }
                    });
                break;
            // The landscape and portrait note buttons log the same event and differ only in the
            // flag passed to onNoteClick.
            case R.id.makeNoteForLandscape:
                ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击播放页按钮",
                    ZhugeTrack.buildParamMap("按钮分类","笔记"));
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity, activity.getString(R.string.not_network_tips));
                    return;
                }
                callback.onNoteClick(true);
                break;
            case R.id.noteBtn:
                ZhugeTrack.trackEventWithParams(activity, "App_课程视频播放页-点击播放页按钮",
                    ZhugeTrack.buildParamMap("按钮分类","笔记"));
                if (!NetworkUtils.isNetworkAvailable(activity)) {
                    ToastUtils.showToast(activity, activity.getString(R.string.not_network_tips));
                    return;
                }
                callback.onNoteClick(false);
                break;
            default:
                break;
        }
    }


    public void release() {

    }

    public void onConfigurationChanged(Configuration config) {
        // Landscape always hides the bar and shadow and shows the landscape note button.
        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            bottomLayout.setVisibility(View.GONE);
            shadowView.setVisibility(View.GONE);
            landscapeNoteBtn.setVisibility(View.VISIBLE);
        } else {
            // In portrait the trial rule from updateVisibility applies again. With no data yet,
            // the bar stays hidden and the landscape note button stays visible. The answer and
            // download buttons keep whatever updateVisibility last set.
            if (studyInfo != null) {
                if (!studyInfo.hasBuy && studyInfo.isTryStatus) {
                    bottomLayout.setVisibility(View.GONE);
                    shadowView.setVisibility(View.GONE);
                    landscapeNoteBtn.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    shadowView.setVisibility(View.VISIBLE);
                    landscapeNoteBtn.setVisibility(View.GONE);
                }
            } else {
                bottomLayout.setVisibility(View.GONE);
                shadowView.setVisibility(View.GONE);
                landscapeNoteBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
