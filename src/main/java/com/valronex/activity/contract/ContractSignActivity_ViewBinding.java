/*
 * Connects ContractSignActivity's annotated fields and its click handler to the layout through
 * ButterKnife. The constructor looks up each view by id and stores it into the activity. It also
 * gives four views a debouncing click listener that forwards to onViewClicked, which then switches
 * on the view id. unbind reverses this by nulling the activity's view fields and removing the
 * listeners, and it can run only once.
 */
package com.valronex.activity.contract;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class ContractSignActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; its being null marks the bindings as released.
     */
    private ContractSignActivity target;
    /**
     * Kept so unbind can remove the listener; the three views below are kept for the same reason.
     */
    private View loginView;
    private View changeView;
    private View protocolView;
    private View onlineServiceView;

    @UiThread
    public ContractSignActivity_ViewBinding(ContractSignActivity target) {
        // Binds against the window's decor view, so setContentView must already have run, as it
        // does in the activity's onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ContractSignActivity_ViewBinding(final ContractSignActivity target, final View source) {
        this.target = target;
        // A required lookup fails at bind time when the id is missing or of another type, instead
        // of leaving a null field.
        target.headerLayout = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'headerLayout'", LinearLayout.class);
        target.realNameEt = Utils.findRequiredViewAsType(source, R.id.realNameEt, "field 'realNameEt'", EditText.class);
        target.idNumberEt = Utils.findRequiredViewAsType(source, R.id.idNumberEt, "field 'idNumberEt'", EditText.class);
        target.phoneNumberEt = Utils.findRequiredViewAsType(source, R.id.phoneNumberEt, "field 'phoneNumberEt'", EditText.class);
        target.notRealNameAuthLayout = Utils.findRequiredViewAsType(source, R.id.notRealNameAuthLayout, "field 'notRealNameAuthLayout'", LinearLayout.class);
        target.realNameTv = Utils.findRequiredViewAsType(source, R.id.realNameTv, "field 'realNameTv'", TextView.class);
        target.idNumberTv = Utils.findRequiredViewAsType(source, R.id.idNumberTv, "field 'idNumberTv'", TextView.class);
        target.phoneNumberTv = Utils.findRequiredViewAsType(source, R.id.phoneNumberTv, "field 'phoneNumberTv'", TextView.class);
        target.agreeCb = Utils.findRequiredViewAsType(source, R.id.agreeCb, "field 'agreeCb'", CheckBox.class);
        View view;
        // btn_login is both a field and a click target, so it is found once and then cast into the
        // field.
        view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onViewClicked'");
        target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
        loginView = view;
        // Debouncing drops a second click that arrives right after the first, so a double tap
        // doesn't open two dialogs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.changeBtn, "method 'onViewClicked'");
        changeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.peixunXieyi, "method 'onViewClicked'");
        protocolView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.onlineService, "method 'onViewClicked'");
        onlineServiceView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ContractSignActivity target = this.target;
        // A second unbind throws rather than clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headerLayout = null;
        target.realNameEt = null;
        target.idNumberEt = null;
        target.phoneNumberEt = null;
        target.notRealNameAuthLayout = null;
        target.realNameTv = null;
        target.idNumberTv = null;
        target.phoneNumberTv = null;
        target.agreeCb = null;
        target.btnLogin = null;

        // Removing the listeners stops clicks from reaching the activity after release.
        loginView.setOnClickListener(null);
        loginView = null;
        changeView.setOnClickListener(null);
        changeView = null;
        protocolView.setOnClickListener(null);
        protocolView = null;
        onlineServiceView.setOnClickListener(null);
        onlineServiceView = null;
    }
}
