/*
 * Drives the offline-download flow end to end under Robolectric against the local server that
 * ServerTest provides. The first test chooses chapter videos, hands the recorded service starts to
 * DownloadService2 by hand, then pauses, deletes and resumes on the downloading screen. The second
 * lists finished downloads, plays one offline and checks the storage bar after a delete. The third
 * checks that offline play of a blocked course is refused. setUp resets the two download-manager
 * singletons and the storage and network shadows before each test, and forgetDownloads clears the
 * SDK's operators afterwards. Screens are reached by taking the intent Robolectric recorded and
 * building the next activity from it, because Robolectric records started activities instead of
 * launching them.
 */
package com.valronex.activity.studycenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.bokecc.sdk.mobile.download.DownloadOperator;
import com.bokecc.sdk.mobile.download.VodDownloadManager;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.MainFlutterActivity;
import com.valronex.activity.mycenter.DownLoadPrepareActivity;
import com.valronex.ccvedio.util.CacheUtils;
import com.valronex.common.UserManager;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.VideoChild;
import com.valronex.common.bean.VideoGroup;
import com.valronex.service.DownloadService2;
import com.valronex.util.DownloadManager;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.DownloadManager2;
import com.valronex.utils.SharedPrefsHelper;
import com.valronex.view.BRListView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.FlutterChannelConfig;
import io.flutter.view.FlutterView;
import localserver.DownloadApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** Offline downloads of the native version, through the CC download stand-in and the local server. */
public class DownloadTest extends ServerTest {
    /**
     * The application of the current test; network(), the cache-file paths and the recorded
     * service starts all go through it.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Storage is reported mounted and the network as Wi-Fi before any screen is built, so
        // every test starts from the same baseline; tests switch the network later through
        // network().
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        network(ConnectivityManager.TYPE_WIFI);
        // The download managers are process-wide singletons that keep the first Context they get;
        // each test has a new application, so they start afresh.
        for (Class<?> type : new Class<?>[]{DownloadManager2.class, DownloadManager.class}) {
            // getDeclaredField throws NoSuchFieldException if either class has no static field
            // named instance, which fails setUp and so every test in the class.
            java.lang.reflect.Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        // chunkPauseMs is static on the local server's download API, so one test's value would
        // carry into the next; it is reset here and again in forgetDownloads. The first test
        // raises it to 60 to keep a download running long enough to pause, then lowers it to 5 to
        // finish quickly.
        DownloadApi.chunkPauseMs = 20;
    }

    @After
    public void forgetDownloads() {
        // Deletes every operator the video SDK's VodDownloadManager still holds, so a download
        // left running or paused by one test cannot show up in the next.
        for (DownloadOperator op : VodDownloadManager.getInstance().getDownloadOperators()) {
            VodDownloadManager.getInstance().deleteDownloadInfo(op);
        }
        DownloadApi.chunkPauseMs = 20;
    }

    private void network(int type) {
        // A negative type means no active network: a null NetworkInfo, so network(-1) puts the app
        // offline. Otherwise the shadow reports a connected, available network of that type with
        // subtype 0.
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    private static void clickChild(ExpandableListView list, int group, int child) {
        // The packed position encodes the group and child; getFlatListPosition turns it into a row
        // index that counts group headers and the children of expanded groups. For example, with
        // group 0 expanded, child 1 of group 0 is flat position 2 (header 0, child 0 at 1, child 1
        // at 2).
        int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        // No row view is passed; the flat position also serves as the item id.
        list.performItemClick(null, flat, flat);
    }

    /** Presses the positive button of the confirm dialog on screen. */
    private static void confirm() {
        // getLatestDialog is the dialog most recently shown, so this must run right after the
        // action that opens the confirm dialog, or a NullPointerException ends the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
    }

    /**
     * Only the ids, the name, the course id and the section name vary; the course name and section
     * id "1" are the same for every video built here.
     */
    private static VideoChild video(String id, String ccId, String name, String courseId, String section) {
        VideoChild v = new VideoChild();
        v.setVideoId(id);
        v.setCcVideoId(ccId);
        v.setVideoName(name);
        v.setCourseId(courseId);
        v.setCourseName("Java就业班");
        v.setSectionName(section);
        v.setSectionId("1");
        return v;
    }

    /** Given: a finished download of a video of a course, its row and its file. */
    private void downloaded(String courseId, String courseName, String id, String title, String section) throws Exception {
        // The course row is inserted only for the first video of a course. Two calls for course
        // 104 therefore give one course row holding two videos, which the manager test reads as
        // one row showing "2个视频".
        if (DownloadDatabase.selectCourseByCourseId(courseId) == null) {
            DownloadInfo course = new DownloadInfo();
            course.setCourseId(courseId);
            course.setCourseName(courseName);
            course.setCreateTime(new Date());
            DownloadDatabase.insertCourse(course);
        }
        // The record uses "cc-" plus the id as its second value, the same key the file bytes below
        // are taken from, and status 400, the status the first test asserts for downloads that
        // have finished.
        DownloadInfo video = new DownloadInfo(id, "cc-" + id, title, 100, "100%", 400, new Date());
        video.setCourseId(courseId);
        video.setCourseName(courseName);
        video.setDianName(section);
        DownloadDatabase.insertVideo(video);
        // The same path helper the tests use after a delete, keyed by the logged-in user's id and
        // the video id with the .pcm extension.
        File file = CacheUtils.getCacheFile(UserManager.getUserId(app), id, ".pcm");
        Files.write(file.toPath(), DownloadApi.videoBytes("cc-" + id));
        // Polls until the video row can be read back, so the screens opened next find it.
        waitFor(() -> DownloadDatabase.selectVideo(courseId, id) != null);
    }

    /** The download manager, opened the way the Flutter first page opens it. */
    private DownloadCourseActivity openDownloadManager() {
        // setup() runs create, start and resume, so the Flutter container has its view when the
        // next line reads child 0.
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        FlutterView dart = (FlutterView) ((ViewGroup) home.findViewById(R.id.flutter_container)).getChildAt(0);
        // Delivers a method call as if Dart had sent it on the first channel; the native handler
        // responds by starting the download-course screen. The empty map carries no arguments and
        // the reply is ignored.
        dart.getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one,
                new MethodCall(FlutterChannelConfig.channel_method_goto_download_course_page, Collections.emptyMap()), reply -> { });
        // getNextStartedActivity also removes the intent from the queue, so a later call sees only
        // newer starts.
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(DownloadCourseActivity.class.getName(), intent.getComponent().getClassName());
        // Built from the recorded intent, so any extras the handler put on it reach the activity.
        return Robolectric.buildActivity(DownloadCourseActivity.class, intent).setup().get();
    }

    private DownloadedVideoActivity openCourse(DownloadCourseActivity manager, int row) {
        // BRListView wraps the ListView that holds the course rows.
        ListView list = ((BRListView) manager.findViewById(R.id.brListView)).getListView();
        // A freshly built row view is passed as the clicked view; the row index serves as both
        // position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        Intent intent = shadowOf(manager).getNextStartedActivity();
        assertEquals(DownloadedVideoActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(DownloadedVideoActivity.class, intent).setup().get();
    }

    // ---------------------------------------------------------------- choosing and downloading

    @Test
    public void chosenVideosDownloadAndDownloadingScreenPausesResumesDeletes() throws Exception {
        logIn("13800000001", "123456");
        DownloadApi.chunkPauseMs = 60;
        // The chapter outline hands its videos over through SharedPrefsHelper.
        VideoGroup group = new VideoGroup();
        group.setName("变量与类型");
        ArrayList<VideoGroup> groups = new ArrayList<>(Collections.singletonList(group));
        ArrayList<List<VideoChild>> children = new ArrayList<>();
        children.add(new ArrayList<>(List.of(video("dv1", "cc-d1", "变量", "104", "变量与类型"),
                video("dv2", "cc-d2", "类型", "104", "变量与类型"), video("dv3", "cc-d3", "转换", "104", "变量与类型"))));
        SharedPrefsHelper.getInstance(app).putObject(DownLoadPrepareActivity.EXTRA_GROUP_PARAM, groups);
        SharedPrefsHelper.getInstance(app).putObject(DownLoadPrepareActivity.EXTRA_CHILD_PARAM, children);
        DownLoadPrepareActivity prepare = Robolectric.buildActivity(DownLoadPrepareActivity.class,
                new Intent(app, DownLoadPrepareActivity.class).putExtras(new android.os.Bundle())).setup().get();
        prepare.findViewById(R.id.edit_btn).performClick();   // select all
        prepare.findViewById(R.id.downloadBtn).performClick();
        // The prepare screen closes itself once the download button has handed the choice over.
        assertTrue(prepare.isFinishing());

        // Each chosen video is recorded and DownloadService2 is started with it.
        ServiceController<DownloadService2> service = Robolectric.buildService(DownloadService2.class).create();
        List<Intent> starts = new ArrayList<>();
        // Starts may be recorded from another thread, so each poll drains the recorded queue into
        // starts and stops once three are in, one per chosen video.
        waitFor(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) starts.add(i);
            return starts.size() == 3;
        });
        for (Intent start : starts) {
            // All three commands share start id 1.
            service.withIntent(start).startCommand(0, 1);
        }
        // Registers this service instance's binder, so the bindService call made by the
        // downloading screen built next connects to the same instance that received the three
        // commands.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService2.class), service.get().onBind(null));

        DownloadingVideoActivity downloading = Robolectric.buildActivity(DownloadingVideoActivity.class).setup().get();
        ListView list = downloading.findViewById(R.id.listView);
        // Waits for three rows and for the first row to report progress above zero, which shows a
        // download is actually under way before the pause is tried.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3
                && ((DownloadInfo) list.getAdapter().getItem(0)).getProgress() > 0);
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("变量", text(first, R.id.title));
        // A running row's button reads "暂停".
        assertEquals("暂停", text(first, R.id.statusBtn));

        // Pause the first video: its row and record say paused, part of the file stays.
        first.findViewById(R.id.statusBtn).performClick();
        // 300 is the status the pause leaves, both in the adapter item and in the database row
        // checked below.
        waitFor(() -> ((DownloadInfo) list.getAdapter().getItem(0)).getStatus() == 300);
        assertEquals("已暂停", text(list.getAdapter().getView(0, null, list), R.id.speedText));
        assertEquals(300, DownloadDatabase.getDownloadInfo("dv1").getStatus());
        File file1 = CacheUtils.getCacheFile(UserManager.getUserId(app), "dv1", ".pcm");
        long part = file1.length();
        // A length strictly between zero and the full size shows the pause landed mid-download;
        // the 60 ms chunk pause set above keeps that window open.
        assertTrue(part > 0 && part < DownloadApi.VIDEO_SIZE);

        // Delete the third video in edit mode: its record and file go.
        downloading.findViewById(R.id.edit_btn).performClick();
        // In edit mode a row click selects the row for deletion.
        list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
        downloading.findViewById(R.id.del_btn).performClick();
        confirm();
        // The row leaves the list at once; idle(600) then lets the removal of the record and the
        // file finish before they are checked.
        assertEquals(2, list.getAdapter().getCount());
        idle(600);
        assertNull(DownloadDatabase.selectVideo("104", "dv3"));
        assertFalse(CacheUtils.getCacheFile(UserManager.getUserId(app), "dv3", ".pcm").exists());

        // Resume the first: it goes on from its part and both downloads finish with the server's bytes.
        DownloadApi.chunkPauseMs = 5;
        list.getAdapter().getView(0, null, list).findViewById(R.id.statusBtn).performClick();
        // Restarting a paused video records another service start, which is delivered by hand like
        // the first three.
        Intent resume = shadowOf(app).getNextStartedService();
        while (resume.getStringExtra("id") == null) resume = shadowOf(app).getNextStartedService(); // the binding
        assertEquals("dv1", resume.getStringExtra("id"));
        // Start id 2, after the 1 used for the first three commands.
        service.withIntent(resume).startCommand(0, 2);
        // Finished downloads leave the downloading list, so a count of zero means both remaining
        // videos have ended.
        waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, downloading.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(400, DownloadDatabase.selectVideo("104", "dv1").getStatus());
        assertEquals(400, DownloadDatabase.selectVideo("104", "dv2").getStatus());
        // The resumed file must equal the server's full bytes for cc-d1, which fails if the part
        // kept at the pause were lost or written twice.
        assertArrayEquals(DownloadApi.videoBytes("cc-d1"), Files.readAllBytes(file1.toPath()));
    }

    // ---------------------------------------------------------------- the download manager

    @Test
    public void managerListsCoursesPlaysOfflineAndDeletingFreesSpace() throws Exception {
        logIn("13800000001", "123456");
        // Initialises the video SDK, as the app does, before a cached video is played below.
        com.valronex.bxg_flutter_app.MyApplication.initCCVideo();
        downloaded("104", "Java就业班", "ov1", "变量", "变量与类型");
        downloaded("104", "Java就业班", "ov2", "运算符", "变量与类型");
        String root = Environment.getExternalStorageDirectory().getPath();
        // ShadowStatFs counts in 4096-byte blocks, so 512 * 1024 available blocks are 2 GiB, which
        // the storage bar shows as "2.00G".
        ShadowStatFs.registerStats(root, 1024 * 1024, 512 * 1024, 512 * 1024);

        DownloadCourseActivity manager = openDownloadManager();
        ListView courses = ((BRListView) manager.findViewById(R.id.brListView)).getListView();
        waitFor(() -> courses.getAdapter() != null && courses.getAdapter().getCount() == 1);
        View row = courses.getAdapter().getView(0, null, courses);
        assertEquals("Java就业班", text(row, R.id.title));
        // The count comes from the two downloaded() calls for course 104.
        assertEquals("2个视频", text(row, R.id.downloadedCount));

        DownloadedVideoActivity videos = openCourse(manager, 0);
        ExpandableListView list = videos.findViewById(R.id.listView);
        // One section group, since both videos share the section "变量与类型", holding two children.
        assertEquals(1, list.getExpandableListAdapter().getGroupCount());
        assertEquals(2, list.getExpandableListAdapter().getChildrenCount(0));

        // Offline, a video plays from its file in the cached-videos player with its outline.
        network(-1);
        list.expandGroup(0);
        clickChild(list, 0, 1);
        // The player screen is checked through the recorded intent and then built from it.
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(CacheVideosPlayActivity.class.getName(), play.getComponent().getClassName());
        // Child 1 of group 0 is ov2, the second video seeded above.
        assertEquals("ov2", ((DownloadInfo) play.getSerializableExtra("downloadInfo")).getId());
        CacheVideosPlayActivity player = Robolectric.buildActivity(CacheVideosPlayActivity.class, play).setup().get();
        // After a second of looper time the player is still open, so offline play was not cut
        // short.
        idle(1000);
        assertFalse(player.isFinishing());

        // Deleting a video frees its space, which the storage bar shows.
        String before = text(videos.getWindow().getDecorView(), R.id.can_use);
        videos.findViewById(R.id.edit_btn).performClick();
        clickChild(list, 0, 0);
        // The new stats are registered before the delete is confirmed, so the bar recomputed
        // afterwards reads them: 576 * 1024 blocks of 4096 bytes are 2.25 GiB, shown as "2.25G".
        ShadowStatFs.registerStats(root, 1024 * 1024, 576 * 1024, 576 * 1024);
        videos.findViewById(R.id.downloadBtn).performClick();
        confirm();
        waitFor(() -> list.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertFalse(CacheUtils.getCacheFile(UserManager.getUserId(app), "ov1", ".pcm").exists());
        assertEquals("2.00G", before);
        assertEquals("2.25G", text(videos.getWindow().getDecorView(), R.id.can_use));
    }

    // ---------------------------------------------------------------- offline play refused

    @Test
    public void offlinePlayOfSuspendedRefundingOrExpiredCourseIsRefused() throws Exception {
        logIn("13800000001", "123456");
        // Each entry holds a course id, its name and the toast expected when its video is tapped
        // offline.
        String[][] courses = {{"111", "前端就业班", "该课程正在处于休学中，无法学习..."},
                {"112", "Python就业班", "该课程正在处于退费中，无法学习..."},
                {"113", "测试就业班", "该课程有效期已过，请续费后观看..."}};
        for (String[] c : courses) {
            // One finished video per course, with id "x" followed by the course id, for example
            // x111.
            downloaded(c[0], c[1], "x" + c[0], "第一讲", "第一节");
        }
        // Opening the manager records each course's state from the server in the local table.
        DownloadCourseActivity manager = openDownloadManager();
        ListView list = ((BRListView) manager.findViewById(R.id.brListView)).getListView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // Waits until course 113, the last of the three, has its row in CourseInfoTable before the
        // app is put offline.
        waitFor(() -> com.valronex.db.CourseInfoTable.getCourseInfo("113") != null);
        // Offline from here on, so the refusals below are made without reaching the server.
        network(-1);
        for (int row = 0; row < 3; row++) {
            DownloadInfo course = (DownloadInfo) list.getAdapter().getItem(row);
            String message = null;
            // The list order need not follow the array, so the expected message is looked up by
            // the row's course id.
            for (String[] c : courses) if (c[0].equals(course.getCourseId())) message = c[2];
            DownloadedVideoActivity videos = openCourse(manager, row);
            ExpandableListView children = videos.findViewById(R.id.listView);
            clickChild(children, 0, 0);
            assertEquals(message, ShadowToast.getTextOfLatestToast());
            // A refused video starts no activity.
            assertNull(shadowOf(videos).getNextStartedActivity());
        }
    }
}
