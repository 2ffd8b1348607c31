/*
 * Shows an order confirmation screen for one course: loadOrderInfo posts a request for the order,
 * bindOrderInfo fills the views from the response, the coupon row opens a picker, and the commit
 * button creates the order and hands the result to payment. The response is kept in
 * buyCourseInfos, and the coupon lists are rebuilt from it on every successful load.
 * isCouponRefresh picks which request form loadOrderInfo builds and whether a failed load closes
 * the screen. Broadcasts received while the screen is open trigger reloads or close it. onCreate
 * must bind the views and register the receiver before the first load, and submitOrder reuses the
 * loading dialog that a load created.
 */
package com.valronex.activity.order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.WebActivity;
import com.valronex.activity.coupon.CouponRadioActivity;
import com.valronex.activity.mycenter.MyOrderActivity;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.XApplication;
import com.valronex.common.UserManager;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.bean.PayInfos;
import com.valronex.common.bean.course.BuyCourseInfos;
import com.valronex.common.bean.course.CouponForJson;
import com.valronex.common.bean.course.CouponInfo;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.request.XRequest;
import com.valronex.common.request.OrderRequest;
import com.valronex.paymentsdk.model.PaymentCallback;
import com.valronex.paymentsdk.model.PaymentResult;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.PayManager;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.dialog.ConfirmDialog;
import com.valronex.view.LoadingDialogs;
import com.google.gson.Gson;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 购物清单。
 */
public class OrderCreateActivity extends BaseActivity2 implements OrderRequest.OrderListener {

    @BindView(R.id.courseImg)
    ImageView courseImg;

    @BindView(R.id.courseName)
    TextView courseName;

    @BindView(R.id.charge)
    TextView charge;

    @BindView(R.id.time)
    TextView time;

    @BindView(R.id.rightarraw)
    ImageView rightarraw;

    @BindView(R.id.couponTv)
    TextView couponTv;

    @BindView(R.id.CouponLayout)
    RelativeLayout CouponLayout;

    @BindView(R.id.course_price)
    TextView coursePrice;

    @BindView(R.id.course_sale_price)
    TextView courseSalePrice;

    @BindView(R.id.pre_pay_ly)
    RelativeLayout pre_pay_ly;

    @BindView(R.id.pre_pay_ly_line)
    View pre_pay_ly_line;

    @BindView(R.id.course_pre_pay_price)
    TextView course_pre_pay_price;

    @BindView(R.id.agreeCb)
    CheckBox agreeCb;

    @BindView(R.id.protocol)
    TextView protocol;

    @BindView(R.id.btn_commit)
    TextView btnCommit;

    @BindView(R.id.payMoney)
    TextView payMoney;

    @BindView(R.id.hasChangeBestCouponTv)
    TextView hasChangeBestCouponTv;

    @BindView(R.id.header_title)
    TextView headerTitle;

    @BindView(R.id.rightLayout)
    LinearLayout rightLayout;

    @BindView(R.id.header_back)
    LinearLayout headerBack;

    @BindView(R.id.edit_btn)
    TextView editBtn;

    @BindView(R.id.header_layout)
    LinearLayout headerLayout;

    @BindView(R.id.header_bottom_line)
    View headerBottomLine;

    /**
     * Key of the int extra read in onCreate (default 0), which is later passed to
     * PayManager.startPayWithScene as the payment scene.
     */
    public static final String fromWhereExtraKey = "from_where_to_order_create_page";

    /**
     * Copied on each bind from couponGroupRelationArray of the first course in the first detail
     * entry, then handed to the coupon picker.
     */
    public List<List<Integer>> couponGroupRelations = new ArrayList<>();
    /**
     * Ids of coupons flagged bestFlag, without duplicates, rebuilt on each bind and compared with
     * currentCouponIds to show the best-coupon hint.
     */
    public List<Integer> bestCouponIds = new ArrayList<>();
    /**
     * Selected coupon ids. They are filled from the server on bind with -1 entries removed,
     * replaced wholesale by the list from the selection broadcast, and serialized by
     * getCurrentCouponIdsString for requests.
     */
    public List<Integer> currentCouponIds = new ArrayList<>();

    /**
     * A new dialog is created on every loadOrderInfo call and replaces the previous one in this
     * field.
     */
    private Dialog loadingDialog;
    private Gson gson;
    private BuyCourseInfos buyCourseInfos;
    private CourseParamInfo courseParamInfo;
    private ConfirmDialog confirmDialog;

    /**
     * False until a coupon selection broadcast sets it; a plain refresh broadcast resets it, so
     * the first load always uses the /0 request form.
     */
    private boolean isCouponRefresh;
    private int fromWhere;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_course);

        ButterKnife.bind(this);
        gson = new Gson();

        Intent intent = getIntent();

        if (intent != null) {
            courseParamInfo = (CourseParamInfo) getIntent().getSerializableExtra("CourseParamsInfoKey");
            fromWhere = intent.getIntExtra(fromWhereExtraKey, 0);
        }

        headerTitle.setText("订单确认");

        applyHeaderTheme(true);
        // 设置课程图片宽高比率和屏幕的比例一致
        int screenWidth = ScreenUtils.getScreenWidth(this);
        ViewGroup.LayoutParams param1 = courseImg.getLayoutParams();
        ViewGroup.LayoutParams param2 = rightLayout.getLayoutParams();
        // Gives both views the same height, which is the half-width left after three 16dp gaps
        // scaled by 186/330. Example: screen 1080px with 16dp = 48px gives (1080 - 144) / 2 = 468,
        // then 468 * 186 / 330 = 263 in integer arithmetic.
        param1.height = param2.height = (screenWidth - DensityUtils.dip2px(this, 16.0F) * 3) / 2 * 186 / 330;
        courseImg.setLayoutParams(param1);
        rightLayout.setLayoutParams(param2);

        protocol.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        protocol.getPaint().setAntiAlias(true);

        // Only switches the button background; the actual gate on submitting is the isChecked test
        // in submitOrder.
        agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    btnCommit.setBackgroundResource(R.drawable.shape_login_style);
                } else {
                    btnCommit.setBackgroundResource(R.drawable.shape_login_style_unclick);
                }
            }
        });

        // Registration must happen here, because onDestroy unregisters actionReceiver
        // unconditionally.
        initReceiver();
        // First load is neither an exchange nor followed by opening the coupon picker.
        loadOrderInfo(false, false);

        ZhugeTrack.trackConfirmOrderPageEnter(this, courseParamInfo);
    }

    private void initReceiver() {
        registerActionReceiver();
    }


    @OnClick({R.id.CouponLayout, R.id.protocol, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.CouponLayout:
                ZhugeTrack.trackCouponClick(this, courseParamInfo);

                // Reads the first course of the first detail entry, so a load must have succeeded
                // first. Ids are comma-joined with no trailing comma, so ids 5, 7 and 9 give
                // "5,7,9", and a null or empty list gives "".
                List<CouponForJson> coupons = buyCourseInfos.detail.get(0).courses.get(0).coupons;
                StringBuilder couponIds = new StringBuilder();
                for (int i = 0; coupons != null && i < coupons.size(); i++) {
                    if (i == coupons.size() - 1)
                        couponIds.append(coupons.get(i).id);
                    else
                        couponIds.append(coupons.get(i).id + ",");
                }

                Intent intent1 = new Intent(OrderCreateActivity.this, CouponRadioActivity.class);
                CouponInfo info = new CouponInfo();
                info.setCourseId(buyCourseInfos.detail.get(0).courses.get(0).id);
                info.setCouponIds(couponIds.toString());
                info.setCourseId(buyCourseInfos.detail.get(0).courses.get(0).id);
                info.setBestCouponList(bestCouponIds);
                info.setCouponGroupRelationArray(couponGroupRelations);
                info.setCurrentCouponIds(currentCouponIds);
                info.setCouponList(buyCourseInfos.detail.get(0).courses.get(0).coupons);

                // The picker receives the coupons, the best ids, the group relations and the
                // current selection in one CouponInfo extra.
                intent1.putExtra("CouponInfoKey", info);
                startActivity(intent1);
                break;

            case R.id.btn_commit:
                submitOrder();
                break;

            case R.id.protocol:
                HashMap<String, Object> protocolParamMap = ZhugeTrack.buildParamMap("课程名称", courseParamInfo.getCourseName());

                // Type 1 and type 2 map to the first two labels; any other value maps to the
                // third.
                protocolParamMap.put("课程类型", 1 == courseParamInfo.getType() ? "精品微课" : 2 == courseParamInfo.getType() ? "免费微课" : "就业班");
                protocolParamMap.put("学科", courseParamInfo.getSubjectId());
                protocolParamMap.put("课程ID", courseParamInfo.getCourseId());
                ZhugeSDK.getInstance().track(this, "点击付费协议", protocolParamMap);
                ZhugeSDK.getInstance().track(this, "进入付费协议详情页", protocolParamMap);

                Intent intent = new Intent(OrderCreateActivity.this, WebActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("title", "知行云用户付费协议");
                bundle.putString("url", XApplication.resolveUrl("uri_course_fu_fei_xieyi_h5"));
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
    }


    /**
     * Joins the selection with commas, so [3] gives "3" and [3, 8] gives "3,8". A null or empty
     * list gives "-1", the same no-selection marker that bindOrderInfo strips from server lists.
     */
    private String getCurrentCouponIdsString() {
        String currentCouponIdsStr;
        if (currentCouponIds != null && currentCouponIds.size() > 0) {
            if (currentCouponIds.size() == 1) {
                currentCouponIdsStr = "" + currentCouponIds.get(0);
            } else {
                StringBuilder ids = new StringBuilder();
                for (int i = 0; i < currentCouponIds.size(); i++) {
                    ids.append((i == 0 ? "" : ",") + currentCouponIds.get(i));
                }

                currentCouponIdsStr = ids.toString();
            }

        } else {
            currentCouponIdsStr = "-1";
        }

        return currentCouponIdsStr;
    }

    /**
     * 加载订单信息
     */
    private void loadOrderInfo(final boolean isExchange, final boolean openCouponAfterLoad) {
        // isExchange only chooses which failure toast a coupon refresh shows; openCouponAfterLoad
        // reopens the coupon picker after a successful bind.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        loadingDialog.show();
        JSONObject jsonObject = UserManager.getUserInfo(this);

        String uri;
        HashMap<String, String> params = new HashMap<>();
        // A coupon refresh posts to the /1 path with a courseCoupon body mapping course id to the
        // selection string, for example {"12":"3,8"}. Any other load uses the /0 path with the
        // course id in the query string.
        if (isCouponRefresh) {
            uri = XApplication.resolveUrl("uri_order_confirm") + "/" +
                    jsonObject.optString("user_id") + "/1?" +
                    "sign=" + jsonObject.optString("sign");

            JSONObject obj = new JSONObject();
            try {
                // The catch covers the checked JSONException that JSONObject.put declares.
                obj.put("" + courseParamInfo.getCourseId(), getCurrentCouponIdsString());
            } catch (Exception e) {
                e.printStackTrace();
            }

            params.put("courseCoupon", obj.toString());
            params.put("ids", "" + courseParamInfo.getCourseId());
        } else {
            uri = XApplication.resolveUrl("uri_order_confirm") + "/" +
                    jsonObject.optString("user_id") + "/0?" +
                    "ids=" + courseParamInfo.getCourseId() + "&" +
                    "sign=" + jsonObject.optString("sign");
        }

        params.put("versionFlag", "true");
        XRequest.post(OrderCreateActivity.this, uri, params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                loadingDialog.cancel();

                BuyCourseInfos result = gson.fromJson(json.toString(), BuyCourseInfos.class);
                // A failed first load shows the server message and closes the screen. A failed
                // coupon refresh keeps the screen and its previous data and only shows a toast
                // chosen by isExchange.
                if (!result.success) {
                    if (!isCouponRefresh) {
                        ToastUtils.show(OrderCreateActivity.this, result.errorMessage);
                        finish();
                    } else {
                        if (isExchange)
                            ToastUtils.show(OrderCreateActivity.this, "优惠券兑换失败，请重新兑换");
                        else
                            ToastUtils.show(OrderCreateActivity.this, "取消兑换优惠券失败，请稍后重试");
                    }
                    return;
                }

                // Order data is replaced only on success, so a failed refresh leaves the previous
                // buyCourseInfos bound.
                buyCourseInfos = result.resultObject;
                bindOrderInfo();

                if (openCouponAfterLoad) {
                    // Passing CouponLayout routes into the coupon branch of onViewClicked, which
                    // reopens the picker with the freshly bound lists.
                    onViewClicked(CouponLayout);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                loadingDialog.cancel();

                // Same split as the unsuccessful-response path: a coupon refresh stays open and
                // toasts, while any other load toasts and closes.
                if (isCouponRefresh) {
                    if (isExchange)
                        ToastUtils.show(OrderCreateActivity.this, "优惠券兑换失败，请重新兑换");
                    else
                        ToastUtils.show(OrderCreateActivity.this, "取消兑换优惠券失败，请稍后重试");
                } else {
                    ToastUtils.show(OrderCreateActivity.this, R.string.load_fail_try_later);
                    finish();
                }

            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.cancel();
                ToastUtils.show(OrderCreateActivity.this, R.string.not_network_tips);

                if (!isCouponRefresh)
                    finish();
            }
        });
    }


    /**
     * 绑定订单信息
     */
    private void bindOrderInfo() {
        // Everything below reads the first course of the first detail entry, so the response is
        // expected to hold at least one of each.
        List<CouponForJson> couponList = buyCourseInfos.detail.get(0).courses.get(0).coupons;
        // 获取最佳优惠券id
        bestCouponIds.clear();
        if (couponList != null && couponList.size() > 0) {
            for (CouponForJson json : couponList) {
                if (json.bestFlag && !bestCouponIds.contains(json.id)) {
                    bestCouponIds.add(json.id);
                }
            }
        }

        couponGroupRelations.clear();
        if (buyCourseInfos.detail.get(0).courses.get(0).couponGroupRelationArray != null) {
            couponGroupRelations.addAll(buyCourseInfos.detail.get(0).courses.get(0).couponGroupRelationArray);
        }

        currentCouponIds.clear();
        if (buyCourseInfos.detail.get(0).courses.get(0).currentCouponIds != null) {
            currentCouponIds.addAll(buyCourseInfos.detail.get(0).courses.get(0).currentCouponIds);
            // 去掉表示未选择的 -1
            Iterator<Integer> iterator = currentCouponIds.iterator();
            while (iterator.hasNext()) {
                // The Integer is unboxed for the comparison, so every -1 entry is removed, not
                // just the first.
                if (iterator.next() == -1) {
                    iterator.remove();
                }
            }
        }

        // Image and name come from the CourseParamInfo passed in the intent, not from the server
        // response.
        com.bumptech.glide.Glide.with(this)
                .asBitmap().load(courseParamInfo.getCourseImg())
                .placeholder(R.mipmap.default_list)
                .into(courseImg);
        courseName.setText(courseParamInfo.getCourseName());
        charge.setText("¥ " + buyCourseInfos.detail.get(0).courses.get(0).price);
        // 有效期暂不显示
        time.setText("有效期至" + buyCourseInfos.detail.get(0).courses.get(0).expires);
        // The expiry text is still set but kept invisible, which preserves its layout space.
        time.setVisibility(View.INVISIBLE);

        coursePrice.setText("¥ " + buyCourseInfos.total_price);
        courseSalePrice.setText("-¥ " + buyCourseInfos.total_discount_amount);

        // The entry-fee row and its divider are hidden when entryFee is zero or negative. The
        // amount is formatted to two decimals, so 99.5 shows "-¥ 99.50".
        pre_pay_ly.setVisibility(buyCourseInfos.detail.get(0).courses.get(0).entryFee <= 0.0 ? View.GONE : View.VISIBLE);
        pre_pay_ly_line.setVisibility(buyCourseInfos.detail.get(0).courses.get(0).entryFee <= 0.0 ? View.GONE : View.VISIBLE);
        course_pre_pay_price.setText(String.format("-¥ %.2f", buyCourseInfos.detail.get(0).courses.get(0).entryFee));
        payMoney.setText(String.format("¥ %.2f", buyCourseInfos.total_amount));

        // The hint shows only when both lists are non-empty and hold the same ids in any order.
        // Current [8, 3] with best [3, 8] shows it; current [3] with best [3, 8] hides it.
        if (currentCouponIds.size() > 0 && bestCouponIds.size() > 0) {
            if (currentCouponIds.containsAll(bestCouponIds)
                    && bestCouponIds.containsAll(currentCouponIds)) {

                hasChangeBestCouponTv.setVisibility(View.VISIBLE);
            } else {

                hasChangeBestCouponTv.setVisibility(View.GONE);
            }

        } else {
            hasChangeBestCouponTv.setVisibility(View.GONE);
        }

        // Lists the total discount when the course has any coupons at all, even if none is
        // selected.
        if (buyCourseInfos.detail.get(0).courses.get(0).coupons != null && buyCourseInfos.detail.get(0).courses.get(0).coupons.size() > 0) {
            couponTv.setText("优惠¥" + buyCourseInfos.total_discount_amount);
        } else {
            couponTv.setText("无可用");
        }

    }

    /**
     * 提交订单请求
     */
    private void submitOrder() {
        // An unchecked agreement makes the click do nothing, with no message.
        if (!agreeCb.isChecked())
            return;

        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.not_network_tips);
            return;
        }

        if (buyCourseInfos == null) {
            ToastUtils.show(this, "订单信息获取失败，请稍后重试！");
            return;
        }

        ZhugeTrack.trackSubmitOrderClick(this, courseParamInfo);

        // Reuses the dialog created by the last loadOrderInfo call.
        loadingDialog.show();
        // Sends the course id, the serialized selection and the server's total_amount. The outcome
        // arrives through onError or onSuccess, because this activity is the listener.
        OrderRequest.getInstance().createOrder(
                OrderCreateActivity.this,
                String.valueOf(courseParamInfo.getCourseId()),
                getCurrentCouponIdsString(),
                buyCourseInfos.total_amount,
                OrderCreateActivity.this);
    }


    @Override
    public void onError(int code, String message) {
        loadingDialog.cancel();
        // Code 503 leads to the unfinished-order dialog; every other error code just shows its
        // message.
        if (503 == code) {
            showUnfinishedOrderDialog();

        } else {
            ToastUtils.show(OrderCreateActivity.this, message);
        }
    }

    @Override
    public void onSuccess(PayInfos payInfos) {
        loadingDialog.cancel();

        // An empty appid skips the payment SDK: the pay info is stored in PayManager and the
        // result screen opens directly. Otherwise payment starts with the fromWhere scene, and
        // only the failure callback also closes this screen.
        if (TextUtils.isEmpty(payInfos.appid)) {
            PayManager.setCurrentPayInfos(payInfos);

            Intent intent = new Intent(OrderCreateActivity.this, OrderPayResultActivity.class);
            startActivity(intent);

        } else {

            PayManager.startPayWithScene(OrderCreateActivity.this, payInfos, fromWhere, new PaymentCallback() {
                @Override
                public void onSuccess(PaymentResult result) {
                    PayManager.showPayResult(OrderCreateActivity.this, true, "支付成功");
                }

                @Override
                public void onFailure(PaymentResult result) {
                    PayManager.showPayResult(OrderCreateActivity.this, false, "" + result.getErrStr());
                    finish();
                }
            });
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check matters because the dialog exists only once loadOrderInfo has run.
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }

        unregisterReceiver(actionReceiver);
    }

    BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The pay-over action closes the screen. The plain refresh reloads and reopens the
            // coupon picker. The WHIT_RESULT action takes the picked ids and reloads in
            // coupon-refresh mode.
            if ("valronex.key.pay.over".equals(action)) {
                OrderCreateActivity.this.finish();

            } else if ("action_refresh_order_infos".equals(action)) {
                isCouponRefresh = false;
                loadOrderInfo(false, true);

            } else if ("action_refresh_order_infos_WHIT_RESULT".equals(action)) {
                if (intent != null) {
                    isCouponRefresh = true;

                    // The selection is replaced by the extra as is. If the extra is absent the
                    // list becomes null, which getCurrentCouponIdsString turns into "-1".
                    currentCouponIds = intent.getIntegerArrayListExtra("selectCouponIds");
                    loadOrderInfo(true, false);
                }
            }
        }
    };

    /**
     * 注册广播
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("valronex.key.pay.over");
        filter.addAction("action_refresh_order_infos");
        filter.addAction("action_refresh_order_infos_WHIT_RESULT");
        // From API 33 the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts from
        // other apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(actionReceiver, filter);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * The button listeners cancel through the confirmDialog field, which is assigned below before
     * the dialog is shown and so before any click.
     */
    private void showUnfinishedOrderDialog() {
        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(this);
        builder.setMessage("该课程在当前未完成订单内，无法提交订单哦~");

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.cancel();
            }
        });

        builder.setPositiveButton("查看我的订单", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                confirmDialog.cancel();

                startActivity(new Intent(OrderCreateActivity.this, MyOrderActivity.class));

                // Sending the pay-over action also reaches this activity's own receiver, which
                // closes the screen after the orders page is opened.
                Intent broadcastIntent = new Intent("valronex.key.pay.over");
                OrderCreateActivity.this.sendBroadcast(broadcastIntent);

                // Asks the main page to switch to the tab named by the main_page_tabIndex extra.
                Intent mainPageTabChangeIntent = new Intent("valronex.first.page.tab.change");
                mainPageTabChangeIntent.putExtra("main_page_tabIndex", "key_tab_mine");
                OrderCreateActivity.this.sendBroadcast(mainPageTabChangeIntent);
            }
        });

        confirmDialog = builder.create();
        confirmDialog.show();
    }
}
