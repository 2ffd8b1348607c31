/*
 * Drives the home activity and one Flutter page under Robolectric. Each test feeds method calls
 * into a Flutter view's Dart executor as if Dart had sent them, then checks the screens started,
 * the toasts and the calls sent back to Dart. Tab switching is tested both through broadcasts and
 * through a channel call. Started activities are read from the shadow's queue:
 * getNextStartedActivity removes the intent it returns, so each check consumes what it inspects,
 * while peekNextStartedActivity only looks.
 */
package com.valronex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.flutter.LiveListFlutterActivity;
import com.valronex.activity.mycenter.MyMessageTypeActivity;
import com.valronex.activity.mycenter.SettingsActivity;
import com.valronex.activity.mycenter.StudyRecordActivity;
import com.valronex.activity.order.OrderCreateActivity;
import com.valronex.activity.search.SearchCourseActivity;
import com.valronex.activity.webview.InterviewDetailActivity;
import com.valronex.common.UserManager;
import com.valronex.manager.PageBroadcaster;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.BxgFlutterChannelPlugin;
import io.flutter.plugins.FlutterChannelConfig;
import io.flutter.view.FlutterView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MainFlutterActivityTest extends ServerTest {

    /**
     * The home's first page is the first child of the Flutter container; the bridge tests send
     * their channel calls through this view's Dart executor.
     */
    private static FlutterView firstPage(MainFlutterActivity home) {
        return (FlutterView) ((ViewGroup) home.findViewById(R.id.flutter_container)).getChildAt(0);
    }

    @Test
    public void tabChangeAndClearOthersBroadcasts() {
        // setup() runs create, start and resume, so the first tab is already selected when the
        // assertions run.
        ActivityController<MainFlutterActivity> controller = Robolectric.buildActivity(MainFlutterActivity.class).setup();
        MainFlutterActivity home = controller.get();
        assertTrue(home.findViewById(R.id.main_tab_first_page).isSelected());
        for (int tab : new int[]{R.id.main_tab_first_page, R.id.main_tab_course_center, R.id.main_tab_mine}) {
            assertEquals(android.view.View.VISIBLE, home.findViewById(tab).getVisibility());
        }

        // The broadcast is only handled once the main looper is idled; without idle() the tab and
        // fragment checks would still see the old state.
        PageBroadcaster.sendTabChange(home, MainFlutterActivity.KEY_TAB_COURSE_CENTER, true);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(home.findViewById(R.id.main_tab_course_center).isSelected());
        assertTrue(home.getSupportFragmentManager().findFragmentByTag(MainFlutterActivity.KEY_TAB_COURSE_CENTER).isVisible());
        // The tab change also restarts the home with FLAG_ACTIVITY_CLEAR_TOP; taking this intent
        // off the queue leaves only the one the clear broadcast sends for the next check.
        Intent clear = shadowOf(home).getNextStartedActivity();
        assertEquals(MainFlutterActivity.class.getName(), clear.getComponent().getClassName());
        assertTrue((clear.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        PageBroadcaster.sendClearExclusiveFlutter(home);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(MainFlutterActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Turned, the home is made again with the course centre and its live and replay plans.
        controller.recreate();
        // The recreated instance is a new activity, so its own fragment manager is asked for the
        // course-centre fragment under the same tag.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag(MainFlutterActivity.KEY_TAB_COURSE_CENTER).isAdded());
    }

    @Test
    public void tabCallSwitchesTheHomesTab() {
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        // A call with null arguments on the first channel asks for the mine tab; the empty reply
        // lambda drops any answer.
        firstPage(home).getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one,
                new MethodCall(FlutterChannelConfig.channel_method_change_tab_to_my_page, null), reply -> { });
        // Idling 10 ms lets work posted by the call run before the tab's selected state is read.
        idle(10);
        assertTrue(home.findViewById(R.id.main_tab_mine).isSelected());
    }

    @Test
    public void buyCallOpensTheOrderPageWithItsPriceOrShowsTheServersMessage() {
        logIn("13800000001", "123456");
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        // One course id is expected to open the order page and the other to get the server's
        // toast; both calls go out before the wait because each answer arrives asynchronously.
        for (int courseId : new int[]{102, 999}) {
            firstPage(home).getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one, new MethodCall(FlutterChannelConfig.channel_method_goto_instant_purchase,
                    Collections.singletonMap(FlutterChannelConfig.channel_method_goto_instant_purchase_param, courseId)), reply -> { });
        }
        // peek checks for a started activity without removing it, so the intent is still queued
        // for getNextStartedActivity below.
        waitFor(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()) && shadowOf(home).peekNextStartedActivity() != null);
        Intent order = shadowOf(home).getNextStartedActivity();
        assertEquals(OrderCreateActivity.class.getName(), order.getComponent().getClassName());
        OrderCreateActivity page = Robolectric.buildActivity(OrderCreateActivity.class, order).setup().get();
        // The price is filled in only when the order page's own request returns, so it is polled
        // instead of read at once.
        waitFor(() -> "¥ 299.00".equals(text(page.getWindow().getDecorView(), R.id.charge)));
    }

    @Test
    public void firstPageBridgeOpensScreensAndSendsUserInfo() throws Exception {
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        FlutterView dart = firstPage(home);

        // Each row pairs a channel method with the activity class it must start; every call
        // carries the same one-entry map as its arguments.
        String[][] screens = {
                {FlutterChannelConfig.channel_method_goto_search_course_page, SearchCourseActivity.class.getName()},
                {FlutterChannelConfig.channel_method_goto_message_page, MyMessageTypeActivity.class.getName()},
                {FlutterChannelConfig.method_goto_setting_page, SettingsActivity.class.getName()},
                {FlutterChannelConfig.method_goto_learnedRecord_page, StudyRecordActivity.class.getName()},
                {FlutterChannelConfig.channel_method_goto_interview_detail_page, InterviewDetailActivity.class.getName()},
                {FlutterChannelConfig.method_goto_invist_reward_page, WebActivity.class.getName()}};
        for (String[] screen : screens) {
            dart.getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one,
                    new MethodCall(screen[0], Collections.singletonMap("questionColumnId", 2)), reply -> { });
            // The method name is the assertion message, so a failure names the call that started
            // the wrong screen.
            assertEquals(screen[0], screen[1], shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }

        dart.getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one, new MethodCall(FlutterChannelConfig.channel_method_toast,
                Collections.singletonMap(FlutterChannelConfig.channel_method_toast_param_key, "来自Flutter")), reply -> { });
        assertEquals("来自Flutter", ShadowToast.getTextOfLatestToast());

        // Saving user info is expected to push it to Dart; each sentToDart entry holds the
        // MethodCall as its second element, and the last entry is the newest.
        UserManager.saveUserInfo(RuntimeEnvironment.getApplication(), new JSONObject().put("user_id", "10001").put("username", "zhangwei"));
        Object[] last = dart.getDartExecutor().sentToDart().get(dart.getDartExecutor().sentToDart().size() - 1);
        MethodCall sent = (MethodCall) last[1];
        assertEquals(FlutterChannelConfig.channel_method_send_user_userinfo, sent.method);
        assertEquals("zhangwei", new JSONObject((String) sent.arguments).optString("username"));

        // The unread count goes out through the plugin's singleton; 0 is expected because this
        // test receives no chat message.
        BxgFlutterChannelPlugin.getInstance().sendHxUnreadMsgCountToFlutter();
        sent = (MethodCall) dart.getDartExecutor().sentToDart().get(dart.getDartExecutor().sentToDart().size() - 1)[1];
        assertEquals(FlutterChannelConfig.channel_method_send_unread_msg_count, sent.method);
        assertEquals(0, sent.arguments);
    }

    @Test
    public void aFlutterPagesAnalyticsCallIsAnswered() {
        LiveListFlutterActivity page = Robolectric.buildActivity(LiveListFlutterActivity.class).setup().get();
        Object[] answer = {"no answer"};
        // The call goes to a separate analytics channel on another Flutter page; a true result
        // shows some handler took it.
        assertTrue(page.getFlutterView().getDartExecutor().deliverFromDart("itcast_flutter_plugin_zhugeio",
                new MethodCall("track", Arrays.asList("open_live_list", new HashMap<String, Object>())), reply -> answer[0] = reply));
        // The marker string is replaced by the reply, so null here shows the handler answered, and
        // answered with null.
        assertNull(answer[0]);
    }
}
