/*
 * Connects AskLayoutController's bound fields and click methods to the views found under the
 * source view, and undoes this in unbind. Each view is looked up as required, so a missing id or a
 * wrong view type fails in the constructor rather than later. Clicks go through ButterKnife's
 * DebouncingOnClickListener, which ignores rapid repeat clicks before calling the controller
 * method. The three clickable views are kept so that unbind can detach their listeners.
 */
package com.valronex.manager;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;

public class AskLayoutController_ViewBinding implements Unbinder {
    private AskLayoutController target;

    /**
     * These keep the views that received click listeners, so unbind can clear those listeners even
     * after the target's fields are set to null.
     */
    private View switchPublicView;
    private View sendQuestionView;
    private View closeTipsView;

    @UiThread
    public AskLayoutController_ViewBinding(final AskLayoutController target, View source) {
        this.target = target;

        View view;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.chat_container, "field 'mRecyclerView'", RecyclerView.class);
        target.mChatLayout = Utils.findRequiredViewAsType(source, R.id.id_push_chat_layout, "field 'mChatLayout'", RelativeLayout.class);
        target.mInput = Utils.findRequiredViewAsType(source, R.id.id_push_chat_input, "field 'mInput'", EditText.class);
        // One lookup serves both the field and the switchPublic handler. castView then checks that
        // the view is an ImageView.
        view = Utils.findRequiredView(source, R.id.id_push_chat_public, "field 'id_push_chat_public' and method 'switchPublic'");
        target.id_push_chat_public = Utils.castView(view, R.id.id_push_chat_public, "field 'id_push_chat_public'", ImageView.class);

        switchPublicView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.switchPublic(v);
            }
        });

        view = Utils.findRequiredView(source, R.id.id_push_chat_send, "field 'id_push_chat_send' and method 'sendQuestion'");
        target.id_push_chat_send = Utils.castView(view, R.id.id_push_chat_send, "field 'id_push_chat_send'", TextView.class);

        sendQuestionView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.sendQuestion(v);
            }
        });

        target.tips_layout = Utils.findRequiredViewAsType(source, R.id.tips_layout, "field 'tips_layout'", RelativeLayout.class);
        target.announcementLy = Utils.findRequiredViewAsType(source, R.id.announcementLy, "field 'announcementLy'", LinearLayout.class);
        target.announcementTv = Utils.findRequiredViewAsType(source, R.id.announcementTv, "field 'announcementTv'", TextView.class);

        // The close view has a click handler but no field in the controller, so it is only looked
        // up and kept here.
        view = Utils.findRequiredView(source, R.id.tips_close_view, "method 'closeTips'");

        closeTipsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.closeTips(v);
            }
        });

    }

    @Override
    @CallSuper
    public void unbind() {
        AskLayoutController target = this.target;
        // Calling unbind twice throws, because the first call clears the target before anything
        // else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mChatLayout = null;
        target.mInput = null;
        target.id_push_chat_public = null;
        target.id_push_chat_send = null;
        target.tips_layout = null;
        target.announcementLy = null;
        target.announcementTv = null;

        // Removing the listeners stops these views from keeping a reference to the controller
        // after unbinding.
        switchPublicView.setOnClickListener(null);
        switchPublicView = null;

        sendQuestionView.setOnClickListener(null);
        sendQuestionView = null;

        closeTipsView.setOnClickListener(null);
        closeTipsView = null;
    }
}
