/*
 * Connects the login screen's view fields to the views in its layout and sends clicks on two
 * buttons to the screen's doClick method. The two-argument constructor finds each view by id,
 * casts it to the field's type and assigns it into the target. The one-argument form uses the
 * window's decor view as the search root. The two clicked views are also kept here, so that unbind
 * can remove their listeners and null out every field; after that, the binding cannot be released
 * again.
 */
package com.valronex.activity.users;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.ClearEditText;
import com.valronex.view.CustomEditText;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a null value marks the binding as already released.
     */
    private LoginActivity target;
    /**
     * Kept only so unbind can remove the click listener from this view.
     */
    private View viewWechatBtn;
    private View viewOtherLoginBtn;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Searching from the decor view covers the whole window, so the layout must already be set
        // or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;
        // Each lookup throws an exception naming the field when the id is absent or the view has
        // another type, so binding stops at the first missing view.
        target.editUsrView = Utils.findRequiredViewAsType(source, R.id.edit_usr, "field 'editUsrView'", ClearEditText.class);
        target.editPwdView = Utils.findRequiredViewAsType(source, R.id.edit_pwd, "field 'editPwdView'", CustomEditText.class);
        target.editSecurityCode = Utils.findRequiredViewAsType(source, R.id.security_code, "field 'editSecurityCode'", ClearEditText.class);
        target.btnLoginView = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLoginView'", Button.class);
        target.btnForgetPassword = Utils.findRequiredViewAsType(source, R.id.btn_forget_password, "field 'btnForgetPassword'", TextView.class);
        target.loginWechatView = Utils.findRequiredViewAsType(source, R.id.login_wechat, "field 'loginWechatView'", ImageView.class);
        target.loginQQView = Utils.findRequiredViewAsType(source, R.id.login_qq, "field 'loginQQView'", ImageView.class);
        target.thirdLoginHistory = Utils.findRequiredViewAsType(source, R.id.third_login_history, "field 'thirdLoginHistory'", LinearLayout.class);
        target.verifyCodePart = Utils.findRequiredViewAsType(source, R.id.verifyCodePart, "field 'verifyCodePart'", LinearLayout.class);
        target.passwordLoginTv = Utils.findRequiredViewAsType(source, R.id.passwordLoginTv, "field 'passwordLoginTv'", TextView.class);
        target.verifyLoginTv = Utils.findRequiredViewAsType(source, R.id.verifyLoginTv, "field 'verifyLoginTv'", TextView.class);
        target.verifyCodeLoginLy = Utils.findRequiredViewAsType(source, R.id.verifyCodeLoginLy, "field 'verifyCodeLoginLy'", LinearLayout.class);
        target.passwordPart = Utils.findRequiredViewAsType(source, R.id.passwordPart, "field 'passwordPart'", LinearLayout.class);
        target.sendCodeView = Utils.findRequiredViewAsType(source, R.id.send_code, "field 'sendCodeView'", TextView.class);
        target.other_login_view = Utils.findRequiredViewAsType(source, R.id.other_login_view, "field 'other_login_view'", LinearLayout.class);
        target.wechat_login_view = Utils.findRequiredViewAsType(source, R.id.wechat_login_view, "field 'wechat_login_view'", LinearLayout.class);
        // The view is fetched untyped first, so the same object can be cast into the field and
        // also receive the click listener.
        View view = Utils.findRequiredView(source, R.id.wechat_btn, "field 'wechat_btn' and method 'doClick'");
        target.wechat_btn = Utils.castView(view, R.id.wechat_btn, "field 'wechat_btn'", LinearLayout.class);
        this.viewWechatBtn = view;
        // The debouncing listener drops repeated clicks that arrive in quick succession. It passes
        // the clicked view on, so doClick can tell which of the two buttons fired.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.doClick(clicked);
            }
        });
        View view2 = Utils.findRequiredView(source, R.id.other_login_btn, "field 'other_login_btn' and method 'doClick'");
        target.other_login_btn = Utils.castView(view2, R.id.other_login_btn, "field 'other_login_btn'", TextView.class);
        this.viewOtherLoginBtn = view2;
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.doClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, so any later unbind fails the null check above.
        this.target = null;
        target.editUsrView = null;
        target.editPwdView = null;
        target.editSecurityCode = null;
        target.btnLoginView = null;
        target.btnForgetPassword = null;
        target.loginWechatView = null;
        target.loginQQView = null;
        target.thirdLoginHistory = null;
        target.verifyCodePart = null;
        target.passwordLoginTv = null;
        target.verifyLoginTv = null;
        target.verifyCodeLoginLy = null;
        target.passwordPart = null;
        target.sendCodeView = null;
        target.other_login_view = null;
        target.wechat_login_view = null;
        target.wechat_btn = null;
        target.other_login_btn = null;
        // Each listener holds the target, so removing it means these views no longer keep the
        // activity reachable.
        this.viewWechatBtn.setOnClickListener(null);
        this.viewWechatBtn = null;
        this.viewOtherLoginBtn.setOnClickListener(null);
        this.viewOtherLoginBtn = null;
    }
}
