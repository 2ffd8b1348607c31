/*
 * Runs the sign-in screen, offering phone plus SMS code login (the default), account plus password
 * login, and third-party authorization through UMShareAPI. Taps reach ClickHandler or the
 * ButterKnife-bound doClick, which validate input and call one of three request methods. Each
 * method posts through XRequest and, on success, stores the user through UserManager and calls
 * onLoginSuccess, which routes onward and finishes the activity. Third-party logins first pass
 * through authListener, whose onComplete builds the parameters for loginWithThirdParty. The fields
 * passwordLogin, startMainActivity, clearOtherActivity and pushMessageParam, the shared
 * loadingDialog, and sendCodeTimer for the resend countdown tie these paths together.
 */
package com.valronex.activity.users;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.MainFlutterActivity;
import com.valronex.common.ActivityUtils;
import com.valronex.common.UserManager;
import com.valronex.common.bean.LoginInfo;
import com.valronex.common.bean.ThirdLoginInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.manager.PageBroadcaster;
import com.valronex.utils.DialogHelper;
import com.valronex.utils.LogUtil;
import com.valronex.utils.ScreenUtils;
import com.valronex.utils.StringUtils;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.ClearEditText;
import com.valronex.view.CustomEditText;
import com.valronex.view.LoadingDialogs;
import com.valronex.view.dialog.SelectLoginDialog;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhuge.analysis.stat.ZhugeSDK;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 *
 */
public class LoginActivity extends BaseActivity2 {
    public static final String startMainActivityKey = "isStartMainActivity";// 是否启动首页Activity的 key
    public static final String clearOtherActivityKey = "key_is_clear_other_activity";// 是否清除其他Activity的
    @BindView(R.id.edit_usr)
    ClearEditText editUsrView;
    @BindView(R.id.edit_pwd)
    CustomEditText editPwdView;
    @BindView(R.id.btn_login)
    Button btnLoginView;
    @BindView(R.id.btn_forget_password)
    TextView btnForgetPassword;
    @BindView(R.id.send_code)
    TextView sendCodeView;
    @BindView(R.id.security_code)
    ClearEditText editSecurityCode;
    @BindView(R.id.third_login_history)
    LinearLayout thirdLoginHistory;
    @BindView(R.id.wechat_btn)
    LinearLayout wechat_btn;
    @BindView(R.id.other_login_btn)
    TextView other_login_btn;
    @BindView(R.id.other_login_view)
    LinearLayout other_login_view;
    @BindView(R.id.wechat_login_view)
    LinearLayout wechat_login_view;
    @BindView(R.id.login_wechat)
    ImageView loginWechatView;
    @BindView(R.id.login_qq)
    ImageView loginQQView;
    @BindView(R.id.passwordLoginTv)
    TextView passwordLoginTv;
    @BindView(R.id.verifyLoginTv)
    TextView verifyLoginTv;
    @BindView(R.id.verifyCodePart)
    LinearLayout verifyCodePart;
    @BindView(R.id.passwordPart)
    LinearLayout passwordPart;
    @BindView(R.id.verifyCodeLoginLy)
    LinearLayout verifyCodeLoginLy;
    /**
     * Set only from intent extras; once true, both back navigation and a successful login open
     * MainFlutterActivity.
     */
    private boolean startMainActivity = false;// 是否需要启动首页Activity
    /**
     * Checked on every onResume, not just the first, so other activities are finished each time
     * this screen returns to the foreground.
     */
    private boolean clearOtherActivity = false;// 是否需要退出登录后销毁其他页面
    /**
     * Flipped by the two mode toggles; submitLogin reads it to choose both the validation rules
     * and the request, so it must match what switchLoginMode last showed.
     */
    private boolean passwordLogin = false;//default verify code login

    /**
     * One dialog shared by every request; each callback path cancels it, and loginWithThirdParty
     * relies on authListener.onStart having shown it.
     */
    private Dialog loadingDialog;
    /**
     * Raw extra string; it is only used in onLoginSuccess, and only when startMainActivity is
     * false.
     */
    private String pushMessageParam;
    /**
     * Holds the most recent countdown so onDestroy can cancel it; each send replaces the
     * reference, so only the latest timer is reachable here.
     */
    private SendCodeTimer sendCodeTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must follow setContentView, since binding looks the annotated views up in the inflated
        // layout; it also wires doClick for the two @OnClick ids.
        ButterKnife.bind(this);
        ZhugeSDK.getInstance().track(this, "进入登录页面");
        initStatusBar();
        readIntentExtras();
        // Starts with the quick authorization view showing; the account form appears only after
        // account login is chosen in SelectLoginDialog.
        other_login_view.setVisibility(View.GONE);
        wechat_login_view.setVisibility(View.VISIBLE);
        // Each view gets its own ClickHandler; the class has no fields and dispatches on the view
        // id, so every instance behaves the same.
        loginWechatView.setOnClickListener(new ClickHandler());
        loginQQView.setOnClickListener(new ClickHandler());
        btnForgetPassword.setOnClickListener(new ClickHandler());
        btnLoginView.setOnClickListener(new ClickHandler());
        passwordLoginTv.setOnClickListener(new ClickHandler());
        verifyCodeLoginLy.setOnClickListener(new ClickHandler());
        verifyLoginTv.setOnClickListener(new ClickHandler());
        sendCodeView.setClickable(true);
        sendCodeView.setOnClickListener(new ClickHandler());
        findViewById(R.id.protocol).setOnClickListener(new ClickHandler());
        // Created before any request can run, because every request path shows or cancels it.
        loadingDialog = LoadingDialogs.createLoadingDialog(this);
        // Applies the default verify-code layout so the visible views match passwordLogin before
        // the user touches anything.
        switchLoginMode(passwordLogin);
        fillLastUsername();
        initThirdLoginHistory();
    }

    /**
     * Routes clicks by view id; any exception thrown while handling a tap is caught and printed
     * rather than propagated.
     */
    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btn_login:
                        submitLogin();
                        break;
                    case R.id.btn_forget_password:// 忘记密码
                        ZhugeSDK.getInstance().track(LoginActivity.this, "点击忘记密码");
                        startActivity(new Intent(LoginActivity.this, ForgetPasswordActivity.class));
                        break;
                    case R.id.passwordLoginTv:// 密码登录
                        passwordLogin = true;
                        switchLoginMode(passwordLogin);
                        break;
                    case R.id.verifyLoginTv:// 验证码登录
                        passwordLogin = false;
                        switchLoginMode(passwordLogin);
                        break;
                    case R.id.login_sina:// 新浪微博
                        startOauth(SHARE_MEDIA.SINA);
                        break;
                    case R.id.login_qq:// QQ
                        startOauth(SHARE_MEDIA.QQ);
                        break;
                    case R.id.login_wechat:// 微信
                        startOauth(SHARE_MEDIA.WEIXIN);
                        break;
                    case R.id.send_code://发送验证码
                        // Guard order is empty number, then format, then isClickable; the last
                        // check drops taps while a send is pending or the countdown runs, because
                        // the button is made unclickable below and on every timer tick.
                        if (StringUtils.isEmpty(editUsrView.getText().toString())) {
                            DialogHelper.showToast(getApplicationContext(), "请输入手机号!");
                        } else if (!StringUtils.isMobile(editUsrView.getText().toString())) {
                            DialogHelper.showToast(getApplicationContext(), "手机号格式错误,请重新输入!");
                        } else if (sendCodeView.isClickable()) {
                            sendVerifyCode();
                            // Cleared right after the request is queued so a second tap before the
                            // callback arrives is ignored; every callback of sendVerifyCode makes
                            // it clickable again.
                            sendCodeView.setClickable(false);
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 第三方登录授权操作
     *
     * @param platform
     */
    private void startOauth(SHARE_MEDIA platform) {
        // Removes any stored authorization for the platform before requesting a new one; the
        // outcome arrives through authListener.
        UMShareAPI.get(this).deleteOauth(this, platform, null);
        UMShareAPI.get(this).doOauthVerify(this, platform, authListener);
    }

    /**
     * 点击返回键
     */
    @Override
    public void onBackPressed() {
        // When the screen was opened with the start-main flag, leaving it by back still lands on
        // MainFlutterActivity before this activity finishes.
        if (startMainActivity) {
            startActivity(new Intent(this, MainFlutterActivity.class));
        }
        super.onBackPressed();
    }

    /**
     * Receives third-party authorization results; only onComplete goes on to a server request,
     * while onError and onCancel close the dialog and report the failure.
     */
    private UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(final SHARE_MEDIA platform) {
            try {
                loadingDialog.show();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, final Map<String, String> data) {
            try {
                HashMap<String, String> params = new HashMap<String, String>();
                // The token may come under access_token or accessToken; the first wins, and if
                // neither exists a null value is stored under access_token.
                if (data.get("access_token") != null) {
                    params.put("access_token", data.get("access_token"));
                } else {
                    params.put("access_token", data.get("accessToken"));
                }
                // Platforms are matched by their toString form. QQ sends the app id from
                // PlatformConfig rather than a per-user value, WEIXIN its openid, and SINA its
                // uid; any other platform gets no thirdId or thirdType.
                if (SHARE_MEDIA.QQ.toString().equals(platform.toString())) {// QQ登录
                    params.put("thirdId", ((PlatformConfig.APPIDPlatform) PlatformConfig.getPlatform(SHARE_MEDIA.QQ)).appId);// APPID
                    params.put("thirdType", "5");// 第三方类型 5QQ 6微信 7微博
                    ZhugeSDK.getInstance().track(LoginActivity.this, "登录成功", ZhugeTrack.buildParamMap("登录方式", "QQ"));
                } else if (SHARE_MEDIA.WEIXIN.toString().equals(platform.toString())) {// 微信登录
                    params.put("thirdId", data.get("openid"));// 微信用openid
                    params.put("thirdType", "6");// 第三方类型 5QQ 6微信 7微博
                    ZhugeSDK.getInstance().track(LoginActivity.this, "登录成功", ZhugeTrack.buildParamMap("登录方式", "微信"));
                } else if (SHARE_MEDIA.SINA.toString().equals(platform.toString())) {// 新浪微博登录
                    params.put("thirdId", data.get("uid"));// 新浪用uid
                    params.put("thirdType", "7");// 第三方类型 5QQ 6微信 7微博
                    ZhugeSDK.getInstance().track(LoginActivity.this, "登录成功", ZhugeTrack.buildParamMap("登录方式", "新浪"));
                }
                // Recorded before the server answers, so the history marker changes even if
                // loginWithThirdParty then fails; initThirdLoginHistory reads it next time the
                // screen opens.
                UserManager.saveLastThirdLogin(getApplicationContext(), platform.toString());// 记录本次使用的第三方平台
                loginWithThirdParty(params);
            } catch (Exception ex) {
                // Any exception while building the params ends here: the dialog is closed and no
                // request is sent.
                ToastUtils.show(LoginActivity.this, "登录错误！");
                loadingDialog.cancel();
            }
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Cancelled first so the dialog closes whichever branch the error message takes below.
            loadingDialog.cancel();
            try {
                String message = t.getMessage();
                // The error is classified by searching its message text; a message containing 2008
                // takes the not-installed branch and names the platform, while a null message or
                // other text falls to the generic failure toast. A platform other than the three
                // listed leaves str empty in the toast.
                if (message != null && message.indexOf("2008") > -1) {// 2008 手机未安装客户端
                    String str = "";
                    if (platform.toString().equals(SHARE_MEDIA.QQ.toString())) {// QQ
                        str = "QQ";
                    } else if (platform.toString().equals(SHARE_MEDIA.WEIXIN.toString())) {// 微信
                        str = "微信";
                    } else if (platform.toString().equals(SHARE_MEDIA.SINA.toString())) {// 新浪微博
                        str = "新浪微博";
                    }
                    ToastUtils.show(getApplicationContext(), String.format("未安装%s客户端,请先下载安装", str));
                    ZhugeSDK.getInstance().track(LoginActivity.this, "登录失败", ZhugeTrack.buildParamMap("失败原因", String.format("未安装%s客户端,请先下载安装", str)));
                } else {
                    ToastUtils.show(getApplicationContext(), "授权失败");
                    ZhugeSDK.getInstance().track(LoginActivity.this, "登录失败", ZhugeTrack.buildParamMap("失败原因", "授权失败"));
                }
            } catch (Exception ignore) {
                // Any exception while building the not-installed message falls back to the same
                // generic failure toast and event.
                ToastUtils.show(getApplicationContext(), "授权失败");
                ZhugeSDK.getInstance().track(LoginActivity.this, "登录失败", ZhugeTrack.buildParamMap("失败原因", "授权失败"));
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // Cancellation only closes the dialog and reports; no request is made and the saved
            // history is untouched.
            loadingDialog.cancel();
            ToastUtils.show(getApplicationContext(), "授权取消");
            ZhugeSDK.getInstance().track(LoginActivity.this, "登录失败", ZhugeTrack.buildParamMap("失败原因", "授权取消"));
        }
    };

    /**
     * 读取传递过来的值
     */
    private void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        // A missing or false extra leaves the field at its initial false; nothing here sets it
        // back to false.
        if (extras != null && extras.containsKey(startMainActivityKey) && extras.getBoolean(startMainActivityKey, false)) {
            startMainActivity = true;
        }
        if (extras != null && extras.containsKey(clearOtherActivityKey) && extras.getBoolean(clearOtherActivityKey, false)) {
            clearOtherActivity = true;
        }
        pushMessageParam = getIntent().getStringExtra("action_push_message_notice_param");
    }

    /**
     * 提交登录
     */
    private void submitLogin() {
        ZhugeSDK.getInstance().track(LoginActivity.this, "登录页-点击登录");
        String username = editUsrView.getText().toString();
        String password = editPwdView.getText().toString();
        String securityCode = editSecurityCode.getText().toString();
        // Password mode accepts an email or a mobile number plus a password of 6 to 18 characters,
        // so a 5-character password fails, 18 passes and 19 fails. Code mode needs a mobile number
        // and a non-empty code, with no length check.
        if (passwordLogin) {
            if (StringUtils.isEmpty(username)) {
                DialogHelper.showToast(getApplicationContext(), "请输入账号!");
                return;
            } else if (!(StringUtils.isEmail(username) || StringUtils.isMobile(username))) {
                DialogHelper.showToast(getApplicationContext(), "账号格式错误,请重新输入!");
                return;
            } else if (StringUtils.isEmpty(password)) {
                DialogHelper.showToast(getApplicationContext(), "请输入密码!");
                return;
            } else if (password.length() < 6 || password.length() > 18) {
                DialogHelper.showToast(getApplicationContext(), "请输入6-18位密码!");
                return;
            }
        } else {
            if (StringUtils.isEmpty(username)) {
                DialogHelper.showToast(getApplicationContext(), "请输入手机号!");
                return;
            } else if (!StringUtils.isMobile(username)) {
                DialogHelper.showToast(getApplicationContext(), "手机号格式错误,请重新输入!");
                return;
            } else if (StringUtils.isEmpty(securityCode)) {
                DialogHelper.showToast(getApplicationContext(), "请输入验证码!");
                return;
            }
        }
        // The mode is read again here, so the request always matches the validation branch taken
        // above.
        try {
            if (passwordLogin) {
                loginWithPassword(username, password);
            } else {
                loginWithVerifyCode(username, securityCode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts account and password under the uri_login key. Success is read from the boolean success
     * field; then the saved third-party login is cleared, username and password are stored as
     * LoginInfo, resultObject becomes the user info, and onLoginSuccess routes onward. Otherwise
     * errorMessage is shown.
     */
    public void loginWithPassword(final String username, final String password) throws IOException {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("username", username);
        params.put("password", password);
        params.put("rememberme", "true");
        XRequest.post(this, "uri_login", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                loadingDialog.cancel();
                if (json.optBoolean("success")) {// 登录成功
                    ZhugeSDK.getInstance().track(LoginActivity.this, "登录成功", ZhugeTrack.buildParamMap("登录方式", "手机号"));
                    ToastUtils.show(getApplicationContext(), "登录成功!");
                    UserManager.clearThirdLoginInfo(getApplicationContext());// 清除第三方登录的历史记录
                    UserManager.saveLoginInfo(getApplicationContext(), new LoginInfo(username, password).toString());// 记录登录用户
                    JSONObject resultObject = json.optJSONObject("resultObject");
                    UserManager.saveUserInfo(getApplicationContext(), resultObject);// 记录用户信息
                    onLoginSuccess();
                } else {// 登录失败
                    ToastUtils.show(getApplicationContext(), json.optString("errorMessage"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                loadingDialog.cancel();
                DialogHelper.showToast(getApplicationContext(), getString(R.string.server_error));
                ZhugeSDK.getInstance().track(LoginActivity.this, "登录失败", ZhugeTrack.buildParamMap("失败原因", getString(R.string.server_error)));
            }

            // This callback is handled as the no-network case: it closes the dialog and shows
            // not_network_tips.
            @Override
            public void onStart() {
                loadingDialog.cancel();
                DialogHelper.showToast(getApplicationContext(), getString(R.string.not_network_tips));
                ZhugeSDK.getInstance().track(LoginActivity.this, "登录失败", ZhugeTrack.buildParamMap("失败原因", getString(R.string.not_network_tips)));
            }
        });
    }

    /**
     * Uses different parameter spellings (userName, rememberMe) and adds loginTerminal. Success is
     * judged by status equal to XRequest.STATUS_OK instead of a success flag; STATUS_SERVER_ERROR
     * shows the server_error string and any other status shows the message field.
     */
    public void loginWithVerifyCode(final String username, final String code) throws IOException {
        loadingDialog.show();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userName", username);
        params.put("code", code);
        params.put("rememberMe", "true");
        params.put("loginTerminal", "AndroidMobile");
        XRequest.post(this, "uri__code_login", params, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                loadingDialog.cancel();
                int status = json.optInt("status");
                if (XRequest.STATUS_OK == status) {// 登录成功
                    ZhugeSDK.getInstance().track(LoginActivity.this, "登录成功", ZhugeTrack.buildParamMap("登录方式", "手机号"));
                    ToastUtils.show(getApplicationContext(), "登录成功!");
                    UserManager.clearThirdLoginInfo(getApplicationContext());// 清除第三方登录的历史记录
                    // The SMS code takes the password slot of LoginInfo.
                    UserManager.saveLoginInfo(getApplicationContext(), new LoginInfo(username, code).toString());// 记录登录用户
                    JSONObject result = json.optJSONObject("result");
                    // The result is copied field by field into the key names passed to
                    // saveUserInfo, for example uid becomes user_id and smallHeadPhoto becomes
                    // head_img; optString yields an empty string for an absent field, so missing
                    // keys are stored as empty text.
                    JSONObject resultObject = new JSONObject();
                    try {
                        resultObject.put("user_id", result.optString("uid"));
                        resultObject.put("itcast_uuid", result.optString("itcastUUID"));
                        resultObject.put("username", result.optString("loginName"));
                        resultObject.put("nickname", result.optString("nickName"));
                        resultObject.put("head_img", result.optString("smallHeadPhoto"));
                        resultObject.put("sign", result.optString("sign"));
                        resultObject.put("cc_live_user_id", result.optString("liveUserId"));
                        resultObject.put("cc_live_playback_key", result.optString("liveApiKey"));
                        resultObject.put("cc_user_id", result.optString("videoUserId"));
                        resultObject.put("cc_api_key", result.optString("videoApiKey"));
                    } catch (JSONException e) {
                        // A JSONException is only printed; the object filled so far is still saved
                        // below.
                        e.printStackTrace();
                    }
                    UserManager.saveUserInfo(getApplicationContext(), resultObject);// 记录用户信息
                    onLoginSuccess();
                } else if (XRequest.STATUS_SERVER_ERROR == status) {
                    ToastUtils.show(getApplicationContext(), getString(R.string.server_error));
                } else {// 登录失败
                    ToastUtils.show(getApplicationContext(), json.optString("message"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                loadingDialog.cancel();
                DialogHelper.showToast(getApplicationContext(), getString(R.string.server_error));
                ZhugeSDK.getInstance().track(LoginActivity.this, "登录失败", ZhugeTrack.buildParamMap("失败原因", getString(R.string.server_error)));
            }

            @Override
            public void onStart() {
                loadingDialog.cancel();
                DialogHelper.showToast(getApplicationContext(), getString(R.string.not_network_tips));
                ZhugeSDK.getInstance().track(LoginActivity.this, "登录失败", ZhugeTrack.buildParamMap("失败原因", getString(R.string.not_network_tips)));
            }
        });
    }

    /**
     * 填充记录的账号。
     */
    private void fillLastUsername() {
        // Reads the stored LoginInfo JSON; an absent username gives an empty field.
        JSONObject userInfo = UserManager.getLoginInfo(this);
        editUsrView.setText(userInfo.optString("username", ""));
    }

    /**
     * 发送验证码
     */
    private void sendVerifyCode() {
        loadingDialog.show();
        final String username = editUsrView.getText().toString();
        // A 90000 ms countdown ticking every 1000 ms; it is built before the request so both
        // callback branches can start or reset the same instance, but it only starts once the
        // server confirms.
        final SendCodeTimer timer = new SendCodeTimer(sendCodeView, 1000 * 90, 1000);
        sendCodeTimer = timer;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("vtype", "1");
        params.put("phone", username);
        XRequest.post(this, "uri_login_mcode", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                loadingDialog.cancel();
                // On success the countdown starts on the button. On failure cancel stops it and
                // onFinish is called directly to restore the resend label and clickable state,
                // though the timer never ran.
                if (json.optBoolean("success")) {
                    timer.start();
                    DialogHelper.showToast(LoginActivity.this, "获取验证码成功！");
                } else {
                    timer.cancel();
                    timer.onFinish();
                    DialogHelper.showToast(LoginActivity.this,
                            json.optString("errorMessage", getString(R.string.opt_verify_code_fail)));
                }
                // Set clickable after either branch; while the countdown runs, each onTick turns
                // it off again.
                sendCodeView.setClickable(true);
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                loadingDialog.cancel();
                sendCodeView.setClickable(true);
                DialogHelper.showToast(LoginActivity.this, getString(R.string.opt_verify_code_fail));
            }

            @Override
            public void onStart() {
                loadingDialog.cancel();
                sendCodeView.setClickable(true);
                DialogHelper.showToast(LoginActivity.this, getString(R.string.not_network_tips));
            }
        });
    }

    /**
     * Shows the last-used third-party marker only when a platform was recorded. The marker is
     * shifted by left padding, -65 dp for QQ and +65 dp for WEIXIN, converted through
     * ScreenUtils.dip2px; any other recorded value shows it with the padding unchanged.
     */
    private void initThirdLoginHistory() {
        String lastThirdLogin = UserManager.getLastThirdLogin(getApplicationContext());
        if (StringUtils.isEmpty(lastThirdLogin)) {
            thirdLoginHistory.setVisibility(View.GONE);
        } else {
            thirdLoginHistory.setVisibility(View.VISIBLE);
            if (lastThirdLogin.equals(SHARE_MEDIA.QQ.toString())) {// QQ
                int left = ScreenUtils.dip2px(getApplicationContext(), -65.0F);
                thirdLoginHistory.setPadding(left, 0, 0, 0);
            } else if (lastThirdLogin.equals(SHARE_MEDIA.WEIXIN.toString())) {
                int left = ScreenUtils.dip2px(getApplicationContext(), 65.0F);
                thirdLoginHistory.setPadding(left, 0, 0, 0);
            }
        }
    }

    // 向服务器请求第三方登录结果
    private void loginWithThirdParty(final HashMap<String, String> thirdLoginParams) {
        // Posts the params built in authListener.onComplete; it does not show loadingDialog
        // itself, because authListener.onStart already did. On success the params are saved as
        // ThirdLoginInfo along with the user info. On failure the saved third-party record is
        // cleared.
        XRequest.post(this, "uri_third_login", thirdLoginParams, new JsonCallback() {

            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                loadingDialog.cancel();
                boolean success = json.optBoolean("success");
                String errorMessage = json.optString("errorMessage");
                ThirdLoginInfo thirdLoginInfo = new ThirdLoginInfo(thirdLoginParams);
                if (success) {
                    UserManager.saveThirdLoginInfo(getApplicationContext(), thirdLoginInfo.toString());
                    JSONObject resultObject = json.optJSONObject("resultObject");
                    UserManager.saveUserInfo(getApplicationContext(), resultObject);// 记录用户信息
                    onLoginSuccess();
                } else {
                    UserManager.clearThirdLoginInfo(getApplicationContext());// 清除记录
                    // optString returns an empty string instead of null when the field is absent,
                    // so equals cannot throw here. An exact 1002 opens LoginBindActivity with the
                    // params and the start-main flag; any other text is shown as a toast.
                    if (errorMessage.equals("1002")) {// 无用户提示绑定操作
                        Intent intent = new Intent(LoginActivity.this, LoginBindActivity.class);
                        intent.putExtra(startMainActivityKey, startMainActivity);// 传递值
                        intent.putExtra("thirdLoginInfo", thirdLoginInfo);// 传递参数
                        startActivity(intent);
                    } else {// 服务端报错
                        ToastUtils.show(LoginActivity.this, errorMessage);
                    }
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                loadingDialog.cancel();
                ToastUtils.show(LoginActivity.this, "登录失败！");
            }

            @Override
            public void onStart() {
                loadingDialog.cancel();
                ToastUtils.show(LoginActivity.this, getString(R.string.not_network_tips));
            }
        });
    }

    /**
     * 登录成功，做出响应处理
     */
    private void onLoginSuccess() {
        // startMainActivity takes priority, so when it is set the push parameter is not forwarded.
        // The refresh broadcast is sent in every case, then the activity finishes, so every
        // successful login path ends here.
        if (startMainActivity) {// 启动首页
            startActivity(new Intent(this, MainFlutterActivity.class));
        } else if (!TextUtils.isEmpty(pushMessageParam)) {
            PageBroadcaster.sendPushMessageNotice(this, pushMessageParam);
        }
        //刷新课程详情页
        Intent intent = new Intent();
        intent.setAction("action_refresh_course_detail_page");
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (clearOtherActivity) {// 如果需要就销毁其他页面
            ActivityUtils.finishOtherActivities(this);
        }
    }

    /**
     * Bound by ButterKnife.bind in onCreate, separately from the ClickHandler listeners.
     */
    @OnClick({R.id.wechat_btn, R.id.other_login_btn})
    public void doClick(View view) {
        if (view.getId() == R.id.wechat_btn) {
            startOauth(SHARE_MEDIA.WEIXIN);
            ZhugeTrack.trackEventWithParams(LoginActivity.this, "App_登录页-点击登录", ZhugeTrack.buildParamMap("登录类别", "微信登录")
            );
        } else if (view.getId() == R.id.other_login_btn) {
            SelectLoginDialog dialog = new SelectLoginDialog(this);
            dialog.setListener(new SelectLoginDialog.SelectLoginListener() {
                @Override
                public void onUserLogin(SelectLoginDialog dialog) {
                    // Choosing account login swaps the quick view for the full form, which then
                    // shows whatever mode switchLoginMode last applied.
                    dialog.dismiss();
                    other_login_view.setVisibility(View.VISIBLE);
                    wechat_login_view.setVisibility(View.GONE);
                    ZhugeTrack.trackEventWithParams(LoginActivity.this, "App_登录页-点击登录", ZhugeTrack.buildParamMap("登录类别", "账号密码登录")
                    );
                }

                @Override
                public void onQqLogin(SelectLoginDialog dialog) {
                    dialog.dismiss();
                    startOauth(SHARE_MEDIA.QQ);
                    ZhugeTrack.trackEventWithParams(LoginActivity.this, "App_登录页-点击登录", ZhugeTrack.buildParamMap("登录类别", "QQ登录")
                    );
                }
            });
            dialog.show();
        }
    }

    /**
     * The parameter shadows the field; callers set the field first and pass it in. Each toggle
     * hides itself: in code mode the password-login link shows and verifyCodeLoginLy hides, and
     * the reverse in password mode.
     */
    private void switchLoginMode(boolean passwordLogin) {
        verifyCodePart.setVisibility(passwordLogin ? View.GONE : View.VISIBLE);
        passwordLoginTv.setVisibility(passwordLogin ? View.GONE : View.VISIBLE);
        passwordPart.setVisibility(passwordLogin ? View.VISIBLE : View.GONE);
        verifyCodeLoginLy.setVisibility(passwordLogin ? View.VISIBLE : View.GONE);
        // Code mode limits input to a phone keypad; password mode allows plain text so an email
        // can be typed.
        editUsrView.setInputType(passwordLogin ? InputType.TYPE_CLASS_TEXT : InputType.TYPE_CLASS_PHONE);
        editUsrView.setHint(passwordLogin ? "请输入手机号/邮箱" : "请输入手机号");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Forwards the result to UMShareAPI, which passes the third-party outcome to
            // authListener; any exception is logged and not rethrown.
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        } catch (IllegalArgumentException e) {
            LogUtil.logError("LoginActivity", e.getMessage());
        } catch (Exception e) {
            LogUtil.logError("LoginActivity", e.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Stops the latest countdown so its ticks do not keep updating the button after the
        // activity is gone.
        if (sendCodeTimer != null) {
            sendCodeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Static, so it holds only the TextView and no reference to the activity.
     */
    static class SendCodeTimer extends CountDownTimer {

        TextView codeView;

        public SendCodeTimer(TextView tv, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.codeView = tv;
        }

        @Override
        public void onTick(long arg0) {
            codeView.setClickable(false);
            // Shows whole seconds, truncated: 89500 ms left displays as 89 s.
            codeView.setText((arg0 / 1000) + " s");
        }

        @Override
        public void onFinish() {
            // Restores the resend label and makes the button clickable, which reopens the
            // isClickable guard in ClickHandler.
            codeView.setText("重新获取");
            codeView.setClickable(true);
        }
    }
}
