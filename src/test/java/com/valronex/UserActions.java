package com.valronex;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** What a user does on a screen, for the tests of tests, exams, notes, Q&A and comments. */
public final class UserActions {
    private UserActions() {
    }

    /** Opens the chapter video page of module m1 of course 104 (Java就业班), as the course hub does, once its video is chosen. */
    public static StudycenterDetailsPlayActivity openVideoPageOfModuleM1() {
        MyApplication.initCCVideo();
        StudyCenterInfo course = new StudyCenterInfo();
        course.setCourse_id("104");
        course.courseName = "Java就业班";
        course.hasBuy = true;
        PhaseInfo phase = new PhaseInfo();
        phase.setPhaseId("ph1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudycenterDetailsPlayActivity.class)
                .putExtra("key_moudle__id", "m1")
                .putExtra("key_study_center_info", course)
                .putExtra("key_PHASE__info", phase)
                .putExtra("key_is_lastest_module", false);
        StudycenterDetailsPlayActivity page = Robolectric.buildActivity(
                StudycenterDetailsPlayActivity.class, intent).setup().get();
        ServerTest.waitFor(() -> page.getVideoChild() != null);
        return page;
    }

    /** The shown TextView under root whose text is the given text (laying out lists first), or null. */
    public static TextView findText(View root, String text) {
        layOut(root);
        return find(root, text);
    }

    /** Lays the view tree out on a tall screen, so lists bind all their rows. */
    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 8000);
    }

    private static TextView find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString().trim())) return (TextView) v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                TextView t = find(g.getChildAt(i), text);
                if (t != null) return t;
            }
        }
        return null;
    }

    /** Taps the row or button showing the text: the nearest clickable view holding it. */
    public static void clickText(View root, String text) {
        View v = findText(root, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AbsListView) {
                AbsListView list = (AbsListView) v.getParent();
                int pos = list.getPositionForView(v);
                list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** The texts of the shown TextViews under root, for failure messages. */
    public static String texts(View root) {
        layOut(root);
        return textsOf(root);
    }

    private static String textsOf(View v) {
        if (v.getVisibility() != View.VISIBLE) return "";
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder b = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(textsOf(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Taps the view with the id in the newest showing dialog that has one. */
    public static void clickInDialog(int id) {
        java.util.List<android.app.Dialog> dialogs = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            View v = dialogs.get(i).isShowing() ? dialogs.get(i).findViewById(id) : null;
            if (v != null) {
                v.performClick();
                return;
            }
        }
        StringBuilder b = new StringBuilder();
        for (android.app.Dialog d : dialogs) b.append(d.getClass().getSimpleName()).append(d.isShowing()).append(d.getWindow() == null ? "" : texts(d.getWindow().getDecorView())).append(';');
        throw new AssertionError("no dialog shows the button: " + b);
    }

    /** Whether some shown view under root has the text. */
    public static boolean shows(View root, String text) {
        return findText(root, text) != null;
    }
}
