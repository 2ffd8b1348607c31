/*
 * Shows one course's detail page: a cover image, a tabbed pager of course sections, and a bottom
 * bar whose buttons lead to apply, buy, try or study. onResume fetches the course detail from the
 * server each time, fills the fields for apply status, trial and price, and redraws the bottom
 * bar. The ImmediatelyApplyView callbacks route clicks through those fields: onCourseAction loads
 * the detail first if needed, then opens study or asks to confirm a zero-amount order. A broadcast
 * receiver, registered in onCreate and unregistered in onDestroy, closes the page when payment
 * ends and can start the apply flow from outside.
 */
package com.valronex.activity.course;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.activity.mycenter.MyOrderActivity;
import com.valronex.activity.order.OrderCreateActivity;
import com.valronex.activity.studycenter.StudyCenterDetailActivity;
import com.valronex.adapter.course.CoursePagerAdapter;
import com.valronex.utils.EventParams;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.StatisticsUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.ccvedio.utils.NetworkUtils;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.bean.PayInfos;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.request.OrderRequest;
import com.valronex.common.request.XRequest;
import com.valronex.magicindicator.MagicIndicator;
import com.valronex.magicindicator.ViewPagerHelper;
import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.valronex.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.valronex.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.valronex.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.valronex.manager.startactivity_censorship.StartCourseStudyManager;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.course.ApplyConfirmDialog;
import com.valronex.view.course.ImmediatelyApplyView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 课程详情Activity
 */

public class CourseInfosActivity extends BaseActivity implements ImmediatelyApplyView.ApplyViewCallback {
    /**
     * Intent extra key read in initData; the value must be a serializable CourseParamInfo, or the
     * page skips all setup.
     */
    public static final String COURSE_PARAMS_KEY = "key_course_id";
    @BindView(R.id.cover_img)
    ImageView coverImg;
    @BindView(R.id.icon_back)
    RelativeLayout iconBack;
    @BindView(R.id.magic_indicator2)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.mImmediatelyApplyView)
    ImmediatelyApplyView mImmediatelyApplyView;

    /**
     * Copied from the detail response's "useStart" and also written into courseParams; a value of
     * 1 stops onApplyNow before any order screen opens.
     */
    private int useStart;
    /**
     * Both stay false until a detail request succeeds, so trying before that shows the "no trial
     * video" toast and study is never opened.
     */
    private boolean hasApplied, hasTry;
    /**
     * Shared with the order and study screens and updated in place with useStart and courseName
     * from the server.
     */
    public CourseParamInfo courseParams;
    private String currentPrice, originalCost, courseImg;
    /**
     * Set only after a successful detail parse and never reset; onCourseAction checks it to decide
     * whether to fetch before acting.
     */
    private boolean detailLoaded;

    private Dialog loadingDialog, tryDialog;
    private ApplyConfirmDialog applyDialog;
    private ConfirmDialog orderDialog;

    /**
     * onResume requests the detail on every return to the page, but only the first request shows
     * the loading dialog; later ones refresh silently.
     */
    private boolean firstLoad = true;// 第一次请求课程详情数据
    /**
     * Both stay 0 until the detail arrives, so the bottom bar built in initData always receives 0
     * for them.
     */
    private int status, terminateCause;
    private Gson gson;
    private CoursePagerAdapter pagerAdapter;
    /**
     * Created lazily in openStudyCenter and released in onDestroy.
     */
    private StartCourseStudyManager studyCenterManager; // 加入我的学习

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_info);
        ButterKnife.bind(this);
        // Registered before anything else so the receiver exists for the whole life of the page;
        // onDestroy unregisters it.
        registerPayReceiver();
        // initData sends no request, so loadingDialog can be created afterwards; the first request
        // comes from onResume, which runs after onCreate has set the dialog.
        initData();

        // 创建dialog
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        EventParams.trackCourseDetail(this, courseParams);// 进入课程详情
    }

    /**
     * Reads the course parameters, picks the bottom bar layout, sizes the cover and builds the
     * tabs; it returns early, before any of that, if the extra is missing.
     */
    private void initData() {
        gson = new Gson();
        courseParams = (CourseParamInfo) getIntent().getSerializableExtra(COURSE_PARAMS_KEY);
        if (null == courseParams) {
            return;
        }

        // Per the page names in onPause, type 1 is a paid micro-course and gets two buttons, type
        // 2 is a free micro-course and gets one, and any other type (0 included) gets three.
        if (1 == courseParams.getType()) {
            mImmediatelyApplyView.setBottomLayout(ImmediatelyApplyView.BottomLayoutType.TYPE_TWO_BUTTON,
                    courseParams, status, terminateCause);
        } else if (2 == courseParams.getType()) {
            mImmediatelyApplyView.setBottomLayout(ImmediatelyApplyView.BottomLayoutType.TYPE_ONE_BUTTON,
                    courseParams, status, terminateCause);
        } else {
            mImmediatelyApplyView.setBottomLayout(ImmediatelyApplyView.BottomLayoutType.TYPE_THREE_BUTTON,
                    courseParams, status, terminateCause);
        }

        // Routes the bar's pay, apply, study and try clicks to the ApplyViewCallback methods of
        // this class.
        mImmediatelyApplyView.setOnItemClickCallback(this);

        // 初始化封面参数
        int screenWidth = ScreenUtils.getScreenWidth(this);
        ViewGroup.LayoutParams params = coverImg.getLayoutParams();
        // Keeps the cover at a 330:186 shape; for a 1080 px wide screen, 1080 * 186 / 330 = 608 px
        // high after integer division.
        params.height = screenWidth * 186 / 330;
        coverImg.setLayoutParams(params);

        // 初始化tab,viewpager
        initTabs();
    }

    private void initTabs() {
        // The adapter builds the fragments from the course id and type, and it also supplies the
        // tab titles and tab count.
        pagerAdapter = new CoursePagerAdapter(getSupportFragmentManager(), courseParams.getCourseId(), courseParams.getType());
        mViewPager.setAdapter(pagerAdapter);
        // Keeps up to five pages alive on each side of the current one, so switching tabs does not
        // rebuild their fragments.
        mViewPager.setOffscreenPageLimit(5);
        magicIndicator.setBackgroundColor(Color.parseColor("#FFFFFF"));
        CommonNavigator commonNavigator = new CommonNavigator(this);

        commonNavigator.setScrollPivotX(0.25f);
        commonNavigator.setAdjustMode(true);
        // The title count and texts come from pagerAdapter, so the tabs always match the pager's
        // pages.
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return pagerAdapter.getCount();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setText(pagerAdapter.getPageTitle(index));
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#38ADFF"));
                colorTransitionPagerTitleView.setTextSize(16);
                // Tapping a title jumps the pager to that page; the highlight then follows through
                // the helper binding below.
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mViewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The underline has a fixed width of 35 dp, not the width of the title text.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setColors(Color.parseColor("#38ADFF"));
                indicator.setRoundRadius(UIUtil.dpToPx(context, 2));
                indicator.setLineHeight(UIUtil.dpToPx(context, 3));
                indicator.setLineWidth(UIUtil.dpToPx(context, 35));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dpToPx(this, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Feeds the pager's scroll and selection events to the indicator so titles and underline
        // move with swipes.
        ViewPagerHelper.bind(magicIndicator, mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(final int i) {
                // Records the selected tab index together with the course parameters.
                EventParams.trackTabSelected(CourseInfosActivity.this, i, courseParams); //tab切换统计
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @OnClick(R.id.icon_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes the detail without a follow-up action, so failures stay silent here.
        requestCourseDetail(false);
    }

    /**
     * @param actionAfterLoad 加载完成后是否继续执行课程操作，失败时是否提示
     */
    private void requestCourseDetail(final boolean actionAfterLoad) {
        // Without a network, it drops any loading dialog and returns, so the fields keep their
        // earlier values.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            loadingDialog.cancel();
            ToastUtils.show(this, R.string.not_network_tips);
            return;
        }

        // 第一次加载，显示loading
        if (firstLoad) {
            firstLoad = false;
            loadingDialog.show();
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("course_id", String.valueOf(courseParams.getCourseId()));
        XRequest.request(this, "uri_course_detail_info", hashMap, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                loadingDialog.cancel();
                // A reply whose "success" is false changes nothing, and it shows a toast only when
                // a follow-up action was asked for.
                if (json.optBoolean("success")) {
                    JSONObject jsObj = json.optJSONObject("resultObject");
                    hasApplied = jsObj.optBoolean("isApply");
                    useStart = jsObj.optInt("useStart");
                    hasTry = jsObj.optBoolean("existTry");
                    status = jsObj.optInt("status");
                    terminateCause = jsObj.optInt("terminateCause");
                    // 把useStart封装进去
                    courseParams.setUseStart(useStart);

                    // 更新课程封面图,课程名称
                    courseImg = jsObj.optString("courseImg");
                    // The name from the server replaces the one passed in, and both the confirm
                    // dialog and the study entries use it.
                    courseParams.setCourseName(jsObj.optString("courseName"));

                    // 课程价格
                    currentPrice = jsObj.optString("currentPrice");
                    originalCost = jsObj.optString("originalCost");
                    // 更新封面图
                    RequestManager requestManager = Glide.with(CourseInfosActivity.this);
                    // The image is loaded into the cover view, with the default list image shown
                    // until it arrives.
                    requestManager.asBitmap().load(courseImg).placeholder(R.mipmap.default_list).into(coverImg);

                    // Set before the follow-up call below, so onCourseAction takes the study or
                    // confirm branch instead of requesting again.
                    detailLoaded = true;
                    // 更新底部当前状态
                    if (hasApplied) {
                        // After applying, the bar switches to a single button whatever the course
                        // type; before that, it shows either prices or the free-apply state.
                        mImmediatelyApplyView.setBottomLayout(ImmediatelyApplyView.BottomLayoutType.TYPE_ONE_BUTTON,
                                courseParams, status, terminateCause);
                    } else {
                        if (2 != courseParams.getType()) {
                            // 非免费微课显示价格
                            mImmediatelyApplyView.showPrice(originalCost, currentPrice, hasTry);
                        } else {
                            mImmediatelyApplyView.showFreeApply();
                        }
                    }

                    // Only the call from onCourseAction passes true, so a click made before the
                    // data arrived is carried out once it loads.
                    if (actionAfterLoad) {
                        onCourseAction();
                    }
                } else {
                    if (actionAfterLoad) {
                        ToastUtils.show(CourseInfosActivity.this, "课程信息加载失败，请稍后重试!");
                    }
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                loadingDialog.cancel();
                if (actionAfterLoad) {
                    ToastUtils.show(CourseInfosActivity.this, "课程信息加载失败，请稍后重试!");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.cancel();
                if (actionAfterLoad) {
                    ToastUtils.show(CourseInfosActivity.this, R.string.not_network_tips);
                }
            }
        });
    }

    /**
     * 点击支付按钮
     */
    @Override
    public void onPayClicked() {
        // Only records the click; this class does nothing else for it.
        EventParams.trackPayClick(this, courseParams);// 立即购买
    }

    /**
     * 点击立即报名
     */
    @Override
    public void onApplyNow() {
        EventParams.trackApplyClick(this, courseParams);// 立即获取
        // The network check comes before the useStart check, so offline users always see the
        // network toast first.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.not_network_tips);
            return;
        }

        // useStart为1时需到web端报名并参加入学测试
        if (useStart == 1) {
            ToastUtils.show(this, "请到web端，报名并参加入学测试！");
            return;
        }
        // Opens order creation with the course parameters; the extra value 1 records that the
        // order page was reached from this page.
        Intent intent = new Intent(this, OrderCreateActivity.class);
        intent.putExtra("CourseParamsInfoKey", courseParams);
        intent.putExtra("from_where_to_order_create_page", 1);
        startActivity(intent);
    }

    /**
     * 点击立即学习
     */
    @Override
    public void onCourseAction() {
        // The first click before the detail has loaded shows the spinner and fetches; the
        // successful reply calls this method again with detailLoaded true.
        if (!detailLoaded) {
            loadingDialog.show();
            requestCourseDetail(true);
        } else {
            if (hasApplied) {
                openStudyCenter();
            } else {
                // 跳转到报名确定弹框
                showApplyConfirmDialog();
            }
        }
    }

    private void showApplyConfirmDialog() {
        // A new dialog is built on each call and stored in applyDialog so the button listeners can
        // cancel it.
        ApplyConfirmDialog.ApplyConfirmDialogBuilder builder = new ApplyConfirmDialog.ApplyConfirmDialogBuilder(this);
        builder.setCourse(courseParams.getCourseImg(), courseParams.getCourseName());
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyDialog.cancel();
                StatisticsUtils.onEvent(CourseInfosActivity.this, "qxbm205", "取消报名-免费微课");
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                applyDialog.cancel();
                StatisticsUtils.onEvent(CourseInfosActivity.this, "qdbm204", "确定报名-免费微课");
                applyCourse();
            }
        });
        // Confirming goes on to applyCourse, which creates the zero-amount order.
        applyDialog = builder.create();
        applyDialog.show();
    }

    /**
     * Builds a StudyCenterInfo from the course parameters and the latest detail values, then hands
     * it to the study manager.
     */
    private void openStudyCenter() {
        StatisticsUtils.onEvent(this, "ljxx135", "立即学习-就业班");
        // 加入到我的学习
        StudyCenterInfo studyCenterInfo = new StudyCenterInfo();
        studyCenterInfo.setCourse_id(String.valueOf(courseParams.getCourseId()));
        studyCenterInfo.setCourseName(courseParams.getCourseName());
        studyCenterInfo.setSmallImgPath(courseParams.getCourseImg());
        studyCenterInfo.setId(String.valueOf(courseParams.getCourseId()));
        // type为0表示是就业班课程，其余为1
        studyCenterInfo.setType(courseParams.getType() == 0 ? 0 : 1);
        studyCenterInfo.setMenuId(courseParams.getSubjectId());
        studyCenterInfo.setTryStatus(false);
        // Marks the course as bought only when the server reported it as applied; after a
        // successful applyCourse, that flag may still hold the value from before applying.
        studyCenterInfo.setHasBuy(hasApplied);
        studyCenterInfo.setStatus(String.valueOf(status));
        studyCenterInfo.setTerminateCause(String.valueOf(terminateCause));
        // The manager is made once per page and reused on repeat clicks.
        if (studyCenterManager == null) {
            studyCenterManager = new StartCourseStudyManager(this);
        }
        studyCenterManager.startStudy(studyCenterInfo);
    }

    /**
     * 报名
     */
    private void applyCourse() {
        // Offline, it returns before showing the loading dialog, so no dialog is left open.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.not_network_tips);
            return;
        }

        loadingDialog.show();
        // Applying creates an order with amount 0.00. The -1 argument is passed to OrderRequest as
        // it stands.
        OrderRequest.getInstance().createOrder(this, String.valueOf(courseParams.getCourseId()), "-1", 0.00, new OrderRequest.OrderListener() {
            @Override
            public void onError(int code, String desc) {
                // Error code 503 means the course is already in an unfinished order, which gets
                // its own dialog; any other code only shows a toast.
                if (503 == code) {
                    showOrderExistDialog();
                } else {
                    ToastUtils.show(CourseInfosActivity.this, "报名失败，请稍后重试！");
                }
                loadingDialog.cancel();
            }

            @Override
            public void onSuccess(PayInfos data) {
                // On success it opens study, closes this page and tells the study center page to
                // refresh, in that order.
                loadingDialog.cancel();
                openStudyCenter();
                finish();
                sendBroadcast(new Intent("key_refresh_studycenter_page"));
            }
        });
    }

    /**
     * 显示订单已存在不能继续报考提示弹框
     */
    private void showOrderExistDialog() {
        // Explains that the course is in an unfinished order and offers a link to the order list.
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage("该课程在当前未完成订单内，无法提交订单哦~");
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                orderDialog.cancel();
            }
        });
        builder.setPositiveButton("查看我的订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                orderDialog.cancel();
                Intent intent = new Intent(CourseInfosActivity.this, MyOrderActivity.class);
                startActivity(intent);
                // 发送广播结束
                Intent intent1 = new Intent("valronex.key.pay.over");
                // This page's own receiver also listens for this action, so sending it finishes
                // this page after the order list opens.
                CourseInfosActivity.this.sendBroadcast(intent1);
                // 将tab切换到“我的”
                Intent tabIntent = new Intent("valronex.first.page.tab.change");
                tabIntent.putExtra("main_page_tabIndex", "key_tab_mine");
                CourseInfosActivity.this.sendBroadcast(tabIntent);
            }
        });
        orderDialog = builder.create();
        orderDialog.show();
    }

    /**
     * 点击试学课程
     */
    @Override
    public void onTryClicked() {
        // Logs a separate event for type 0 and for every other type, before the trial check.
        StatisticsUtils.onEvent(CourseInfosActivity.this, (courseParams.getType() == 0 ? "sxkc132" : "sxkc172"), (courseParams.getType() == 0 ? "试学课程-就业班" : "试学课程-精品微课"));
        // hasTry comes from the detail response, so a trial is refused until a detail load reports
        // one.
        if (!hasTry) {
            ToastUtils.show(this, "该课程没有试学视频");
            return;
        }
        // 绑定试用信息
        bindTryUser();
    }

    /**
     * Already-applied users go straight to the trial; others must first be bound to the course on
     * the server, behind a loading dialog of their own.
     */
    private void bindTryUser() {
        // 已报名直接进入试学
        if (hasApplied) {
            startTryStudy();
            return;
        }

        tryDialog = LoadingDialogs.createLoadingDialog(this);
        tryDialog.show();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("courseId", String.valueOf(courseParams.getCourseId()));
        XRequest.request(this, "uri_bind_try_user_and_course", hashMap, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                tryDialog.cancel();
                final int statusCode = json.optInt("status");
                // Only a "status" of 200 in the reply counts as bound; any other value shows the
                // failure toast.
                if ((null == json) || (200 != statusCode)) {
                    ToastUtils.show(CourseInfosActivity.this, R.string.load_fail_try_later);
                } else {
                    startTryStudy();
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                tryDialog.cancel();
                ToastUtils.show(CourseInfosActivity.this, R.string.load_fail_try_later);
            }

            @Override
            public void onStart() {
                super.onStart();
                tryDialog.cancel();
                ToastUtils.show(CourseInfosActivity.this, R.string.not_network_tips);
            }
        });
    }

    /**
     * Opens the study detail screen directly in trial mode, with status fixed at "1" and tryStatus
     * true, and it does not use the study manager.
     */
    public void startTryStudy() {
        StudyCenterInfo studyCenterInfo = new StudyCenterInfo();
        studyCenterInfo.setId(String.valueOf(courseParams.getCourseId()));
        studyCenterInfo.setCourse_id(String.valueOf(courseParams.getCourseId()));
        studyCenterInfo.setCourseName(courseParams.getCourseName());
        studyCenterInfo.setSmallImgPath(courseParams.getCourseImg());
        studyCenterInfo.setStatus("1");
        studyCenterInfo.setType(courseParams.getType() == 0 ? 0 : 1);
        studyCenterInfo.setMenuId(courseParams.getSubjectId());
        studyCenterInfo.setTryStatus(true);
        studyCenterInfo.setHasBuy(hasApplied);

        Intent intent = new Intent(this, StudyCenterDetailActivity.class);
        intent.putExtra("key_params", studyCenterInfo);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in onCreate; it also dismisses a trial loading dialog that is
        // still open and releases the study manager.
        unregisterReceiver(payOverReceiver);
        if (null != tryDialog) {
            if (tryDialog.isShowing()) {
                tryDialog.cancel();
            }
        }
        if (studyCenterManager != null) {
            studyCenterManager.release();
            studyCenterManager = null;
        }
        super.onDestroy();
    }

    /**
     * The pay-over action closes this page; the apply action runs the same path as the bottom
     * bar's apply button.
     */
    BroadcastReceiver payOverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("valronex.key.pay.over".equals(intent.getAction())) {
                CourseInfosActivity.this.finish();
            } else if ("action_apply_right_now".equals(intent.getAction())) {
                onApplyNow();
            }
        }
    };

    private void registerPayReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("valronex.key.pay.over");
        intentFilter.addAction("action_apply_right_now");
        registerReceiver(payOverReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        // The page name depends on the course type: 0 is the employment class, 1 the paid
        // micro-course, and anything else the free micro-course.
        super.onPause();
        // 页面统计结束
        StatisticsUtils.onPageEnd(CourseInfosActivity.this, (courseParams.getType() == 0 ? "就业班" : (courseParams.getType() == 1 ? "精品微课" : "免费微课")));
    }

}
