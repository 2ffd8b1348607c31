/*
 * Binds UnitTestFragment's view fields to views found by id under a source view, and clears them
 * again. The constructor assigns each field, failing through ButterKnife's required-view checks if
 * a view is missing or of the wrong type. Clicks on the parse answer button go to target.OnClick
 * through a debouncing listener. unbind nulls the same twelve fields and removes that listener,
 * and calling it a second time throws IllegalStateException.
 */
package com.valronex.fragment.studycenter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.RichTextView;

/**
 * @Function: 做单元练习ViewBinder
 */
public class UnitTestFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private UnitTestFragment target;

    /**
     * The button is kept here as well, because unbind nulls the target's field but still has to
     * remove the click listener from this view.
     */
    private View parseAnswerBtnView;

    @UiThread
    public UnitTestFragment_ViewBinding(final UnitTestFragment target, View source) {
        this.target = target;
        target.raiseLevelLayout = Utils.findRequiredViewAsType(source, R.id.raise_level_layout, "field 'raiseLevelLayout'", LinearLayout.class);
        target.raiseLevelView = Utils.findRequiredViewAsType(source, R.id.raise_level_view, "field 'raiseLevelView'", TextView.class);
        target.questionTypeView = Utils.findRequiredViewAsType(source, R.id.question_type_view, "field 'questionTypeView'", TextView.class);
        target.questionTitleView = Utils.findRequiredViewAsType(source, R.id.question_title_view, "field 'questionTitleView'", RichTextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.parseResultLayout = Utils.findRequiredViewAsType(source, R.id.parse_result_layout, "field 'parseResultLayout'", LinearLayout.class);
        target.parseResultView = Utils.findRequiredViewAsType(source, R.id.parse_result_view, "field 'parseResultView'", TextView.class);
        target.parseResultIcon = Utils.findRequiredViewAsType(source, R.id.parse_result_icon, "field 'parseResultIcon'", ImageView.class);
        // The description string is used only in the error that is raised when no view with this
        // id exists.
        View view = Utils.findRequiredView(source, R.id.parse_answer_button, "field 'parseAnswerBtn' and method 'OnClick'");
        // castView checks that the view found is a TextView before it is stored in the field.
        target.parseAnswerBtn = Utils.castView(view, R.id.parse_answer_button, "field 'parseAnswerBtn'", TextView.class);
        parseAnswerBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.OnClick(view);
            }
        });
        target.parseAnswerLayout = Utils.findRequiredViewAsType(source, R.id.parse_answer_layout, "field 'parseAnswerLayout'", LinearLayout.class);
        target.parseAnswerView = Utils.findRequiredViewAsType(source, R.id.parse_answer_view, "field 'parseAnswerView'", RichTextView.class);
        target.errorTipsView = Utils.findRequiredViewAsType(source, R.id.error_tips_view, "field 'errorTipsView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UnitTestFragment target = this.target;
        // The check comes before any field is touched, so a second call fails without changing
        // anything.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.raiseLevelLayout = null;
        target.raiseLevelView = null;
        target.questionTypeView = null;
        target.questionTitleView = null;
        target.recyclerView = null;
        target.parseResultLayout = null;
        target.parseResultView = null;
        target.parseResultIcon = null;
        target.parseAnswerBtn = null;
        target.parseAnswerLayout = null;
        target.parseAnswerView = null;
        target.errorTipsView = null;

        // Removing the listener drops its reference to the fragment, so the button no longer calls
        // into the unbound fragment.
        parseAnswerBtnView.setOnClickListener(null);
        parseAnswerBtnView = null;
    }
}
