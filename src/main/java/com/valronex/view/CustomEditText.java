/*
 * Draws optional clear and password-visibility icons over the right edge of an EditText and reacts
 * to taps on them. init reads the drawables and two feature flags from the inputAttrs styleable.
 * onDraw paints the icons only while the field has text. onTouchEvent tests a finger lift against
 * right-edge zones measured from the clear icon's width, then either flips the transformation
 * method or empties the text. The passwordVisible flag is shared by drawing and touch handling, so
 * the icon drawn follows the last toggle.
 */
package com.valronex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.valronex.R;

public class CustomEditText extends EditText {
    Paint paint;
    Paint secondPaint;
    private boolean clearable;
    private boolean passwordToggleEnabled = false;
    private Drawable showDrawable;

    private Drawable clearDrawable;
    private Drawable hideDrawable;
    private boolean passwordVisible = false;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        paint = getPaint();
        secondPaint = getPaint();

        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inJustDecodeBounds = true;

        if (attrs != null) {
            // Values are read by index within inputAttrs, so the order of the styleable's entries
            // decides which index gives which drawable or flag.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.inputAttrs);
            showDrawable = a.getDrawable(3);
            hideDrawable = a.getDrawable(2);
            clearDrawable = a.getDrawable(0);
            // A Drawable paints into its bounds, so bounds are set here: each icon is anchored at
            // 0,0 with its intrinsic size and is placed later by translating the canvas.
            if (clearDrawable != null) {
                clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(),
                        clearDrawable.getIntrinsicHeight());
            }
            if (showDrawable != null) {
                showDrawable.setBounds(0, 0, showDrawable.getIntrinsicWidth(),
                        showDrawable.getIntrinsicHeight());
            }
            if (hideDrawable != null) {
                hideDrawable.setBounds(0, 0, hideDrawable.getIntrinsicWidth(),
                        hideDrawable.getIntrinsicHeight());
            }

            clearable = a.getBoolean(1, false);
            passwordToggleEnabled = a.getBoolean(4, false);
            // Recycling hands the TypedArray back, so it must come after the last read.
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Icons appear only while there is text, which matches the text-length check in
        // onTouchEvent.
        if (clearable && getText().toString().length() > 0) {
            drawClearIcon(canvas);
        }
        if (passwordToggleEnabled && getText().toString().length() > 0) {
            // passwordVisible picks the icon: the show icon while the text is readable, the hide
            // icon while it is masked.
            if (passwordVisible) {
                drawShowIcon(canvas);
            } else {
                drawHideIcon(canvas);
            }
        }
    }

    private void drawClearIcon(Canvas canvas) {
        if (clearDrawable == null)
            return;
        // save and restore keep this translation from shifting anything drawn after the icon.
        canvas.save();
        // With a 300 px wide view and a 24 px icon, the left edge lands at 300 - 48 - 15 = 237,
        // which leaves room for the toggle icon at the far right; vertically the icon is centred
        // by taking half its height from half the view height.
        canvas.translate(this.getWidth() - clearDrawable.getIntrinsicWidth() * 2 - 15,
                this.getHeight() / 2 - clearDrawable.getIntrinsicHeight() / 2);
        if (clearDrawable != null)
            clearDrawable.draw(canvas);

        canvas.restore();
    }

    private void drawShowIcon(Canvas canvas) {
        canvas.save();
        // The show and hide icons sit flush with the right edge: with a 300 px view and a 24 px
        // icon, x = 276.
        canvas.translate(this.getWidth() - showDrawable.getIntrinsicWidth(),
                this.getHeight() / 2 - showDrawable.getIntrinsicHeight() / 2);
        if (showDrawable != null)
            showDrawable.draw(canvas);
        canvas.restore();
    }

    private void drawHideIcon(Canvas canvas) {
        canvas.save();
        canvas.translate(this.getWidth() - hideDrawable.getIntrinsicWidth(),
                this.getHeight() / 2 - hideDrawable.getIntrinsicHeight() / 2);
        if (hideDrawable != null)
            hideDrawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a finger lift on a non-empty field is examined; everything else goes to the normal
        // EditText handling.
        if (event.getAction() == MotionEvent.ACTION_UP && getText().length() > 0) {
            // The toggle zone is tested first, so when both features are on, a tap at the far
            // right toggles visibility rather than clearing.
            if (passwordToggleEnabled && event.getX() > this.getWidth() - clearDrawable.getIntrinsicWidth()) {
                // The selection is saved before the transformation method is swapped and is put
                // back afterwards, so the cursor stays where it was.
                int selectionStart = getSelectionStart();
                int selectionEnd = getSelectionEnd();
                if (passwordVisible) {
                    this.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    passwordVisible = false;
                } else {
                    this.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    passwordVisible = true;
                }
                setSelection(selectionStart, selectionEnd);
                // Returning true skips super.onTouchEvent for this lift.
                return true;
            } else if (clearable && event.getX() > this.getWidth() - clearDrawable.getIntrinsicWidth() * 2 - 15) {
                // Reached for taps from the clear icon's left edge onward: with a 300 px view and
                // a 24 px icon, any x above 237 that missed the toggle zone.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
