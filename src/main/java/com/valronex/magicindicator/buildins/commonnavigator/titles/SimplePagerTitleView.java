/*
 * Single-line, centred text title that answers the navigator's callbacks by switching its text
 * colour. onSelected applies mSelectedColor, onDeselected applies mNormalColor, and the swipe
 * hooks do nothing, which leaves blending to subclasses. setNormalColor paints the text at once,
 * while setSelectedColor only stores its value. getContentWidth measures the current text with the
 * view's own paint.
 */
package com.valronex.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.valronex.magicindicator.buildins.UIUtil;
import com.valronex.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

/**
 * A text title that shows the selected colour when selected and the normal colour otherwise.
 */
public class SimplePagerTitleView extends AppCompatTextView implements IPagerTitleView {
    /**
     * Protected so that subclasses can blend from these values. Until set they are 0, which is
     * fully transparent.
     */
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // Adds 10 dp of padding on the left and right and none above or below. The view is
        // therefore wider than its text, which is why getContentWidth differs from the view width.
        int padding = UIUtil.dip2px(context, 10);
        setPadding(padding, 0, padding, 0);
        // Keeps the title on one line and cuts it with an ellipsis at the end when it does not
        // fit.
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    /** Width of the text alone, used by indicators that follow the text. */
    public int getContentWidth() {
        // getTextBounds gives the tight bounds of the glyphs, without padding. The full text is
        // measured even when the shown text is ellipsized, and an empty text gives 0.
        Rect bound = new Rect();
        Paint paint = getPaint();
        String text = getText().toString();
        paint.getTextBounds(text, 0, text.length(), bound);
        return bound.width();
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Until a page is selected every title shows the normal colour.
        setTextColor(normalColor);
    }
}
