/*
 * Collects a learner's real name, ID number and phone, verifies the phone with an SMS code in a
 * dialog, and then either signs the course contract or rebinds the account's phone. On create it
 * reads the course id and caller page from the intent, then asks AuthenticationChecker for stored
 * identity data. Each field that check returns replaces its edit box with read-only text, and the
 * three getters at the bottom read whichever view is visible. The bindMode field, set by the
 * clicked button, decides what the dialog's send-code and confirm callbacks do. A successful sign
 * opens the success page and closes this one, while a successful bind reloads the identity data.
 */
package com.valronex.activity.contract;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.common.bean.AuthenticationInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.AuthenticationChecker;
import com.valronex.common.request.BindOtherAccountRequest;
import com.valronex.common.request.XRequest;
import com.valronex.common.request.contract.ContractPreviewHelper;
import com.valronex.common.request.contract.ContractSignRequest;
import com.valronex.manager.PageBroadcaster;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.VerifyCodeTimer;
import com.valronex.view.dialog.ChangePhoneNumberDialog;

import java.util.HashMap;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 合同签订页面
 */
public class ContractSignActivity extends BaseActivity2 implements CompoundButton.OnCheckedChangeListener, AuthenticationChecker.AuthenticationCallback, ContractSignRequest.ContractSignListener, BindOtherAccountRequest.BindAccountCallback, ChangePhoneNumberDialog.Builder.PhoneListener {

    public static final String EXTRA_COURSE_ID = "key_contract_param_course_id";
    /**
     * Intent extra key for the caller page; callers send it as an int, and only the value 0 changes
     * back handling.
     */
    public static final String EXTRA_FROM_WHERE_PAGE = "key_contract_param_from_where_page";
    /**
     * Null when the intent lacks the extra; it is passed unchanged to the preview and sign
     * requests.
     */
    private String courseId;
    /**
     * Holds the int extra as text, so a missing extra becomes "-1"; MyContractActivity sends 5,
     * which leaves back handling unchanged.
     */
    private String fromWherePage;

    @BindView(R.id.idNumberEt)
    EditText idNumberEt;
    @BindView(R.id.phoneNumberEt)
    EditText phoneNumberEt;
    @BindView(R.id.realNameEt)
    EditText realNameEt;
    @BindView(R.id.notRealNameAuthLayout)
    LinearLayout notRealNameAuthLayout;
    @BindView(R.id.realNameTv)
    TextView realNameTv;
    @BindView(R.id.idNumberTv)
    TextView idNumberTv;
    @BindView(R.id.phoneNumberTv)
    TextView phoneNumberTv;
    @BindView(R.id.agreeCb)
    CheckBox agreeCb;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.header_layout)
    LinearLayout headerLayout;
    /**
     * Replaced each time the verify dialog is opened, so onDestroy and onBindSuccess act on the
     * latest one only.
     */
    private ChangePhoneNumberDialog changePhoneDialog;
    /**
     * A fresh request is built per confirm, and only the most recent one is cancelled in
     * onDestroy.
     */
    private ContractSignRequest signRequest;
    private Dialog loadingDialog;
    private ContractPreviewHelper previewHelper;
    /**
     * Built anew on every send-code tap and cancelled after a successful bind.
     */
    private VerifyCodeTimer codeTimer;
    /**
     * Latest result of the authentication check, possibly null; it tells whether the shown phone
     * came from stored data.
     */
    private AuthenticationInfo authInfo;
    /**
     * Must be set before the dialog opens, because onConfirm and sendVerifyCode read this field,
     * not the parameter of showPhoneVerifyDialog, to choose between signing and binding.
     */
    private boolean bindMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_sign);
        ButterKnife.bind(this);
        setHeaderTitle("合同签订");
        applyHeaderTheme(true);
        agreeCb.setOnCheckedChangeListener(this);
        // Created once here and shown again for each network step; every result callback cancels
        // it.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);

        Intent intent = getIntent();
        if(intent != null) {
            courseId = intent.getStringExtra(EXTRA_COURSE_ID);
            fromWherePage = String.valueOf(intent.getIntExtra(EXTRA_FROM_WHERE_PAGE, -1));
        }
        ZhugeTrack.trackContractPageEnter(this);
        // Runs last so the views are bound and the loading dialog exists before any callback
        // touches them.
        loadAuthentication();
    }

    @Override
    protected void onDestroy() {
        // Dismisses dialogs and cancels pending requests before super, so their callbacks don't
        // reach a destroyed page.
        if(loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
        if(signRequest != null) signRequest.cancel();
        if(previewHelper != null) previewHelper.cancel();
        if(changePhoneDialog != null && changePhoneDialog.isShowing()) {
            changePhoneDialog.cancel();
        }
        super.onDestroy();
    }

    private void closePage() {
        finish();
    }

    @OnClick({R.id.btn_login, R.id.peixunXieyi, R.id.changeBtn, R.id.onlineService})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                ZhugeTrack.trackSignPageClick(this, "立即签订");
                // The button stays clickable while the box is unchecked; this return is what
                // blocks signing.
                if (!agreeCb.isChecked()) return;
                bindMode = false;
                showPhoneVerifyDialog(false);
                break;
            case R.id.changeBtn:
                ZhugeTrack.trackSignPageClick(this, "更换");
                // Bind mode skips field validation and opens the dialog with no phone, so the user
                // enters a new number.
                bindMode = true;
                showPhoneVerifyDialog(true);
                break;
            case R.id.onlineService:
                ZhugeTrack.trackSignPageClick(this, "在线客服");
                dialCustomerService();
                break;
            case R.id.peixunXieyi:
                ZhugeTrack.trackSignPageClick(this, "查看协议");
                showContract(courseId);
                break;
        }
    }

    private void dialCustomerService() {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:" + "12345678901");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only swaps the background to show the state; the guard in onViewClicked does the
        // enforcing.
        int resId = isChecked ? R.drawable.shape_login_style : R.drawable.shape_login_unclickable_style;
        btnLogin.setBackgroundResource(resId);
    }

    private void showContract(String courseId) {
        // Created lazily and reused; onDestroy cancels it.
        if(previewHelper == null) previewHelper = ContractPreviewHelper.create(this);
        previewHelper.previewContract(courseId);
    }

    private void loadAuthentication() {
        loadingDialog.show();
        final AuthenticationChecker manager = AuthenticationChecker.getInstance();
        // The activity is both context and callback, so the result lands in onSuccess, onError or
        // onError2.
        manager.checkAuthentication(this, this);
    }

    @Override
    public void onError(String message) {
        loadingDialog.cancel();
        // Recoverable failure: the page stays open, and the toast is skipped if the activity is
        // already destroyed.
        if(!isDestroyed()) ToastUtils.show(this, message);
    }

    @Override
    public void onError2(String message) {
        // Fatal failure: the message is shown and the page closes.
        loadingDialog.cancel();
        ToastUtils.show(this, message);
        closePage();
    }

    @Override
    public void onSuccess(AuthenticationInfo authenticationInfo) {
        loadingDialog.cancel();
        this.authInfo = authenticationInfo;
        // Each non-empty value hides its edit box and fills the read-only text, so the user can't
        // change it and the getters return the stored value; an empty value leaves the edit box
        // for input.
        if(authenticationInfo != null) {
            if(!TextUtils.isEmpty(authenticationInfo.name)) {
                realNameEt.setVisibility(View.GONE);
                realNameTv.setText(authenticationInfo.name);
            }
            if(!TextUtils.isEmpty(authenticationInfo.idcard)) {
                idNumberEt.setVisibility(View.GONE);
                idNumberTv.setText(authenticationInfo.idcard);
            }
            if(!TextUtils.isEmpty(authenticationInfo.mobile)) {
                phoneNumberEt.setVisibility(View.GONE);
                phoneNumberTv.setText(authenticationInfo.mobile);
            }
        }
    }

    /**
     * In sign mode the checks run in order and stop at the first failure: name, ID presence, ID
     * format, phone presence, phone format.
     */
    private void showPhoneVerifyDialog(boolean bindMode) {
        String phone = null;
        if(!bindMode) {
            if(TextUtils.isEmpty(getRealName())) {
                ToastUtils.show(this, "真实姓名不能为空");
                return;
            }
            if(TextUtils.isEmpty(getIdNumber())) {
                ToastUtils.show(this, "身份证号码不能为空");
                return;
            }
            // Accepts 15 or 18 characters whose last may be a digit or an uppercase X: seventeen
            // digits plus X passes, while a lowercase x or sixteen digits fails.
            Pattern idNumberPattern = Pattern.compile("^(\\d{14}|\\d{17})(\\d|[X])$");
            // Format is checked only for a typed ID; a value filled from authentication data is
            // not checked.
            if((idNumberEt.getVisibility() == View.VISIBLE) && !idNumberPattern.matcher(idNumberEt.getText().toString()).find()) {
                ToastUtils.show(this, "身份证号码格式不正确");
                return;
            }
            if(TextUtils.isEmpty(getPhone())) {
                ToastUtils.show(this, "手机号码不能为空");
                return;
            }
            if(!StringUtils.isMobileNumber(getPhone())) {
                ToastUtils.show(this, "手机号格式有误");
                return;
            }
            // Prefers the stored mobile when authentication supplied one, matching what getPhone
            // returns.
            if(authInfo != null && !TextUtils.isEmpty(authInfo.mobile)) {
                phone = phoneNumberTv.getText().toString();
            } else {
                phone = phoneNumberEt.getText().toString();
            }
        }

        // phone is still null in bind mode, so the dialog starts without a number.
        changePhoneDialog = DialogHelper.showChangePhoneDialog(this, phone, this);
        changePhoneDialog.show();
    }

    @Override
    public void onConfirm(String phoneNumber, String verifyCode) {
        loadingDialog.show();
        // Bind mode rebinds the account to the entered phone; otherwise phone and code go into the
        // sign request with the name and ID read from the visible views.
        if(bindMode) BindOtherAccountRequest.getInstance().bindOtherAccount(this, phoneNumber, verifyCode, this);
        else requestSign(phoneNumber, verifyCode);
    }

    private void requestSign(String phone, String code) {
        signRequest = ContractSignRequest.newInstance();
        signRequest.sign(this, courseId, phone, code, getRealName(), getIdNumber(), this);
    }

    @Override
    public void onSendCode(TextView textView, String phoneNumber) {
        // A new timer is built on each tap, but the countdown and the SMS request happen only
        // while the send view is clickable.
        codeTimer = new VerifyCodeTimer(textView, 90000L, 1000L);
        if (textView.isClickable()) {
            codeTimer.start();
            sendVerifyCode(phoneNumber);
        }
    }

    private void sendVerifyCode(String phoneNumber) {
        String url;
        HashMap<String, String> params = new HashMap<>();
        // Both modes send vtype 1; bind mode posts the number as mobile with channel bind to the
        // bind-code URI, and sign mode posts it as phone to the login-code URI.
        params.put("vtype", "1");
        if(bindMode) {
            params.put("mobile", phoneNumber);
            params.put("channel", "bind");
            url = "uri_mcode";
        } else {
            params.put("phone", phoneNumber);
            url = "uri_login_mcode";
        }
        XRequest.post(getApplicationContext(), url, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                // 得到验证码
                if(!jsonObject.optBoolean("success")) {
                    // A reply with success false shows the server's errorMessage, or the generic
                    // failure string when that key is absent.
                    DialogHelper.showToast(getApplicationContext(), jsonObject.optString("errorMessage", getString(R.string.opt_verify_code_fail)));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                DialogHelper.showToast(getApplicationContext(), getString(R.string.opt_verify_code_fail));
            }

            @Override
            public void onStart() {
                DialogHelper.showToast(getApplicationContext(), getString(R.string.not_network_tips));
            }
        });
    }

    @Override
    public void onBackPressed() {
        if("0".equals(fromWherePage)) {
            PageBroadcaster.sendPageBack(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onSignSuccess(String contractNo) {
        // Passes the contract number to the success page and finishes, so going back from there
        // doesn't return to the filled form.
        ZhugeTrack.trackContractSigned(this);
        loadingDialog.cancel();
        Intent intent = new Intent(this, ContractSignSuccessActivity.class);
        intent.putExtra(ContractSignSuccessActivity.EXTRA_CONTRACT_NO, contractNo);
        startActivity(intent);
        finish();
    }

    @Override
    public void onSignError(String message) {
        // Only the loading dialog is closed; the form keeps its input for another attempt.
        loadingDialog.cancel();
        ToastUtils.show(this, message);
    }

    @Override
    public void onBindSuccess() {
        // Reached only in bind mode, after onConfirm sent the bind request.
        loadingDialog.cancel();
        changePhoneDialog.cancel();
        // 取消重置验证码下发按钮
        codeTimer.cancel();
        codeTimer.onFinish();
        // 重新加载认证信息
        loadAuthentication();
    }

    /**
     * Each getter reads the edit box while it is visible and the read-only text once onSuccess has
     * hidden it, so callers get the stored value whenever one exists.
     */
    private String getRealName() {
        if(realNameEt.getVisibility() == View.VISIBLE) return realNameEt.getText().toString();
        return realNameTv.getText().toString();
    }

    private String getPhone() {
        if(phoneNumberEt.getVisibility() == View.VISIBLE) return phoneNumberEt.getText().toString();
        return phoneNumberTv.getText().toString();
    }

    private String getIdNumber() {
        if(idNumberEt.getVisibility() == View.VISIBLE) return idNumberEt.getText().toString();
        return idNumberTv.getText().toString();
    }
}
