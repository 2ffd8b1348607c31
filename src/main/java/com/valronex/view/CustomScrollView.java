/*
 * Extends ScrollView to report three things to a single listener from onScrollChanged: reaching
 * the top, reaching the bottom, and a scroll step larger than SCROLL_THRESHOLD in either
 * direction. topNotified and bottomNotified suppress repeat top or bottom callbacks. A Handler on
 * the thread that builds the view clears each flag 200 ms after it is set, so a later arrival can
 * notify again. Nothing is reported until setOnScrollViewListener has been called.
 */
package com.valronex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    OnScrollViewListener listener;
    /**
     * The two direction codes are the only values passed to onScrolled, so listeners compare
     * against these constants.
     */
    public static final int SCROLL_DOWN = 1;
    public static final int SCROLL_UP = 16;
    private static final int SCROLL_THRESHOLD = 40;//滑动多少像素，过滤微小滑动
    boolean topNotified = false;
    boolean bottomNotified = false;
    //每次缺省通知,200ms 保证不会重复通知的时间
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Message 0 re-arms the top notice and message 1 the bottom notice, matching the what
            // values sent from onScrollChanged.
            switch (msg.what) {
                case 0:
                    topNotified = false;
                    break;
                case 1:
                    bottomNotified = false;
                    break;
            }
        }

        ;
    };

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 当view被滚动，则会调用当前方法，l t表示滚动后最新的距离，oldl,oldt表示上一次滚动的移动位置
     *
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // 如果顶部处于起始点,t为垂直滚动的距离,getScrollY()也是一样，滚动0时，说明位于顶部
            if (getScrollY() == 0) {
                if (!topNotified) {
                    // The flag is set before the callback, so a scroll that the listener itself
                    // triggers cannot notify top a second time within the 200 ms window.
                    topNotified = true;
                    handler.sendEmptyMessageDelayed(0, 200);
                    listener.onScrollTop();
                }
            } else {
                // 如果底部处于底部位置
                View view = getChildAt(0);//获取一个ScrollView的孩子
                // Bottom needs an exact match: a 2000 px child in an 800 px view counts only when
                // getScrollY() is exactly 1200.
                if (view != null && view.getMeasuredHeight() == getScrollY() + getHeight()) {
                    //当整个ScrollView内容的高度 = 内容+头部（已滚动出界部分）+可见部分（屏幕大小） ，说明已经在底部了
                    if (!bottomNotified) {
                        bottomNotified = true;
                        handler.sendEmptyMessageDelayed(1, 200);
                        listener.onScrollBottom();
                    }
                }
            }
            //向上滑动
            if (oldt > t && oldt - t > SCROLL_THRESHOLD) {
                // Direction is judged for each callback from the change in vertical offset, apart
                // from the top and bottom checks: going from t=500 to t=450 is 50 px, above the 40
                // px threshold, and reports SCROLL_UP, while a 30 px change reports nothing.
                listener.onScrolled(SCROLL_UP);
            }
            //向下滑动
            else if (oldt < t && t - oldt > SCROLL_THRESHOLD) {
                // Likewise, going from 450 to 500 reports SCROLL_DOWN.
                listener.onScrolled(SCROLL_DOWN);
            }
        }
    }

    ;

    public void setOnScrollViewListener(OnScrollViewListener listener) {
        this.listener = listener;
    }

    ;

    public interface OnScrollViewListener {
        /**
         * 当上一次滚动的距离与本次滚动的距离差大于SCROLL_THRESHOLD，表示向上滑动或者向下滑动的手势
         *
         * @param orientation SCROLL_UP 或 SCROLL_DOWN
         */
        public void onScrolled(int orientation);

        public void onScrollTop();

        public void onScrollBottom();
    }

    ;
}
