/*
 * Opens the recorded-course player through the Flutter channel and checks the catalogue, resume,
 * progress reports, Q&A chat and mobile-data prompt against the local test server. The open helper
 * always asks for course 301 and student goods 601, and only the goods id differs: 501 has Q&A
 * service, 502 does not. Requests that the server recorded in earlier tests are cleared first, so
 * index 0 refers to this test's own reports. whileVideoClockStands lets wall time pass while the
 * main looper's clock stays fixed, so timers measured in real time can fire while the video
 * position does not move.
 */
package com.valronex.bxg_flutter_app.activity.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.blankj.utilcode.util.SPUtils;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.bxg_flutter_app.FlutterSession;
import com.valronex.bxg_flutter_app.plugin.FlutterCallNativePlugin;
import com.valronex.bxg_flutter_app.utils.TrafficVideoManager;
import com.valronex.bxg_flutter_app.utils.UserManager;
import com.valronex.bxg_flutter_app.widget.IOSStyleDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import localserver.FlutterApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The recorded-course player, opened by Flutter's channel call. */
public class VideoPlayTest extends ServerTest {

    @Before
    public void freshCourses() {
        FlutterApi.reset(server);
    }

    @After
    public void leave() {
        FlutterSession.closeAll();
    }

    /** Runs what is due on the main looper, without moving its clock, until the condition holds (ten seconds at most). */
    private static void whileVideoClockStands(BooleanSupplier condition) {
        // Ten-second deadline measured in real time, separate from the looper's clock.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // idle runs only the tasks that are already due and does not move the looper's clock
            // forward.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The 20 ms sleep lets real time pass between rounds, so work that depends on wall
                // time can become due.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test at once instead of leaving the loop in an unknown
                // state.
                throw new AssertionError(e);
            }
        }
        // Checks the condition once more, so a timeout fails with the message "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Dart opens the player of course 301 bought as goods {@code goodId}. */
    private static VideoPlayActivity open(FlutterSession flutter, int goodId) {
        Map<String, Object> args = new HashMap<>();
        args.put("courseId", 301);
        args.put("goodId", goodId);
        args.put("stuGoodsId", 601);
        flutter.call(FlutterCallNativePlugin.method_open_video_play, args);
        // Returns the player activity that this channel call opened.
        return flutter.opened(VideoPlayActivity.class);
    }

    @Test
    public void catalogueShowsAndTheVideoResumesAndReportsItsProgress() {
        FlutterSession flutter = FlutterSession.signedIn(server, "10001");
        // Mobile data is allowed, so playback starts without the prompt that the second test
        // checks.
        TrafficVideoManager.setIsOpenViewVideoByTraffic(true);
        // 500_000 ms is 500 s, that is 8 minutes 20 seconds, which is where "上次观看到08:20" below
        // comes from.
        SPUtils.getInstance().put("lastPlayTime9002", 500_000); // where this video was left last time
        // Removes any saved study time left over from an earlier run.
        SPUtils.getInstance().remove("lastSaveStudyVideoTime");
        FlutterApi.sent(server).progress.clear();
        FlutterApi.sent(server).videoStatus.clear();

        FlutterApi.sent(server).qaTimes.clear();
        VideoPlayActivity player = open(flutter, 501);
        ExpandableListView list = player.findViewById(R.id.ex_listview);
        // The catalogue comes from the server after opening, so the test waits until both groups
        // are there.
        waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
        ExpandableListAdapter catalogue = list.getExpandableListAdapter();
        assertEquals("1.1", text(catalogue.getGroupView(0, true, null, list), R.id.tv_knowledge));
        assertEquals(3, catalogue.getChildrenCount(0));
        assertEquals("3. IDE 的使用", text(catalogue.getChildView(0, 2, true, null, list), R.id.tv_knowledge));
        assertEquals("已学完", text(catalogue.getChildView(0, 0, false, null, list), R.id.tv_status));

        // The server's study record points at the second video, which plays with the user's sid.
        waitFor(() -> player.findViewById(R.id.lt_last_play_time).getVisibility() == View.VISIBLE);
        assertEquals("cc-v-9002|cc-video-user-10001|sid-video-10001", FlutterSession.lastPlayed());
        assertEquals("第一个 Java 程序", text(player.getWindow().getDecorView(), R.id.tv_current_video_name));
        assertEquals("上次观看到08:20", text(player.getWindow().getDecorView(), R.id.tv_last_play_time));
        player.findViewById(R.id.lt_last_play_time).performClick();

        // The player saves every ten seconds of wall time; the video's own clock stands still meanwhile.
        whileVideoClockStands(() -> !FlutterApi.sent(server).progress.isEmpty());
        Map<String, String> progress = FlutterApi.sent(server).progress.get(0);
        assertEquals("9002", progress.get("videoId"));
        // The failure message is the progress value itself, so a failed run shows the number that
        // was sent.
        assertTrue(progress.get("progress"), Integer.parseInt(progress.get("progress")) >= 83);
        // Comparing strings works here because both sides are zero-padded mm:ss of the same width.
        assertTrue(text(player.getWindow().getDecorView(), R.id.tv_current_position).compareTo("08:20") >= 0);
        // Waits until some status report has studyStatus "2", then takes the newest one as the
        // finished report.
        whileVideoClockStands(() -> FlutterApi.sent(server).videoStatus.stream().anyMatch(s -> "2".equals(s.get("studyStatus"))));
        Map<String, String> finished = FlutterApi.sent(server).videoStatus.get(FlutterApi.sent(server).videoStatus.size() - 1);
        assertEquals("9002", finished.get("videoId"));
        assertEquals("1201", finished.get("sectionId"));
        assertEquals("10001", finished.get("uid"));

        // Goods 501 has Q&A service and permission: the chat button opens the service chat and counts the visit.
        assertEquals(View.VISIBLE, player.findViewById(R.id.cd_chat).getVisibility());
        player.findViewById(R.id.cd_chat).performClick();
        waitFor(() -> !FlutterApi.sent(server).qaTimes.isEmpty());
        assertEquals("601", FlutterApi.sent(server).qaTimes.get(0).get("stuGoodsId"));
    }

    @Test
    public void requestedSidIsWhatPlaysAndMobileDataAsksFirst() {
        FlutterSession flutter = FlutterSession.signedIn(server, "10001");
        // Signing in fills the video and live sids that the players use later.
        assertEquals("sid-video-10001", UserManager.getInstance().getVideoSidData().videoSid);
        assertEquals("sid-live-10001", UserManager.getInstance().getVideoSidData().liveSid);
        // With mobile data not allowed, opening the player should bring up the confirmation
        // dialog.
        TrafficVideoManager.setIsOpenViewVideoByTraffic(false);

        VideoPlayActivity player = open(flutter, 502);
        // Both the dialog type and the fact that it is showing are awaited, since the latest
        // dialog could be some other one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof IOSStyleDialog && ShadowDialog.getLatestDialog().isShowing());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("是否使用移动网络播放视频", text(ask.getWindow().getDecorView(), R.id.tv_message));
        assertEquals(View.GONE, player.findViewById(R.id.lt_last_play_time).getVisibility());
        // The video is already prepared with the user's sid while the prompt waits; only the video
        // id is left unchecked.
        assertTrue(FlutterSession.lastPlayed().endsWith("|cc-video-user-10001|sid-video-10001"));

        // Confirming stores the choice and also reports it to Dart, as the next lines check.
        ask.findViewById(R.id.tv_confirm).performClick();
        assertFalse(ask.isShowing());
        assertTrue(TrafficVideoManager.getIsOpenViewVideoByTraffic());
        // Takes the newest message sent to Dart; element 1 holds its arguments, which print as a
        // map.
        Object toDart = flutter.dart.sentToDart().get(flutter.dart.sentToDart().size() - 1)[1];
        assertEquals("{isOpenViewVideoByTraffic=true}", String.valueOf(toDart));
        assertFalse(player.isFinishing());
        // Goods 502's Q&A service is not open, so there is no chat button.
        assertEquals(View.GONE, player.findViewById(R.id.cd_chat).getVisibility());
    }
}
