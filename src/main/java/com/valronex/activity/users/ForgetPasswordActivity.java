/*
 * Lets a user reset a forgotten password by phone number. A tap on the send-code label checks the
 * number and posts it to the code endpoint. A tap on submit checks the number, the code and the
 * password, posts them to the reset endpoint, and closes the screen when the reset succeeds. Both
 * requests share one loading dialog: it is shown before each post and cancelled in that request's
 * callbacks. The label's clickable flag blocks a second code request while one is pending, and a
 * CodeCountDownTimer relabels it each second for 90 seconds once a code is sent.
 */
package com.valronex.activity.users;

import android.app.Dialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.ClearEditText;
import com.valronex.view.CustomEditText;
import com.valronex.view.LoadingDialogs;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity2 {

    ClearEditText mobileView;
    ClearEditText securityCodeView;
    TextView sendCodeView;
    CustomEditText passwordView;
    Button submitView;
    Dialog loadingDialog;
    /**
     * Set only after a code request succeeds and its countdown starts; until then it stays null,
     * which onDestroy checks before cancelling.
     */
    CodeCountDownTimer codeCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_password);
        // Setup errors are printed rather than thrown; the layout set just above is already in
        // place whether or not the header setup fails.
        try {
            initViews();
            initHeader();
            setHeaderTitle("重置密码");
            // Records an analytics event that the page was opened.
            ZhugeSDK.getInstance().track(this, "进入忘记密码页面");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further onTick calls, which would otherwise keep writing to the label
        // after the screen is destroyed.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
        super.onDestroy();
    }

    private void initViews() {
        mobileView = findViewById(R.id.mobile_view);
        securityCodeView = findViewById(R.id.security_code_view);
        sendCodeView = findViewById(R.id.send_code_view);
        passwordView = findViewById(R.id.password_view);
        submitView = findViewById(R.id.submit_view);
        submitView = findViewById(R.id.submit_view);
        // The label must start clickable because requestVerifyCode treats a non-clickable label as
        // a request or countdown already running.
        sendCodeView.setClickable(true);
        // One dialog serves both requests, so each request shows it once and cancels it in its
        // callbacks.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);

        sendCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An exception from the tap handler is printed instead of crashing the app.
                try {
                    requestVerifyCode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    submitPasswordReset();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void initHeader() {

        initStatusBar();

        RelativeLayout headerBg = findViewById(R.id.headerBg);
        headerBg.setBackgroundColor(getResources().getColor(R.color.white));

        LinearLayout headerBack = findViewById(R.id.header_back);
        headerBack.setBackgroundColor(getResources().getColor(R.color.white));

        //设置标题头
        TextView headerTitle = findViewById(R.id.header_title);
        headerTitle.setTextColor(getResources().getColor(R.color.black_333));

        // 设置编辑按钮
        TextView editBtn = findViewById(R.id.edit_btn);
        editBtn.setTextColor(getResources().getColor(R.color.black_333));

        ImageView backImg = findViewById(R.id.backImg);
        backImg.setBackgroundResource(R.drawable.hd_mm_title_back);

        findViewById(R.id.header_bottom_line).setVisibility(View.VISIBLE);

        findViewById(R.id.header_bottom_line).setBackgroundResource(R.drawable.header_gradient_bg);
    }


    /**
     * 请求发送验证码
     */
    private void requestVerifyCode() {
        String mobile = mobileView.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            DialogHelper.showToast(this, "请输入手机号!");
            return;
        }
        // This format check comes after the emptiness test, so an empty field gets the prompt to
        // enter a number rather than the wrong-format message.
        if (!StringUtils.isMobile(mobileView.getText().toString())) {
            DialogHelper.showToast(this, "请输入正确的手机号!");
            return;
        }
        // A non-clickable label means a request or countdown is in progress, so extra taps return
        // here without a message.
        if (!sendCodeView.isClickable()) {
            return;
        }
        //设置验证码不可点击
        sendCodeView.setClickable(false);
        loadingDialog.show();
        // Built for 90 seconds with a tick each second, but started only if the server accepts the
        // request.
        CodeCountDownTimer countDownTimer = new CodeCountDownTimer(sendCodeView, 90 * 1000, 1000);
        HashMap<String, String> params = new HashMap<>();
        params.put("vtype", "2");
        params.put("mobile", mobile);
        XRequest.post(this, "uri_mcode", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                loadingDialog.cancel();
                // optBoolean returns false when the key is missing, so a reply without a true
                // success flag is handled as a rejection.
                if (jsonObject.optBoolean("success")) {
                    countDownTimer.start();
                    // Kept in the field so onDestroy can cancel this running timer.
                    codeCountDownTimer = countDownTimer;
                    DialogHelper.showToast(getApplicationContext(), "获取验证码成功！");
                } else {
                    countDownTimer.cancel();
                    // The timer was never started, so calling onFinish directly just sets the
                    // retry text and makes the label clickable again.
                    countDownTimer.onFinish();
                    // optString falls back to the generic failure text when the reply has no
                    // errorMessage.
                    DialogHelper.showToast(getApplicationContext(), jsonObject.optString("errorMessage", "获取验证码失败！"));
                }
                // 请求结束，恢复验证码按钮可点击
                sendCodeView.setClickable(true);
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                loadingDialog.cancel();
                // 请求结束，恢复验证码按钮可点击
                sendCodeView.setClickable(true);
                DialogHelper.showToast(getApplicationContext(), "获取验证码失败！");
            }

            @Override
            public void onStart() {
                loadingDialog.cancel();
                // 请求结束，恢复验证码按钮可点击
                sendCodeView.setClickable(true);
                DialogHelper.showToast(getApplicationContext(), getString(R.string.not_network_tips));
            }
        });
    }

    /**
     * 提交重置密码
     */
    private void submitPasswordReset() {
        String mobile = mobileView.getText().toString();
        if (StringUtils.isEmpty(mobile)) {
            DialogHelper.showToast(this, "请输入手机号!");
            return;
        }
        if (!StringUtils.isMobile(mobileView.getText().toString())) {
            DialogHelper.showToast(this, "请输入正确的手机号!");
            return;
        }
        String securityCode = securityCodeView.getText().toString();
        if (StringUtils.isEmpty(securityCode)) {
            DialogHelper.showToast(this, "验证码不能为空!");
            return;
        }
        String password = passwordView.getText().toString();
        if (StringUtils.isEmpty(password)) {
            DialogHelper.showToast(this, "请输入密码!");
            return;
        }
        // Both bounds are inclusive: a password of 6 or 18 characters passes, and one of 5 or 19
        // is rejected.
        if (password.length() < 6 || password.length() > 18) {
            DialogHelper.showToast(this, "请输入6-18位密码!");
            return;
        }
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<>();
        // The mobile number is sent as the username.
        params.put("username", mobile);
        params.put("code", securityCode);
        params.put("password", password);
        XRequest.post(this, "uri_reset_user_password", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                loadingDialog.cancel();
                if (jsonObject.optBoolean("success")) {
                    ZhugeSDK.getInstance().track(getApplicationContext(), "修改成功");
                    DialogHelper.showToast(getApplicationContext(), "重置密码成功！");
                    // After a successful reset the screen closes, and the user returns to whatever
                    // screen opened it.
                    finish();
                } else {
                    DialogHelper.showToast(getApplicationContext(), jsonObject.optString("errorMessage", "重置密码失败！"));
                    // The same error text shown in the toast is recorded as the failure reason.
                    ZhugeSDK.getInstance().track(getApplicationContext(), "修改失败", ZhugeTrack.buildParamMap("失败原因", jsonObject.optString("errorMessage", "重置密码失败！")));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                loadingDialog.cancel();
                DialogHelper.showToast(getApplicationContext(), "修改失败");
                // The exception message is recorded as the reason and may be null, since
                // getMessage can return null.
                ZhugeSDK.getInstance().track(getApplicationContext(), "修改失败", ZhugeTrack.buildParamMap("失败原因", e.getMessage()));
            }

            @Override
            public void onStart() {
                loadingDialog.cancel();
                DialogHelper.showToast(getApplicationContext(), getString(R.string.not_network_tips));
                ZhugeSDK.getInstance().track(getApplicationContext(), "修改失败", ZhugeTrack.buildParamMap("失败原因", getString(R.string.not_network_tips)));
            }
        });
    }

    /**
     * The class is static so it holds only the TextView and not the activity. The activity
     * cancels the started timer when it is destroyed.
     */
    static class CodeCountDownTimer extends CountDownTimer {

        TextView textView;

        public CodeCountDownTimer(TextView textView, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.textView = textView;
        }

        @Override
        public void onTick(long l) {
            textView.setClickable(false);
            textView.setText((l / 1000) + " s");
        }

        @Override
        public void onFinish() {
            // Runs when the 90 seconds run out, and also directly from the rejected-request path;
            // either way it shows the retry text and unlocks the label.
            textView.setText("重新获取");
            textView.setClickable(true);
        }
    }

}
