/*
 * Abstract base activity for video playback screens that turns touch gestures on the video area
 * into seek, volume and brightness changes, keeps the screen awake and can log into a live room. A
 * touch listener on rl_video feeds every event to a GestureDetector. Its listener fixes each
 * drag's axis on the first scroll step. Horizontal drags move a preview position through
 * onVideoProgressScroll, which is committed on lift through seekToPositionAfterProgressScroll.
 * Vertical drags change brightness on the left half of the screen or music volume on the right
 * half. getLivingRoomInfo chains an HTTP lookup, a live-SDK login and the start of the live
 * activity.
 */
package com.valronex.bxg_flutter_app.activity.base;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.Settings;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveLoginListener;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.SdkSidProvider;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.live.VideoLivingActivity;
import com.valronex.bxg_flutter_app.bean.LiveRoomInfoBean;
import com.valronex.bxg_flutter_app.constants.ApiConstants;
import com.valronex.bxg_flutter_app.utils.OkhttpUtil;
import com.valronex.bxg_flutter_app.utils.PhoneUtil;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.google.gson.Gson;
import com.hyphenate.helpdesk.easeui.util.HudUtil;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * @类描述 播放视频基类
 */
public abstract class BaseVideoPlayActivity extends BaseActivity {

    protected Handler mHandler = new Handler();

    protected DWMediaPlayer player; // 播放器

    /**
     * Running sum of the scroll deltas of the current drag. onDown zeroes it and the three parse
     * methods add to it, so each value they compute is measured from where the drag started, not
     * from the previous event.
     */
    protected float scrollTotalDistance; // 手指滑动的距离
    protected GestureDetector detector;

    private PowerManager.WakeLock mWakeLock; //WakeLock设置保持屏幕唤醒
    protected int currentVolume; // 当前的音量
    protected AudioManager audioManager;
    protected int curScreenLight; // 当前屏幕亮度
    protected WindowManager wm;

    protected boolean isPause;// 是否在后台

    protected int maxVolume; // 最大音量
    protected RelativeLayout rlVideo;

    private MyGesture myGesture;//自定义手势

    /**
     * Verification key that provider hands to the download manager; getCcUserID supplies the
     * account id for the same init call.
     */
    public abstract String getSid();

    public abstract String getCcUserID();

    protected SdkSidProvider provider = new SdkSidProvider() {

        @Override
        public String getVerificationKey(String playType) {
            return getSid();
        }
    };

    /**
     * Unlike provider, this reads the key from the stored video session data on every request
     * instead of asking the subclass.
     */
    protected SdkSidProvider videoProvider = new SdkSidProvider() {

        @Override
        public String getVerificationKey(String playType) {
            return UserManager.getInstance().getVideoSidData().videoSid;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The DRM server is started only when none exists yet; otherwise it is reset for this
        // screen.
        if (MyApplication.getDRMServer() == null) {
            MyApplication.startDRMServer();
        } else {
            MyApplication.getDRMServer().reset();
        }

        // The download manager is initialised on every create with this activity, the subclass
        // account id and provider.
        String downloadPath = PhoneUtil.createDownloadPath(this);
        // 新建视频下载管理实例
        VodDownloadManager.getInstance().init(BaseVideoPlayActivity.this,
                getCcUserID(),
                downloadPath, provider);
    }

    @Override
    protected void initView() {
        // The gesture listener is kept in a field so the touch listener can call its seekTo when a
        // horizontal drag ends.
        myGesture = new MyGesture();
        detector = new GestureDetector(this, myGesture);

        // 获取系统的音频管理服务
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // 获取到系统的最大音量
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // 获取到系统当前的音量
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // 获取屏幕亮度
        wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        // Volume and brightness are read once here; after that the gesture code updates these
        // fields and uses them as the starting point of each drag. If the system brightness
        // setting cannot be read, 125 on the 0 to 255 scale is used.
        curScreenLight = Settings.System.getInt(getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);

        // The layout must contain rl_video; all touch handling on the video area goes through
        // playerOnTouchlistener.
        rlVideo = (RelativeLayout) findViewById(R.id.rl_video);
        rlVideo.setClickable(true);
        rlVideo.setLongClickable(true);
        rlVideo.setFocusable(true);
        rlVideo.setOnTouchListener(playerOnTouchlistener);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Acquired here and released in onDestroy, in addition to the window flag set before the
        // content view.
        mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "myApp: BaseVideoPlayActivity");
        mWakeLock.acquire();//当前设置保持屏幕唤醒开启
    }

    @Override
    protected void loadBeforeSetContentView() {
        super.loadBeforeSetContentView();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//设置保持屏幕唤醒
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//清除保持屏幕唤醒
        // Release failures are swallowed so the rest of teardown still runs, and the field is
        // nulled so the lock is not released twice.
        if (mWakeLock != null) {
            try {
                mWakeLock.release();
            } catch (Exception e) {
            }
            mWakeLock = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    protected abstract void onLongPressVideo();

    protected abstract void onSingleTapVideo();

    protected abstract void onDoubleTapVideo();

    protected abstract void onVideoProgressScroll(int position);

    protected abstract void seekToPositionAfterProgressScroll(int time);

    protected abstract void onCancelThreeSpeed();//3倍速

    protected void onVideoPlayError(final HuodeException exception) {
        // No message is shown once the activity is finishing.
        if (isFinishing())
            return;

        // Code 111 shows a fixed message and code 106 is only logged; any other code shows the
        // SDK's detail message.
        if (exception.getIntErrorCode() == 111) {
            ToastUtil.showToast("参数错误");
        } else if (exception.getIntErrorCode() != 106){
            ToastUtil.showToast(exception.getDetailMessage());
        }

        LogUtils.e("播放视频异常:", exception.getDetailMessage(), exception.getErrorCode(), "错误码：", exception.getIntErrorCode());
    }

    /**
     * Builds params of the given height whose width keeps the video's aspect ratio, falling back
     * to full screen width while the player is missing or has reported no size. Example: a
     * 1280x720 video at height 600 gives width 1280*600/720 = 1066.
     */
    protected RelativeLayout.LayoutParams getScreenSizeParams(int height) {
        int screenWidth = ScreenUtils.getScreenWidth();// 获取屏幕宽度
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, height);
        if (player != null) {
            int videoWidth = player.getVideoWidth();
            int videoHeight = player.getVideoHeight();
            if (videoWidth != 0 && videoHeight != 0) {
                int tWidth = videoWidth * height / videoHeight; // 适配高度

                LogUtils.i("屏幕宽高", screenWidth, ScreenUtils.getScreenHeight());
                LogUtils.i("视频宽高", videoWidth, videoHeight);

                //设置宽度
                params.height = height;
                params.width = tWidth;
            }
        }
        return params;
    }

    /**
     * Every event goes to the gesture detector first, and the lift is then handled here, because
     * GestureDetector reports no end-of-scroll event. Returning true keeps the view receiving the
     * rest of each gesture.
     */
    protected View.OnTouchListener playerOnTouchlistener = new View.OnTouchListener() {
        private float downX, downY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {

            detector.onTouchEvent(motionEvent);

            switch (motionEvent.getAction()) {

                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getX();
                    downY = motionEvent.getY();
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Called on every lift or cancel, whatever gesture it ended.
                    onCancelThreeSpeed();
                    float offsetX = motionEvent.getX() - downX;
                    float offsetY = motionEvent.getY() - downY;

                    // A lift whose net movement is more horizontal than vertical commits the seek,
                    // using the position parseVideoScroll computed during this drag, if any.
                    if (Math.abs(offsetX) > Math.abs(offsetY)) {
                        myGesture.seekTo();
                    }
                    break;
            }
            return true;
        }
    };

    /**
     * Turns detector callbacks into the abstract hooks and turns drags into seek, volume or
     * brightness changes. onDown snapshots the starting position, volume and brightness, and each
     * scroll recomputes the new value from the total scrolled so far.
     */
    private class MyGesture extends GestureDetector.SimpleOnGestureListener {

        /**
         * Null until the first scroll step of a drag decides its axis; that choice then holds for
         * the whole drag.
         */
        private Boolean isVideo;
        private float currentPosition; // 当前滑动的时间
        private float scrollCurrentVolume; // 当前滑动的音量
        private float scrollCurrentBrightNess; // 当前滑动的亮度
        private int maxScreenLight = 255; // 最大屏幕亮度

        /**	最后一次选中的进度**/
        private float lastPosition;

        /**	开始滑动的进度**/
        private float scrollCurrentPosition;

        @Override
        public boolean onDown(MotionEvent e) {
            scrollTotalDistance = 0;
            isVideo = null;
            currentPosition = -1;

            // The subclass must have set player before the video area is touched.
            scrollCurrentPosition = player.getCurrentPosition();
            scrollCurrentVolume = currentVolume;
            scrollCurrentBrightNess = curScreenLight;

            return super.onDown(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            onSingleTapVideo();
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        /**
         * 双击事件
         * @param e
         * @return
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            onDoubleTapVideo();
            return super.onDoubleTap(e);
        }


        /**
         * 滑动事件
         * @param e1
         * @param e2
         * @param distanceX
         * @param distanceY
         * @return
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            if (isVideo == null) {
                // Only the first step counts, so a horizontal drag that later drifts vertically
                // keeps seeking.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    isVideo = true;
                } else {
                    isVideo = false;
                }
            }

            // Drags that start within 100 pixels of the left or top edge are ignored.
            if (e1 != null && (e1.getX() < 100 || e1.getY() < 100))
                return super.onScroll(e1, e2, distanceX, distanceY);

            if (isVideo) {
                parseVideoScroll(distanceX);
            } else {
                if (e1 != null) {
                    // On a vertical drag, the left half of the screen changes brightness and the
                    // right half changes volume.
                    if (e1.getX() < ScreenUtils.getScreenWidth() / 2) {
                        parseBrightnessScroll(distanceY);
                    } else {
                        parseAudioScroll(distanceY);
                    }
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        /**
         * 长按事件
         */
        @Override
        public void onLongPress(MotionEvent e) {
            onLongPressVideo();
            super.onLongPress(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * Passes the preview position of the current drag to the subclass, if one was computed.
         */
        public void seekTo() {
            if (currentPosition >= 0) {
                seekToPositionAfterProgressScroll((int) currentPosition);
            }
        }
        /**
         * distanceX is the previous x minus the current x, so a rightward drag makes the sum
         * negative and moves the position forward. A drag across 35% of the display width spans
         * the whole video.
         */
        private void parseVideoScroll(float distanceX) {
            scrollTotalDistance += distanceX;

            float totalDuration = player.getDuration();
            float dragSpan = wm.getDefaultDisplay().getWidth() * (float) 0.35;

            // Example: a width of 1080 gives a span of 378 px; with a duration of 600000 and a 189
            // px drag to the right, scrollTotalDistance is -189 and the position moves
            // 189*600000/378 = 300000 past the start.
            currentPosition = scrollCurrentPosition - scrollTotalDistance * totalDuration / dragSpan;

            Log.i("test", "width = " + dragSpan + ", duration = " + totalDuration + "， distanceX = " + distanceX + ", scrollTotalDistance = " + scrollTotalDistance + ", currentPosition = " + currentPosition);

            if (currentPosition <= 0) {
                currentPosition = 0;
            } else if (currentPosition >= totalDuration) {
                currentPosition = totalDuration;
            }

            onVideoProgressScroll((int) currentPosition);
        }

        /**
         * An upward drag raises the volume, and dragging three quarters of the display height goes
         * from silence to maximum. The result is kept in currentVolume so the next drag starts
         * from it.
         */
        private void parseAudioScroll(float distanceY) {
            scrollTotalDistance += distanceY;
            float dragSpan = wm.getDefaultDisplay().getHeight() * (float) 0.75;

            currentVolume = (int) (scrollCurrentVolume + maxVolume * scrollTotalDistance / dragSpan);

            if (currentVolume < 0) {
                currentVolume = 0;
            } else if (currentVolume > maxVolume) {
                currentVolume = maxVolume;
            }

            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume, 0);
        }


        /**
         * 亮度设置
         * @param distanceY
         */
        private void parseBrightnessScroll(float distanceY) {
            scrollTotalDistance += distanceY;
            float dragSpan = wm.getDefaultDisplay().getHeight()
                    * (float) 0.75;


            // Example: starting at 125 with a display height of 1920, the span is 1440; an upward
            // drag of 720 px adds 255*720/1440 = 127.5, and the sum is truncated to 252.
            curScreenLight = (int) (scrollCurrentBrightNess + maxScreenLight * scrollTotalDistance / dragSpan);

            if (curScreenLight < 0) {
                curScreenLight = 0;
            } else if (curScreenLight > maxScreenLight) {
                curScreenLight = maxScreenLight;
            }
            setScreenLight(curScreenLight);
        }
    }

    /**
     * Shows a progress HUD, fetches the room data for liveId and hands it to loginLivingRoom; the
     * HUD is dismissed in whichever callback ends the chain.
     */
    protected void getLivingRoomInfo(final int liveId) {
        Map<String, Object> params = new HashMap<>();
        params.put("liveId", liveId);
        HudUtil.create(this);
        OkhttpUtil.get(ApiConstants.GET_LIVE_ROOM_INFO, params, new RequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LiveRoomInfoBean info = new Gson().fromJson(response, LiveRoomInfoBean.class);
                loginLivingRoom(info);
            }

            @Override
            public void onError(String s) {
                HudUtil.dismissHud();
                ToastUtil.showToast(s);
            }
        });
    }

    /**
     * Logs into the live room with the room id from the fetched data, the live user id from the
     * stored session data and the app uid as viewer name, then opens VideoLivingActivity on
     * success.
     */
    private void loginLivingRoom(final LiveRoomInfoBean liveInfo) {
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setRoomId(liveInfo.result.info.liveRoomId);
        loginInfo.setUserId(UserManager.getInstance().getVideoSidData().liveUserId);
        loginInfo.setViewerName(UserManager.getInstance().getUid());
        loginInfo.setViewerToken("valronex");
        DWLive.getInstance().startLogin(loginInfo, new DWLiveLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                HudUtil.dismissHud();
                LogUtils.i("直播登录成功:", viewer.getName());
                Intent intent = new Intent(BaseVideoPlayActivity.this, VideoLivingActivity.class);
                intent.putExtra("livingTitle", roomInfo.getName());
                intent.putExtra("bean", liveInfo.result.info);
                startActivity(intent);
            }

            @Override
            public void onException(DWLiveException exception) {
                HudUtil.dismissHud();
                ToastUtil.showToast(exception.getMessage());
            }
        });
    }

    /**
     * 设置屏幕亮度
     */
    protected void setScreenLight(int light) {
        // Changes only this window's brightness, not the system setting; 0 to 255 maps to 0.0 to
        // 1.0, so 255 gives full brightness.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.screenBrightness = light / 255.0f;
        window.setAttributes(lp);
    }
}
