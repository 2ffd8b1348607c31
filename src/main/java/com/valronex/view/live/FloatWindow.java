/*
 * Shows a caller-supplied view in a fixed 600x400 overlay window that the user can drag by
 * touching the content. The constructor adds two windows through the application's WindowManager:
 * first a 1x1 placeholder that copies the main window's parameters, then a LinearLayout container
 * that holds the content view. Touches on the content view go to handleTouchEvent, which turns
 * single-finger moves into offsets for moveWindow. moveWindow clamps the new position and applies
 * it with updateViewLayout. dismiss and dismissPlaceholder each remove one of the two windows.
 */
package com.valronex.view.live;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

public class FloatWindow {

    // 视图宽度、高度
    private static final int WIDTH = 600;
    /**
     * WIDTH and HEIGHT are raw pixels, not density-scaled. They are applied to the window, the
     * container and the content view alike, and moveWindow uses the same values for its bounds.
     */
    private static final int HEIGHT = 400;
    // 窗体的初始偏移量
    private static final int TOP_OFFSET = 50;

    private Context context;
    private WindowManager windowManager = null;

    // 布局参数
    private WindowManager.LayoutParams layoutParams = null;

    // 视图容器
    private LinearLayout containerLayout;
    private ViewGroup contentView;
    private LinearLayout placeholderLayout;

    // 获取屏幕宽度、高度
    private Display display;

    /**
     * Set when a move event reports more than one pointer. While it is set, moves don't drag the
     * window, and only a single-pointer down clears it.
     */
    private boolean multiTouch = false;
    /**
     * Raw screen coordinates of the last handled point. Each move reports its delta from the
     * previous move, not from the initial down.
     */
    private float downX;
    private float downY;

    /**
     * setupWindow adds both windows during construction, so the overlay is on screen as soon as
     * the object exists.
     */
    public FloatWindow(Context context, ViewGroup contentView) {
        this.context = context;
        this.contentView = contentView;

        setupWindow();
    }

    private void setupWindow() {

        // 获得WindowMnager实例
        windowManager = (WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // 创建布局参数实例
        layoutParams = new WindowManager.LayoutParams();
        // 设置window类型
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        //设置背景透明
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // 设置window属性
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE     // 不获取焦点
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL // 区域之外的事件由下层窗口处理，区域之内的事件由当前窗口处理
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON   // 保持屏幕常亮
                        | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS; // 允许窗口超出屏幕边界

        // With LEFT|TOP gravity, x and y are offsets from the top-left corner, and moveWindow's
        // clamps assume this.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP; // 左上角对齐
        // 设置显示的位置，0，0表示左上角
        layoutParams.width = WIDTH;
        layoutParams.height = HEIGHT;
        layoutParams.x = 0;
        // The starting y is -TOP_OFFSET, which is also the smallest y moveWindow allows.
        // FLAG_LAYOUT_NO_LIMITS lets the window sit partly above the screen top.
        layoutParams.y = -TOP_OFFSET;

        // 获取显示器
        display = windowManager.getDefaultDisplay();

        // 添加占位View
        placeholderLayout = new LinearLayout(context);
        // A 1x1 view added with a 1x1 copy of the real window's parameters; it stays until
        // dismissPlaceholder is called, separately from dismiss.
        placeholderLayout.setLayoutParams(new LinearLayout.LayoutParams(1, 1));
        // copyFrom takes the type, flags, gravity and position set above, so the placeholder
        // starts at the same point as the main window; only its size is then shrunk to 1x1.
        WindowManager.LayoutParams placeholderParams = new WindowManager.LayoutParams();
        placeholderParams.copyFrom(layoutParams);
        placeholderParams.width = 1;
        placeholderParams.height = 1;
        windowManager.addView(placeholderLayout, placeholderParams);

        // 设置View的大小
        contentView.setLayoutParams(new ViewGroup.LayoutParams(WIDTH, HEIGHT));

        // containerLayout, not contentView, is the window root. This lets dismiss detach
        // contentView and leave it without a parent.
        containerLayout = new LinearLayout(context);
        containerLayout.setLayoutParams(new LinearLayout.LayoutParams(WIDTH, HEIGHT));
        containerLayout.addView(contentView);

        //设置触摸事件
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return handleTouchEvent(event);
            }
        });

        //添加触摸View
        windowManager.addView(containerLayout, layoutParams);

    }

    /**
     * Returns true for every event, so the content view consumes the whole gesture and keeps
     * receiving MOVE events after DOWN. getAction is compared unmasked, so other actions,
     * including secondary-pointer down and up, fall through untouched.
     */
    private boolean handleTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A fresh single-finger press clears the multi-touch lock, so the down point is
                // then recorded.
                if (event.getPointerCount() == 1) {
                    multiTouch = false;
                }
                if (!multiTouch) {
                    downX = event.getRawX();
                    downY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Once a second pointer appears, dragging stops until the next ACTION_DOWN.
                if (event.getPointerCount() > 1) {
                    multiTouch = true;
                }
                if (!multiTouch) {
                    // Example: a down at rawX 100 and a move to 130 give dx 30, and the anchor
                    // becomes 130. A further move to 125 gives dx -5. The int cast drops the
                    // fraction of each delta.
                    int dx = (int) (event.getRawX() - downX);
                    downX = event.getRawX();
                    int dy = (int) (event.getRawY() - downY);
                    downY = event.getRawY();
                    moveWindow(dx, dy);
                }
                break;
        }
        return true;
    }

    /**
     * Keeps the window horizontally inside the display and vertically between -TOP_OFFSET and
     * displayHeight - TOP_OFFSET - HEIGHT. On a 1080x1920 display, x is kept in 0..480 and y in
     * -50..1470. The right and bottom checks run last, so on a display narrower than WIDTH, x ends
     * up negative rather than 0.
     */
    private void moveWindow(int dx, int dy) {
        int x = layoutParams.x + dx;
        int y = layoutParams.y + dy;
        if (x < 0) {
            x = 0;
        }
        if (y + TOP_OFFSET < 0) {
            y = -TOP_OFFSET;
        }
        if (x + WIDTH > display.getWidth()) {
            x = display.getWidth() - WIDTH;
        }
        if (y + HEIGHT > display.getHeight() - TOP_OFFSET) {
            y = display.getHeight() - TOP_OFFSET - HEIGHT;
        }

        layoutParams.x = x;
        layoutParams.y = y;
        // Only the container window moves; the placeholder stays where it was added.
        windowManager.updateViewLayout(containerLayout, layoutParams);
    }

    /**
     * Swaps in a listener that returns false, so touches no longer drive the window. It then
     * detaches contentView and removes the container window. The placeholder window stays until
     * dismissPlaceholder is called.
     */
    public void dismiss() {
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        containerLayout.removeView(contentView);
        windowManager.removeView(containerLayout);
    }

    public void dismissPlaceholder() {
        windowManager.removeView(placeholderLayout);
    }
}
