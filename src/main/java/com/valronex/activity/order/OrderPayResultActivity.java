/*
 * Shows the paid order's number, content, amount and time, then sends the user on to course study,
 * the orders page or contract signing. onCreate shows a loading dialog and schedules
 * queryRetryHandler, which counts an attempt and calls queryOrderResult. A successful query fills
 * the texts and starts checkContract; a failed one goes to handleQueryFailure, which reschedules
 * the handler until the attempt limit is reached. checkContract decides which contract layout
 * shows and stores stuCourseId for the sign button.
 */
package com.valronex.activity.order;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.contract.ContractSignActivity;
import com.valronex.common.bean.contract.ContractCheckInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.common.request.contract.ContractCheckRequest;
import com.valronex.manager.PageBroadcaster;
import com.valronex.utils.PayManager;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.LoadingDialogs;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 功  能：支付成功界面，展示订单编号、订单内容、已付金额和支付时间
 */
public class OrderPayResultActivity extends BaseActivity2 {
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.order_number)
    TextView orderNumber;
    @BindView(R.id.real_money)
    TextView realMoney;
    @BindView(R.id.pay_money_time)
    TextView payMoneyTime;
    @BindView(R.id.studyCenterBtn)
    TextView studyCenterBtn;
    @BindView(R.id.myOrderBtn)
    TextView myOrderBtn;
    @BindView(R.id.paySuccessLayout)
    LinearLayout paySuccessLayout;
    @BindView(R.id.fail_reason)
    TextView failReason;
    @BindView(R.id.pay_continueBtn)
    TextView pay_continueBtn;
    @BindView(R.id.payFailLayout)
    LinearLayout payFailLayout;
    @BindView(R.id.order_content)
    TextView orderContentTv;
    @BindView(R.id.needSignContract)
    LinearLayout needSignContract;
    @BindView(R.id.noNeedSignContract)
    LinearLayout noNeedSignContract;

    private Dialog loadingDialog;
    /**
     * Set by checkContract. It stays null until that check succeeds and is then passed to the
     * contract page.
     */
    private String stuCourseId;
    /**
     * Filled from "courseIDs" in the query result. It is used for the contract check and, parsed
     * as an int, for opening course study.
     */
    private String courseIds;

    @SuppressLint("HandlerLeak")
    Handler queryRetryHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            retryCount++;
            queryOrderResult();
        }
    };

    /**
     * Reuses the loading dialog. On success exactly one of the two contract layouts becomes
     * visible; on error both keep their layout defaults.
     */
    private void checkContract(final String courseIds) {
        loadingDialog.show();
        ContractCheckRequest.getInstance().checkContract(this, courseIds, new ContractCheckRequest.ContractCheckCallback() {
            @Override
            public void onContractChecked(ContractCheckInfo contractCheckInfo) {
                loadingDialog.cancel();
                stuCourseId = contractCheckInfo.getStuCourseId();
                needSignContract.setVisibility(contractCheckInfo.isNeedSign()?View.VISIBLE:View.GONE);
                noNeedSignContract.setVisibility(!contractCheckInfo.isNeedSign()?View.VISIBLE:View.GONE);
            }

            @Override
            public void onError(String message) {
                loadingDialog.cancel();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay_result);
        ButterKnife.bind(this);
        setHeaderTitle("订单支付成功");
        ZhugeTrack.trackEvent(this, "App_进入支付成功落地页", null);
        // Sent on entry, before the order query, and sent again by both navigation buttons.
        PageBroadcaster.sendPayOverBroadcast(OrderPayResultActivity.this);
        loadingDialog = LoadingDialogs.createLoadingDialog(OrderPayResultActivity.this);
        loadingDialog.show();
        // The first attempt runs 800 ms after creation rather than at once.
        queryRetryHandler.sendEmptyMessageDelayed(200, 800);
    }

    @OnClick({R.id.studyCenterBtn, R.id.myOrderBtn})
    public void onViewClicked(View view) {
        // Integer.parseInt throws if courseIds is null, empty or not a single integer; the catch
        // logs it and the page stays open.
        try {
            switch (view.getId()) {
                case R.id.studyCenterBtn:
                    //到课程学习界面
                    ZhugeTrack.trackEvent(this,"App_支付成功落地页-点击查看课程", null);
                    PageBroadcaster.sendPayOverBroadcast(OrderPayResultActivity.this);
                    PageBroadcaster.startCourseStudy(OrderPayResultActivity.this,Integer.parseInt(courseIds));
                    OrderPayResultActivity.this.finish();
                    break;
                case R.id.myOrderBtn:
                    //我的订单界面
                    ZhugeTrack.trackEvent(this,"App_支付成功落地页-点击我的订单", null);
                    PageBroadcaster.sendPayOverBroadcast(OrderPayResultActivity.this);
                    exitToOrders();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void queryOrderResult() {
        // Takes the serial number from PayManager.currentPayInfos and sends an empty one when that
        // object or its field is absent, so the query still goes out.
        String orderSerialNo=(PayManager.currentPayInfos!=null && PayManager.currentPayInfos.orderSerialNo !=null)?PayManager.currentPayInfos.orderSerialNo:"";
        HashMap<String ,String> map=new HashMap<String, String>();
        map.put("payType","0");
        map.put("payTerminal","2");
        map.put("order_no",orderSerialNo);
        XRequest.post(this, "uri_query_order", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                if (jsonObject.optBoolean("success")){
                    loadingDialog.cancel();
                    JSONObject resultObject=jsonObject.optJSONObject("resultObject");
                    String orderNo=resultObject.optString("orderNo");
                    String paidAmount=resultObject.optString("paidAmount");
                    String payTime=resultObject.optString("payTime");

                    String courseNames=resultObject.optString("courseNames");
                    OrderPayResultActivity.this.courseIds = resultObject.optString("courseIDs");
                    int payType=resultObject.optInt("payType");
                    orderNumber.setText("订单编号："+orderNo);
                    orderContentTv.setText("订单内容："+ StringUtils.formatCourseNames(courseNames));
                    // paidAmount must parse as a number; for example "199.5" is shown as
                    // "已付金额：¥199.50".
                    realMoney.setText(String.format("已付金额：¥%.2f",Double.valueOf(paidAmount+"")));
                    payMoneyTime.setText("支付时间："+(TextUtils.isEmpty(payTime)?"":payTime));

                    checkContract(courseIds);
                    ZhugeTrack.trackPaySuccess(OrderPayResultActivity.this,courseNames,payTime,paidAmount,orderNo);

                }
                else {
                    handleQueryFailure(jsonObject.optString("errorMessage"));

                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception ex) {
                super.onFailure(call, response, ex);
                handleQueryFailure("订单结果获取失败，请在我的订单页面查看");
            }

            @Override
            public void onNetworkError() {
                // A network error ends the polling: it disables the study button but schedules no
                // retry.
                super.onNetworkError();
                ToastUtils.show(OrderPayResultActivity.this, "网络异常，请在我的订单页面查看");
                studyCenterBtn.setClickable(false);
                studyCenterBtn.setFocusable(false);
            }
        });
    }

    /**
     * Counts the attempts started by queryRetryHandler.
     */
    private int retryCount=0;
    private void handleQueryFailure(String message) {
        // Trace: attempt 1 runs with retryCount 1, and failures at counts 1 to 4 reschedule, each
        // 800 ms later. When attempt 5 fails the count is 5, so polling stops, the message is
        // shown and the study button is disabled. That makes five queries in all.
        if(retryCount<5){
            queryRetryHandler.sendEmptyMessageDelayed(200, 800);
        }else {
            loadingDialog.cancel();
            ToastUtils.show(OrderPayResultActivity.this, message);
            studyCenterBtn.setClickable(false);
            studyCenterBtn.setFocusable(false);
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

    @Override
    public void onBackPressed() {
        // Back leads to the orders page instead of returning through the payment screens;
        // exitToOrders already finishes the page.
        exitToOrders();
        super.onBackPressed();
    }


    private void exitToOrders() {
        PageBroadcaster.openMyOrder(OrderPayResultActivity.this);
        OrderPayResultActivity.this.finish();
    }

    @OnClick(R.id.btnSignContract)
    public void onViewClicked() {
        ZhugeTrack.trackSignContractClick(this);
        Intent intent = new Intent(this, ContractSignActivity.class);
        // stuCourseId is still null if the contract check has not succeeded. The page finishes
        // after starting the contract page, so going back from there does not return here.
        intent.putExtra("key_contract_param_course_id", stuCourseId);
        // 标识去签合同页面是从哪个页面去的
        intent.putExtra("key_contract_param_from_where_page", 0);
        startActivity(intent);
        finish();

    }
}
