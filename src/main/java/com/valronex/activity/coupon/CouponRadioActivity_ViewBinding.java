/*
 * Binds CouponRadioActivity's views and click handlers by id and undoes the binding in unbind. The
 * constructor looks up each required view in source and casts it into the activity's field. It
 * gives the close, OK and convert buttons a debouncing listener that calls onViewClicked, and
 * keeps those three views so unbind can detach their listeners. unbind nulls the activity's fields
 * and may run only once.
 */
package com.valronex.activity.coupon;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.magicindicator.MagicIndicator;

public class CouponRadioActivity_ViewBinding implements Unbinder {
    private CouponRadioActivity target;

    /**
     * Held only so unbind can remove the click listeners; the convert button has no field on the
     * activity.
     */
    private View closeBtnView;
    private View okBtnView;
    private View convertBtnView;

    @UiThread
    public CouponRadioActivity_ViewBinding(CouponRadioActivity target) {
        // Binds against the window's decor view, so the content view must already be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CouponRadioActivity_ViewBinding(final CouponRadioActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView and findRequiredViewAsType throw when the id is missing from source,
        // and the exception message names the field.
        target.bestSwitch = Utils.findRequiredViewAsType(source, R.id.bestSwitch, "field 'bestSwitch'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onViewClicked'");
        target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
        closeBtnView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before they reach onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator2, "field 'magicIndicator'", MagicIndicator.class);
        target.selectTaps = Utils.findRequiredViewAsType(source, R.id.select_taps, "field 'selectTaps'", TextView.class);
        view = Utils.findRequiredView(source, R.id.okBtn, "field 'okBtn' and method 'onViewClicked'");
        target.okBtn = Utils.castView(view, R.id.okBtn, "field 'okBtn'", TextView.class);
        okBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
        target.convertNumEt = Utils.findRequiredViewAsType(source, R.id.convertNumEt, "field 'convertNumEt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.convertBtn, "method 'onViewClicked'");
        convertBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CouponRadioActivity target = this.target;
        // A second unbind fails at once instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bestSwitch = null;
        target.closeBtn = null;
        target.magicIndicator = null;
        target.selectTaps = null;
        target.okBtn = null;
        target.mViewPager = null;
        target.convertNumEt = null;

        // Listeners are detached, so the views no longer hold references back to the activity.
        closeBtnView.setOnClickListener(null);
        closeBtnView = null;
        okBtnView.setOnClickListener(null);
        okBtnView = null;
        convertBtnView.setOnClickListener(null);
        convertBtnView = null;
    }
}
