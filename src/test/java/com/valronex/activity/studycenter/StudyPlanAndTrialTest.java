/*
 * Drives the trial-study, study-plan calendar and course outline screens end to end under
 * Robolectric. Each test logs in against the local server inherited from ServerTest, then builds
 * real activities and checks the intents they start and the server store they change. The trial
 * tests inject a Dart method call into the home screen's Flutter view. The calendar test walks
 * from a plan day to its module's chapter page, plays a point and reaches the section test.
 * Private helpers find calendar cells by content description, answer the mobile-network prompt and
 * locate the outline fragment. Steps that depend on asynchronous loading wait on a condition
 * through waitFor.
 */
package com.valronex.activity.studycenter;

import static com.valronex.UserActions.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.app.Dialog;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.MainFlutterActivity;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.fragment.studycenter.CourseListFragment;
import com.valronex.manager.DeepLinkRouter;
import com.jeek.calendar.widget.calendar2.schedule.ScheduleLayout;

import java.util.Collections;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.FlutterChannelConfig;
import io.flutter.view.FlutterView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Try learning, the study plan calendar and the course pages, against the local server. */
public class StudyPlanAndTrialTest extends ServerTest {

    /** Dart's "free try study" call on the first page's channel, for one course. */
    private static void tryStudy(MainFlutterActivity home, int courseId) {
        // The first child of flutter_container is cast to FlutterView, so this must run after
        // setup() has attached that view; any other first child makes the cast throw
        // ClassCastException.
        FlutterView dart = (FlutterView) ((ViewGroup) home.findViewById(R.id.flutter_container)).getChildAt(0);
        // The free-try call is delivered on channel_name_one as though Dart sent it, so the
        // Android handler runs with only the course id in its argument map; the empty reply
        // callback discards whatever the handler answers.
        dart.getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one, new MethodCall(FlutterChannelConfig.channel_method_free_try_learn,
                Collections.singletonMap(FlutterChannelConfig.channel_method_free_try_learn_param_course_id, courseId)), reply -> { });
    }

    // ---------------------------------------------------------------- (4) try learning

    @Test
    public void tryLearningBindsTheTrialAndOpensTheHubAsATrial() {
        logIn("13800000002", "abc12345");
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        tryStudy(home, 104);
        // The hub starts only after the server answers, so the test waits on
        // peekNextStartedActivity, which leaves the intent queued for getNextStartedActivity on
        // the next line.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StudyCenterDetailActivity.class.getName(), next.getComponent().getClassName());
        // The hub receives a serialized StudyCenterInfo under key_params; tryStatus true is what
        // marks it as opened for a trial.
        StudyCenterInfo info = (StudyCenterInfo) next.getSerializableExtra("key_params");
        assertEquals("104", info.getCourse_id());
        assertTrue(info.isTryStatus());
        // The store keeps trials keyed by user id and then by course id, so this checks that the
        // binding was persisted and not only that a screen opened.
        JsonObject trials = server.store().data("studyCenter").getAsJsonObject("trials").getAsJsonObject("10002");
        assertTrue(trials.get("104").getAsBoolean());
    }

    @Test
    public void tryLearningRefusedWithoutTrialAndEnrolledUserGoesThroughTheStudyGate() {
        logIn("13800000002", "abc12345");
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        // A course without trial videos: the server refuses the binding.
        tryStudy(home, 103);
        // Course 103 has no trial videos, so the server refuses; the test waits for the failure
        // toast's exact text instead of a fixed delay.
        waitFor(() -> "加载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The extra idle gives any late navigation time to happen, so the null check below would
        // also catch a hub opened after the toast.
        idle(200);
        assertNull(shadowOf(home).getNextStartedActivity());

        // An enrolled user is not bound as a trial: the normal study flow opens the hub.
        logIn("13800000001", "123456");
        // A fresh home activity is built after the second login so that it works with the new
        // session and its started-activity queue is empty.
        MainFlutterActivity home2 = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        tryStudy(home2, 104);
        waitFor(() -> shadowOf(home2).peekNextStartedActivity() != null);
        StudyCenterInfo info = (StudyCenterInfo) shadowOf(home2).getNextStartedActivity().getSerializableExtra("key_params");
        assertEquals("104", info.getCourse_id());
        assertFalse(info.isTryStatus());
        JsonObject trials = server.store().data("studyCenter").getAsJsonObject("trials");
        // The trials object may be absent when no trial was ever bound, so null is accepted as
        // well as a missing entry for this user.
        assertTrue(trials == null || !trials.has("10001"));
    }

    // ---------------------------------------------------------------- (6) study plan calendar

    /** The calendar's cell of the date "y-m-d" (its content description), or null. */
    private static View cell(View view, String date) {
        // String.valueOf turns a missing content description into "null", so views without one
        // never match a date; contentEquals compares the text, not the instance.
        if (date.contentEquals(String.valueOf(view.getContentDescription()))) return view;
        // Depth-first search in child order: the first view whose description matches wins, and
        // null means no cell for that date has been rendered yet.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = cell(((ViewGroup) view).getChildAt(i), date);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers yes when asked (the player also prepares on the looper's clock, so time moves on). */
    private static boolean allowMobileNetwork() {
        // Only the latest dialog is inspected; when it is closed or has no positive_button nothing
        // is clicked. The method still idles 500 ms and returns true, so placed first in a waitFor
        // condition it answers the prompt and advances time on every poll.
        Dialog ask = ShadowDialog.getLatestDialog();
        if (ask != null && ask.isShowing() && ask.findViewById(R.id.positive_button) != null) {
            ask.findViewById(R.id.positive_button).performClick();
        }
        idle(500);
        return true;
    }

    /**
     * A minimal course record, bought and with status "1", enough for the plan screen's extras.
     */
    private static StudyCenterInfo course(String id) {
        StudyCenterInfo info = new StudyCenterInfo();
        info.setCourse_id(id);
        info.status = "1";
        info.hasBuy = true;
        return info;
    }

    @Test
    public void studyPlanShowsPlanDaysAndADaysItemsAndTheModulePagePlays() {
        logIn("13800000001", "123456");
        // The plan screen receives the course id twice: as a plain string and inside the
        // serialized course record.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreStudyPlanActivity.class)
                .putExtra("course_id", "104").putExtra("mStudyCenterInfo", course("104"));
        MoreStudyPlanActivity plan = Robolectric.buildActivity(MoreStudyPlanActivity.class, intent).setup().get();
        View root = plan.getWindow().getDecorView();
        // The calendar opens on the month of the first plan day, with the plan days marked.
        ScheduleLayout schedule = plan.findViewById(R.id.slSchedule);
        // Waiting for the first plan day's cell to exist also shows the calendar opened on that
        // day's month.
        waitFor(() -> cell(schedule.getMonthCalendar(), "2026-11-9") != null);
        // Plan days are marked by isActivated; the day between them, which has no plan, must stay
        // unmarked.
        assertTrue(cell(schedule.getMonthCalendar(), "2026-11-9").isActivated());
        assertTrue(cell(schedule.getMonthCalendar(), "2026-11-20").isActivated());
        assertFalse(cell(schedule.getMonthCalendar(), "2026-11-14").isActivated());

        // A rest day shows the rest message instead of a list.
        cell(schedule.getMonthCalendar(), "2026-11-14").performClick();
        // The rest state needs both the rlNoTask panel visible and the tips text equal to the
        // have_a_rest string.
        waitFor(() -> root.findViewById(R.id.rlNoTask).getVisibility() == View.VISIBLE
                && plan.getString(R.string.have_a_rest).equals(text(root, R.id.tips)));
        assertEquals("2026", text(root, R.id.year));
        assertEquals("11", text(root, R.id.month));

        // A plan day lists its items.
        cell(schedule.getMonthCalendar(), "2026-11-9").performClick();
        RecyclerView list = schedule.getSchedulerRecyclerView();
        // The plan day holds a single module, so the list must be visible with exactly one item.
        waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getItemCount() == 1);
        // The test creates and binds a holder for position 0 itself, so the row's text is checked
        // without relying on the list laying out its children.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        assertEquals("Java基础语法", text(row.itemView, R.id.title));
        // Two lessons in total, one already learned; the two spaces between the parts are part of
        // the expected text.
        assertEquals("共2课时  已学习1课时", text(row.itemView, R.id.courseCount));

        // The item opens the module's chapter page.
        row.itemView.performClick();
        // The click starts the chapter page synchronously, so the intent is read without waiting.
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(ProfessionalCourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The module id travels under the key "key_moudle__id", spelled as written here.
        assertEquals("m1", next.getStringExtra("key_moudle__id"));

        // There the module's points are listed, and one plays.
        com.valronex.bxg_flutter_app.MyApplication.initCCVideo();
        ProfessionalCourseDetailsActivity page = Robolectric.buildActivity(ProfessionalCourseDetailsActivity.class, next).setup().get();
        // The outline fragment and its view appear only after setup, so both are awaited before
        // the list is read.
        waitFor(() -> outline(page) != null && outline(page).getView() != null);
        ExpandableListView points = outline(page).getView().findViewById(R.id.courseList);
        waitFor(() -> points.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter adapter = points.getExpandableListAdapter();
        // Child 2 of the single group is the section's third point, the one named for the unit
        // test.
        assertEquals("单元测试", ((com.valronex.common.bean.VideoChild) adapter.getChild(0, 2)).getVideoName());
        // No real surface exists under Robolectric, so the TextureView callback is called directly
        // with a fresh 1280x720 SurfaceTexture before a point is clicked.
        page.onSurfaceTextureAvailable(new SurfaceTexture(false), 1280, 720);
        // Child 1 is the operator point, whose name the video title is later checked against.
        outline(page).onChildClick2(0, 1);
        // allowMobileNetwork comes first so each poll answers the mobile-data prompt and advances
        // time before the player is checked.
        waitFor(() -> allowMobileNetwork() && page.mediaPlayer != null && page.mediaPlayer.isPlaying());
        assertTrue(text(page.getWindow().getDecorView(), R.id.videoIdText).contains("运算符"));

        // The section's last point finished: the page offers the section's test, which opens.
        page.onCompletion(page.mediaPlayer);
        idle(100);
        Dialog offer = ShadowDialog.getLatestDialog();
        assertTrue(texts(offer.getWindow().getDecorView()).contains("快来测试一下吧"));
        offer.findViewById(R.id.positive_button).performClick();
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertEquals(NodeTestActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Returns the first CourseListFragment among the page's fragments, or null until it has been
     * added; waitFor relies on that null.
     */
    private static CourseListFragment outline(ProfessionalCourseDetailsActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseListFragment) return (CourseListFragment) f;
        }
        return null;
    }

    // ---------------------------------------------------------------- (7) course outline and detail pages

    @Test
    public void courseOutlinePagePlaysTheFirstVideoAndRefusesALockedPoint() {
        logIn("13800000001", "123456");
        com.valronex.bxg_flutter_app.MyApplication.initCCVideo();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailsActivity.class)
                .putExtra("course_id", "201").putExtra("from", CourseDetailsActivity.FROM_ID_SECOND);
        CourseDetailsActivity page = Robolectric.buildActivity(CourseDetailsActivity.class, intent).setup().get();
        // The custom view wraps an ExpandableListView; getListView exposes it so the adapter can
        // be read.
        ExpandableListView list = ((com.valronex.view.BRExpandableListView) page.findViewById(R.id.mBRExpandableListView)).getListView();
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The single group holds three points.
        assertEquals(3, adapter.getChildrenCount(0));
        // Opened without a video id, the page plays the first video.
        page.onSurfaceTextureAvailable(new SurfaceTexture(false), 1280, 720);
        waitFor(() -> allowMobileNetwork() && page.mediaPlayer != null
                && text(page.getWindow().getDecorView(), R.id.videoIdText).contains("安装MySQL"));
        // The lesson ends and the user goes on to the next one, which plays.
        page.onLessonCompleted();
        // onLessonCompleted raises a dialog, and its positive button moves playback to the next
        // lesson.
        com.valronex.UserActions.clickInDialog(R.id.positive_button);
        // The next lesson's name is read from adapter child 1 so the check follows the server
        // data.
        String next = ((com.valronex.common.bean.VideoChild) adapter.getChild(0, 1)).getVideoName();
        assertTrue(text(page.getWindow().getDecorView(), R.id.videoIdText).contains(next));

        // The point whose earlier test is not passed is refused with its message.
        page.onChildClick(list, null, 0, 2, 0);
        assertEquals("请到官网闯关测试后，再学习本知识点", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void courseDetailLinkOpensTheCourseWebPage() {
        logIn("13800000001", "123456");
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        // params is a JSON string nested inside the outer JSON, hence the double escaping;
        // course_id is a number and arrives as an int extra.
        DeepLinkRouter.handleLinkJson(home, "{\"type\":\"COURSE_DETAIL_PAGE\",\"params\":\"{\\\"course_id\\\":104}\"}");
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(com.valronex.activity.webview.CourseDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(104, next.getIntExtra("key_course_id", 0));
        com.valronex.activity.webview.CourseDetailsActivity web =
                Robolectric.buildActivity(com.valronex.activity.webview.CourseDetailsActivity.class, next).setup().get();
        String url = shadowOf((android.webkit.WebView) web.findViewById(R.id.web_browser)).getLastLoadedUrl();
        // Only the prefix up to "sign=" is compared, so the signature value is not asserted; the
        // url is the failure message, showing what actually loaded.
        assertTrue(url, url.startsWith(server.baseUrl() + "uri_course_detial_h5?courseId=104&sign="));
    }
}
