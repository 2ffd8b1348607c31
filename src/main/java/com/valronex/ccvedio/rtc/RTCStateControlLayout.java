/*
 * Shows a link-mic (RTC) call control strip and moves it through the states held in rtcState.
 * startRtcCall checks the network, the live play status and whether RTC is allowed, then shows the
 * strip and applies through LiveRtcManager, which puts it in the request state. A listener
 * registered in initView moves it to connected or back to idle from manager callbacks, always on
 * the UI thread. While connected, one shared Timer ticks every second to update the elapsed-time
 * label. When a tick finds the network down it arms a single 10-second disconnect task, which any
 * tick with network cancels; the one button cancels the request or hangs up, depending on state.
 */
package com.valronex.ccvedio.rtc;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bokecc.sdk.mobile.live.DWLive;
import com.valronex.ccvedio.BaseLinearLayout;
import com.valronex.ccvedio.LiveRtcManager;
import com.valronex.ccvedio.R;
import com.valronex.ccvedio.listener.RTCStateListener;
import com.valronex.ccvedio.util.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The view's context must be an Activity, since every callback and timer tick casts it to post
 * work to the UI thread.
 */
public class RTCStateControlLayout extends BaseLinearLayout {
    private ImageView rtcIcon;
    private TextView rtcTime;
    private TextView rtcButton;
    private String hangUpText = "挂断";
    /**
     * Created by the first startTimer and reused for both the tick and the disconnect task;
     * startDisconnectTimeout relies on it already existing.
     */
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Non-null only while a disconnect countdown is pending; the null check on it keeps repeated
     * offline ticks from stacking countdowns.
     */
    private TimerTask disconnectTask;
    /**
     * Value shown on the label, read and incremented only inside the UI-thread runnable of each
     * tick.
     */
    private int elapsedSeconds;
    private int rtcState = 2;  // 2 idle, 0 request, 1 connected

    public RTCStateControlLayout(Context context) {
        super(context);
    }

    public RTCStateControlLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    boolean rtcEnabled = false;

    RTCStateListener stateListener = new RTCStateListener() {
        @Override
        public void onRtcEnabledChanged(boolean enabled) {
            rtcEnabled = enabled;
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showConnected();
                }
            });
        }

        @Override
        public void onCallEnded() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetToIdle();
                    cancelTimer();
                }
            });
        }

        @Override
        public void onCallRejected() {
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    resetToIdle();
                }
            });
        }
    };

    public RTCStateControlLayout(Context context, @Nullable AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        View convertView = LayoutInflater.from(context).inflate(
                R.layout.live_rtc_portranit_control, this, true);
        rtcIcon = convertView.findViewById(R.id.rtcIcon);
        rtcTime = convertView.findViewById(R.id.rtcTime);
        rtcButton = convertView.findViewById(R.id.rtcBtn);
        // Stays hidden until startRtcCall shows it; startRtcCall also treats visibility as meaning
        // a request or call is already active.
        setVisibility(GONE);
        LiveRtcManager manager = LiveRtcManager.getInstance();
        if (manager != null) {
            // Each callback is re-posted with runOnUiThread because it touches views; onCallEnded
            // also stops the elapsed-time tick, which onCallRejected leaves alone.
            manager.setRtcStateListener(new RTCStateListener() {
                @Override
                public void onRtcEnabledChanged(boolean enabled) {
                    rtcEnabled = enabled;
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showConnected();
                        }
                    });
                }

                @Override
                public void onCallEnded() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetToIdle();
                            cancelTimer();
                        }
                    });
                }

                @Override
                public void onCallRejected() {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            resetToIdle();
                        }
                    });
                }
            });
        }
        rtcButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // In the idle state (2) a click does nothing; resetToIdle hides the strip in that
                // state anyway.
                if (rtcState == 0){
                    cancelApply();
                } else if (rtcState == 1){
                    hangUp();
                }
            }
        });
    }

    /**
     * Checks run in order, and each failure shows a toast and returns: no network, DWLive missing
     * or not PLAYING, strip already visible (returns silently), RTC not allowed by the manager. If
     * LiveRtcManager has no instance, nothing happens at all.
     */
    public void startRtcCall(boolean video) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            showToast("网络好像有点问题，请检查后重试！");
            return;
        }
        DWLive dwLive = DWLive.getInstance();
        if (dwLive == null || DWLive.PlayStatus.PLAYING != dwLive.getPlayStatus()) {
            showToast("直播未开始，无法连麦");
            return;
        }
        if (getVisibility() == VISIBLE) {
            return;
        }
        LiveRtcManager manager = LiveRtcManager.getInstance();
        if (manager != null){
            if (!manager.isRtcAllowed()){
                showToast("老师尚未开启连麦功能");
                return;
            }
            setVisibility(VISIBLE);
            rtcIcon.setBackgroundResource(video ? R.mipmap.icon_live_video_rtc_selected : R.mipmap.icon_live_audio_rtc_selected);
            // State is set to request before applyRtc, so a click while waiting routes to
            // cancelApply.
            rtcState = 0;
            LiveRtcManager.getInstance().applyRtc(video);
        }
    }

    private void cancelApply() {
        LiveRtcManager.getInstance().cancelRtcApply();
        resetToIdle();
    }

    /**
     * Switches the button to its hang-up look and restarts the elapsed-time tick from zero.
     */
    private void showConnected() {
        rtcState = 1;
        rtcTime.setVisibility(VISIBLE);
        rtcButton.setText(hangUpText);
        rtcButton.setBackgroundResource(R.drawable.shape_live_rtc_btn_selected);
        rtcButton.setTextColor(context.getResources().getColor(R.color.white));
        startTimer();
    }

    /**
     * Also hides the whole strip, which is what lets startRtcCall accept a new request afterwards.
     */
    private void resetToIdle() {
        rtcState = 2;
        rtcTime.setText("00:00");
        rtcTime.setVisibility(INVISIBLE);
        rtcButton.setText("取消申请");
        rtcButton.setTextColor(context.getResources().getColor(R.color.live_rtc_apply_color));
        rtcButton.setBackgroundResource(R.drawable.shape_live_rtc_btn_nomal);
        setVisibility(GONE);
    }

    private void hangUp(){
        showToast("挂断连麦");
        DWLive.getInstance().disConnectSpeak();
        resetToIdle();
    }

    /**
     * A new TimerTask is built on every call because a cancelled TimerTask cannot be scheduled
     * again; the previous one is cancelled first so only one tick runs.
     */
    private void startTimer(){
        elapsedSeconds = 0;
        if (timer == null){
            timer = new Timer();
        }

        if (timerTask != null)
            timerTask.cancel();

        timerTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rtcTime.setText(formatTime(elapsedSeconds++));

                        // Each tick re-checks the network: offline arms the 10 s countdown (a
                        // no-op if already armed) and online cancels it, so only 10 consecutive
                        // seconds offline end the call.
                        if (!NetworkUtils.isNetworkAvailable(context)){
                            startDisconnectTimeout();
                        } else {
                            cancelDisconnectTimeout();
                        }
                    }
                });
            }
        };
        // The first tick runs at once and shows 00:00 because of the post-increment; the 75th tick
        // shows 74 seconds, i.e. "01:14".
        timer.schedule(timerTask, 0, 1000);
    }

    private void cancelTimer(){
        if (timerTask != null)
            timerTask.cancel();
    }

    private void startDisconnectTimeout(){
        if (disconnectTask != null){
            return;
        }

        // When it fires it disconnects the speak session, stops the tick and clears itself, so a
        // later outage can arm a new countdown.
        disconnectTask = new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DWLive.getInstance().disConnectSpeak();
                        cancelTimer();
                        cancelDisconnectTimeout();
                    }
                });
            }
        };

        // One-shot, 10 000 ms after the first offline tick that armed it.
        timer.schedule(disconnectTask, 1000 * 10);
    }

    private void cancelDisconnectTimeout(){
        if (disconnectTask != null){
            disconnectTask.cancel();
            disconnectTask = null;
        }
    }

    /**
     * Example: 75 gives 1 minute and 15 seconds, so "01:15"; minutes are not wrapped into hours,
     * so 3600 gives "60:00".
     */
    private String formatTime(int secs){
        int minutes = secs / 60;
        int seconds = secs % 60;
        String minstr = twoDigits(minutes);
        String secstr = twoDigits(seconds);
        return minstr + ":" + secstr;
    }

    private String twoDigits(int i){
        // Pads only single digits; 10 and above, including three-digit minute counts, pass through
        // unchanged.
        return i > 9 ? String.valueOf(i) : "0" + i;
    }

    /**
     * Ends any speak session and stops both the tick and any pending disconnect countdown.
     */
    public void release() {
        DWLive.getInstance().disConnectSpeak();
        cancelTimer();
        cancelDisconnectTimeout();
    }
}
