/*
 * Turns touches on a RecyclerView into per-item callbacks on a RecyclerItemEventListener. Touch
 * down and up come from raw events in onInterceptTouchEvent; tap and long press come from a
 * GestureDetectorCompat fed the same events. Because it never intercepts, the list and its
 * children still handle every gesture themselves.
 */
package com.valronex.view.live;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {

    private static final String TAG = "a";

    private RecyclerItemEventListener listener;

    private RecyclerView recyclerView;

    /**
     * The child under the last ACTION_DOWN, kept until the next UP or CANCEL. This way
     * onItemTouchUp gets the same item even if the finger moved off it.
     */
    private View pressedView = null;
    private View clickedView = null;

    private GestureDetectorCompat gestureDetector;


    public RecyclerItemClickListener(RecyclerView recyclerView, RecyclerItemEventListener listener) {
        this.recyclerView = recyclerView;
        this.listener = listener;

        gestureDetector = new GestureDetectorCompat(this.recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                // Coordinates are in RecyclerView space. A press on padding or empty space finds
                // no child, so no callback runs.
                View childView = RecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onItemLongPress(RecyclerItemClickListener.this.recyclerView.getChildViewHolder(childView));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View childView = RecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (childView != null && RecyclerItemClickListener.this.listener != null) {
                    RecyclerItemClickListener.this.listener.onClick(RecyclerItemClickListener.this.recyclerView.getChildViewHolder(childView));
                }

                clickedView = childView;
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // UP/CANCEL is checked before DOWN, so an open press is closed before a new one is
        // recorded. With a null listener, pressedView is simply overwritten at the next DOWN.
        if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL)
                && pressedView != null && listener != null) {
            listener.onItemTouchUp(recyclerView.getChildViewHolder(pressedView));
            pressedView = null;
        }

        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            pressedView = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (pressedView != null && listener != null) {
                listener.onItemTouchDown(recyclerView.getChildViewHolder(pressedView));
            }
        }
        // Every event passes through here, so feeding the detector at this point lets it see whole
        // gestures even though this listener returns false and never takes them over.
        gestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

}
