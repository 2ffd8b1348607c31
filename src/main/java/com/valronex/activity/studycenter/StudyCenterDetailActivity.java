/*
 * Shows one course's study-center page, built from a StudyCenterInfo read from the launching
 * intent: a header with progress figures and a stage bar, a tabbed pager, a record banner and a
 * Q&A chat entry with an unread badge. onCreate finds views and starts the latest-record,
 * Q&A-permission and contract requests, then registers a broadcast receiver and logs into chat.
 * Each onResume reloads course progress, and the first finished progress response creates the
 * pager. studyCenterInfo is read throughout, and pagerAdapter's null check keeps the tabs from
 * being rebuilt. The page closes itself on a missing extra, a contract-check error, the sign
 * choice or a pay-over broadcast.
 */
package com.valronex.activity.studycenter;

import android.animation.ObjectAnimator;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.contract.ContractSignActivity;
import com.valronex.adapter.StudyPagerAdapter2;
import com.valronex.common.OffLineStudyManager;
import com.valronex.common.UserManager;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.StudyCenterDetailCourseProgressInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.contract.ContractCheckInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.callback.OnRetryListener;
import com.valronex.common.request.LastestStudyRecordRequest;
import com.valronex.common.request.QaPermissionChecker;
import com.valronex.common.request.XRequest;
import com.valronex.common.request.contract.ContractCheckRequest;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.valronex.manager.startactivity_censorship.HxChatManager;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.LogUtil;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.HorProgressView;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.RecorderView;
import com.valronex.view.dialog.OneBtnWithTitleDialog;
import com.google.gson.Gson;
import com.hyphenate.helpdesk.easeui.config.HxConfig;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 学习中心模块-课程页面
 */
public class StudyCenterDetailActivity extends BaseActivity2 implements OnRetryListener {
    /**
     * Intent extra key under which the caller must put a Serializable StudyCenterInfo; without it
     * the page shows a toast and finishes.
     */
    public static final String KEY_PARAMS = "key_params";
    //控件
    private TextView learningProgressText, hasStudyCourseText, hasBarryText;
    private ViewPager viewPager;
    //三页页面-适配器
    private StudyPagerAdapter2 pagerAdapter;
    //数据
    private StudyCenterInfo studyCenterInfo;
    private Gson gson;
    /**
     * Created only after the intent check passes, so onDestroy unregisters it only when it is
     * non-null.
     */
    private PayOverReceiver payOverReceiver;
    /**
     * Runs the delayed collapse of recorderView; onDestroy clears its pending messages.
     */
    private RecorderAnimHandler animHandler;
    private HorProgressView horProgressView;//学习阶段进度条
    private HorizontalScrollView horizontalScrollView;
    private RelativeLayout titleBelowLayout, haBarryLayout;
    private LinearLayout btnQALayout;
    /**
     * Replaced by a new dialog on each loadCourseProgress call; onDestroy cancels the latest one
     * if it is showing.
     */
    private Dialog loadingDialog;
    /**
     * True only for the first onResume, which passes it on and then clears it.
     */
    private boolean firstResume = true;
    private TextView yinyingView;
    private RecorderView recorderView;
    private MagicIndicator magicIndicator;

    private OneBtnWithTitleDialog oneBtnDialog;//合同签订提示

    /**
     * Set from the contract check result before the dialog opens, and sent to ContractSignActivity
     * when the sign button is tapped.
     */
    private String contractCourseId;


    private TextView unReadCountText;//咨询未读消息数量显示


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_study_center_detail);
        initViews();
        // initViews has already finished the activity when the extra is missing; returning here
        // skips receiver registration and chat login, which both read studyCenterInfo.
        if (studyCenterInfo == null) {
            return;//页面参数异常，initViews 已关闭页面
        }
        registerPayReceiver();
        initHxUser();
    }

    private void initViews() {
        //页面参数
        studyCenterInfo = (StudyCenterInfo) getIntent().getSerializableExtra(KEY_PARAMS);
        if (studyCenterInfo == null) {
            ToastUtils.showToast(this, "数据异常，请稍后重试!");
            finish();
            return;
        }

        ZhugeTrack.trackLearnPathClick(this, studyCenterInfo);

        animHandler = new RecorderAnimHandler();
        gson = new Gson();
        TextView titleTv = (TextView) findViewById(R.id.header_title);
        titleTv.setText(studyCenterInfo.courseName);
        findViewById(R.id.header_back).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        initQaEntry();

        haBarryLayout = findViewById(R.id.haBarryLaytout);
        learningProgressText = (TextView) findViewById(R.id.studentRanking);
        hasStudyCourseText = (TextView) findViewById(R.id.hasStudyCourse);
        hasBarryText = (TextView) findViewById(R.id.hasBarry);
        recorderView = (RecorderView) findViewById(R.id.recordView);
        horProgressView = (HorProgressView) findViewById(R.id.horProgressView);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
        titleBelowLayout = (RelativeLayout) findViewById(R.id.titleBelowLayout);
        //如果试学状态
        if (!studyCenterInfo.hasBuy && studyCenterInfo.isTryStatus) {
            titleBelowLayout.setVisibility(View.GONE);
        } else {
            titleBelowLayout.setVisibility(View.VISIBLE);
        }

        //最新的学习记录获取
        viewPager = (ViewPager) findViewById(R.id.pager);
        magicIndicator = (MagicIndicator) findViewById(R.id.magic_indicator2);
        // This activity is passed as the OnRetryListener, so the request can call onRetry to
        // refresh the record banner.
        new LastestStudyRecordRequest(this).fetchLastestRecord(studyCenterInfo, this);
        // The Q&A lookups in initQaEntry must come before this, because the permission callback
        // changes btnQALayout and yinyingView.
        loadQaVisibility();
        //检查合同
        checkContractSign();
    }

    private void initQaEntry() {
        //答疑入口
        btnQALayout = (LinearLayout) findViewById(R.id.btnQALy);
        yinyingView = (TextView) findViewById(R.id.yinying);
        unReadCountText = (TextView) findViewById(R.id.unReadCountTv);//未读消息数量
        btnQALayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole click is wrapped, so a failure in starting chat or in tracking only
                // prints a stack trace.
                try {
                    // The click path passes true in both places, unlike the silent login in
                    // initHxUser; a failed login shows errorMsg as a toast.
                    HxChatManager.create(StudyCenterDetailActivity.this, true).
                            startChat(studyCenterInfo.getCourse_id(), true, new HxChatManager.HxLoginCallback() {
                        @Override
                        public void onOptHxuserInfoResult(boolean hasLogin, String errorMsg) {
                            if (!hasLogin)
                                ToastUtils.showToast(StudyCenterDetailActivity.this, errorMsg);
                        }
                    });
                    //统计答疑客服点击-学习中心-学习路径点击
                    HashMap<String, String> params = new HashMap<>();
                    params.put("courseId", studyCenterInfo.getCourse_id());
                    // Click-count request whose response is only logged; no failure handler is
                    // given.
                    XRequest.post(StudyCenterDetailActivity.this, "url_sobot_click", params, new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                            //统计接口结果只记录日志
                            LogUtil.logDebug("答疑按钮点击-统计点击次数", jsonObject.toString());
                        }
                    });
                    //App_学习路径页-点击在线答疑
                    ZhugeTrack.track(StudyCenterDetailActivity.this, "App_学习路径页-点击在线答疑", null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void loadQaVisibility() {
        //请求答疑客服的显示隐藏状态
        QaPermissionChecker.getInstance().checkPermission(this, studyCenterInfo.getCourse_id(), new QaPermissionChecker.QaPermissionCallback() {
            @Override
            public void onResult(boolean hasPermission, String errorMsg) {
                // With permission, both the entry button and its shadow view appear and the badge
                // is refreshed; without it, both are hidden.
                if (hasPermission) {
                    btnQALayout.setVisibility(View.VISIBLE);
                    yinyingView.setVisibility(View.VISIBLE);
                    updateUnreadCount();
                } else {
                    btnQALayout.setVisibility(View.GONE);
                    yinyingView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新未读信息数量
     */
    private void updateUnreadCount() {
        //未读消息
        int unreadCount = HxChatManager.getUnreadCount(studyCenterInfo.easemobIMServiceId);
        // The count is read on the calling thread and the badge is changed via runOnUiThread, so
        // the receiver and chat callbacks can call this from any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Badge rule: zero or less hides it, 1 to 9 shows the number, and anything larger
                // shows "9+"; for example 5 gives "5" and 12 gives "9+".
                if (unreadCount > 0) {
                    unReadCountText.setVisibility(View.VISIBLE);
                    if (unreadCount <= 9) {
                        unReadCountText.setText(String.valueOf(unreadCount));
                    } else
                        unReadCountText.setText("9+");
                } else
                    unReadCountText.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 初始化环信的用户信息
     */
    private void initHxUser() {
        // Silent chat login at page start, with both flags false; it is used only to fill the
        // unread badge once logged in.
        HxChatManager.create(this, false).
                startChat(studyCenterInfo.getCourse_id(), false, new HxChatManager.HxLoginCallback() {
            @Override
            public void onOptHxuserInfoResult(boolean hasLogin, String errorMsg) {
                if (hasLogin) {
                    updateUnreadCount();
                }
            }
        });

    }

    /**
     * 检查合同签订情况
     */
    private void checkContractSign() {
        //试学或无需合同检查时跳过
        if (studyCenterInfo.isTryStatus
                ||
                studyCenterInfo.isJumpCheckNeedSignContract
                ) {
            // Trial courses and courses flagged to skip the check never request contract status.
            return;
        }
        //request合同检查情况
        ContractCheckRequest.newInstance().check(this, studyCenterInfo.getCourse_id(), new ContractCheckRequest.ContractCheckCallback() {
            @Override
            public void onContractChecked(ContractCheckInfo data) {
                try {
                    // Only a result that needs signing opens the dialog; the course id is stored
                    // first because the dialog's button reads it.
                    if (data.isNeedSign()) {
                        contractCourseId = data.getStuCourseId();
                        showContractSignDialog();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                try {
                    // A failed check shows the error and closes the page.
                    ToastUtils.showToast(StudyCenterDetailActivity.this, errorMsg);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void showContractSignDialog() {
        OneBtnWithTitleDialog.Builder builder = new OneBtnWithTitleDialog.Builder(this);
        builder.setTitle("课程激活提示");
        builder.setMessage("该课程尚未激活，购买课程后需要完\n成合同签订才能激活课程");
        builder.setPositiveButton("去签订", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(StudyCenterDetailActivity.this, ContractSignActivity.class);
                intent.putExtra("key_contract_param_course_id", contractCourseId);
                intent.putExtra("key_contract_param_from_where_page", 3);
                // Opening the sign page also cancels the dialog and finishes this activity, so
                // leaving the sign page does not return here.
                StudyCenterDetailActivity.this.startActivity(intent);
                oneBtnDialog.cancel();
                finish();
            }
        });
        oneBtnDialog = builder.create();
        oneBtnDialog.show();
        // Not cancelable, so the back key won't dismiss it; the key listener below closes the
        // whole page instead.
        oneBtnDialog.setCancelable(false);
        //处理手机的返回键
        oneBtnDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    finish();
                }
                // Returning false leaves the key unconsumed; finish runs for every back-key event
                // the dialog receives, down and up alike.
                return false;
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Progress is requested on every resume, not only the first; firstResume is passed and
        // then cleared.
        loadCourseProgress(firstResume);
        firstResume = false;
        //线下播放列表记录上传
        OffLineStudyManager.uploadRecords(this);
        //未读消息如果有更新
        updateUnreadCount();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null checks are needed because onCreate can return before the receiver and handler are
        // created.
        if (payOverReceiver != null)
            unregisterReceiver(payOverReceiver);
        if (animHandler != null)
            animHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.cancel();
        super.onDestroy();
    }

    /**
     * 选中的学习记录刷新
     */
    private void refreshRecorder() {
        // The record is read from the local database by course id.
        final CourseStudyRecord selectedRecord = DownloadDatabase.selectStudyRecord(studyCenterInfo.getCourse_id());
        if (selectedRecord == null) {
            // Without a record the banner is hidden but still bound, with a null record.
            recorderView.setVisibility(View.GONE);//隐藏
            recorderView.bindRecord(studyCenterInfo, null, 2);
        } else {
            recorderView.setVisibility(View.VISIBLE);//显示
            recorderView.bindRecord(studyCenterInfo, selectedRecord, 2);
            //自动收缩
            animHandler.sendEmptyMessageDelayed(200, 6000);
        }
    }

    //绑定视图
    @TargetApi(Build.VERSION_CODES.M)
    private void bindCourseProgress(StudyCenterDetailCourseProgressInfo result) {
        // Empty values show as 0; for example an empty courseLearningProgress gives "0%" and a
        // dayHasStudy of "12" gives "12天".
        learningProgressText.setText(""
                + (StringUtils.isEmpty(result.courseLearningProgress) ? 0 : result.courseLearningProgress) + "%");
        hasStudyCourseText.setText("" + (StringUtils.isEmpty(result.dayHasStudy) ? 0 : result.dayHasStudy) + "天");
        //接口数据返回的，有可能是dayLeftForService："null"
        if (TextUtils.isEmpty(result.dayLeftForService) || "null".equals(result.dayLeftForService)) {
            // INVISIBLE rather than GONE keeps the block's space in the layout.
            haBarryLayout.setVisibility(View.INVISIBLE);
        } else {
            haBarryLayout.setVisibility(View.VISIBLE);
            hasBarryText.setText(result.dayLeftForService + "天");
        }
        // The stage bar is updated only for a non-empty list; otherwise it keeps what it showed
        // before.
        if (result.phaseDiagramList != null && result.phaseDiagramList.size() > 0)
            horProgressView.setProgressInfos(result.phaseDiagramList);
        //zhugeio 埋点
        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                try {
                    final int action = motionEvent.getAction();
                    // One analytics event per finished gesture, on finger up or cancel, not on
                    // each move.
                    if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                        HashMap<String, Object> params = ZhugeTrack.buildParamMap("课程名称", studyCenterInfo.courseName);
                        // Type 1 and type 2 map to the two micro-course labels; any other value
                        // maps to the employment-class label.
                        params.put("课程类型", 1 == studyCenterInfo.type ? "精品微课" : (2 == studyCenterInfo.type ? "免费微课" : "就业班"));
                        params.put("课程ID", studyCenterInfo.getCourse_id());
                        params.put("用户ID", UserManager.getUserId(StudyCenterDetailActivity.this));
                        ZhugeSDK.getInstance().track(StudyCenterDetailActivity.this, "滚动学习阶段", params);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
    }

    private void loadCourseProgress(boolean isFirstTime) {
        // A fresh loading dialog per request; each callback path cancels it.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("courseId", studyCenterInfo.getCourse_id());
        XRequest.post(this, "uri_study_center_course_progress", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                loadingDialog.cancel();
                // Only a status equal to XRequest.STATUS_OK is parsed; the JSON is turned back
                // into a string and mapped by Gson onto StudyCenterDetailCourseProgressInfo.
                if (XRequest.STATUS_OK == json.optInt("status")) {
                    StudyCenterDetailCourseProgressInfo courseProgressInfo =
                            gson.fromJson(json.toString(), StudyCenterDetailCourseProgressInfo.class);
                    StudyCenterDetailActivity.this.bindCourseProgress(courseProgressInfo.result);
                    // showPhaseExtend from the result takes effect only if the pager does not
                    // exist yet.
                    setupViewPager(courseProgressInfo.result.showPhaseExtend);
                } else {
                    ToastUtils.showToast(StudyCenterDetailActivity.this, json.optString("message", "课程信息加载失败"));
                    // A failed load still builds the pager, with the extended tab off, so the page
                    // has tabs either way.
                    setupViewPager(false);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                loadingDialog.cancel();
                ToastUtils.showToast(StudyCenterDetailActivity.this, "课程信息加载失败");
                setupViewPager(false);
            }

            @Override
            public void onStart() {
                loadingDialog.cancel();
                ToastUtils.showToastRes(StudyCenterDetailActivity.this, R.string.not_network_tips);
                setupViewPager(false);
            }
        });
    }

    /**
     * 首次调用时创建页面适配器和顶部指示器
     */
    private void setupViewPager(boolean showPhaseExtend) {
        // The pager is built only once; later responses reach here with pagerAdapter set and
        // change nothing, so the first response fixes the tab set.
        if (pagerAdapter == null) {
            pagerAdapter = new StudyPagerAdapter2(getSupportFragmentManager(), studyCenterInfo, showPhaseExtend);
            viewPager.setAdapter(pagerAdapter);
            // The offscreen limit is one higher when the extended tab is shown.
            viewPager.setOffscreenPageLimit(showPhaseExtend ? 3 : 2);
            magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setScrollPivotX(0.25f);
            commonNavigator.setAdjustMode(true);
            commonNavigator.setAdapter(new CommonNavigatorAdapter() {
                @Override
                public int getCount() {
                    // The title count follows the adapter, so the tabs match the pages.
                    return pagerAdapter.getCount();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {
                    SimplePagerTitleView simplePagerTitleView = new SimplePagerTitleView(context);
                    simplePagerTitleView.setText(pagerAdapter.getPageTitle(index));
                    simplePagerTitleView.setNormalColor(Color.parseColor("#999999"));
                    simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.main_color));
                    simplePagerTitleView.setTextSize(16);
                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            viewPager.setCurrentItem(index);
                            // Tab index 2 is tracked as extended materials, 1 as notes, and any
                            // other index as learning path.
                            ZhugeTrack.track(StudyCenterDetailActivity.this, "App_学习路径页-点击顶部tab", ZhugeTrack.buildParamMap("类别", index == 2 ? "拓展资料" : (index == 1 ? "笔记" : "学习路径")));
                        }
                    });
                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setColors(getResources().getColor(R.color.main_color));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 2));
                    indicator.setLineHeight(UIUtil.dip2px(context, 3));
                    indicator.setLineWidth(UIUtil.dip2px(context, 35));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                    return indicator;
                }
            });
            magicIndicator.setNavigator(commonNavigator);
            LinearLayout titleContainer = commonNavigator.getTitleContainer();
            titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
            titleContainer.setDividerPadding(UIUtil.dip2px(this, 15));
            titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
            ViewPagerHelper.bind(magicIndicator, viewPager);
        }
    }

    /**
     * 注册 支付完成 接收者
     */
    private void registerPayReceiver() {
        payOverReceiver = new PayOverReceiver();
        IntentFilter filter = new IntentFilter();
        // One receiver handles two actions: the pay-over action and the new chat message action.
        filter.addAction("valronex.key.pay.over");
        //更新环信消息广播
        filter.addAction(HxConfig.action_get_hx_new_msg);
        registerReceiver(payOverReceiver, filter);
    }

    @Override
    public void onRetry() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // refreshRecorder changes views, so it is run through runOnUiThread whichever
                // thread calls onRetry.
                refreshRecorder();
            }
        });
    }

    class PayOverReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A pay-over broadcast closes the page; a new chat message refreshes the unread badge.
            if ("valronex.key.pay.over".equals(intent.getAction())) {
                finish();
            } else if (HxConfig.action_get_hx_new_msg.equals(intent.getAction())) {
                updateUnreadCount();
            }
        }
    }

    class RecorderAnimHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 200) {
                // Moves recorderView from translation 0 up by its heightDp converted with dp2px,
                // over 500 ms, and then stops it taking clicks.
                ObjectAnimator animator = ObjectAnimator.ofFloat(recorderView, "translationY", 0, -DensityUtils.dp2px(StudyCenterDetailActivity.this, recorderView.heightDp));
                animator.setDuration(500);
                animator.start();
                recorderView.setClickable(false);
            }
        }
    }
}
