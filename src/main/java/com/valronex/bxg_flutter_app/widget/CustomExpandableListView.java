/*
 * An ExpandableListView that records whether a finger is currently on it, so other code can call
 * isUserScrolling to tell touch-driven movement from programmatic movement. Touch handling is
 * unchanged, because every event still goes to the parent class.
 */
package com.valronex.bxg_flutter_app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

public class CustomExpandableListView extends ExpandableListView {
    // 添加一个布尔变量来记录用户是否正在手动滚动 ListView
    private boolean isUserScrolling = false;

    public CustomExpandableListView(Context context) {
        super(context);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * getAction() keeps the pointer-index bits, so secondary-pointer events match neither case.
     * Only the primary down, up and cancel change the flag; MOVE leaves it as it is.
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 处理用户触摸事件，更新 isUserScrolling 变量
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isUserScrolling = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isUserScrolling = false;
                break;
        }
        return super.onTouchEvent(ev);
    }

    // 返回用户是否正在手动滚动 ListView
    public boolean isUserScrolling() {
        // This is true from the first touch until the finger lifts or the touch is cancelled, even
        // when nothing moves. A fling that continues after the finger lifts reports false.
        return isUserScrolling;
    }
}
