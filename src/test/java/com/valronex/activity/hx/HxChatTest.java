/*
 * Tests the customer-service chat end to end, starting from the screens that open it. A logged-in
 * user opens the course hub, which signs in to the chat client; the tests then drive the chat
 * screen, unread counts, leave-message tickets, the satisfaction rating and background
 * notifications. The chat client is a process-wide singleton, so each test first logs it out and
 * clears the course cache, and every screen opened through openScreen is torn down afterwards.
 * Agent messages are injected with serviceSays, and the service's own answers come after a delay,
 * which the tests wait out by idling the looper.
 */
package com.valronex.activity.hx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.LeaveMsgManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.domain.TicketEntity;
import com.hyphenate.helpdesk.easeui.ui.AddCommentActivity;
import com.hyphenate.helpdesk.easeui.ui.AddLeaveMessageActivity;
import com.hyphenate.helpdesk.easeui.ui.ChatActivity;
import com.hyphenate.helpdesk.easeui.ui.LeaveMessageActivity;
import com.hyphenate.helpdesk.easeui.ui.SatisfactionEvaActivity;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.MainFlutterActivity;
import com.valronex.activity.studycenter.StudyCenterDetailActivity;
import com.valronex.bxg_flutter_app.MyApplication;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.huanxin.HxChatService;
import com.valronex.manager.startactivity_censorship.HxChatManager;
import com.willy.ratingbar.BaseRatingBar;

import java.util.Collections;
import java.util.List;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.FlutterChannelConfig;
import io.flutter.view.FlutterView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The customer-service chat, from the screens that open it, against the local server and the chat stand-in. */
public class HxChatTest extends ServerTest {
    /**
     * The course's chat service account: it is the conversation id, the expected im_number extra
     * and the sender of injected messages.
     */
    private static final String SERVICE = "kefu_java";

    @Before
    public void signedOutOfChat() {
        // logout2 and clearing courseInfoCache drop the chat login and cached course data an
        // earlier test may have left before the app login is repeated.
        HxChatManager.logout2();
        HxChatManager.courseInfoCache.clear();
        logIn("13800000001", "123456");
    }

    /** Course 104 as the course-centre list hands it to the course hub. */
    private static StudyCenterInfo course104() {
        // easemobIMServiceId ties this course to SERVICE; the chat tests later expect SERVICE as
        // the chat intent's im_number.
        StudyCenterInfo info = new StudyCenterInfo();
        info.setCourse_id("104");
        info.courseName = "Java就业班";
        info.status = "1";
        info.hasBuy = true;
        info.isJumpCheckNeedSignContract = true;
        info.easemobIMServiceId = SERVICE;
        return info;
    }

    private static ActivityController<StudyCenterDetailActivity> hub() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudyCenterDetailActivity.class).putExtra("key_params", course104());
        // The course goes in under key_params, the extra the hub is built from.
        ActivityController<StudyCenterDetailActivity> hub = Robolectric.buildActivity(StudyCenterDetailActivity.class, intent).setup();
        // The hub signs in to the chat service with the course's account when it opens.
        waitFor(() -> ChatClient.getInstance().isLoggedInBefore());
        // The controller rather than the activity is returned, so a caller can pause and resume
        // the hub.
        return hub;
    }

    /** A message from the course's service account. */
    private static void serviceSays(String text) {
        // Creating a received message with SERVICE as sender makes it arrive as from the agent;
        // passing it to receiveMessage runs the client's listeners, which the badge and
        // notification checks rely on.
        Message message = Message.createReceiveMessage(Message.Type.TXT, SERVICE);
        message.setBody(new EMTextMessageBody(text));
        ChatClient.getInstance().chatManager().receiveMessage(message);
    }

    /**
     * Controllers of screens opened by openScreen, torn down in opening order after each test.
     */
    private final List<ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Opens a screen; it is closed after the test (the chat screens listen to the shared client). */
    private <T extends Activity> T openScreen(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    @After
    public void closeScreens() {
        // Running pause, stop and destroy gives each screen its normal teardown, so listeners it
        // put on the shared client can be removed before the next test.
        for (ActivityController<?> controller : opened) controller.pause().stop().destroy();
    }

    // ---------------------------------------------------------------- (1) ask the teacher

    @Test
    public void askingTheTeacherOpensTheCourseChat() {
        StudyCenterDetailActivity hub = hub().get();
        // The chat account is expected to be the logged-in app user's id with the hx_ prefix.
        assertEquals("hx_10001", ChatClient.getInstance().currentUserName());
        // The ask button shows only after the hub's data has loaded, so its visibility is polled
        // before the click.
        waitFor(() -> hub.findViewById(R.id.btnQALy).getVisibility() == View.VISIBLE);
        hub.findViewById(R.id.btnQALy).performClick();
        // The click starts the chat asynchronously, so the queue is peeked until an intent appears
        // and only then taken.
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);

        Intent chat = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Besides the service account the intent must carry the course title, a queue and visitor
        // info whose description holds the progress path and ends with the course and student ids.
        assertEquals(SERVICE, chat.getStringExtra("im_number"));
        assertEquals("Java就业班", chat.getStringExtra("title"));
        assertEquals("java_queue", ((QueueIdentityInfo) chat.getSerializableExtra("queue_info")).getQueueName());
        VisitorInfo visitor = (VisitorInfo) chat.getSerializableExtra("visitor_info");
        assertTrue(visitor.getDescription(), visitor.getDescription().contains("学习进度-25%;\nJava就业班/Java基础/Java基础语法/运算符/运算符"));
        assertTrue(visitor.getDescription().endsWith("courseId-104\nstudentId-zhangwei"));
        // The course card went to the agent before the first message.
        Message card = ChatClient.getInstance().chatManager().getConversation(SERVICE).getAllMessages().get(0);
        assertEquals(Message.Type.CMD, card.getType());
        assertEquals("104", card.getStringAttribute("courseId", ""));

        // The chat screen is opened from the very intent the hub started, as the system would do.
        ChatActivity screen = openScreen(ChatActivity.class, chat);
        View root = screen.getWindow().getDecorView();
        assertNotNull(withText(root, "Java就业班"));
        // The input is located as the first EditText in the tree, since the test does not look it
        // up by id.
        EditText input = (EditText) findEditText(root);
        input.setText("老师好，运算符优先级怎么记？");
        withText(root, "发送").performClick();
        // A short idle is enough to show the user's own message with its prefix; the agent's echo
        // needs the longer idle below.
        idle(10);
        assertNotNull(withText(root, "我：老师好，运算符优先级怎么记？"));
        idle(600);
        assertNotNull(withText(root, "客服：您好，客服已收到您的消息：老师好，运算符优先级怎么记？"));
    }

    /**
     * Depth-first search in child order returning the first EditText found, or null when the tree
     * has none.
     */
    private static View findEditText(View root) {
        if (root instanceof EditText) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findEditText(((ViewGroup) root).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- (2) unread counts

    @Test
    public void unreadCountsReachTheListTheCoursePageAndFlutter() throws Exception {
        ActivityController<StudyCenterDetailActivity> hubController = hub();
        serviceSays("第一条回复");
        serviceSays("第二条回复");
        // A pause and resume cycle on the hub comes before reading the badge, which must then
        // match the two injected messages.
        hubController.pause().resume();
        TextView hubBadge = hubController.get().findViewById(R.id.unReadCountTv);
        assertEquals(View.VISIBLE, hubBadge.getVisibility());
        assertEquals("2", hubBadge.getText().toString());

        // Flutter asks for the count and opens the list with its course names.
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        // The home is built only after the messages, then asked for the count through the channel,
        // with the reply captured in answer.
        FlutterView dart = (FlutterView) ((ViewGroup) home.findViewById(R.id.flutter_container)).getChildAt(0);
        Object[] answer = new Object[1];
        dart.getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one,
                new MethodCall(FlutterChannelConfig.method_get_customer_service_unread_msg_count, null), reply -> answer[0] = reply);
        assertEquals(2, answer[0]);
        // The arguments map each service account to its course id and name, the data the list
        // shows on each row.
        dart.getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one, new MethodCall(
                FlutterChannelConfig.method_goto_customer_service_unread_msg_list_page,
                Collections.singletonMap(SERVICE, java.util.Map.of("courseId", "104", "courseName", "Java就业班"))), reply -> { });
        Intent listIntent = shadowOf(home).getNextStartedActivity();
        assertEquals(HxTalkingListActivity.class.getName(), listIntent.getComponent().getClassName());

        ActivityController<HxTalkingListActivity> list = Robolectric.buildActivity(HxTalkingListActivity.class, listIntent).setup();
        RecyclerView recycler = ((com.valronex.view.BRRecyclerView) list.get().findViewById(R.id.id_recyclerview)).getRecyclerView();
        // The list is measured and laid out by hand; a RecyclerView has no child views before
        // layout, so getChildAt(0) would be null.
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        // One row is expected, for the single conversation with SERVICE.
        assertEquals(1, recycler.getAdapter().getItemCount());
        View row = recycler.getChildAt(0);
        assertEquals("2", ((TextView) row.findViewById(R.id.unReadCountTv)).getText().toString());
        assertEquals("Java就业班", ((TextView) row.findViewById(R.id.courseName)).getText().toString());
        // The row's teacher line is the service account followed by a fixed suffix.
        assertEquals(SERVICE + "回复了您的留言", ((TextView) row.findViewById(R.id.teachName)).getText().toString());

        // Closing the list pushes the count to Flutter.
        list.pause().stop().destroy();
        // The second element of the newest sentToDart entry is the MethodCall; its count must
        // still be 2.
        MethodCall sent = (MethodCall) dart.getDartExecutor().sentToDart().get(dart.getDartExecutor().sentToDart().size() - 1)[1];
        assertEquals(FlutterChannelConfig.channel_method_send_unread_msg_count, sent.method);
        assertEquals(2, sent.arguments);
    }

    @Test
    public void aCourseWithoutChatServiceIsRefusedWithTheServersMessage() {
        // No hub is opened here, so the chat client starts signed out.
        MainFlutterActivity home = Robolectric.buildActivity(MainFlutterActivity.class).setup().get();
        FlutterView dart = (FlutterView) ((ViewGroup) home.findViewById(R.id.flutter_container)).getChildAt(0);
        // The argument is the bare course id, not a map; 102 is the course expected to have no
        // chat service.
        dart.getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one,
                new MethodCall(FlutterChannelConfig.method_goto_customer_service_chat_msg_page, 102), reply -> { });
        waitFor(() -> "该课程暂无在线答疑".equals(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast())));
        // A refused course must neither sign in to chat nor start any screen.
        assertTrue(!ChatClient.getInstance().isLoggedInBefore());
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        // The course that has one opens its chat the same way.
        dart.getDartExecutor().deliverFromDart(FlutterChannelConfig.channel_name_one,
                new MethodCall(FlutterChannelConfig.method_goto_customer_service_chat_msg_page, 104), reply -> { });
        // Opening course 104 first signs in, so the started screen is polled for.
        waitFor(() -> shadowOf(home).peekNextStartedActivity() != null);
        assertEquals(SERVICE, shadowOf(home).getNextStartedActivity().getStringExtra("im_number"));
    }

    // ---------------------------------------------------------------- (3) leave messages

    @Test
    public void leaveMessageTicketGetsAnAnswerWithAttachmentAndAComment() {
        // Opening the hub signs the chat client in; the controller itself is not needed.
        hub();
        Context app = RuntimeEnvironment.getApplication();
        // The kit's IntentBuilder builds a chat intent addressed only by SERVICE, without the
        // course extras the hub adds.
        ChatActivity chat = openScreen(ChatActivity.class, new com.hyphenate.helpdesk.easeui.util.IntentBuilder(app).setServiceIMNumber(SERVICE).build());
        withText(chat.getWindow().getDecorView(), "留言").performClick();
        AddLeaveMessageActivity form = openScreen(AddLeaveMessageActivity.class, shadowOf(chat).getNextStartedActivity());
        ((EditText) form.findViewById(R.id.et_title)).setText("课程资料");
        ((EditText) form.findViewById(R.id.et_content)).setText("请发一下第二阶段的资料");
        ((EditText) form.findViewById(R.id.et_name)).setText("张伟");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) form.findViewById(R.id.et_mail)).setText("zhangwei@example.com");
        // Commit submits the ticket; the form finishing is the sign it was accepted.
        form.findViewById(R.id.tv_commit).performClick();
        waitFor(form::isFinishing);
        idle(600);   // the service answers the ticket

        // My tickets, then the ticket's detail with the agent's answer.
        withText(chat.getWindow().getDecorView(), "我的留言").performClick();
        // Each kit screen is opened from the intent the previous screen started, keeping the
        // navigation as a user would follow it.
        LeaveMessageActivity tickets = openScreen(LeaveMessageActivity.class, shadowOf(chat).getNextStartedActivity());
        ListView ticketList = tickets.findViewById(R.id.listview);
        // The ticket list's adapter appears only once the tickets have loaded, so it is polled
        // before row 0 is read.
        waitFor(() -> ticketList.getAdapter() != null);
        assertEquals("课程资料", ((TextView) ticketList.getAdapter().getView(0, null, ticketList).findViewById(R.id.tv_title)).getText().toString());
        // The end-of-list footer row opens nothing.
        int footer = ticketList.getAdapter().getCount() - 1;
        // The last adapter position is the footer; performItemClick with a null view still runs
        // the list's item click listener.
        ticketList.performItemClick(null, footer, footer);
        assertNull(shadowOf(tickets).getNextStartedActivity());
        ticketList.performItemClick(null, 0, 0);
        com.hyphenate.helpdesk.easeui.ui.LeaveMessageDetailActivity kitDetail = openScreen(
                com.hyphenate.helpdesk.easeui.ui.LeaveMessageDetailActivity.class, shadowOf(tickets).getNextStartedActivity());
        ListView kitComments = kitDetail.findViewById(R.id.listview);
        waitFor(() -> kitComments.getAdapter() != null && kitComments.getAdapter().getCount() == 2);   // header and the answer
        assertNotNull(withText(kitComments.getAdapter().getView(0, null, kitComments), "姓名：张伟"));
        assertNotNull(withText(kitComments.getAdapter().getView(1, null, kitComments), "您好，您的留言已收到，资料见附件。"));

        // The app's own ticket screen shows the answer's attachment and takes the reply.
        TicketEntity ticket = new com.google.gson.Gson().fromJson(
                ChatClient.getInstance().leaveMsgManager().tickets().get(0), TicketEntity.class);

        // The app's own detail screen takes the first stored ticket, parsed by Gson from its JSON
        // into a TicketEntity.
        LeaveMsgDetailsActivity detail = openScreen(LeaveMsgDetailsActivity.class,
                new Intent(app, LeaveMsgDetailsActivity.class).putExtra("ticket", ticket));
        ListView comments = detail.findViewById(R.id.listView);
        assertNotNull(withText(comments.getAdapter().getView(0, null, comments), "课程资料"));
        // Rows past the header appear only when the comments have loaded, so the count is polled.
        waitFor(() -> comments.getAdapter().getCount() == 2);
        View answer = comments.getAdapter().getView(1, null, comments);   // row 0 is the header
        assertEquals(LeaveMsgManager.AGENT_NAME, ((TextView) answer.findViewById(R.id.name)).getText().toString());
        assertNotNull(withText(answer, LeaveMsgManager.ATTACHMENT_NAME));

        // Reply: the comment screen sends it and the detail reloads on its result.
        detail.findViewById(R.id.button_reply).performClick();
        // The reply button starts the comment screen for a result; the same intent both opens that
        // screen and identifies the result delivered back.
        Intent replyIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        AddCommentActivity reply = openScreen(AddCommentActivity.class, replyIntent);
        ((EditText) reply.findViewById(R.id.et_content)).setText("收到，谢谢老师");
        reply.findViewById(R.id.tv_send).performClick();
        waitFor(reply::isFinishing);
        // The result is handed to the detail by hand through its shadow, after the comment screen
        // has finished.
        shadowOf(detail).receiveResult(replyIntent, Activity.RESULT_OK, null);
        // After the reload the new comment is the third row, behind the header and the agent's
        // answer.
        waitFor(() -> comments.getAdapter().getCount() == 3);
        assertEquals("收到，谢谢老师", ((TextView) comments.getAdapter().getView(2, null, comments).findViewById(R.id.content)).getText().toString());
        JsonObject kept = ChatClient.getInstance().leaveMsgManager().tickets().get(0);
        // The stored ticket now holds two comments: the agent's answer and the reply.
        assertEquals(2, kept.getAsJsonArray("comments").size());
    }

    @Test
    public void evaluationSendsTheChosenRating() {
        hub();
        // The invitation is put into the conversation before the chat screen opens, so the screen
        // shows the button that leads to the rating screen.
        ChatClient.getInstance().chatManager().inviteEvaluation(SERVICE);
        ChatActivity chat = openScreen(ChatActivity.class, new com.hyphenate.helpdesk.easeui.util.IntentBuilder(
                RuntimeEnvironment.getApplication()).setServiceIMNumber(SERVICE).build());
        withText(chat.getWindow().getDecorView(), "去评价").performClick();
        SatisfactionEvaActivity eva = openScreen(SatisfactionEvaActivity.class, shadowOf(chat).getNextStartedActivity());
        BaseRatingBar stars = eva.findViewById(R.id.simpleRatingBar);
        // Child 1 of the bar is the second star, so the chosen degree is 2 with its matching hint.
        stars.getChildAt(1).performClick();   // two stars
        assertEquals("不满意", ((TextView) eva.findViewById(R.id.tv_comment_hint)).getText().toString());
        ((EditText) eva.findViewById(R.id.et_content)).setText("回复太慢");
        eva.findViewById(R.id.tv_commit).performClick();
        // Commit finishes the screen at once, so isFinishing is checked without waiting.
        assertTrue(eva.isFinishing());

        // The agent gets the degree chosen (not the number of stars the bar has).
        List<Message> sent = ChatClient.getInstance().chatManager().getConversation(SERVICE).getAllMessages();
        // The rating is read from the newest message in the conversation, under ctrlArgs of its
        // weichat attribute.
        JSONObject args = sent.get(sent.size() - 1).getJSONObjectAttribute("weichat").optJSONObject("ctrlArgs");
        assertEquals(2, args.optInt("level"));
        assertEquals("不满意", args.optString("name"));
        assertEquals("回复太慢", args.optString("summary"));
    }

    // ---------------------------------------------------------------- (4) notification

    @Test
    public void aMessageInTheBackgroundRaisesItsNotification() {
        Context app = RuntimeEnvironment.getApplication();
        // The start after the notice was agreed: the chat service's listeners, then MyApplication's texts.
        SPUtils.getInstance().put("hasNoticeAgreement", true);
        // These setup calls come before the hub opens, so the listeners are in place when the
        // client signs in.
        HxChatService.getInstance().init2(app);
        MyApplication.initEaseIm();
        hub();
        // A process entry for this package with background importance makes the app look
        // backgrounded, the case in which the incoming message must raise a notification.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));

        serviceSays("今晚八点直播答疑[微笑]");
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification is expected for the single message.
        assertEquals(1, shown.size());
        // The expected text is the account name, a colon, then the message with its bracketed
        // emoticon code shown as the word in the assertion.
        assertEquals(SERVICE + ": 今晚八点直播答疑表情", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's pending intent must reopen the chat addressed to SERVICE.
        Intent launch = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(SERVICE, launch.getStringExtra("im_number"));
        // The agreement flag is removed so later tests do not start with it set.
        SPUtils.getInstance().remove("hasNoticeAgreement");
    }
}
