/*
 * Lets a user who signed in through a third-party login attach that login to an account: either an
 * existing one, identified by username or mobile plus password, or a new one, identified by
 * mobile, SMS code and password. onCreate reads the third-party login info and a navigation flag
 * from the intent, then initViews looks up the views of both layouts and attaches a ClickHandler
 * to each clickable one. ClickHandler switches between the two layouts, requests a verification
 * code and posts the bind requests. Both bind paths share the loading dialog and thirdLoginInfo.
 * On success they store the login info and the returned user info, then either open the main
 * screen or close this screen and the login screen.
 */
package com.valronex.activity.users;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.MainFlutterActivity;
import com.valronex.activity.WebActivity;
import com.valronex.common.ActivityUtils;
import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.bean.ThirdLoginInfo;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.view.ClearEditText;
import com.valronex.view.CustomEditText;
import com.valronex.view.LoadingDialogs;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LoginBindActivity extends BaseActivity2 {
    private LinearLayout registedLayout;
    private ClearEditText registedUsername;
    private CustomEditText registedPassword;
    private Button registedLoginButton;
    private TextView registedDesc;
    private TextView toBindUnregist;
    private LinearLayout unregistLayout;
    private ClearEditText unregistMobile;
    private ClearEditText unregistSecurityCode;
    private TextView unregistSendCode;
    private CustomEditText unregistPassword;
    private Button unregistLoginButton;
    private CheckBox agreeCheckBox;
    private TextView serviceProtocolText;
    private TextView unregistDesc;
    private TextView toBindRegisted;
    /**
     * Created once in onCreate and reused by both bind requests; it is shown just before each post
     * and cancelled in every callback path.
     */
    private Dialog loadingDialog;
    /**
     * Read from the "thirdLoginInfo" extra; it is null when the extra is absent, which both bind
     * methods check before building a request.
     */
    private ThirdLoginInfo thirdLoginInfo;
    /**
     * Chooses where a successful bind leads; it defaults to false when the intent has no
     * "isStartMainActivity" extra.
     */
    private boolean startMainActivity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_bind);
        applyHeaderTheme(false);
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        startMainActivity = getIntent().getBooleanExtra("isStartMainActivity", false);
        thirdLoginInfo = (ThirdLoginInfo) getIntent().getSerializableExtra("thirdLoginInfo");
        // Must run after setContentView, because findViewById resolves ids against the layout set
        // just above.
        initViews();
    }

    /**
     * Looks up the views of both the existing-account and the new-account layouts and attaches a
     * separate ClickHandler instance to each clickable view. It also sets the starting title,
     * fills both description texts, and ties the register button's look and clickability to the
     * agreement box.
     */
    private void initViews() {
        registedLayout = findViewById(R.id.login_registed);
        registedUsername = findViewById(R.id.registed_edit_usr);
        registedPassword = findViewById(R.id.registed_edit_pwd);
        registedLoginButton = findViewById(R.id.registed_btn_login);
        registedDesc = findViewById(R.id.registed_desc);
        toBindUnregist = findViewById(R.id.to_bind_unregist);
        registedLoginButton.setOnClickListener(new ClickHandler());
        toBindUnregist.setOnClickListener(new ClickHandler());

        unregistLayout = findViewById(R.id.login_unregist);
        unregistMobile = findViewById(R.id.unregist_mobile);
        unregistSecurityCode = findViewById(R.id.unregist_security_code);
        unregistSendCode = findViewById(R.id.unregist_send_code);
        unregistPassword = findViewById(R.id.unregist_edit_pwd);
        unregistLoginButton = findViewById(R.id.unregist_btn_login);
        agreeCheckBox = findViewById(R.id.agree_regist);
        serviceProtocolText = findViewById(R.id.bxg_service_protocal);
        unregistDesc = findViewById(R.id.unregist_desc);
        toBindRegisted = findViewById(R.id.to_bind_registed);
        unregistSendCode.setOnClickListener(new ClickHandler());
        unregistLoginButton.setOnClickListener(new ClickHandler());
        serviceProtocolText.setOnClickListener(new ClickHandler());
        toBindRegisted.setOnClickListener(new ClickHandler());
        // Starts with the existing-account title; switchBindMode replaces it whenever the user
        // toggles between the two layouts.
        setHeaderTitle("绑定已有账号");
        // Html.fromHtml renders the leading asterisk in red. If it throws, both descriptions fall
        // back to the same sentence with a plain asterisk.
        try{
            Spanned spanned = Html.fromHtml("<font color='#FF554C'>*</font>绑定账号后，已购买课程才能同步学习，同时可收到课程服务的相关通知信息。");
            registedDesc.setText(spanned);
            unregistDesc.setText(spanned);
        }catch (Exception e){
            registedDesc.setText("*绑定账号后，已购买课程才能同步学习，同时可收到课程服务的相关通知信息。");
            unregistDesc.setText("*绑定账号后，已购买课程才能同步学习，同时可收到课程服务的相关通知信息。");
        }

        // Checking the box gives the register button the active background and makes it clickable.
        // Unchecking gives it the greyed background and makes it non-clickable, so its click
        // listener no longer fires.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){
                    unregistLoginButton.setBackgroundResource(R.drawable.shape_login_style);
                    unregistLoginButton.setClickable(true);
                }else{
                    unregistLoginButton.setBackgroundResource(R.drawable.shape_login_style_unclick);
                    unregistLoginButton.setClickable(false);
                }
            }
        });
    }

    /**
     * Counts down on the send-code view. Being a static nested class, it holds no implicit
     * reference to the activity, only to the view passed in.
     */
    static class CodeCountDownTimer extends CountDownTimer{
        TextView timerView;
        public CodeCountDownTimer(TextView timerView,long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.timerView = timerView;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timerView.setClickable(false);
            // Integer division truncates the remaining time, so 45,600 ms left shows as "45 s".
            // Each tick also reapplies the non-clickable state.
            timerView.setText((millisUntilFinished / 1000) + " s");
        }

        @Override
        public void onFinish() {
            timerView.setText("重新获取");
            timerView.setClickable(true);
        }
    }

    class ClickHandler implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            // An exception from any branch is caught and printed here, so it does not propagate
            // out of the click callback.
            try {
                switch (view.getId()){
                    case R.id.registed_btn_login:
                        bindExistAccount();
                        break;
                    case R.id.to_bind_registed:
                        switchBindMode(true);
                        break;
                    case R.id.to_bind_unregist:
                        switchBindMode(false);
                        break;
                    case R.id.bxg_service_protocal:
                        // The protocol page receives its title and a URL resolved from the
                        // "uri_protocol" key as extras for WebActivity.
                        Intent toProtocolIntent = new Intent(LoginBindActivity.this, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("title", "示例学堂用户服务协议");
                        bundle.putString("url", XApplication.resolveUrl("uri_protocol"));
                        toProtocolIntent.putExtras(bundle);
                        startActivity(toProtocolIntent);
                        break;
                    case R.id.unregist_send_code:
                        sendVerifyCode();
                        break;
                    case R.id.unregist_btn_login:
                        bindNewAccount();
                        break;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        /**
         * Passing true shows the existing-account layout and passing false shows the new-account
         * one. The other layout is set to GONE, so it takes no space, and the header title is
         * updated to match.
         */
        void switchBindMode(boolean isBindExist){
            if(isBindExist){
                registedLayout.setVisibility(View.VISIBLE);
                unregistLayout.setVisibility(View.GONE);
                setHeaderTitle("绑定已有账号");
            }else{
                registedLayout.setVisibility(View.GONE);
                unregistLayout.setVisibility(View.VISIBLE);
                setHeaderTitle("绑定新账号");
            }
        }

        /**
         * Validates the mobile field, checking for empty input before checking the format, and
         * shows one toast for the first failure. A request is sent only while the send-code view
         * is clickable, which guards against overlapping requests.
         */
        private void sendVerifyCode(){
            final String mobile = unregistMobile.getText().toString();
            if(StringUtils.isEmpty(mobile)){
                DialogHelper.showToast(getApplicationContext(),"请输入手机号！");
            }else if(!StringUtils.isMobile(mobile)){
                DialogHelper.showToast(getApplicationContext(),"请输入正确的手机号");
            } else {
                if(unregistSendCode.isClickable()){
                    // The view is disabled before the post, so further taps before the response
                    // arrives fail the isClickable check and send nothing.
                    unregistSendCode.setClickable(false);
                    // A 90,000 ms countdown with a 1,000 ms interval gives about 90 ticks. The
                    // timer is built here but started only after the server reports success.
                    final CodeCountDownTimer countDownTimer = new CodeCountDownTimer(unregistSendCode,90000, 1000);
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("vtype", "1");
                    hashMap.put("mobile", unregistMobile.getText().toString());
                    XRequest.post(getApplicationContext(), "uri_mcode", hashMap,new JsonCallback() {
                        @Override
                        public void onSuccess(JSONObject json, Call call, Response response) {
                            // On success the countdown starts. Otherwise cancel and onFinish reset
                            // the view to the retry label, and the toast shows the server's
                            // errorMessage, or the generic failure text when that key is absent.
                            if (json.optBoolean("success")) {
                                countDownTimer.start();
                                DialogHelper.showToast(getApplicationContext(),"获取验证码成功！");
                            }else {
                                countDownTimer.cancel();
                                countDownTimer.onFinish();
                                DialogHelper.showToast(getApplicationContext(),json.optString("errorMessage","获取验证码失败！"));
                            }
                            unregistSendCode.setClickable(true);
                        }
                        @Override
                        public void onFailure(Call call, Response response, Exception e) {
                            // No countdown was started on this path, so the view is re-enabled at
                            // once so the user can try again.
                            unregistSendCode.setClickable(true);
                            DialogHelper.showToast(getApplicationContext(),"获取验证码失败！");
                        }

                        // No network available
                        @Override
                        public void onStart() {
                            unregistSendCode.setClickable(true);
                            DialogHelper.showToast(getApplicationContext(),getString(R.string.not_network_tips));
                        }
                    });
                }
            }
        }

        /**
         * Runs its checks in order and stops at the first failure, so the user sees one message at
         * a time: username present, username format, password present, password length, then
         * third-party info present.
         */
        void bindExistAccount(){
            final String username = registedUsername.getText().toString();
            String password = registedPassword.getText().toString();
            if (StringUtils.isEmpty(username)) {
                ToastUtils.show(getApplicationContext(), "请输入用户名!");
                return;
            }
            // The input is accepted if it passes either the username check or the mobile check; it
            // is rejected only when both fail.
            if (!StringUtils.isValidUsername(username) && !StringUtils.isMobile(username)) {
                ToastUtils.show(getApplicationContext(), "账号格式错误,请重新输入!");
                return;
            }
            if (StringUtils.isEmpty(password)) {
                ToastUtils.show(getApplicationContext(), "请输入密码!");
                return;
            }
            // The bounds are inclusive: a 5-character password is rejected, 6 to 18 characters are
            // accepted, and 19 characters are rejected.
            if (password.length() < 6 || password.length() > 18) {
                DialogHelper.showToast(getApplicationContext(), "请输入6-18位密码!");
                return;
            }
            // This check comes after the input checks, so messages about the fields take priority
            // over the generic bind failure.
            if(thirdLoginInfo == null){
                ToastUtils.show(getApplicationContext(), "绑定失败！");
                return;
            }
            loadingDialog.show();
            // The third-party fields form the base map. The credentials are put afterwards, so
            // they replace any same-named key that parseHashMap returned.
            HashMap<String, String> hashMap = thirdLoginInfo.parseHashMap();
            hashMap.put("username",username);
            hashMap.put("password",password);
            XRequest.post(LoginBindActivity.this,"uri_bind_exist_account", hashMap,new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json, Call call, Response response) {
                    loadingDialog.cancel();
                    if(json.optBoolean("success")){
                        // Persists the third-party login as its string form, then the
                        // "resultObject" payload. optJSONObject yields null when that key is
                        // missing or is not an object.
                        UserManager.saveThirdLoginInfo(getApplicationContext(),thirdLoginInfo.toString());
                        JSONObject userInfoJson = json.optJSONObject("resultObject");
                        UserManager.saveUserInfo(getApplicationContext(), userInfoJson);
                        ToastUtils.show(getApplicationContext(), "绑定成功！");
                        // When the flag is set, the main screen opens and every tracked activity
                        // is finished. Otherwise only this screen and LoginActivity are closed.
                        if(startMainActivity){
                            startActivity(new Intent(LoginBindActivity.this, MainFlutterActivity.class));
                            ActivityUtils.finishAll();
                        }else{
                            finish();
                            ActivityUtils.finishActivity(LoginActivity.class);
                        }
                    }else {
                        // optString without a fallback returns an empty string when "errorMessage"
                        // is absent.
                        ToastUtils.show(getApplicationContext(),json.optString("errorMessage"));
                    }
                }
                @Override
                public void onFailure(Call call, Response response, Exception e) {
                    loadingDialog.cancel();
                    ToastUtils.show(getApplicationContext(),"绑定失败！");
                }

                // No network available
                @Override
                public void onStart() {
                    loadingDialog.cancel();
                    ToastUtils.show(getApplicationContext(),getString(R.string.not_network_tips));
                }
            });
        }

        /**
         * Mirrors bindExistAccount for a new account. It checks, in order, that the mobile is
         * present and valid, the code is present, the password is present and within 6 to 18
         * characters, and thirdLoginInfo is present. It then posts the third-party fields plus
         * mobile, password, code and type.
         */
        void bindNewAccount(){
            final String mobile = unregistMobile.getText().toString();
            String password = unregistPassword.getText().toString();
            String code = unregistSecurityCode.getText().toString();
            if (StringUtils.isEmpty(mobile)) {
                ToastUtils.show(getApplicationContext(), "请输入手机号!");
                return;
            }
            if(!StringUtils.isMobile(mobile)){
                ToastUtils.show(getApplicationContext(), "请输入正确的手机号!");
                return;
            }
            if(StringUtils.isEmpty(code)){
                ToastUtils.show(getApplicationContext(), "请输入验证码!");
                return;
            }
            if (StringUtils.isEmpty(password)) {
                DialogHelper.showToast(getApplicationContext(),"请输入密码！");
                return;
            }
            // These are the same inclusive bounds as the existing-account path, so 6 and 18
            // characters pass while 5 and 19 fail.
            if (password.length() < 6 || password.length() > 18) {
                DialogHelper.showToast(getApplicationContext(), "请输入6-18位密码！");
                return;
            }
            if(thirdLoginInfo == null){
                ToastUtils.show(getApplicationContext(), "绑定失败！");
                return;
            }
            loadingDialog.show();
            // As in bindExistAccount, the fields put after parseHashMap overwrite any same-named
            // entries in its map.
            HashMap<String, String> hashMap = thirdLoginInfo.parseHashMap();
            hashMap.put("mobile",mobile);
            hashMap.put("password",password);
            hashMap.put("code",code);
            hashMap.put("type","1");
            XRequest.post(LoginBindActivity.this,"uri_bind_new_account", hashMap,new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json, Call call, Response response) {
                    loadingDialog.cancel();
                    if(json.optBoolean("success")){
                        UserManager.saveThirdLoginInfo(getApplicationContext(),thirdLoginInfo.toString());
                        JSONObject userInfoJson = json.optJSONObject("resultObject");
                        UserManager.saveUserInfo(getApplicationContext(), userInfoJson);
                        ToastUtils.show(getApplicationContext(), "绑定成功！");
                        // Success navigation matches bindExistAccount: the main screen opens and
                        // all activities finish, or else only this screen and LoginActivity close.
                        if(startMainActivity){
                            startActivity(new Intent(LoginBindActivity.this, MainFlutterActivity.class));
                            ActivityUtils.finishAll();
                        }else{
                            finish();
                            ActivityUtils.finishActivity(LoginActivity.class);
                        }
                    }else {
                        ToastUtils.show(getApplicationContext(),json.optString("errorMessage"));
                    }
                }
                @Override
                public void onFailure(Call call, Response response, Exception e) {
                    // Every failure path cancels the loading dialog first, so it never stays on
                    // screen behind the toast.
                    loadingDialog.cancel();
                    ToastUtils.show(getApplicationContext(),"绑定失败！");
                }

                // No network available
                @Override
                public void onStart() {
                    loadingDialog.cancel();
                    ToastUtils.show(getApplicationContext(),getString(R.string.not_network_tips));
                }
            });
        }
    }
}
