/*
 * Connects NoteDetailFragment's @BindView fields and click handler to the inflated layout. The
 * constructor looks up each required id and casts it to the field's type, and unbind clears them
 * all. review_video_view serves both as a field and as the doClick source, so it is looked up once
 * and kept in reviewVideoView so that unbind can remove its listener.
 */
package com.valronex.fragment.note;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valronex.R;
import com.valronex.view.CustomScrollView;
import com.valronex.view.EmptyViewCommon;
import com.valronex.view.vodvideo.VodVideoView;

public class NoteDetailFragment_ViewBinding implements Unbinder {
  private NoteDetailFragment target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View reviewVideoView;

  @UiThread
  public NoteDetailFragment_ViewBinding(final NoteDetailFragment target, View source) {
    this.target = target;

    View view;
    target.vod_video = Utils.findRequiredViewAsType(source, R.id.vod_video, "field 'vod_video'", VodVideoView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", CustomScrollView.class);
    // Throws if the id is missing; the description string names both the field and doClick in that
    // error.
    view = Utils.findRequiredView(source, R.id.review_video_view, "field 'review_video_view' and method 'doClick'");
    target.review_video_view = Utils.castView(view, R.id.review_video_view, "field 'review_video_view'", LinearLayout.class);
    reviewVideoView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding them to
    // target.doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doClick(p0);
      }
    });
    target.pic_list_view = Utils.findRequiredViewAsType(source, R.id.pic_list_view, "field 'pic_list_view'", LinearLayout.class);
    target.note_content_view = Utils.findRequiredViewAsType(source, R.id.note_content_view, "field 'note_content_view'", 
        TextView.class);
    target.note_course_info_view = Utils.findRequiredViewAsType(source, R.id.note_course_info_view, "field 'note_course_info_view'", 
        TextView.class);
    target.note_time_view = Utils.findRequiredViewAsType(source, R.id.note_time_view, "field 'note_time_view'", TextView.class);
    target.review_video_cover = Utils.findRequiredViewAsType(source, R.id.review_video_cover, "field 'review_video_cover'", 
        ImageView.class);
    target.play_status_view = Utils.findRequiredViewAsType(source, R.id.play_status_view, "field 'play_status_view'", ImageView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyViewCommon.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoteDetailFragment target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vod_video = null;
    target.scroll_view = null;
    target.review_video_view = null;
    target.pic_list_view = null;
    target.note_content_view = null;
    target.note_course_info_view = null;
    target.note_time_view = null;
    target.review_video_cover = null;
    target.play_status_view = null;
    target.empty_view = null;

    // Removing the listener stops the view from holding the fragment through the anonymous class.
    reviewVideoView.setOnClickListener(null);
    reviewVideoView = null;
  }
}
