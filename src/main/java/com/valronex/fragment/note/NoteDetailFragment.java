/*
 * Shows one note's detail: the note id comes from the fragment arguments, the note is requested
 * once the activity exists, and the parsed bean fills the text, the picture row and the cover,
 * while EmptyViewCommon shows loading or failure until then. Tapping the floating review panel
 * grows the inline player from a collapsed height to 240dp and starts playback, and closing the
 * player shrinks it again. Lifecycle and visibility callbacks pause, resume and release the
 * player. While visible, the fragment gives its NoteDetailActivity host touch and back-press
 * listeners. Scroll callbacks slide the review panel out or back, guarded by the hiding and
 * showing flags.
 */
package com.valronex.fragment.note;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.note.NoteDetailActivity;
import com.valronex.common.bean.note.NoteDetailBean;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DeviceUtil;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.CustomScrollView;
import com.valronex.view.EmptyViewCommon;
import com.valronex.view.preview.ImagePreviewDialog;
import com.valronex.view.vodvideo.VodVideoInfo;
import com.valronex.view.vodvideo.VodVideoView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 笔记详情
 */
public class NoteDetailFragment extends Fragment {

    @BindView(R.id.vod_video)
    VodVideoView vod_video;

    @BindView(R.id.scroll_view)
    CustomScrollView scroll_view;

    @BindView(R.id.review_video_view)
    LinearLayout review_video_view;

    @BindView(R.id.pic_list_view)
    LinearLayout pic_list_view;

    @BindView(R.id.note_content_view)
    TextView note_content_view;

    @BindView(R.id.note_course_info_view)
    TextView note_course_info_view;

    @BindView(R.id.note_time_view)
    TextView note_time_view;

    @BindView(R.id.review_video_cover)
    ImageView review_video_cover;

    @BindView(R.id.play_status_view)
    ImageView play_status_view;

    @BindView(R.id.empty_view)
    EmptyViewCommon empty_view;

    /**
     * True only while the hide animation runs, so repeated scroll events don't restart it; cleared
     * when the animation ends or the view scrolls to the bottom.
     */
    private boolean hiding = false;

    /**
     * Mirror of hiding for the show animation; cleared when it ends or the view scrolls to the
     * top.
     */
    private boolean showing = false;

    /**
     * Replaced on each registration, so the host always receives the most recently built lambda.
     */
    private NoteDetailActivity.OnTouchEventListener touchListener;

    private NoteDetailActivity.OnBackPressedListener backListener;

    //笔记ID
    private String noteId;

    //笔记详情
    private NoteDetailBean noteDetail;

    private Gson gson = new Gson();

    /**
     * Expanded player height in px, set in showNoteDetail; animateVideoHeight and onNormalScreen
     * read it, so both assume a note has already been shown.
     */
    private int videoHeight;

    /**
     * Stores the id under "noteId", the key onCreate reads back; arguments are kept when the
     * system recreates the fragment.
     */
    public static NoteDetailFragment newInstance(String noteId) {
        NoteDetailFragment fragment = new NoteDetailFragment();
        Bundle args = new Bundle();
        args.putString("noteId", noteId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, noteId stays null.
        Bundle bundle = getArguments();
        if (bundle != null) {
            noteId = bundle.getString("noteId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_note_detail, container, false);
        // Fills the @BindView fields and wires doClick through NoteDetailFragment_ViewBinding;
        // these fields are null before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the first load so that a failed load can be retried from the empty view.
        empty_view.setOnRefreshLisener(new EmptyViewCommon.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshNote();
            }
        });
        // The first load starts only here, after the views are bound, because every request
        // callback touches empty_view.
        loadNoteDetail();
    }

    /**
     * 刷新
     */
    private void refreshNote() {
        loadNoteDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check skips the call when the player view has not been bound.
        if (vod_video != null) {
            vod_video.resume();//恢复
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (vod_video != null) {
            vod_video.pause();//暂停
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The player is released here and again in onDestroy, so release can run twice on the same
        // view.
        if (vod_video != null) {
            vod_video.release();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (vod_video != null) {
            vod_video.release();
        }
    }

    /**
     * 监听Fragment是否对用户可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before views are bound vod_video is null, so an early hint neither resumes playback nor
        // registers listeners; becoming hidden only pauses and leaves the host listeners in place.
        if (vod_video != null) {
            if (isVisibleToUser) {
                //可见时
                vod_video.resume();
                //注册触摸监听,判断触摸点是否在播放器以外
                registerTouchListener();
                //注册Back监听
                registerBackListener();
            } else {
                vod_video.pause();
            }
        }
    }

    /**
     * Playback starts only for a loaded note whose play flag is 1; otherwise a toast is shown, and
     * with no note loaded nothing happens except the tracking event.
     */
    @OnClick({R.id.review_video_view})
    public void doClick(View view) {
        switch (view.getId()) {
            case R.id.review_video_view://视频点击
                if (noteDetail != null) {
                    if (noteDetail.getPlayFlag() == 1) {//视频可以播放
                        playVideo();
                    } else {
                        ToastUtils.show(getContext(), "哎呀！这个视频已经下架了~");
                    }
                }
                ZhugeTrack.trackEventWithParams(getContext(), "App_笔记详情页-点击视频回顾浮窗", null);
                break;
        }
    }

    /***
     * 显示笔记详情
     */
    private void showNoteDetail() {
        //显示笔记图片
        if (noteDetail.getPicUrls() != null) {
            // The URLs are comma-separated: "a,b" gives two ImageViews, and each listener gets the
            // whole array plus its own index (0 or 1), so the preview opens at the tapped picture.
            String[] pics = noteDetail.getPicUrls().split(",");
            // Cleared first so that a reload replaces the pictures instead of appending
            // duplicates.
            pic_list_view.removeAllViews();

            for (int i = 0; i < pics.length; i++) {
                ImageView imageView = new ImageView(getContext());
                pic_list_view.addView(imageView);
                Glide.with(getContext()).load(pics[i]).into(imageView);
                imageView.setOnClickListener(new PicClickListener(pics, i));
            }
        }
        //笔记内容
        note_content_view.setText(StringUtils.toDisplayText(noteDetail.getContent()));
        //课程信息
        note_course_info_view.setText(String.format("%s / %s / %s", noteDetail.getModuleName(), noteDetail.getSectionName(), noteDetail.getPointName()));
        //笔记时间
        note_time_view.setText(StringUtils.toDisplayText(noteDetail.getCreateDate()));
        //课程封面
        Glide.with(getContext()).load(noteDetail.getCourseImg()).placeholder(R.drawable.icon_banner_default).into(review_video_cover);
        // 240dp converted with the display density; at density 3 that is 720px.
        videoHeight = QMUIDisplayHelper.dp2px(getContext(), 240);
        //视频回顾
        vod_video.setVodVideoListener(new VodVideoView.VodVideoListener() {
            @Override
            public void onClose() {//关闭播放时
                // Shrinks the player back to 0 before releasing it; a height of 0 is what tells
                // playVideo to set the video info again.
                animateVideoHeight(true);
                vod_video.release();
                //播放状态
                play_status_view.setImageResource(R.mipmap.iv_play_cover);

                ZhugeTrack.trackEventWithParams(getContext(), "App_笔记详情页-点击播放器按钮", ZhugeTrack.buildParamMap("按钮分类", "关闭"));
            }

            @Override
            public void onNormalScreen() {//非全屏播放的回调
                // Undoes onFullScreen: the content and panel come back, and the player returns to
                // the stored videoHeight.
                scroll_view.setVisibility(View.VISIBLE);
                review_video_view.setVisibility(View.VISIBLE);
                //设置播放器大小
                vod_video.getLayoutParams().height = videoHeight;
                vod_video.requestLayout();
                ((NoteDetailActivity) getActivity()).showHeader();
                ZhugeTrack.trackEventWithParams(getContext(), "App_笔记详情页-点击播放器按钮", ZhugeTrack.buildParamMap("按钮分类", "非全屏"));
            }

            @Override
            public void onFullScreen() {//全屏播放的回调
                // Full screen hides the scroll content and the panel and lets the player fill its
                // parent, while the host hides its header.
                scroll_view.setVisibility(View.GONE);
                review_video_view.setVisibility(View.GONE);
                vod_video.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                vod_video.requestLayout();
                ((NoteDetailActivity) getActivity()).hideHeader();
                ZhugeTrack.trackEventWithParams(getContext(), "App_笔记详情页-点击播放器按钮", ZhugeTrack.buildParamMap("按钮分类", "全屏"));
            }

            @Override
            public void onPlaying() {
                //播放状态
                play_status_view.setImageResource(R.mipmap.iv_pause);
            }

            @Override
            public void onPaused() {
                //播放状态
                play_status_view.setImageResource(R.mipmap.iv_play);
            }
        });

        // Both slide the panel 200px vertically over 200 ms. Visibility changes only at the end,
        // so the panel stays VISIBLE while it hides.
        TranslateAnimation hideAnimation = new TranslateAnimation(0, 0, 0, 200);
        TranslateAnimation showAnimation = new TranslateAnimation(0, 0, 200, 0);
        hideAnimation.setDuration(200);
        showAnimation.setDuration(200);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                hiding = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                review_video_view.setVisibility(View.GONE);
                hiding = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        showAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                showing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                review_video_view.setVisibility(View.VISIBLE);
                showing = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        scroll_view.setOnScrollViewListener(new CustomScrollView.OnScrollViewListener() {
            @Override
            public void onScrolled(int translationY) {
                // Only the value 16 brings the panel back; every other value hides it.
                if (16 == translationY) {// 16：弹出浮窗，其余隐藏
                    animateReviewView(false);
                } else {
                    animateReviewView(true);
                }
            }

            @Override
            public void onScrollTop() {
                // Reaching the top or bottom sets the final visibility at once, without animation,
                // and clears the matching flag.
                review_video_view.setVisibility(View.VISIBLE);
                showing = false;
            }

            @Override
            public void onScrollBottom() {
                review_video_view.setVisibility(View.GONE);
                hiding = false;
            }

            // Hiding needs no hide in progress and a panel not already GONE; showing needs no show
            // in progress and a panel not already VISIBLE, so repeated scroll events don't restart
            // an animation.
            private void animateReviewView(boolean isScrollingDown) {
                if (isScrollingDown) {
                    if (!hiding && review_video_view.getVisibility() != View.GONE) {// 不要隐藏动画
                        // 隐藏
                        review_video_view.startAnimation(hideAnimation);
                    }
                } else {
                    if (!showing && review_video_view.getVisibility() != View.VISIBLE) {// 不要弹出动画
                        // 弹出
                        review_video_view.startAnimation(showAnimation);
                    }
                }
            }
        });
    }

    /**
     * 注册触摸监听,判断触摸点是否在播放器以外
     */
    private void registerTouchListener() {
        try {
            // If the host is not a NoteDetailActivity the cast throws; the exception is printed
            // and the field keeps the new lambda even though it was never registered.
            this.touchListener = (ev) -> isTouchOutsideVideo(ev);
            ((NoteDetailActivity) getActivity()).setTouchListener(this.touchListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断点击的区域是不是播放器以外
     *
     * @return true：点击的位置在播放器以外
     */
    private boolean isTouchOutsideVideo(MotionEvent ev) {
        // True when the touch point lies outside the player's bounds, as judged by DeviceUtil.
        return !DeviceUtil.isTouchInsideView(this.vod_video, ev);
    }

    /**
     * 注册Back键监听
     */
    private void registerBackListener() {
        try {
            // Reports whatever the player's onBackPressed returns, and false when no player is
            // bound.
            this.backListener = () -> {
                return handleVideoBackPressed();
            };
            ((NoteDetailActivity) getActivity()).setBackPressedListener(this.backListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Back键监听执行方法
     */
    private boolean handleVideoBackPressed() {
        return this.vod_video != null && this.vod_video.onBackPressed();
    }

    /**
     * 执行动画
     *
     * @param isHide 是否隐藏
     */
    private void animateVideoHeight(boolean isHide) {
        // 属性动画
        ValueAnimator animator = null;
        // Hiding animates from videoHeight to 0; showing animates from 0 to videoHeight and
        // registers the listeners again because a new play session begins.
        if (isHide) {// 隐藏
            animator = ValueAnimator.ofInt(videoHeight, 0);
        } else {// 显示
            animator = ValueAnimator.ofInt(0, videoHeight);
            //注册触摸监听,判断触摸点是否在播放器以外
            registerTouchListener();
            //注册Back监听
            registerBackListener();
        }
        // Each frame writes the animated int into the player's layout height and requests a new
        // layout.
        animator.addUpdateListener((animation) -> applyAnimatedHeight(animation));
        animator.setDuration(200);
        animator.start();
    }

    /**
     * 执行播放器高度改变
     */
    private void applyAnimatedHeight(ValueAnimator animation) {
        int h = (Integer) animation.getAnimatedValue();
        vod_video.getLayoutParams().height = h;
        vod_video.requestLayout();
    }

    /**
     * 播放视频
     */
    private void playVideo() {
        // A height at or below 0 means the player is collapsed (for example after onClose), so it
        // is expanded and given fresh video info. If it is already expanded, startPlay reuses the
        // current info.
        if (vod_video.getLayoutParams().height <= 0) {
            animateVideoHeight(false);
            VodVideoInfo vodInfo = new VodVideoInfo();
            vodInfo.setLocalPlay(false);
            vodInfo.setVideoId(noteDetail.getCcVideoId());
            //设置标题
            vodInfo.setTitle(noteDetail.getVideoName());
            //设置课程图片
            vodInfo.setCoverUrl(noteDetail.getCourseImg());
            // Playback resumes at the play time saved with the note.
            vodInfo.setStartPosition(noteDetail.getVideoPlayTime());
            vod_video.setVideoInfo(getActivity(), vodInfo);
        }
        vod_video.startPlay();
    }

    /**
     * 加载笔记详情
     */
    private void loadNoteDetail() {
        // Shows the loading state before the request is sent.
        empty_view.showLoading();
        // 封装参数
        HashMap<String, String> params = new HashMap<>();
        params.put("noteId", noteId);
        // 发送异步请求，获取数据
        XRequest.send(getContext(), "uri_my_note_detail_by_id", params, new JsonCallback() {
            @Override
            public void onStart() {
                empty_view.showNetworkError(getString(R.string.not_network_tips));
            }

            @Override
            public void onFailure(Call paramCall, Response paramResponse, Exception paramException) {
                try {
                    // getString throws if the fragment has been detached by the time the callback
                    // runs; the catch keeps that from escaping the callback.
                    empty_view.showFail(getString(R.string.load_fail_click_try_later));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }

            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                try {
                    // Success needs status STATUS_OK and a non-null parsed bean. Anything else
                    // goes through onFailure, and so does any exception from parsing or from
                    // showNoteDetail.
                    if(data.optInt("status")==XRequest.STATUS_OK){
                        noteDetail = gson.fromJson(data.optString("result"), NoteDetailBean.class);
                        if(noteDetail!=null){
                            showNoteDetail();
                            empty_view.hide();
                        }else {
                            onFailure(call, response, null);
                        }
                    }else {
                        onFailure(call, response, null);
                    }
                }catch (Exception e){
                    onFailure(call, response, e);
                }
            }
        });
    }

    /**
     * Opens the image preview dialog on the shared URL array at this picture's index.
     */
    class PicClickListener implements View.OnClickListener {

        private String[] picUrls;

        private int index = 0;

        public PicClickListener(String[] picUrls, int index) {
            this.picUrls = picUrls;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            new ImagePreviewDialog(getContext(), picUrls, index).show();
        }
    }

    /**
     * Lets the host find out which note this page shows.
     */
    public String getNoteId() {
        return noteId;
    }

    /**
     * 重新加载数据
     */
    public void reload(){
        // Same path as refreshNote: loading state, then a new request.
        loadNoteDetail();
    }
}
