/*
 * Adds a clear icon on the right of an EditText that empties the text when tapped, plus a shake
 * animation. The icon shows only while the field has focus and is not empty. onFocusChange records
 * focus in focused, and onTextChanged rechecks the length only while focused. setClearIconVisible
 * swaps the icon in and out of the right compound-drawable slot, which onTouchEvent also checks
 * before clearing.
 */
package com.valronex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.valronex.R;

/**
 * 自定义EditText
 * 带删除按钮的EditText
 *
 */


public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    /**
     * Needs bounds set before use, because setCompoundDrawables draws with the drawable's own
     * bounds.
     */
    private Drawable clearDrawable; // 删除按钮的引用

    /**
     * Mirrors focus as reported by onFocusChange, so text set while unfocused leaves the icon
     * hidden.
     */
    private boolean focused;

    public ClearEditText(Context context) {
        super(context, null);
        init();
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Index 2 is the right-hand drawable. One given in XML takes the place of the default.
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(R.drawable.edittext_clear_btn);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        // The view is its own focus listener. A later setOnFocusChangeListener call replaces it,
        // and focused then stops updating.
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    public void setClearDrawable(int resid, int w, int h) {
        clearDrawable = getResources().getDrawable(resid);
        // Widens the bounds 20 px to the left and 20 px below the given height. The new drawable
        // appears only the next time setClearIconVisible(true) runs.
        clearDrawable.setBounds(-20, 0, w, h + 20);
    }

    /**
     * 抬起手指时若落在右侧清除图标区域内，则清空文本
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (getCompoundDrawables()[2] != null) {

                // The tap area is the right compound padding minus the plain right padding.
                // Example: width 600, paddingRight 20 and getTotalPaddingRight 80 accept x
                // strictly between 520 and 580.
                boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));


                if (touchable) {
                    // Clearing fires onTextChanged with length 0, which hides the icon if the
                    // field is focused.
                    this.setText("");
                }
            }
        }

        // super still receives every event, including the tap that cleared the text.
        return super.onTouchEvent(event);
    }


    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        this.focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    /**
     * 设置清除图标的显示与隐藏，调用setCompoundDrawables为EditText绘制上去
     */

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // The left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }

    }

    /**
     * 设置晃动动画
     */
    public void startShake() {
        this.setAnimation(createShakeAnimation(5));
    }

    public static Animation createShakeAnimation(int counts) {
        // Moves from 0 to 10 px on x. CycleInterpolator turns this into a sine wave between -10
        // and +10 px.
        Animation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        translateAnimation.setInterpolator(new CycleInterpolator(counts));
        // With counts 5, this gives five back-and-forth swings in 1000 ms, 200 ms each.
        translateAnimation.setDuration(1000);
        return translateAnimation;
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }


    @Override
    public void afterTextChanged(Editable s) {

    }

}
