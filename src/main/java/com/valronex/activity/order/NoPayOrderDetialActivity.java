/*
 * Shows an unpaid order and lets the user either pay it or cancel it. onCreate reads the
 * CourseParamInfo extra, registers a broadcast receiver and requests the order detail by order id.
 * Gson parses the JSON reply, which fills the header amounts and one inflated row per course.
 * Paying goes through OrderRequest, with this activity as its OrderListener; cancelling goes
 * through the overflow popup, a confirm dialog and CancelOrderRequest. The loadingDialog field is
 * shared: each request replaces it and the matching callback cancels it, while the pay-over
 * broadcast can close the screen at any time.
 */
package com.valronex.activity.order;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.common.XApplication;
import com.valronex.activity.BaseActivity2;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.PayInfos;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.bean.course.OrderDetailInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.CancelOrderRequest;
import com.valronex.common.request.OrderRequest;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DensityUtils;
import com.valronex.utils.PayManager;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.CancelOrderPopup;
import com.valronex.view.RoundImageView;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.dialog.ConfirmDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Holds the view references that the binding class fills in, plus order state that is valid only
 * after onCreate; courseParams must be in the launching intent, because almost every action reads
 * it without a null check.
 */
@Deprecated
public class NoPayOrderDetialActivity extends BaseActivity2 implements OrderRequest.OrderListener, IWXAPIEventHandler {

    @BindView(R.id.header_back)
    LinearLayout headerBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.edit_btn)
    TextView editBtn;
    @BindView(R.id.coupon_instruction)
    ImageView coupon_instruction;
    @BindView(R.id.header_bottom_line)
    View headerBottomLine;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.order_time)
    TextView orderTime;
    @BindView(R.id.webcahrt_icon)
    ImageView webcahrtIcon;
    @BindView(R.id.webchartCb)
    CheckBox webchartCb;
    @BindView(R.id.webChartPay)
    RelativeLayout webChartPay;
    @BindView(R.id.aliPay_icon)
    ImageView aliPayIcon;
    @BindView(R.id.alipayCb)
    CheckBox alipayCb;
    @BindView(R.id.aliPay)
    RelativeLayout aliPay;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    @BindView(R.id.payMoney)
    TextView payMoney;
    @BindView(R.id.order_price)
    TextView order_price;
    //优惠券
    @BindView(R.id.coupon_price)
    TextView coupon_price;
    //满减
    @BindView(R.id.full_reduce_price)
    TextView full_reduce_price;

    @BindView(R.id.centerLayout)
    LinearLayout centerLayout;

    TextView placeholderText;

    private LayoutInflater inflater;
    /**
     * Order identity and course data from the launching intent; it supplies the order id for the
     * detail and pay requests, and the order number and fields for tracking.
     */
    private CourseParamInfo courseParams;
    /**
     * The resultObject of the detail reply; it stays null until loadOrderDetail succeeds, and
     * bindOrderInfo and fillCourseList read it without checks, so they must run only after that.
     */
    private OrderDetailInfo orderDetail;
    /**
     * Both loadOrderDetail and startPay reassign this field; each callback cancels whichever
     * dialog the field holds at that moment.
     */
    private Dialog loadingDialog;
    private Gson gson;
    private ConfirmDialog confirmDialog;
    private CancelOrderPopup cancelPopup;

    /**
     * Cached once in onCreate and used to size the image and info block of each course row.
     */
    private int screenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_buy);
        ButterKnife.bind(this);

        gson = new Gson();
        inflater = LayoutInflater.from(this);
        screenWidth = ScreenUtils.getScreenWidth(this);
        // The key must match the one the launcher used; if the extra is missing, courseParams is
        // null and loadOrderDetail throws at getOrderId.
        courseParams = (CourseParamInfo) getIntent().getSerializableExtra("CourseParamsInfoKey");

        coupon_instruction.setVisibility(View.VISIBLE);
        coupon_instruction.setImageResource(R.drawable.icon_three_point);
        headerTitle.setText("订单详情");
        // The receiver is registered here and unregistered in onDestroy; moving one without the
        // other makes unregisterReceiver throw or leaves the receiver registered.
        setupReceiver();
        loadOrderDetail();
    }

    private void setupReceiver() {
        registerPayOverReceiver();
    }

    /**
     * Click handler that the binding class wires to four views. Tapping either payment row checks
     * its own box and clears the other, so after any such tap exactly one box is checked.
     */
    @OnClick({R.id.aliPay, R.id.btn_commit, R.id.webChartPay, R.id.coupon_instruction})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aliPay:
                alipayCb.setChecked(true);
                webchartCb.setChecked(false);
                break;
            case R.id.webChartPay:
                webchartCb.setChecked(true);
                alipayCb.setChecked(false);
                break;
            case R.id.btn_commit:
                startPay();
                break;
            case R.id.coupon_instruction:
                // The popup's listener opens a confirm dialog; confirmDialog is assigned before
                // show() so that the button callbacks can cancel it through the field.
                cancelPopup = new CancelOrderPopup(NoPayOrderDetialActivity.this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cancelPopup.dismiss();
                        ConfirmDialog.Builder builder = new ConfirmDialog.Builder(NoPayOrderDetialActivity.this);
                        builder.setMessage("确定取消订单？");
                        // The negative button cancels the order and the positive button starts
                        // payment, each after closing the dialog.
                        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDialog.cancel();
                                cancelOrder();
                            }
                        });
                        builder.setPositiveButton("继续支付", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                confirmDialog.cancel();
                                startPay();
                            }
                        });
                        confirmDialog = builder.create();
                        confirmDialog.show();
                    }
                });
                // Shown at the bottom, centred horizontally, with no offset, using the root of the
                // content layout as the anchor.
                cancelPopup.showAtLocation(getContentRootView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
        }
    }

    /**
     * Returns the first child of the window's content frame, which is the root view that
     * setContentView inflated.
     */
    public View getContentRootView() {
        return ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
    }


    /**
     * 取消订单
     */
    private void cancelOrder() {
        // The tracking event is sent before the network call. Course type 0 and type 1 each get
        // their own label, and any other value gets the third label; for example, type 2 uses the
        // last one.
        HashMap<String, Object> map = ZhugeTrack.buildParamMap("订单号", courseParams.getOrderNo());
        map.put("订单日期", courseParams.getOrderCreateTime());
        map.put("应付金额", courseParams.getCoursePrice());
        map.put("课程名称", courseParams.getCourseName());
        map.put("课程ID", courseParams.getCourseId());
        map.put("学科", courseParams.getSubjectId());
        map.put("课程类型", courseParams.getType() == 0 ? "就业班" : 1 == courseParams.getType() ? "精品微课" : "免费微课");
        ZhugeSDK.getInstance().track(this, "点击取消订单", map);

        CancelOrderRequest.cancelOrder(this, courseParams.getOrderNo(), new CancelOrderRequest.CancelOrderCallback() {
            @Override
            public void onCancelResult(final boolean success, String message) {
                // Skips all UI work if the activity is already gone when the reply arrives, so no
                // toast or setResult reaches a dead screen.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                // runOnUiThread runs the block at once when already on the main thread and posts
                // it there otherwise, so the toasts and finish run on the main thread whatever
                // thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (success) {
                            ToastUtils.showMessage(NoPayOrderDetialActivity.this, "取消成功！");
                            // Result code 10086 is set only when the cancel succeeds, which lets
                            // the caller tell this outcome apart from a plain back press.
                            setResult(10086);
                            finish();
                        } else {
                            ToastUtils.showMessage(NoPayOrderDetialActivity.this, "取消失败，请稍后重试！");
                        }
                    }
                });
            }
        });
    }

    /**
     * 通过订单Id获取订单详情
     */
    private void loadOrderDetail() {
        // Shows the loading dialog and posts the order id; the callback parses the whole JSON
        // reply with Gson.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", courseParams.getOrderId());
        XRequest.post(this, "uri_order_detial", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                loadingDialog.cancel();
                OrderDetailInfo orderDetailInfo = gson.fromJson(json.toString(), OrderDetailInfo.class);
                // A null parse and success == false both end the screen with a toast; in the
                // second case the toast shows the server's errorMessage.
                if (orderDetailInfo == null) {
                    ToastUtils.showMessageRes(NoPayOrderDetialActivity.this, R.string.load_fail_try_later);
                    finish();
                    return;
                }

                if (!orderDetailInfo.success) {
                    ToastUtils.showMessage(NoPayOrderDetialActivity.this, orderDetailInfo.errorMessage);
                    finish();
                    return;
                }
                orderDetail = orderDetailInfo.resultObject;
                bindOrderInfo();
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                loadingDialog.cancel();
                ToastUtils.showMessageRes(NoPayOrderDetialActivity.this, R.string.load_fail_try_later);
                finish();
            }

            @Override
            public void onStart() {
                super.onStart();
                loadingDialog.cancel();
                ToastUtils.showMessageRes(NoPayOrderDetialActivity.this, R.string.load_fail_try_later);
                finish();
            }


        });

    }

    /**
     * The order number comes from the intent params, not from the reply. Amounts use two decimals,
     * so 12.5 shows as ¥12.50, and the two discount lines get a leading minus sign.
     */
    private void bindOrderInfo() {
        orderNumber.setText("订单编号：" + courseParams.getOrderNo());
        orderTime.setText("下单时间：" + orderDetail.create_time);
        payMoney.setText(String.format("¥%.2f", Double.valueOf(orderDetail.actual_pay)));
        order_price.setText(String.format("¥%.2f", Double.valueOf(orderDetail.original_cost)));
        coupon_price.setText(String.format("- ¥%.2f", Double.valueOf(orderDetail.preferenty_money)));
        full_reduce_price.setText(String.format("- ¥%.2f", Double.valueOf(orderDetail.discount_count)));
        fillCourseList();
    }

    /**
     * 填充课程信息
     */
    private void fillCourseList() {
        // Clears earlier rows so that a second call does not duplicate them.
        centerLayout.removeAllViews();
        View view;
        // n courses produce n rows separated by n-1 dividers; an empty list leaves the layout
        // empty.
        for (int i = 0; i < orderDetail.orderDetail.size(); i++) {
            view = inflater.inflate(R.layout.layout_order_list_course_info, null, false);
            TextView itemName = (TextView) view.findViewById(R.id.itemName);
            TextView order_money = (TextView) view.findViewById(R.id.order_money);
            TextView course_time = (TextView) view.findViewById(R.id.course_time);
            RoundImageView imageView = (RoundImageView) view.findViewById(R.id.leftImg);
            RelativeLayout rightLayout = (RelativeLayout) view.findViewById(R.id.rightLayout);
            ViewGroup.LayoutParams relativeLayoutParams = rightLayout.getLayoutParams();
            ViewGroup.LayoutParams imageViewParams = imageView.getLayoutParams();

            // The height is derived from half the screen minus three 16dp gaps, kept at a 330:186
            // ratio. For example, a 1080px screen at density 3 gives (1080-144)/2 = 468, and
            // 468*186/330 = 263 by integer division.
            int rightViewWidth = (screenWidth - DensityUtils.dp2px(this, 16.0F) * 3) / 2;
            int height = rightViewWidth * 186 / 330;
            relativeLayoutParams.height = height;
            imageViewParams.height = height;

            // The width is computed separately as half the screen minus 45dp; in the same example
            // (1080-135)/2 = 472, so both views become 472 by 263.
            int width = (screenWidth - DensityUtils.dp2px(this, 45.0F)) / 2;
            relativeLayoutParams.width = width;
            imageViewParams.width = width;
            rightLayout.setLayoutParams(relativeLayoutParams);
            imageView.setLayoutParams(imageViewParams);
            itemName.setText(orderDetail.orderDetail.get(i).course_name);
            order_money.setText(String.format("¥%.2f", Double.valueOf(orderDetail.orderDetail.get(i).price)));
            // The expiry text is filled in but hidden; INVISIBLE still reserves its space in the
            // row.
            course_time.setText("有效期至" + orderDetail.expires);
            course_time.setVisibility(View.INVISIBLE);
            // Glide loads the course image as a bitmap into the round image view and shows the
            // default placeholder until it arrives.
            com.bumptech.glide.Glide.with(this).asBitmap().load(orderDetail.orderDetail.get(i).course_img).placeholder(R.mipmap.default_list).into(imageView);
            centerLayout.addView(view);
            // The divider is a full-width 3dp strip that goes only between rows and is skipped
            // after the last course.
            if (i < orderDetail.orderDetail.size() - 1) {
                TextView dividerView = new TextView(this);
                dividerView.setBackgroundColor(getResources().getColor(R.color.color_f9f9f9));
                ViewGroup.LayoutParams textViewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dp2px(this, 3.0F));
                dividerView.setLayoutParams(textViewParams);
                centerLayout.addView(dividerView);
            }
        }

    }

    /**
     * 开始调用支付
     */
    private void startPay() {

        // Returns early when there is no network, before any tracking or loading dialog.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            ToastUtils.showMessageRes(NoPayOrderDetialActivity.this, R.string.not_network_tips);
            return;
        }

        HashMap<String, Object> map = ZhugeTrack.buildParamMap("订单号", courseParams.getOrderNo());
        map.put("订单日期", courseParams.getOrderCreateTime());
        map.put("应付金额", courseParams.getCoursePrice());
        map.put("课程名称", courseParams.getCourseName());
        map.put("课程ID", courseParams.getCourseId());
        map.put("学科", courseParams.getSubjectId());
        map.put("课程类型", courseParams.getType() == 0 ? "就业班" : 1 == courseParams.getType() ? "精品微课" : "免费微课");
        ZhugeSDK.getInstance().track(this, "点击立即支付", map);

        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        loadingDialog.show();

        // Publishes the course params to the static XApplication.payInfo before the pay request is
        // sent, so the value is already set when either listener callback runs.
        XApplication.payInfo = courseParams;
        // This activity is the listener, so the result comes back through onError or onSuccess
        // below.
        OrderRequest.getInstance().payOrder(this, courseParams.getOrderId(), courseParams.getOrderNo(), "0", this);
    }

    @Override
    public void onError(int status, final String message) {
        // Hides the payment loading dialog and shows the message that OrderRequest passed in.
        loadingDialog.cancel();
        ToastUtils.showMessage(NoPayOrderDetialActivity.this, message);
    }

    @Override
    public void onSuccess(final PayInfos payInfo) {
        loadingDialog.cancel();
        // An empty appid skips PayManager and opens the result screen directly; otherwise
        // PayManager starts payment with the returned info.
        if (TextUtils.isEmpty(payInfo.appid)) {
            startActivity(new Intent(NoPayOrderDetialActivity.this, OrderPayResultActivity.class));
        } else {
            PayManager.startPay(NoPayOrderDetialActivity.this, payInfo, null);
        }
    }

    @Override
    protected void onDestroy() {
        // A loading dialog that is still showing is cancelled so that it does not outlive the
        // window, and then the receiver registered in onCreate is removed.
        super.onDestroy();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        unregisterReceiver(payOverReceiver);
    }

    /**
     * Any "valronex.key.pay.over" broadcast closes this screen, whatever the intent contains.
     */
    BroadcastReceiver payOverReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    };

    //订单支付成功
    private void registerPayOverReceiver() {
        // The filter holds only the pay-over action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("valronex.key.pay.over");
        registerReceiver(payOverReceiver, filter);
    }

    /**
     * Both event-handler callbacks are empty; within this class, news that payment is over reaches
     * the screen only through the pay-over broadcast.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
    }

    /**
     * These lifecycle overrides only call through to the base class.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
}
