package com.valronex.view.swipemenu;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 侧滑菜单布局：第一个子View是内容，其后的子View是菜单，排在内容右侧，向左滑动时露出。
 * 松手时滑过菜单一半（或向左快速滑动）则展开，否则收起；菜单展开时点击内容区域收起菜单。
 * 展开或收起的动画开始时通知 {@link OnSwipeMenuAnimeListener}。
 */
public class SwipeMenuLayout extends ViewGroup {

    private static final int ANIME_DURATION = 200;

    private final int touchSlop;
    private final int minFlingVelocity;

    /** 所有菜单的总宽度，也就是可向左滑动的最大距离 */
    private int menuWidth;

    private float downX;
    private float downY;
    private float lastX;
    /** 正在横向拖动 */
    private boolean dragging;
    /** 菜单展开时按在内容区域上：抬起时收起菜单 */
    private boolean closeOnUp;

    private VelocityTracker velocityTracker;
    private ValueAnimator animator;
    private OnSwipeMenuAnimeListener animeListener;

    public SwipeMenuLayout(Context context) {
        this(context, null);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
    }

    public void setOnSwipeMenuAnimeListener(OnSwipeMenuAnimeListener listener) {
        this.animeListener = listener;
    }

    /**
     * 收起菜单（带动画）
     */
    public void closeMenu() {
        smoothScrollTo(0);
    }

    private void openMenu() {
        smoothScrollTo(menuWidth);
    }

    private boolean isMenuOpen() {
        return getScrollX() > 0;
    }

    private void smoothScrollTo(int targetX) {
        if (animator != null) {
            animator.cancel();
        }
        if (getScrollX() == targetX) {
            return;
        }
        animator = ValueAnimator.ofInt(getScrollX(), targetX);
        animator.setDuration(ANIME_DURATION);
        animator.addUpdateListener(animation -> scrollTo((Integer) animation.getAnimatedValue(), 0));
        if (animeListener != null) {
            animeListener.onSwipeMenuAnime();
        }
        animator.start();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childCount = getChildCount();
        if (childCount == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            menuWidth = 0;
            return;
        }
        // 内容：按父布局给出的宽高测量
        View content = getChildAt(0);
        LayoutParams contentLp = content.getLayoutParams();
        content.measure(getChildMeasureSpec(widthMeasureSpec, 0, contentLp.width),
                getChildMeasureSpec(heightMeasureSpec, 0, contentLp.height));
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? content.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : content.getMeasuredHeight();
        // 菜单：与内容同高（match_parent 时），宽度由菜单自己决定
        int menuHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST);
        menuWidth = 0;
        for (int i = 1; i < childCount; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = menu.getLayoutParams();
            menu.measure(getChildMeasureSpec(menuWidthSpec, 0, lp.width),
                    getChildMeasureSpec(menuHeightSpec, 0, lp.height));
            menuWidth += menu.getMeasuredWidth();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        if (childCount == 0) {
            return;
        }
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        int left = getMeasuredWidth();
        for (int i = 1; i < childCount; i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) {
                continue;
            }
            menu.layout(left, 0, left + menu.getMeasuredWidth(), menu.getMeasuredHeight());
            left += menu.getMeasuredWidth();
        }
        // 菜单变窄时不要停在超出范围的位置
        if (getScrollX() > menuWidth) {
            scrollTo(menuWidth, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                if (animator != null) {
                    animator.cancel();
                }
                // 菜单展开时按在内容上：由本布局处理，抬起时收起菜单，不传给内容
                closeOnUp = isMenuOpen() && downX < getWidth() - getScrollX();
                if (closeOnUp) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfNeeded(ev)) {
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDragIfNeeded(ev);
                }
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(Math.max(0, Math.min(menuWidth, x)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityX = velocityTracker.getXVelocity();
                    if (velocityX < -minFlingVelocity) {
                        openMenu();
                    } else if (velocityX > minFlingVelocity) {
                        closeMenu();
                    } else if (getScrollX() > menuWidth / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                } else if (closeOnUp) {
                    closeMenu();
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (dragging || closeOnUp) {
                    if (getScrollX() > menuWidth / 2) {
                        openMenu();
                    } else {
                        closeMenu();
                    }
                }
                endTouch();
                return true;
            default:
                return true;
        }
    }

    /**
     * 横向移动超过 touchSlop 且大于纵向移动时开始拖动，并不让父布局（列表）再拦截
     */
    private boolean startDragIfNeeded(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (menuWidth > 0 && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
            dragging = true;
            closeOnUp = false;
            lastX = ev.getX();
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return dragging;
    }

    private void endTouch() {
        dragging = false;
        closeOnUp = false;
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    /**
     * 菜单展开或收起的动画开始时回调
     */
    public interface OnSwipeMenuAnimeListener {
        void onSwipeMenuAnime();
    }
}
