/*
 * Plays a list of recorded live videos full screen, using the list and the selected position
 * passed in by intent. initData builds the player and starts async preparation.
 * onSurfaceTextureAvailable attaches the surface and the listeners. onPrepared checks the network
 * before startPlayVideo shows the controls and starts a one-second timer that refreshes progress
 * and saves the position. Completion, the next button and the selection list all go through
 * playNextVideo, which resets and re-prepares the same player for the next entry. The shared state
 * is currentVideoPosition and currentData for the entry, totalPosition from the timer for seeking,
 * and currentSpeed, which is restored after the 3x long press.
 */
package com.valronex.bxg_flutter_app.activity.live;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.bokecc.sdk.mobile.exception.HuodeException;
import com.bokecc.sdk.mobile.play.DWMediaPlayer;
import com.bokecc.sdk.mobile.play.MediaMode;
import com.bokecc.sdk.mobile.play.OnDreamWinErrorListener;
import com.bokecc.sdk.mobile.play.OnPlayModeListener;
import com.bokecc.sdk.mobile.play.PlayInfo;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.bxg_flutter_app.R;
import com.valronex.bxg_flutter_app.activity.base.BaseVideoPlayActivity;
import com.valronex.bxg_flutter_app.activity.download.SelectDownloadPlanVideoActivity;
import com.valronex.bxg_flutter_app.activity.play.SpeedAdapter;
import com.valronex.bxg_flutter_app.bean.LivePlayBackInfoBean;
import com.valronex.bxg_flutter_app.bean.VideoChildBean;
import com.valronex.bxg_flutter_app.plugin.NativeCallFlutterPlugin;
import com.valronex.bxg_flutter_app.utils.TimeUtil;
import com.valronex.bxg_flutter_app.utils.TrafficVideoManager;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.valronex.bxg_flutter_app.widget.HotspotSeekBar;
import com.valronex.bxg_flutter_app.widget.IOSStyleDialog;
import com.hyphenate.helpdesk.easeui.util.ToastUtil;

import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The player field comes from BaseVideoPlayActivity; this class supplies the surface, prepare
 * callback and gesture handlers the base class calls.
 */
public class FullScreenPlayBackActivity extends BaseVideoPlayActivity implements TextureView.SurfaceTextureListener, MediaPlayer.OnPreparedListener{

    /**
     * Created during construction on the main thread, so hidePlayRunnable posted here runs on the
     * UI thread.
     */
    private Handler mHandler = new Handler();
    private int liveId;
    private String liveName;
    /**
     * Index of currentData in videoList; playNextVideo increments it before loading, and the
     * selection list sets it one below the chosen item.
     */
    private int currentVideoPosition = 0;      //视频播放位置
    /**
     * Replaced in startTimer on each prepare and cancelled and nulled in onDestroy.
     */
    private Timer timer = new Timer();
    private LivePlayBackInfoBean bean;
    private List<VideoChildBean> videoList;  //视频列表
    private VideoChildBean currentData;
    private PlayInfo currentPlayInfo;
    /**
     * The user's chosen speed; reapplied after every prepare and after the temporary 3x speed
     * ends.
     */
    private float currentSpeed = 1.0f;   //当前播放速度

    //控件
    private LinearLayout ltPlayer;
    private TextView tvThreeSpeed;
    private TextureView tvPlayVideo;

    private RelativeLayout rlTopControl;
    private ImageView imgBack;     //返回键
    private TextView tvName;  //视频名称
    private ImageView imgDownload;  //下载按钮

    private LinearLayout ltBottomControl;
    private TextView tvCurrentPosition;
    private SeekBar seekbar;
    private TextView tvTotalPosition;

    private LinearLayout ltBottomFullscreen;
    private ImageView imgPause, imgNext;     //暂停、下一个
    private TextView tvSpeed, tvXuanji;   //倍速、选集
    private RelativeLayout rlSpeed;
    private ListView lvSpeed;
    private SpeedAdapter speedAdapter;
    private LivePlaySelectionAdapter selectionAdapter;
    private SurfaceTexture mTexture;
    private Surface surface;
    private RelativeLayout rlLoading;
    private ImageView imgLoadingProgress;
    private HotspotSeekBar sbProgress;
    private RelativeLayout rlSelect;
    private ListView lvSelection;
    private View viewShandow;
    private TextView tvMovePosition;

    private LinearLayout ltLastPlayTime;
    private TextView tvLastPlayTime;

    /**
     * 利用消息处理器处理播放控件显示和隐藏
     */
    private final Runnable hidePlayRunnable = new Runnable() {
        @Override
        public void run() {
            setPlayerControlVisibility(View.GONE, false);
        }
    };

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_full_screen_play_back;
    }

    @Override
    protected void initView() {
        super.initView();
        ltPlayer = findViewById(R.id.lt_player);
        tvThreeSpeed = findViewById(R.id.tv_three_speed_hint);
        tvPlayVideo = findViewById(R.id.tv_play_video);
        viewShandow = findViewById(R.id.view_shandow);
        rlTopControl = findViewById(R.id.rl_top_control);
        imgBack = findViewById(R.id.img_back);
        tvName = findViewById(R.id.tv_name);
        imgDownload = findViewById(R.id.img_download);

        ltBottomControl = findViewById(R.id.lt_bottom_control);
        tvCurrentPosition = findViewById(R.id.tv_current_position);
        seekbar = findViewById(R.id.seekbar);
        tvTotalPosition = findViewById(R.id.tv_total_position);

        ltBottomFullscreen = findViewById(R.id.lt_bottom_fullscreen);
        imgPause = findViewById(R.id.img_fullscreen_pause);
        imgNext = findViewById(R.id.img_next);
        tvSpeed = findViewById(R.id.tv_speed);
        rlSpeed = findViewById(R.id.rl_speed);
        tvXuanji = findViewById(R.id.tv_xuanji);
        lvSpeed = findViewById(R.id.lv_speed);
        rlLoading = findViewById(R.id.rl_loading);
        imgLoadingProgress = findViewById(R.id.img_loading_progress);
        sbProgress = findViewById(R.id.sb_progress);
        rlSelect = findViewById(R.id.rl_select);
        lvSelection = findViewById(R.id.lv_selection);
        tvMovePosition = findViewById(R.id.tv_move_position);
        ltLastPlayTime = findViewById(R.id.lt_last_play_time);
        tvLastPlayTime = findViewById(R.id.tv_last_play_time);


        // Controls start hidden, which also starts the 5 second hide cycle.
        setPlayerControlVisibility(View.GONE, false);
        initListener();

    }

    protected void initListener() {

        //返回点击事件
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //暂停点击事件
        imgPause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles on the player's real state, and videoPause or videoContinue keeps the
                // icon in step.
                if (player.isPlaying()) {
                    videoPause();
                } else {
                    videoContinue();
                }
            }
        });

        //下一个
        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextVideo();
            }
        });

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the same bean, liveId and liveName this activity received, plus the
                // subtitle model once a player exists.
                Intent intent = new Intent(FullScreenPlayBackActivity.this, SelectDownloadPlanVideoActivity.class);
                intent.putExtra("liveId", liveId);
                intent.putExtra("liveName", liveName);
                intent.putExtra("bean", bean);
                if(player != null){
                    intent.putExtra("subTitleModel", player.getSubtitleModel());
                }
                startActivity(intent);
            }
        });

        tvXuanji.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap closes the panel; otherwise the adapter is rebuilt with the current
                // recordVideoId so the list reflects the entry now playing.
                if (rlSelect.getVisibility() == View.VISIBLE) {
                    rlSelect.setVisibility(View.GONE);
                    return;
                }
                //用适配器显示
                selectionAdapter = new LivePlaySelectionAdapter(FullScreenPlayBackActivity.this,currentData.recordVideoId, videoList);
                lvSelection.setAdapter(selectionAdapter);
                rlSelect.setVisibility(View.VISIBLE);
            }
        });


        tvSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rlSpeed.getVisibility() == View.VISIBLE) {
                    rlSpeed.setVisibility(View.GONE);
                    return;
                }

                speedAdapter = new SpeedAdapter(FullScreenPlayBackActivity.this, currentSpeed);
                lvSpeed.setAdapter(speedAdapter);
                rlSpeed.setVisibility(View.VISIBLE);
            }
        });

        //关闭倍速菜单
        rlSpeed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSpeed.setVisibility(View.GONE);
            }
        });
        //设置倍速菜单监听
        lvSpeed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking the speed already in use does nothing, so no toast or reset happens.
                if (speedAdapter.getItem(i) == currentSpeed) return;
                player.setSpeed(speedAdapter.getItem(i));
                currentSpeed = speedAdapter.getItem(i);
                rlSpeed.setVisibility(View.GONE);
                // 1.0 restores the default label; any other speed shows the value with an X, for
                // example 1.5 becomes "1.5X".
                if (speedAdapter.getItem(i) == 1.0f) {
                    tvSpeed.setText("倍速");
                } else {
                    tvSpeed.setText(String.valueOf(speedAdapter.getItem(i)).concat("X"));
                }

                ToastUtil.showToast("已切换 " + speedAdapter.getItem(i) + "倍 速播放");
            }
        });

        //关闭选集
        rlSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rlSelect.setVisibility(View.GONE);
            }
        });

        //设置选集监听
        lvSelection.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                rlSelect.setVisibility(View.GONE);
                // Set to position - 1 because playNextVideo increments before loading; tapping
                // item 3 stores 2, and the next-video path then plays index 3.
                currentVideoPosition = position - 1;
                playNextVideo();
            }
        });

        //播放进度条监听
        sbProgress.setOnSeekBarChangeListener(new HotspotSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(HotspotSeekBar seekBar) {
                // Auto-hide is cancelled while dragging so the controls stay visible under the
                // finger.
                mHandler.removeCallbacks(hidePlayRunnable);
            }

            @Override
            public void onStopTrackingTouch(HotspotSeekBar seekBar, float progress) {
                LogUtils.i(seekBar.getMax(), "---", totalPosition * progress);
                // progress is a fraction of the length: 0.25 of a 600000 ms video seeks to 150000
                // ms; totalPosition is 0 until the first timer tick, so an early drag seeks to 0.
                player.seekTo((int) (totalPosition * progress));
                if (!player.isPlaying()) {
                    videoContinue();
                }
                tvMovePosition.setVisibility(View.GONE);

                // Restarts the 5 second countdown to hide the controls after the drag.
                setPlayerControlVisibility(View.GONE, true);
            }

            @Override
            public void onMoveThumb(HotspotSeekBar seekBar, float progress) {
                tvMovePosition.setVisibility(View.VISIBLE);
                tvMovePosition.setText(TimeUtil.formatMilliseconds((int) (totalPosition * progress)) + "/" + TimeUtil.formatMilliseconds(totalPosition));
            }
        });

        //加载进度条动画
        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.animation_loading);
        imgLoadingProgress.startAnimation(operatingAnim);
    }


    /**
     * Video length in ms, refreshed on every timer tick and read by the seek handlers and the
     * last-time hint.
     */
    private int totalPosition;
    void startTimer() {
        // A cancelled Timer cannot schedule again, so a fresh one is made; cancelling first leaves
        // only one ticking task after each prepare.
        timer.cancel();
        timer = new Timer();
        // First tick after 100 ms, then every 1000 ms; the work is posted to the UI thread because
        // it touches views.
        timer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // onDestroy nulls player, so a tick already queued after teardown exits
                        // here.
                        if(isFinishing() || player == null){
                            return;
                        }

                        int currentPosition = player.getCurrentPosition();
                        totalPosition = player.getDuration();

                        sbProgress.setProgress(currentPosition, totalPosition);
                        tvCurrentPosition.setText(TimeUtil.formatMilliseconds(currentPosition));
                        // Called every second; updateStudyStatus throttles itself to one save per
                        // 10 seconds.
                        updateStudyStatus();
                    }
                });

            }
        }, 100, 1000);
    }

    /**
     * 播放下一个视频
     */
    private void playNextVideo() {
        // At the last index only a toast is shown, and the player keeps its state.
        if(currentVideoPosition == videoList.size() -1){
            ToastUtil.showToast("已经是最后一个视频");
            return;
        }

        //下一个视频对象为空
        if(videoList.get(currentVideoPosition + 1) == null){
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }

        //下一个视频回放ID为空
        if(videoList.get(currentVideoPosition + 1).recordVideoId == null){
            ToastUtil.showToast("参数错误");
            finish();
            return;
        }


        // The loading view stays up until onPrepared leads to startPlayVideo, which hides it.
        rlLoading.setVisibility(View.VISIBLE);
        currentVideoPosition++;
        currentData = videoList.get(currentVideoPosition);
        // pause, stop and reset return the player to idle so a new source can be set; the surface
        // is reattached after reset, and prepareAsync leads to onPrepared again.
        player.pause();
        player.stop();
        player.reset();
        player.setVideoPlayInfo(currentData.recordVideoId, UserManager.getInstance().getVideoSidData().liveUserId, null, this, provider);
        // The custom id is built from the user's uid and the entry's liveId, in the same format as
        // in initData.
        player.setCustomId(String.format("Z_%s_%s", UserManager.getInstance().getUid(), currentData.liveId));
        player.setSurface(surface);
        player.prepareAsync();
    }

    //暂停播放
    private void videoPause() {
        // The isPlaying guard avoids pausing a player that is not running; the icon switches to
        // the continue image either way.
        if (player.isPlaying()) {
            player.pause();
        }
        imgPause.setImageResource(R.mipmap.playing_continue);
    }

    //继续播放
    private void videoContinue() {
        // Starts only when not already playing; the icon switches to the pause image either way.
        if (!player.isPlaying()) {
            player.start();
        }
        imgPause.setImageResource(R.mipmap.playing_pause);
    }

    /**
     * 设置播放控件显示隐藏
     *
     * @param visibility 控件的可视状态
     * @param isDelayed  true延迟隐藏，false立即设置可视状态并随后延迟隐藏
     */
    private void setPlayerControlVisibility(int visibility, boolean isDelayed) {
        //移除掉之前的消息，重新发消息
        mHandler.removeCallbacks(hidePlayRunnable);
        // Removing first keeps at most one pending hide; with isDelayed true the visibility
        // argument is ignored.
        if (isDelayed) {
            mHandler.postDelayed(hidePlayRunnable, 1000 * 5);
        } else {
            // The non-delayed path applies the state now and then recurses once with a delay, so
            // showing the controls always schedules hiding them 5 seconds later.
            rlTopControl.setVisibility(visibility);
            ltBottomControl.setVisibility(visibility);
            viewShandow.setVisibility(visibility);
            // 延迟隐藏控件
            setPlayerControlVisibility(View.GONE, true);
        }
    }

    @Override
    public String getSid() {
        return UserManager.getInstance().getVideoSidData().liveSid;
    }

    @Override
    protected void initData() {
        super.initData();
        // The intent must carry a Serializable "bean"; when it is missing the activity closes
        // before any player is created.
        bean = (LivePlayBackInfoBean) getIntent().getSerializableExtra("bean");
        liveId = getIntent().getIntExtra("liveId", 0);
        liveName = getIntent().getStringExtra("liveName");

        if(bean == null){
            ToastUtil.showToast("视频信息获取失败");
            finish();
            return;
        }

        // Index 0 is read without a size check, so bean.result is expected to hold at least one
        // entry.
        videoList = bean.result;
        currentData = videoList.get(currentVideoPosition);
        // Registered before preparing so onSurfaceTextureAvailable can attach the surface and the
        // prepared listener.
        tvPlayVideo.setSurfaceTextureListener(this);
        player = new DWMediaPlayer();
        mTexture = tvPlayVideo.getSurfaceTexture();

        // With a null id only a toast is shown; the player stays unprepared and the activity stays
        // open.
        if(currentData.recordVideoId == null){
            ToastUtil.showToast("参数错误");
            return;
        }
        // 设置播放参数，视频id、用户id和播放context
        player.setAutoPlay(true);
        player.reset();
        player.setVideoPlayInfo(currentData.recordVideoId, UserManager.getInstance().getVideoSidData().liveUserId, null, this, provider);
        player.setCustomId(String.format("Z_%s_%s", UserManager.getInstance().getUid(), currentData.liveId));
        player.prepareAsync();

    }

    @Override
    protected void loadBeforeSetContentView() {
        super.loadBeforeSetContentView();
        // Full-screen mode is requested in the hook that runs before setContentView.
        requestFullScreen();    //全屏
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused when the activity leaves the foreground, and it is not resumed
        // automatically on return.
        if (player != null && player.isPlaying()) {
            videoPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is stopped, released and nulled so pending timer ticks see null; the timer is
        // then cancelled.
        super.onDestroy();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mHandler.removeCallbacks(hidePlayRunnable);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Under the TextureView contract, returning true lets the view release the SurfaceTexture;
        // the wrapping Surface is released here.
        if (this.surface != null) {
            this.surface.release();
        }
        return true;
    }

    @Override
    public String getCcUserID() {
        return UserManager.getInstance().getVideoSidData().liveUserId;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        LogUtils.i("onPrepared:", (mp != null) && !mp.isPlaying());
        NetworkUtils.NetworkType netWorkType = NetworkUtils.getNetworkType();

        // With no connection the activity closes right away instead of starting playback.
        if(netWorkType == NetworkUtils.NetworkType.NETWORK_NO){
            ToastUtil.showToast("无网络，请检查网络设置");
            finish();
            return;
        }

        // On mobile data without stored permission, playback pauses and a dialog asks; confirming
        // saves the permission, informs the Flutter side and starts; declining closes the
        // activity.
        if (netWorkType != NetworkUtils.NetworkType.NETWORK_WIFI && !TrafficVideoManager.getIsOpenViewVideoByTraffic()) {  //非wifi环境且当前应用客户不允许在非wifi环境下播放
            videoPause();
            (new IOSStyleDialog(this, "提示", "是否使用移动网络播放视频", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    TrafficVideoManager.setIsOpenViewVideoByTraffic(true);
                    NativeCallFlutterPlugin.myFlutterEventPlugin.setTrafficInfoVideoToFlutter();
                    startPlayVideo();
                    videoContinue();
                }
            }, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    finish();
                }
            })).show();
        } else {
            startPlayVideo();
        }
    }

    void startPlayVideo() {

        // Hides loading, shows the controls (which schedules their hiding), sizes the texture view
        // to the screen height, restarts the timer, starts playback and reapplies currentSpeed so
        // the chosen speed carries over to each entry.
        currentPlayInfo = player.getPlayInfo();
        rlLoading.setVisibility(View.GONE);
        setPlayerControlVisibility(View.VISIBLE, false);
        RelativeLayout.LayoutParams screenSizeParams = getScreenSizeParams(ScreenUtils.getScreenHeight());
        // The layout params from the base helper are centred in the parent, so any spare space
        // splits evenly on both sides.
        screenSizeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        tvPlayVideo.setLayoutParams(screenSizeParams);
        startTimer();
        videoContinue();
        player.setSpeed(currentSpeed);
        tvName.setText(currentData.liveName);

        showLastPlayTime();
    }
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The Surface is kept in a field so playNextVideo can reattach it after reset.
        this.surface = new Surface(surface);
        player.setOnPreparedListener(this);
        player.setSurface(this.surface);

        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setScreenOnWhilePlaying(true);

        // Points the player at the application's DRM server port and resets that server before
        // playback.
        player.setDRMServerPort(MyApplication.getDrmServerPort());
        MyApplication.getDRMServer().reset();


        player.setOnDreamWinErrorListener(new OnDreamWinErrorListener() {

            @Override
            public void onPlayError(final HuodeException error) {
                // The loading view is hidden on the UI thread, then the error is handed to the
                // base class's onVideoPlayError.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rlLoading.setVisibility(View.GONE);
                    }
                });

                FullScreenPlayBackActivity.this.onVideoPlayError(error);
            }
        });

        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                LogUtils.i("setOnErrorListener", i, i1);
                // Under the MediaPlayer contract, returning false lets an error reach
                // OnCompletionListener, which then advances through playNextVideo.
                return false;
            }
        });

        player.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mediaPlayer, int i, int i1) {
                return false;
            }
        });
        player.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mediaPlayer, int i) {

            }
        });

        // Requests video-with-audio mode; the mode callback is ignored.
        player.setDefaultPlayMode(MediaMode.VIDEOAUDIO, new OnPlayModeListener() {
            @Override
            public void onPlayMode(MediaMode mode) {

            }
        });

        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Shows the full length as the current time and the continue icon, then advances;
                // on the last entry only the toast appears.
                tvCurrentPosition.setText(TimeUtil.formatMilliseconds(player.getDuration()));
                imgPause.setImageResource(R.mipmap.playing_continue);
                playNextVideo();
            }
        });
    }

    private void showLastPlayTime(){
        //显示上次观看时间
        tvTotalPosition.setText(TimeUtil.formatMilliseconds(player.getDuration()));
        // Saved per recording under "lastPlayLiveTime" plus recordId, defaulting to 0 when nothing
        // was stored.
        int lastPlayTime = SPUtils.getInstance().getInt("lastPlayLiveTime" + currentData.recordId, 0);

        // Positions of 1000 ms or less are ignored; a larger one shows a hint for 5 seconds, and
        // tapping it hides the hint and seeks there.
        if(lastPlayTime > 1000){
            tvLastPlayTime.setText("上次观看到" + TimeUtil.formatMilliseconds(lastPlayTime));
            ltLastPlayTime.setVisibility(View.VISIBLE);

            final Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    ltLastPlayTime.setVisibility(View.GONE);
                }
            };
            ltLastPlayTime.postDelayed(runnable, 5000);

            // Replaced on each prepare, so the tap always seeks to the position read for the
            // current entry.
            ltLastPlayTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ltLastPlayTime.setVisibility(View.GONE);
                    ltLastPlayTime.removeCallbacks(runnable);
                    sbProgress.setProgress(lastPlayTime, totalPosition);
                    player.seekTo(lastPlayTime);
                }
            });
        }
    }
    /**
     * 保存上次播放视频进度
     * 做次10秒的缓冲
     */
    private void updateStudyStatus(){
        if(rlLoading.getVisibility() == View.VISIBLE) return;
        // The throttle key is global, not per recording; a save at time t blocks saves until a
        // tick at t + 10000 ms or later.
        long lastSaveStudyVideoTime = SPUtils.getInstance().getLong("lastSaveStudyVideoTime");
        long now = new Date().getTime();

        if(now - lastSaveStudyVideoTime >= 10000){
            SPUtils.getInstance().put("lastSaveStudyVideoTime", now);

            // A position equal to totalPosition is stored as 0, so a finished video shows no
            // resume hint next time.
            SPUtils.getInstance().put("lastPlayLiveTime" + currentData.recordId, player.getCurrentPosition() == totalPosition ? 0 : player.getCurrentPosition());

            if(player == null) return;
            if(player.getCurrentPosition() == player.getDuration()) return;
            player.getCurrentPosition();
            player.getDuration();
        }

    }

    @Override
    protected void onVideoProgressScroll(int position) {

        // Drag feedback is ignored while the loading view shows.
        if(rlLoading.getVisibility() == View.VISIBLE){
            return;
        }
        tvMovePosition.setVisibility(View.VISIBLE);
        tvMovePosition.setText(TimeUtil.formatMilliseconds(position) + "/" + TimeUtil.formatMilliseconds(totalPosition));
    }

    @Override
    protected void seekToPositionAfterProgressScroll(int currentPosition) {
        // The seek and resume are wrapped so an exception from the player is only printed; the
        // drag label hides only on success.
        try {
            player.seekTo(currentPosition);
            Log.i("test", "currentPosition = " + currentPosition);
            if (!player.isPlaying()) {
                videoContinue();
            }
            tvMovePosition.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDoubleTapVideo() {
        // A double tap toggles playback and then shows the controls, which restarts the 5 second
        // hide.
        if (player.isPlaying()) {
            videoPause();
        } else {
            videoContinue();
        }
        setPlayerControlVisibility(View.VISIBLE, false);
    }

    @Override
    protected void onSingleTapVideo() {
        // The top control's visibility decides the toggle; taps during loading are ignored.
        if(rlLoading.getVisibility() == View.VISIBLE){
            return;
        }
        if (rlTopControl.getVisibility() == View.GONE) {
            setPlayerControlVisibility(View.VISIBLE, false);
        } else {
            setPlayerControlVisibility(View.GONE, false);
        }
    }

    @Override
    protected void onLongPressVideo() {
        if(rlLoading.getVisibility() == View.VISIBLE){
            return;
        }
        // Long press forces 3x without changing currentSpeed, and playback starts first if it was
        // paused.
        if (!player.isPlaying()) {
            videoContinue();
        }
        player.setSpeed(3F);
        tvThreeSpeed.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCancelThreeSpeed() {
        // The speed is restored only if the 3x hint is showing, and any exception is swallowed;
        // the drag label is hidden in every case.
        if (tvThreeSpeed.getVisibility() == View.VISIBLE) {
            try{
                player.setSpeed(currentSpeed);
                tvThreeSpeed.setVisibility(View.GONE);
            }catch (Exception e){

            }
        }
        tvMovePosition.setVisibility(View.GONE);
    }


}
