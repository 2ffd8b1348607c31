/*
 * Fills StudyCenterHomeFragment's magicIndicator and mViewPager fields from its inflated view.
 * Either lookup throws at construction if its id is missing or the view is the wrong type.
 * unbind() nulls both fields.
 */
package com.valronex.fragment.studycenter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.magicindicator.MagicIndicator;

public class StudyCenterHomeFragment_ViewBinding implements Unbinder {
    private StudyCenterHomeFragment target;

    @UiThread
    public StudyCenterHomeFragment_ViewBinding(StudyCenterHomeFragment target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator2, "field 'magicIndicator'", MagicIndicator.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyCenterHomeFragment target = this.target;
        // A null target means unbind() already ran, so a second call throws instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.mViewPager = null;
    }
}
