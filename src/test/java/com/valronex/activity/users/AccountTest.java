/*
 * Runs the login, third-party binding, password reset and session-expiry jobs through their
 * screens against the shared local server, opening each screen with the intent its caller sends.
 * Helpers build LoginActivity with the flag the session-expiry path sets, fill fields by id, and
 * check which screen an activity started next. Assertions read both the UI (toasts, finishing) and
 * the server's store or request log. waitFor covers the asynchronous requests.
 */
package com.valronex.activity.users;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.MainFlutterActivity;
import com.valronex.common.UserManager;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;

import java.util.Collections;

import localserver.LocalServer;
import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The account jobs, from the screens' real intents, against the local server. */
public class AccountTest extends ServerTest {

    /**
     * Sets the text directly without key events.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** LoginActivity as XRequest opens it when a session expires. */
    private static LoginActivity openLogin() {
        // With startMainActivityKey set to true, a successful login starts the main screen, which
        // the first test then expects.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra(LoginActivity.startMainActivityKey, true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    /**
     * Switches to the password form before typing and submits; callers wait for the outcome
     * themselves.
     */
    private static LoginActivity passwordLogin(String user, String password) {
        LoginActivity login = openLogin();
        login.findViewById(R.id.passwordLoginTv).performClick();
        type(login, R.id.edit_usr, user);
        type(login, R.id.edit_pwd, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /**
     * Waits until something has been started, then consumes that intent and compares its target
     * class name.
     */
    private static void assertStarted(Activity from, Class<?> screen) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        assertEquals(screen.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordLoginChecksFieldsThenPasswordThenOpensHome() {
        // An empty password is rejected on the device: the toast is immediate and the server's
        // request log keeps its size.
        int requests = LocalServer.log().size();
        LoginActivity login = passwordLogin("13800000001", "");
        assertEquals("请输入密码!", toast());
        assertEquals("an empty field sends nothing", requests, LocalServer.log().size());

        // A wrong password reaches the server, so its error toast is awaited; the screen stays and
        // no user is stored.
        type(login, R.id.edit_pwd, "wrong99");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(() -> "用户名或密码错误".equals(toast()));
        assertFalse(login.isFinishing());
        assertFalse(UserManager.isLogin(login));

        type(login, R.id.edit_pwd, "123456");
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertStarted(login, MainFlutterActivity.class);
        // The stored user info holds the id the server has for 13800000001.
        assertEquals("10001", UserManager.getUserInfo(login).optString("user_id"));
    }

    @Test
    public void smsCodeLogin() {
        LoginActivity login = openLogin();
        type(login, R.id.edit_usr, "13800000002");
        login.findViewById(R.id.send_code).performClick();
        // The code is taken from the server once it has issued one, as a user would read it from
        // the SMS.
        waitFor(() -> server.lastCode("13800000002") != null);
        type(login, R.id.security_code, server.lastCode("13800000002"));
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        assertEquals("10002", UserManager.getUserInfo(login).optString("user_id"));
    }

    private LoginBindActivity wechatLoginOfUnboundAccount(String openId) {
        // The WEIXIN auth result is set before the click so the share API answers with this
        // openid. An openid with no account sends the user to the bind screen, which is then built
        // from that intent.
        UMShareAPI.setAuthResult(SHARE_MEDIA.WEIXIN, Collections.singletonMap("openid", openId));
        LoginActivity login = openLogin();
        login.findViewById(R.id.wechat_btn).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginBindActivity.class.getName(), bind.getComponent().getClassName());
        return Robolectric.buildActivity(LoginBindActivity.class, bind).setup().get();
    }

    /** The third-party id is now bound to the phone's account, and that account is the one logged in. */
    private void assertLoggedInThrough(Activity bind, String thirdKey, String phone) {
        // Polling the store first waits out the bind request; thirdKey is the key the caller
        // passes for the openid.
        waitFor(() -> server.store().userByThird(thirdKey) != null);
        assertEquals(phone, server.store().userByThird(thirdKey).phone);
        String userId = server.store().userByPhone(phone).id;
        waitFor(() -> userId.equals(UserManager.getUserInfo(bind).optString("user_id")));
    }

    @Test
    public void unboundWechatAccountBindsAnExistingAccount() {
        LoginBindActivity bind = wechatLoginOfUnboundAccount("wx-openid-unbound-1");
        type(bind, R.id.registed_edit_usr, "13800000002");
        type(bind, R.id.registed_edit_pwd, "abc12345");
        bind.findViewById(R.id.registed_btn_login).performClick();
        assertLoggedInThrough(bind, "6:wx-openid-unbound-1", "13800000002");
    }

    @Test
    public void unboundWechatAccountBindsANewAccountWithSmsCode() {
        LoginBindActivity bind = wechatLoginOfUnboundAccount("wx-openid-unbound-2");
        // Switches to the form for an unregistered phone, which needs an SMS code and a new
        // password.
        bind.findViewById(R.id.to_bind_unregist).performClick();
        type(bind, R.id.unregist_mobile, "13700000077");
        bind.findViewById(R.id.unregist_send_code).performClick();
        waitFor(() -> server.lastCode("13700000077") != null);
        type(bind, R.id.unregist_security_code, server.lastCode("13700000077"));
        type(bind, R.id.unregist_edit_pwd, "pass1234");
        bind.findViewById(R.id.unregist_btn_login).performClick();
        assertLoggedInThrough(bind, "6:wx-openid-unbound-2", "13700000077");
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(forget, R.id.mobile_view, "13900000003");
        forget.findViewById(R.id.send_code_view).performClick();
        waitFor(() -> server.lastCode("13900000003") != null);
        type(forget, R.id.security_code_view, server.lastCode("13900000003"));
        type(forget, R.id.password_view, "newpass1");
        forget.findViewById(R.id.submit_view).performClick();
        waitFor(forget::isFinishing);

        // The new password must work for a fresh password login.
        LoginActivity login = passwordLogin("13900000003", "newpass1");
        waitFor(login::isFinishing);
        assertTrue(UserManager.isLogin(login));
    }

    @Test
    public void expiredSessionClearsTheUserAndOpensLogin() {
        LoginActivity login = passwordLogin("13800000001", "123456");
        waitFor(login::isFinishing);
        // Expiring sessions on the server makes the next request fail with the session error while
        // the app still holds the user.
        server.expireSessions();
        // succeeded records whether onSuccess ever ran for the request made with the expired
        // session.
        boolean[] succeeded = {false};
        XRequest.post(login, XRequest.USER_INFO_URI, null, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                succeeded[0] = true;
            }
        });
        waitFor(() -> !UserManager.isLogin(login));
        Intent next;
        // Started intents are drained from the application until one targets LoginActivity, since
        // other screens may have been started first; next ends as null if none does.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && !LoginActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(LoginActivity.class.getName(), next == null ? null : next.getComponent().getClassName());
        assertFalse(succeeded[0]);
    }
}
