/*
 * Drives the course-centre tab, the course hub, the live plan, the course info page and the
 * chapter video page against the local server ServerTest provides. Each screen is opened with the
 * intent the app would send, and where it leads is checked through the intent Robolectric records.
 * Two tests start their own server with startOwnServer, change its store under the store's lock
 * and stop it in a finally block, so those changes stay out of the other tests. The helpers send a
 * touch tap, find a fragment one level deep, build course 104's StudyCenterInfo and search a view
 * tree for text.
 */
package com.valronex.activity.studycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.MainFlutterActivity;
import com.valronex.common.bean.PhaseInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.fragment.studycenter.StudyPathFragment;
import com.valronex.utils.DownloadDatabase;
import com.valronex.view.BRExpandableListView;
import com.valronex.view.BRListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The study centre and course pages, opened the way the app opens them, against the local server. */
public class StudyCenterTest extends ServerTest {

    /** A tap on a view that reacts to touch (press, then release). */
    private static void tap(View view) {
        // A down event and an up event 50 ms apart at (1, 1) reach a view that acts on touch
        // events, which performClick would bypass.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Searches the activity's fragments and their direct child fragments, one level deep only,
        // and returns the first instance of the type.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                if (type.isInstance(child)) return (T) child;
            }
        }
        // Null while the fragment is not yet attached; callers poll with waitFor until it appears.
        return null;
    }

    /** The course of career course 104 as the course-centre list hands it to the gate. */
    private static StudyCenterInfo course104() {
        StudyCenterInfo info = new StudyCenterInfo();
        info.setCourse_id("104");
        info.courseName = "Java就业班";
        // Status "1", bought, type 0 and the contract-check flag set: the values the tests pass to
        // the hub and the chapter page for course 104.
        info.status = "1";
        info.hasBuy = true;
        info.type = 0;
        info.isJumpCheckNeedSignContract = true;
        return info;
    }

    // ---------------------------------------------------------------- (1) course-centre tab

    @Test
    public void courseCentreListsCoursesAndGatesStudy() {
        logIn("13800000001", "123456");
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        home.findViewById(R.id.main_tab_course_center).performClick();
        // The idle lets the tab's fragment be added before it is looked up by tag.
        idle(100);
        Fragment tab = home.getSupportFragmentManager().findFragmentByTag(MainFlutterActivity.KEY_TAB_COURSE_CENTER);
        ListView list = ((BRListView) tab.getView().findViewById(R.id.mBRListView)).getListView();
        // Polls until at least five course rows have loaded.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 5);
        ListAdapter adapter = list.getAdapter();
        String[] names = new String[adapter.getCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = text(adapter.getView(i, null, list), R.id.courseName);
        }
        assertEquals("Java就业班,前端就业班,Python就业班,测试就业班,MySQL入门微课", String.join(",", names));

        // Suspended, refunding and expired courses are refused with their message.
        String[] refused = {"该课程正在处于休学中，无法学习...", "该课程正在处于退费中，无法学习...", "该课程有效期已过，请续费后观看..."};
        // Rows 1 to 3 are the refused courses: row i + 1 expects refused[i], so i = 0 taps row 1,
        // 前端就业班, and expects the suspended-course message.
        for (int i = 0; i < 3; i++) {
            adapter.getView(i + 1, null, list).performClick();
            idle(500);
            assertEquals(refused[i], toast());
            // A refused course starts no activity.
            assertNull(shadowOf(home).getNextStartedActivity());
        }

        // A normal course passes the gate (and the contract check) to the course hub.
        adapter.getView(0, null, list).performClick();
        // Peek waits without taking the intent, which the next line takes.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(StudyCenterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("104", ((StudyCenterInfo) next.getSerializableExtra("key_params")).getCourse_id());
        // course104() sets no customer-service id, so the asserted "kefu_java" shows the gate adds
        // it before the hub opens.
        assertEquals("kefu_java", ((StudyCenterInfo) next.getSerializableExtra("key_params")).easemobIMServiceId);
    }

    // ---------------------------------------------------------------- (2) course hub

    @Test
    public void courseHubShowsProgressRecordAndPath() {
        logIn("13800000001", "123456");
        // Local study records are cleared, so the record shown on the hub is the one from the
        // server.
        DownloadDatabase.deleteStudyRecords();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyCenterDetailActivity.class)
                .putExtra("key_params", course104());
        StudyCenterDetailActivity hub = Robolectric.buildActivity(StudyCenterDetailActivity.class, intent).setup().get();
        View root = hub.getWindow().getDecorView();
        // The ranking text is polled as the sign that the hub's data has loaded.
        waitFor(() -> "25%".equals(text(root, R.id.studentRanking)));
        assertEquals("12天", text(root, R.id.hasStudyCourse));
        assertEquals("200天", text(root, R.id.hasBarry));
        // The last study record from the server: "continue" with its video.
        waitFor(() -> hub.findViewById(R.id.recordView).getVisibility() == View.VISIBLE);
        assertEquals("继续学习 《运算符》", text(root, R.id.recorder_course_name));

        // The path: phases with their lock states, and the modules.
        waitFor(() -> fragment(hub, StudyPathFragment.class) != null);
        StudyPathFragment path = fragment(hub, StudyPathFragment.class);
        ExpandableListView list = ((BRExpandableListView) path.getView().findViewById(R.id.mBRExpandableListView)).getListView();
        // Two phase groups are expected.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The second argument is the expanded state passed to each group view.
        View phase1 = adapter.getGroupView(0, true, null, list);
        View phase2 = adapter.getGroupView(1, false, null, list);
        assertEquals("第一阶段 Java基础", text(phase1, R.id.group));
        assertEquals("已解锁", text(phase1, R.id.rightTv));
        assertEquals("第二阶段 Java Web", text(phase2, R.id.group));
        assertEquals("未解锁", text(phase2, R.id.rightTv));
        View module = adapter.getChildView(0, 0, true, null, list);
        assertEquals("Java基础语法", text(module, R.id.title));

        // A module opens the chapter video page.
        tap(module.findViewById(R.id.layout));
        // Taken without waiting, so the module's tap must start the activity during the touch
        // dispatch itself.
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(StudycenterDetailsPlayActivity.class.getName(), next.getComponent().getClassName());
        // The extra keys are spelled as the app's own intent spells them.
        assertEquals("m1", next.getStringExtra("key_moudle__id"));
        assertEquals("ph1", ((PhaseInfo) next.getSerializableExtra("key_PHASE__info")).getId());
    }

    @Test
    public void courseHubUploadsTheSavedStudyRecords() {
        // Its own server, so the status and records added below do not leak into other tests; it
        // is stopped in finally even when an assertion fails.
        localserver.LocalServer own = startOwnServer();
        try {
            logIn("13800000001", "123456");
            String userId = own.store().userByPhone("13800000001").id;
            com.google.gson.JsonObject done = new com.google.gson.JsonObject();
            // On the server, video v2 already has status 2 for this user; the edit is made under
            // the store's lock.
            done.addProperty("v2", 2);
            synchronized (own.store()) {
                own.store().data("studyCenter").getAsJsonObject("studyStatus").add(userId, done);
            }
            android.content.Context app = RuntimeEnvironment.getApplication();
            // Two saved offline records: v1 with status 2 and v2 with status 1.
            com.valronex.common.OffLineStudyManager.saveRecord(app, new com.valronex.common.bean.OffLineStudyInfo("v1", "104", 2, "2026-12-18 10:00:00", "1"));
            com.valronex.common.OffLineStudyManager.saveRecord(app, new com.valronex.common.bean.OffLineStudyInfo("v2", "104", 1, "2026-12-18 10:05:00", "1"));
            Robolectric.buildActivity(StudyCenterDetailActivity.class,
                    new Intent(app, StudyCenterDetailActivity.class).putExtra("key_params", course104())).setup();
            // Taken in (a finished video is not lowered), the saved records are cleared.
            waitFor(() -> com.valronex.utils.SharedPrefsHelper.getInstance(app).getObject("key_off_line_study_record", null) == null);
            synchronized (own.store()) {
                // done is the same JsonObject placed in the store, so the server's updates show on
                // it: v1 rises to 2 and v2 stays at 2 instead of dropping to the saved 1.
                assertEquals(2, done.get("v1").getAsInt());
                assertEquals(2, done.get("v2").getAsInt());
            }
        } finally {
            own.stop();
        }
    }

    @Test
    public void livePlanReloadsTheShownMonthOnReturnAndAnyDayCanBeChosen() {
        localserver.LocalServer own = startOwnServer();
        try {
            logIn("13800000001", "123456");
            // The month after the current one.
            java.time.LocalDate next = java.time.LocalDate.now().plusMonths(1);
            com.google.gson.JsonArray plans = own.store().data("studyCenter").getAsJsonArray("plans");
            // A copy, so the first plan stays unchanged; the copy is moved to the 5th of next
            // month at 19:30.
            com.google.gson.JsonObject later = plans.get(0).getAsJsonObject().deepCopy();
            later.addProperty("startTime", next.withDayOfMonth(5) + " 19:30:00");
            synchronized (own.store()) {
                plans.add(later);
            }
            MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
            home.findViewById(R.id.main_tab_course_center).performClick();
            idle(100);
            com.valronex.fragment.live.Studycenter_Live_Plan_Fragment live = fragment(home, com.valronex.fragment.live.Studycenter_Live_Plan_Fragment.class);
            androidx.recyclerview.widget.RecyclerView list = ((com.valronex.view.BRRecyclerView) live.getView().findViewById(R.id.mBRRecyclerView)).getRecyclerView();
            waitFor(() -> list.getAdapter().getItemCount() == 2);

            // The next month (already fetched) is shown; back from a live, it is fetched again.
            View calendar = live.getView().findViewById(R.id.calendarView);
            // The "›" control moves the calendar to next month, whose plan was already fetched.
            withText(calendar, "›").performClick();
            idle(600);
            // A plan on the 26th is added only after the month has been shown, so the list can
            // reach three items only through a fresh fetch.
            com.google.gson.JsonObject added = later.deepCopy();
            added.addProperty("startTime", next.withDayOfMonth(26) + " 19:30:00");
            synchronized (own.store()) {
                plans.add(added);
            }
            // Called directly, as on return from a live, with result code 0 and no data.
            live.onActivityResult(10086, 0, null);
            waitFor(() -> list.getAdapter().getItemCount() == 3);

            // The 26th, a day like any other, can be chosen.
            withText(calendar, "26").performClick();
            // The calendar's selected day is read back to confirm the 26th was selected.
            assertEquals(26, ((com.haibin.calendarview.CalendarView) calendar).getSelectedCalendar().getDay());
        } finally {
            own.stop();
        }
    }

    // ---------------------------------------------------------------- (5) course info

    @Test
    public void courseInfoShowsDetailsAndAppliesForAFreeCourse() {
        logIn("13800000001", "123456");
        com.valronex.common.bean.course.CourseParamInfo params = new com.valronex.common.bean.course.CourseParamInfo();
        params.setCourseId(103);
        params.setType(2);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.valronex.activity.course.CourseInfosActivity.class)
                .putExtra(com.valronex.activity.course.CourseInfosActivity.COURSE_PARAMS_KEY, params);
        com.valronex.activity.course.CourseInfosActivity info =
                Robolectric.buildActivity(com.valronex.activity.course.CourseInfosActivity.class, intent).setup().get();
        // courseParams receives the course name from the server, so its name shows the details
        // have loaded.
        waitFor(() -> "前端入门免费课".equals(info.courseParams.getCourseName()));
        View root = info.getWindow().getDecorView();
        waitFor(() -> "立即报名".equals(text(root, R.id.apply_main_button)));

        // The tabs of a free course, and the lecturer tab's rows from the server.
        androidx.viewpager.widget.ViewPager pager = info.findViewById(R.id.viewpager);
        StringBuilder titles = new StringBuilder();
        // Each title is followed by a comma, which gives the trailing comma in the expected
        // string.
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.append(pager.getAdapter().getPageTitle(i)).append(',');
        assertEquals("简介,大纲,讲师,Q&A,", titles.toString());
        // Index 2 is the lecturer tab; the idle lets its page be built before its text is
        // searched.
        pager.setCurrentItem(2);
        idle(100);
        waitFor(() -> root.findViewById(R.id.viewpager) != null && containsText(pager, "孙老师"));

        // Applying for the free course: confirm, the free order is made and the course hub opens.
        info.findViewById(R.id.apply_main_button).performClick();
        // Both the dialog and its apply button must be present before the button is pressed.
        waitFor(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null
                && org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.apply_positive_button) != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.apply_positive_button).performClick();
        waitFor(() -> shadowOf(info).peekNextStartedActivity() != null);
        Intent next = shadowOf(info).getNextStartedActivity();
        assertEquals(StudyCenterDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("103", ((StudyCenterInfo) next.getSerializableExtra("key_params")).getCourse_id());
        // The order state on the shared server records course 103 as bought for this user.
        assertTrue(localserver.OrderApi.state(server).isBought(server.store().userByPhone("13800000001").id, 103));
    }

    // ---------------------------------------------------------------- (3) chapter video page

    @Test
    public void chapterPageListsPointsPlaysOneAndReportsItFinished() {
        logIn("13800000001", "123456");
        DownloadDatabase.deleteStudyRecords();
        // The user has accepted the notice, so the video SDK and its DRM server are started (MyApplication).
        com.valronex.bxg_flutter_app.MyApplication.initCCVideo();
        PhaseInfo phase = new PhaseInfo();
        phase.setPhaseId("ph1");
        phase.setPhaseName("第一阶段 Java基础");
        // The intent the course hub's path sends for module m1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudycenterDetailsPlayActivity.class)
                .putExtra("key_moudle__id", "m1")
                .putExtra("key_study_center_info", course104())
                .putExtra("key_PHASE__info", phase)
                .putExtra("key_is_lastest_module", false);
        org.robolectric.android.controller.ActivityController<StudycenterDetailsPlayActivity> controller =
                Robolectric.buildActivity(StudycenterDetailsPlayActivity.class, intent).setup();
        StudycenterDetailsPlayActivity page = controller.get();
        waitFor(() -> fragment(page, com.valronex.fragment.studycenter.StudyOutlineFragment.class) != null);
        com.valronex.fragment.studycenter.StudyOutlineFragment outline = fragment(page, com.valronex.fragment.studycenter.StudyOutlineFragment.class);
        // Polls until group 0 has a second point, which means the outline has loaded.
        waitFor(() -> outline.getVideoChild(0, 1) != null);
        assertEquals("变量与运算符", outline.getVideoChild(0, 0).getSectionName());
        assertEquals("变量与类型", outline.getVideoChild(0, 0).getVideoName());
        assertEquals("运算符", outline.getVideoChild(0, 1).getVideoName());

        // The video view gets its surface (Robolectric draws nothing, so the framework callback is made here).
        page.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(false), 1280, 720);
        // A point plays on the player.
        outline.onChildClick2(0, 0);
        // Not on Wi-Fi: the user allows playing over the mobile network.
        android.app.Dialog ask = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(ask != null && ask.isShowing());
        ask.findViewById(R.id.positive_button).performClick();
        // Polls the page's mediaPlayer field directly until it is playing.
        waitFor(() -> page.mediaPlayer != null && page.mediaPlayer.isPlaying());
        assertTrue(text(page.getWindow().getDecorView(), R.id.videoIdText).contains("变量与类型"));

        // Played to its end, the point's finished status reaches the server.
        String userId = server.store().userByPhone("13800000001").id;
        // Advances the looper clock by 660 seconds, eleven minutes, one second at a time, so the
        // player's timed work runs in order.
        for (int i = 0; i < 11 * 60; i++) idle(1000);
        waitFor(() -> {
            com.google.gson.JsonObject done = server.store().data("studyCenter").getAsJsonObject("studyStatus").getAsJsonObject(userId);
            // Status 2 for v1 is the finished status the test waits for.
            return done != null && done.has("v1") && done.get("v1").getAsInt() == 2;
        });

        // Closed, the page's study time of the point it went on to reaches the server in a batch.
        // The user plays the point it went on to, then closes the page.
        page.findViewById(R.id.iv_center_play).performClick();
        waitFor(() -> page.mediaPlayer.isPlaying());
        // The page goes through pause, stop and destroy in Android's order, as when the user
        // closes it.
        controller.pause().stop().destroy();
        waitFor(() -> {
            // The store is read under its lock, since the server writes to it from its own
            // threads.
            synchronized (server.store()) {
                com.google.gson.JsonArray records = server.store().data("studyCenter").getAsJsonArray("videoRecords");
                // Matches against the serialized JSON of all records, requiring one that names
                // video v2 and one that names this user.
                return records != null && records.toString().contains("\"videoId\":\"v2\"")
                        && records.toString().contains("\"userId\":\"" + userId + "\"");
            }
        });
    }

    /** Whether some TextView under the view shows text containing the word. */
    private static boolean containsText(View view, String word) {
        // A TextView is checked directly and a ViewGroup is searched child by child, depth first;
        // any other view yields false.
        if (view instanceof TextView) return ((TextView) view).getText().toString().contains(word);
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) view;
            for (int i = 0; i < g.getChildCount(); i++) if (containsText(g.getChildAt(i), word)) return true;
        }
        return false;
    }
}
