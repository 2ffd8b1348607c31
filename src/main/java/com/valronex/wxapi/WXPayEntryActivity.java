/*
 * Receives WeChat Pay results through the Tencent open SDK. Each launch intent is passed to an
 * IWXAPI, which calls back into onResp. A pay response opens the result screen on success and the
 * order list otherwise. It then broadcasts a pay-over event and a tab switch, and closes the
 * activity. queryOrderResult posts the current order number to an order-query endpoint and shows
 * toasts on failure.
 */
package com.valronex.wxapi;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;

import com.valronex.R;
import com.valronex.activity.mycenter.MyOrderActivity;
import com.valronex.activity.order.OrderPayResultActivity;
import com.valronex.utils.ToastUtil;
import com.valronex.common.XApplication;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.config.AppConfig;
import com.valronex.common.http.HttpUtil;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

	private final int errCodeOk = 0;
	private final int errCodeFail = -1;
	private final int errCodeCancel = -2;

	private IWXAPI wxApi;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wxpay_entry);
		// This instance is built once here, and onNewIntent reuses it, so onCreate must run first.
		wxApi = WXAPIFactory.createWXAPI(this, AppConfig.WX_APP_ID);
		wxApi.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the newest result when the existing activity is reused
		// instead of recreated.
		setIntent(intent);
		wxApi.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq baseReq) {

	}

	@Override
	public void onResp(BaseResp baseResp) {
		// Only pay-command responses are handled; any other type leaves the activity open.
		if (baseResp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (baseResp.errCode == errCodeOk) {
				Intent intent = new Intent(this, OrderPayResultActivity.class);
				startActivity(intent);
			} else if (errCodeFail == baseResp.errCode) {
				ToastUtil.show(this, "支付失败" + baseResp.errCode);
				startActivity(new Intent(WXPayEntryActivity.this, MyOrderActivity.class));
			} else {
				ToastUtil.show(this, "取消支付");
				startActivity(new Intent(WXPayEntryActivity.this, MyOrderActivity.class));
			}
			// These two steps run for every pay outcome, after the next screen has been started.
			sendPayOverBroadcast();
			WXPayEntryActivity.this.finish();
		}
	}

	/**
	 * 发送支付完成广播
	 */
	private void sendPayOverBroadcast() {
		// Receivers registered for these actions react to them. The extra names the tab to switch
		// to.
		Intent intent = new Intent("valronex.key.pay.over");
		sendBroadcast(intent);
		Intent tabChangeIntent = new Intent("valronex.first.page.tab.change");
		tabChangeIntent.putExtra("main_page_tabIndex", "key_tab_mine");
		sendBroadcast(tabChangeIntent);// 支付完成后跳转到我的页面
	}

	private void queryOrderResult() {
		HashMap<String, String> param = new HashMap<>();
		param.put("payType", "0");
		// XApplication.payInfo must already hold the order before this runs. payType is sent as
		// the string 0.
		param.put("order_no", XApplication.payInfo.getOrderNo());
		HttpUtil.request(this, "/bxg/order/queryOrder", param,
				new JsonCallback() {
					@Override
					public void onSuccess(JSONObject response, Call call, Response response1) {
						if (response.optBoolean("success")) {
							JSONObject jsonObject = response.optJSONObject("resultObject");
							String order_no = jsonObject.optString("order_no");
							String actual_pay = jsonObject.optString("actual_pay");
							String pay_time = jsonObject.optString("pay_time");
							String orderContent = jsonObject.optString("orderContent");
							int payType = jsonObject.optInt("pay_type");
						} else {
							String message = response.optString("errorMessage");
							ToastUtil.show(WXPayEntryActivity.this, "" + message);
						}
					}

					@Override
					public void onError(Call call, Response response, Exception e) {
						super.onError(call, response, e);
						ToastUtil.show(WXPayEntryActivity.this, "订单结果获取失败，请在我的订单页面查看");
					}

					@Override
					public void onNetworkError() {
						super.onNetworkError();
						ToastUtil.show(WXPayEntryActivity.this, "网络异常，请在我的订单页面查看");
					}
				});
	}


}
