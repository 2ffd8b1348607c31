/*
 * Drives the live-course screens through the Flutter channel against the local test server. A
 * signed-in session calls a native method, then the test takes the activity that opened and checks
 * what the server's data puts on screen. The first test goes from the detail page into the live
 * viewer, sends a chat message and a question, and opens a picture the lecturer posts. The second
 * opens the replay player from a JSON list and steps through its recordings. Course data is reset
 * before each test and the session's screens are closed after it.
 */
package com.valronex.bxg_flutter_app.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.flyco.tablayout.CommonTabLayout;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.bxg_flutter_app.FlutterSession;
import com.valronex.bxg_flutter_app.plugin.FlutterCallNativePlugin;
import com.valronex.bxg_flutter_app.utils.TrafficVideoManager;

import java.util.HashMap;
import java.util.Map;

import localserver.FlutterApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The live course page, the live viewer and the replay player, opened by Flutter's channel calls. */
public class LiveTest extends ServerTest {

    @Before
    public void freshCourses() {
        // Puts the server's course data back to its starting state, so changes made by one test do
        // not show up in the next.
        FlutterApi.reset(server);
    }

    @After
    public void leave() {
        // Closes the screens a test opened, so no activity from one test is still around when the
        // next one starts.
        FlutterSession.closeAll();
    }

    /** The text of row {@code position} of a list, as the user sees it. */
    private static String row(ListView list, int position, int id) {
        // Passing null as the recycled view makes the adapter build a new row, and text then reads
        // the field with the given id from that row.
        return text(list.getAdapter().getView(position, null, list), id);
    }

    @Test
    public void runningLiveOpensTheViewerWhereChatAndQuestionsGoOut() {
        FlutterSession flutter = FlutterSession.signedIn(server, "10001");
        Map<String, Object> args = new HashMap<>();
        args.put("liveId", 701);
        args.put("goodId", 502);
        args.put("courseId", 302);
        flutter.call(FlutterCallNativePlugin.method_open_live_course, args);
        LiveCourseDetailActivity page = flutter.opened(LiveCourseDetailActivity.class);
        View screen = page.getWindow().getDecorView();

        // Status and title come from the server after the page opens, so both are awaited before
        // any other field is read.
        waitFor(() -> "直播中".equals(text(screen, R.id.tv_live_status)) && "Spring Boot 直播课".equals(text(screen, R.id.tv_title)));
        assertEquals("第1次直播 订单服务", text(screen, R.id.tv_live_name));
        assertEquals("王老师", text(screen, R.id.tv_teacher_name));
        ExpandableListView list = page.findViewById(R.id.ex_listview);
        ExpandableListAdapter catalogue = list.getExpandableListAdapter();
        assertEquals(1, catalogue.getGroupCount());
        assertEquals("第1章", text(catalogue.getGroupView(0, true, null, list), R.id.tv_stage));
        View session = catalogue.getChildView(0, 0, false, null, list);
        assertEquals("第1次直播 订单服务", text(session, R.id.tv_knowledge));
        assertEquals("直播中", text(session, R.id.tv_status));
        // The running session is child 0 and the earlier one is child 1.
        assertEquals("第0次直播 基础回顾", text(catalogue.getChildView(0, 1, true, null, list), R.id.tv_knowledge));

        assertEquals(View.VISIBLE, page.findViewById(R.id.lt_look_live).getVisibility());
        page.findViewById(R.id.lt_look_live).performClick();
        VideoLivingActivity live = FlutterSession.openedBy(page, VideoLivingActivity.class);
        View room = live.getWindow().getDecorView();
        assertEquals("Spring Boot 实战直播", text(room, R.id.tv_living_title));
        // The living area gets its single child only after the viewer has started, so the wait
        // comes before any chat is sent.
        waitFor(() -> ((android.view.ViewGroup) live.findViewById(R.id.lt_living)).getChildCount() == 1);

        ((EditText) live.findViewById(R.id.et_chat)).setText("老师好");
        live.findViewById(R.id.tv_send).performClick();
        ListView chat = live.findViewById(R.id.lv_chat);
        // The adapter can still be null before the first message, which is why it is checked
        // before its count.
        waitFor(() -> chat.getAdapter() != null && chat.getAdapter().getCount() == 1);
        assertTrue(row(chat, 0, R.id.tv_name).endsWith("：老师好"));
        // The DWLive singleton keeps a record of what was sent, so this checks that the text left
        // the app and not just that it appeared in the list.
        assertTrue(DWLive.getInstance().getSentPublicChatMessages().contains("老师好"));

        CommonTabLayout tabs = live.findViewById(R.id.flytabLayout);
        View tab = tabs.getTitleView(1);
        // The click listener is on an ancestor of the title view, so the loop climbs until it
        // finds a view that has one; clicking that view switches to tab 1, the question list.
        while (!tab.hasOnClickListeners()) {
            tab = (View) tab.getParent();
        }
        tab.performClick();
        ListView questions = live.findViewById(R.id.lv_question);
        assertEquals(View.VISIBLE, questions.getVisibility());
        ((EditText) live.findViewById(R.id.et_chat)).setText("数据源怎么配置？");
        live.findViewById(R.id.tv_send).performClick();
        waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getCount() == 1);
        assertEquals("数据源怎么配置？", row(questions, 0, R.id.tv_content));

        // The lecturer shows a picture in the chat; tapping it opens it whole, and a tap closes it.
        java.io.ByteArrayOutputStream slide = new java.io.ByteArrayOutputStream();
        // A real 300 by 150 PNG is stored, so the chat row has an image to load at the size named
        // in the URL.
        android.graphics.Bitmap.createBitmap(300, 150, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.PNG, 100, slide);
        server.store().putFile("pic/slide.png", slide.toByteArray());
        // The image URL is wrapped in "[img_" and "]" in the message text; the viewer opened below
        // gets the bare URL without that wrapping.
        DWLive.getInstance().raiseChatMessage("t31", "王老师", "publisher", "[img_" + server.baseUrl() + "pic/slide.png?w=300&h=150]");
        // Two rows: the user's own "老师好" and the lecturer's picture.
        waitFor(() -> chat.getAdapter().getCount() == 2);
        chat.getAdapter().getView(1, null, chat).findViewById(R.id.img_content).performClick();
        LiveChatImageViewActivity picture = FlutterSession.openedBy(live, LiveChatImageViewActivity.class);
        assertEquals(server.baseUrl() + "pic/slide.png?w=300&h=150", picture.getIntent().getStringExtra("url"));
        picture.findViewById(R.id.image_content).performClick();
        assertTrue(picture.isFinishing());
    }

    @Test
    public void replayPlaysTheChosenRecordingThenTheNext() {
        FlutterSession flutter = FlutterSession.signedIn(server, "10001");
        // Mobile-data playback is allowed, so the replay starts without a confirmation dialog.
        TrafficVideoManager.setIsOpenViewVideoByTraffic(true);
        StringBuilder bean = new StringBuilder("{\"code\":200,\"result\":[");
        for (int i = 1; i <= 3; i++) {
            // Adds a comma only before the second and third entries, which gives recordings r1 to
            // r3 with video ids cc-rec-1 to cc-rec-3, all under live 702.
            bean.append(i > 1 ? "," : "").append("{\"id\":\"r").append(i).append("\",\"name\":\"直播回放").append(i)
                    .append("\",\"liveName\":\"回放").append(i).append("\",\"recordId\":\"rec-").append(i)
                    .append("\",\"recordVideoId\":\"cc-rec-").append(i).append("\",\"liveId\":702}");
        }
        Map<String, Object> args = new HashMap<>();
        // Closes the array and the object, so the bean becomes a complete
        // {"code":200,"result":[...]} string.
        args.put("bean", bean.append("]}").toString());
        args.put("liveId", 702);
        args.put("liveName", "Java 基础回顾");
        flutter.call(FlutterCallNativePlugin.method_open_live_play_back, args);
        FullScreenPlayBackActivity replay = flutter.opened(FullScreenPlayBackActivity.class);
        View screen = replay.getWindow().getDecorView();
        waitFor(() -> "回放1".equals(text(screen, R.id.tv_name)));
        // The played record is the video id, user id and sid joined by "|"; the first recording
        // plays first.
        assertEquals("cc-rec-1|cc-live-user-10001|sid-live-10001", FlutterSession.lastPlayed());

        replay.findViewById(R.id.tv_xuanji).performClick();
        ListView episodes = replay.findViewById(R.id.lv_selection);
        assertEquals(3, episodes.getAdapter().getCount());
        assertEquals("回放2", row(episodes, 1, R.id.tv_name));
        // Position 1 is the second row, so 回放2 is the one chosen.
        shadowOf(episodes).performItemClick(1);
        waitFor(() -> "回放2".equals(text(screen, R.id.tv_name)));
        assertEquals("cc-rec-2|cc-live-user-10001|sid-live-10001", FlutterSession.lastPlayed());

        // Next moves on from the second recording to the third.
        replay.findViewById(R.id.img_next).performClick();
        waitFor(() -> "回放3".equals(text(screen, R.id.tv_name)));
        assertEquals("cc-rec-3|cc-live-user-10001|sid-live-10001", FlutterSession.lastPlayed());
    }
}
