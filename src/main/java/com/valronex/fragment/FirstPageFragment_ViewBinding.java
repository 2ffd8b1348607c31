/*
 * Binds three ImageViews (message, download, history) plus a TextView, a BRRecyclerView and a
 * UserRecorderView from a FirstPageFragment's inflated layout to the fragment's fields. Clicks on
 * message, download, history and searchIcon all go to the fragment's single onViewClicked(View)
 * handler, which must tell them apart by view id. All lookups happen in the constructor, so a
 * missing id or a view of the wrong type fails at construction with an exception naming the field.
 * unbind() reverses this once, and a second call throws.
 */
package com.valronex.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.BRRecyclerView;
import com.valronex.view.UserRecorderView;

public class FirstPageFragment_ViewBinding implements Unbinder {
    /**
     * Held until unbind() nulls it, and that null check is how a repeated unbind is detected.
     */
    private FirstPageFragment target;

    /**
     * The clicked views are kept here as well as in the fragment's fields, because unbind() clears
     * those fields first and still needs these to remove the listeners.
     */
    private View viewMessage;

    private View viewDownload;

    private View viewHistory;

    private View viewSearchIcon;

    @UiThread
    public FirstPageFragment_ViewBinding(final FirstPageFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from source, and the description string is
        // used in that error message.
        view = Utils.findRequiredView(source, R.id.message, "field 'message' and method 'onViewClicked'");
        target.message = Utils.castView(view, R.id.message, "field 'message'", ImageView.class);
        viewMessage = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before they reach
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.download, "field 'download' and method 'onViewClicked'");
        target.download = Utils.castView(view, R.id.download, "field 'download'", ImageView.class);
        viewDownload = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.history, "field 'history' and method 'onViewClicked'");
        target.history = Utils.castView(view, R.id.history, "field 'history'", ImageView.class);
        viewHistory = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.messageNumView = Utils.findRequiredViewAsType(source, R.id.message_num, "field 'messageNumView'", TextView.class);
        target.mBRRecyclerView = Utils.findRequiredViewAsType(source, R.id.mBRRecyclerView, "field 'mBRRecyclerView'", BRRecyclerView.class);
        target.mUserRecorderView = Utils.findRequiredViewAsType(source, R.id.mUserRecorderView, "field 'mUserRecorderView'", UserRecorderView.class);
        // searchIcon has no fragment field, only a click binding, so viewSearchIcon is the only
        // reference to it.
        view = Utils.findRequiredView(source, R.id.searchIcon, "method 'onViewClicked'");
        viewSearchIcon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local before this.target is nulled, so the fields below can still be
        // cleared.
        FirstPageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.message = null;
        target.download = null;
        target.history = null;
        target.messageNumView = null;
        target.mBRRecyclerView = null;
        target.mUserRecorderView = null;

        // Removing each listener drops the anonymous class's reference to the fragment, so the
        // view no longer holds it.
        viewMessage.setOnClickListener(null);
        viewMessage = null;
        viewDownload.setOnClickListener(null);
        viewDownload = null;
        viewHistory.setOnClickListener(null);
        viewHistory = null;
        viewSearchIcon.setOnClickListener(null);
        viewSearchIcon = null;
    }
}
