/*
 * Shows a page's one-time guide. showGuide maps the activity's simple class name to a key and
 * checks SharedPrefsHelper, where a missing key reads as true. If the guide is still due, it
 * stores false at once and shows a full-screen dialog with that key's hint and an OK button. The
 * optional listener runs when the dialog closes, or right away when no guide is shown.
 */
package com.valronex.view.guidehelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.common.callback.OnDismissListener;
import com.valronex.utils.SharedPrefsHelper;

/**
 * 引导图：每个页面的引导只显示一次。引导是一个全屏半透明的对话框，有一句提示和「知道了」按钮。
 * 是否已经显示过记在 SharedPrefsHelper 里，以引导的 key 为名（true：还要显示）。
 */
public class GuideHelper {

    /** 课程视频播放页 */
    public static final String GUIDE_COURSE_PLAY = "GUIDE_HELPER_COURSEPLAY";
    /** 直播计划页 */
    public static final String GUIDE_LIVE_COURSE = "GUIDE_HELPER_LIVECOURSE";
    /** 小节测试页 */
    public static final String GUIDE_NODE_TEST = "GUIDE_HELPER_NODETEST";

    /**
     * Only static helpers; no instances.
     */
    private GuideHelper() {
    }

    /**
     * @return true：这个 key 的引导还没有显示过
     */
    public static boolean shouldShowGuide(Context context, String key) {
        // A key that was never written reads as true, so each guide is due until showGuide stores
        // false.
        return SharedPrefsHelper.getInstance(context).getBoolean(key, true);
    }

    public static void showGuide(Activity activity) {
        showGuide(activity, null);
    }

    /**
     * 显示该页面的引导（只显示一次）。引导关闭时回调 listener；页面没有引导或引导已经显示过时立即回调。
     */
    public static void showGuide(Activity activity, final OnDismissListener listener) {
        final String key = guideKey(activity);
        // The listener also runs when nothing is shown, so callers can chain their next step on it
        // in every case.
        if (key == null || activity.isFinishing() || !shouldShowGuide(activity, key)) {
            if (listener != null) {
                listener.onDismiss();
            }
            return;
        }
        // 显示即算看过，再次进入页面不再显示
        SharedPrefsHelper.getInstance(activity).putBoolean(key, false);

        final Dialog dialog = new Dialog(activity, R.style.GuideDialog);
        dialog.setContentView(R.layout.dialog_guide);
        Window window = dialog.getWindow();
        if (window != null) {
            // Stretches the dialog window to the whole screen; without this, the themed dialog
            // keeps its own size.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        ((TextView) dialog.findViewById(R.id.guide_hint_view)).setText(guideHint(key));
        // Dismissing through the button, or by any other way the dialog closes, runs the dismiss
        // listener below.
        dialog.findViewById(R.id.guide_ok_button).setOnClickListener(v -> dialog.dismiss());
        dialog.setOnDismissListener(d -> {
            if (listener != null) {
                listener.onDismiss();
            }
        });
        dialog.show();
    }

    /**
     * 页面对应的引导 key；没有引导的页面返回 null
     */
    private static String guideKey(Activity activity) {
        // Matches the exact simple name, so a subclass of one of these activities gets no guide.
        switch (activity.getClass().getSimpleName()) {
            case "StudycenterDetailsPlayActivity":
                return GUIDE_COURSE_PLAY;
            case "LiveCourseActivity":
                return GUIDE_LIVE_COURSE;
            case "NodeTestActivity":
                return GUIDE_NODE_TEST;
            case "NoteDetailActivity":
                // The note detail page uses a key stored in SharedPrefsHelper instead of one of
                // this class's constants.
                return SharedPrefsHelper.KEY_IS_SHOW_NOTE_DETAIL_GUIDE;
            default:
                return null;
        }
    }

    private static int guideHint(String key) {
        switch (key) {
            case GUIDE_COURSE_PLAY:
                return R.string.guide_hint_course_play;
            case GUIDE_LIVE_COURSE:
                return R.string.guide_hint_live_course;
            case GUIDE_NODE_TEST:
                return R.string.guide_hint_node_test;
            default:
                // Any other key, which in practice is the note detail key, gets the note detail
                // hint.
                return R.string.guide_hint_note_detail;
        }
    }
}
