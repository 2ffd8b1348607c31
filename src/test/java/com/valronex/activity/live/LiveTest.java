/*
 * Drives the live calendar and the live room the way a user would, then checks views, toasts,
 * started intents and what the shared DWLive instance records as sent. Rooms are entered through
 * launch, which runs the same LivePlayLauncher path as the plan screens and captures the intent it
 * starts. A test then either builds the room from that intent or asserts that none was started.
 * Room events (roll call, vote, lottery, questionnaire) are raised on DWLive and followed by
 * idling, so their dialog or fragment exists before it is inspected.
 */
package com.valronex.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.jeek.calendar.widget.calendar2.schedule.ScheduleLayout;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.common.bean.live.LivePlayBackInfo;
import com.valronex.manager.startactivity_censorship.LivePlayLauncher;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Live lessons: the live calendar and the live room, against the local server. */
public class LiveTest extends ServerTest {

    private static void idle() {
        idle(100);
    }

    /** Opens a live the way the plan screens do (LivePlayLauncher) and returns the screen it starts, or null. */
    private static Intent launch(Activity host, String liveId) {
        // The launcher may start its screen only after later steps run. The loop polls
        // peekNextStartedActivity, which leaves the intent in place, and idles until an intent
        // appears or five seconds pass.
        new LivePlayLauncher(host).launchLiveById(liveId);
        long end = System.currentTimeMillis() + 5_000;
        while (shadowOf(host).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
            idle();
        }
        // getNextStartedActivity consumes the intent and returns null when nothing started before
        // the deadline, which is what the ended-live test asserts.
        return shadowOf(host).getNextStartedActivity();
    }

    @Test
    public void livePlanShowsThePlanDaysAndOpensTheLiveRoomOrTheReplay() {
        logIn("13800000001", "123456");
        LivePlanActivity plan = Robolectric.buildActivity(LivePlanActivity.class).setup().get();
        ScheduleLayout calendar = plan.findViewById(R.id.slSchedule);
        // The calendar opens on the month of the plans and marks the days that have one.
        waitFor(() -> dayOf(calendar, "2026-12-20") != null
                && dayOf(calendar, "2026-12-20").isActivated());
        // Marking is per day: another plan day is activated while the day right after it is not,
        // so a calendar that lit up a whole range would fail here.
        assertTrue(dayOf(calendar, "2026-12-10").isActivated());
        assertFalse(dayOf(calendar, "2026-12-11").isActivated());

        // A day's lives: the live on air opens the live room.
        dayOf(calendar, "2026-12-20").performClick();
        RecyclerView list = calendar.getSchedulerRecyclerView();
        waitFor(() -> withText(list, "Spring Boot 实战直播") != null);
        assertEquals("12", ((TextView) plan.findViewById(R.id.month)).getText().toString());
        // findViewById returns the first view with the id item, so this taps the first row listed
        // for the selected day.
        plan.findViewById(R.id.item).performClick();
        waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        Intent room = shadowOf(plan).getNextStartedActivity();
        assertEquals(CcLivePlayActivity.class.getName(), room.getComponent().getClassName());

        // An ended live opens its replay with its recordings.
        dayOf(calendar, "2026-12-10").performClick();
        waitFor(() -> withText(list, "第一阶段 Java 基础") != null);
        plan.findViewById(R.id.item).performClick();
        waitFor(() -> shadowOf(plan).peekNextStartedActivity() != null);
        Intent replay = shadowOf(plan).getNextStartedActivity();
        assertEquals(CCLiveCallbackMediaPlayerActivity.class.getName(), replay.getComponent().getClassName());
        // The replay intent carries a LivePlayBackInfo under key_play_back_info; its result list
        // holds the recordings, two for this live.
        LivePlayBackInfo info = (LivePlayBackInfo) replay.getSerializableExtra("key_play_back_info");
        assertEquals(2, info.result.size());
    }

    private static View dayOf(View calendar, String date) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        calendar.findViewsWithText(found, date, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void liveRoomSendsChatAndQuestionsShowsTheIntroAndTheLecturersDialogs() throws Exception {
        logIn("13800000001", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CcLivePlayActivity room = Robolectric.buildActivity(CcLivePlayActivity.class, launch(host, "lp1")).setup().get();
        idle();
        // DWLive is a singleton, so the room and the test share this instance and what the room
        // sends can be read back here.
        DWLive live = DWLive.getInstance();

        // Public chat: sent to the room and shown in the chat list.
        View chat = room.findViewById(R.id.chat_layout);
        ((EditText) chat.findViewById(R.id.id_push_chat_input)).setText("老师好");
        chat.findViewById(R.id.id_push_chat_send).performClick();
        waitFor(() -> withText(chat.findViewById(R.id.chat_container), "老师好") != null);
        assertEquals(Collections.singletonList("老师好"), live.getSentPublicChatMessages());
        assertEquals("直播中请在问答区提问，课后发放讲义。", text(chat, R.id.announcementTv));

        // A question: sent to the lecturer and shown to its asker.
        room.findViewById(R.id.tab_ask).performClick();
        // The chat and question panels reuse the same input, send and container ids, so every
        // lookup is scoped to its panel's layout to reach the right widget.
        View ask = room.findViewById(R.id.ask_layout);
        ((EditText) ask.findViewById(R.id.id_push_chat_input)).setText("Bean 的作用域有哪些？");
        ask.findViewById(R.id.id_push_chat_send).performClick();
        waitFor(() -> withText(ask.findViewById(R.id.chat_container), "Bean 的作用域有哪些？") != null);
        assertEquals(Collections.singletonList("Bean 的作用域有哪些？"), live.getSentQuestions());

        // The introduction.
        room.findViewById(R.id.tab_intro).performClick();
        View intro = room.findViewById(R.id.intro_layout);
        assertEquals("Spring Boot 实战直播", text(intro, R.id.courseName));
        assertEquals("直播导师：王老师", text(intro, R.id.live_teacher));

        // A roll call: the viewer signs in.
        live.raiseRollCall(30);
        idle();
        // getLatestDialog returns only the newest dialog, so each event's dialog is checked before
        // the next event can replace it.
        Dialog sign = ShadowDialog.getLatestDialog();
        assertTrue(sign.isShowing());
        sign.findViewById(R.id.signBtn).performClick();
        assertEquals(1, live.getRollCallCount());

        // A vote: the viewer answers B.
        live.raiseVoteStart(4, 0);
        idle();
        Dialog vote = ShadowDialog.getLatestDialog();
        assertTrue(vote.isShowing());
        // item2 is the second option, and the vote result is sent as its zero-based index, so the
        // answer B arrives as 1.
        vote.findViewById(R.id.item2).performClick();
        vote.findViewById(R.id.btnCommit).performClick();
        assertEquals(Collections.<Object>singletonList(1), live.getSentVoteResults());

        // A lottery: drawing, then the win with its code.
        live.raiseStartLottery("lot1");
        idle();
        Dialog lottery = ShadowDialog.getLatestDialog();
        // The same lottery dialog shows both stages, so its decor view is read again after the
        // result instead of fetching a new dialog.
        assertEquals("正在抽奖", text(lottery.getWindow().getDecorView(), R.id.bottomTv));
        live.raiseLotteryResult(true, "A8K2", "lot1", "zhangwei");
        idle();
        assertEquals("恭喜你中奖啦!", text(lottery.getWindow().getDecorView(), R.id.bottomTv));
        assertEquals("A8K2", text(lottery.getWindow().getDecorView(), R.id.awardNumTv).trim());

        // A questionnaire: one choice and one written answer, submitted together.
        QuestionnaireInfo questionnaire = new QuestionnaireInfo("qn1", "课程满意度");
        // Subject s1 is type 0 with two options. Subject s2 is type 2 with none and is answered in
        // a subject_answer field, here and in the refusal test. Options are lettered by position,
        // so the second one shows as B.
        QuestionnaireInfo.Subject level = new QuestionnaireInfo.Subject("s1", "这节课的难度", 0);
        level.getOptions().addAll(Arrays.asList(new QuestionnaireInfo.Option("o1", "偏难", 0),
                new QuestionnaireInfo.Option("o2", "合适", 1)));
        questionnaire.getSubjects().add(level);
        questionnaire.getSubjects().add(new QuestionnaireInfo.Subject("s2", "还想学什么", 2));
        live.raiseQuestionnaire(questionnaire);
        idle();
        // The questionnaire is a DialogFragment added under the tag questionnaire; its view
        // appears later, hence the wait for a non-null view.
        DialogFragment form = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("questionnaire");
        waitFor(() -> form.getView() != null && withText(form.getView(), "B. 合适") != null);
        withText(form.getView(), "B. 合适").performClick();
        idle();
        ((EditText) form.getChildFragmentManager().getFragments().get(1).getView().findViewById(R.id.subject_answer)).setText("微服务");
        form.getView().findViewById(R.id.questionnaire_submit).performClick();
        // The payload is the questionnaire id, a colon, then a JSON array in subject order. A
        // choice subject sends selectedOptionId (o2 for B) and a written one sends answerContent.
        assertEquals(Collections.singletonList("qn1:[{\"subjectId\":\"s1\",\"selectedOptionId\":\"o2\"},{\"subjectId\":\"s2\",\"answerContent\":\"微服务\"}]"),
                live.getSentQuestionnaireAnswers());
        assertEquals("问卷提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEndedLiveWithoutAReplayOpensNothingAndSaysSo() {
        logIn("13800000001", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Status 2: ended, the replay is still being made.
        assertNull(launch(host, "lp2"));
        assertEquals("直播已结束，稍后观看回放视频", ShadowToast.getTextOfLatestToast());
        // Status 4: ended for good.
        assertNull(launch(host, "lp3"));
        assertEquals("直播已结束", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void liveRoomRefusesAnEmptyQuestionAndAnUnfinishedQuestionnaire() {
        logIn("13800000001", "123456");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        CcLivePlayActivity room = Robolectric.buildActivity(CcLivePlayActivity.class, launch(host, "lp1")).setup().get();
        idle();
        DWLive live = DWLive.getInstance();

        View ask = room.findViewById(R.id.ask_layout);
        ((EditText) ask.findViewById(R.id.id_push_chat_input)).setText("   ");
        // The input holds only spaces, so this checks that blank text counts as empty, not just
        // zero-length text.
        ask.findViewById(R.id.id_push_chat_send).performClick();
        assertEquals("提问内容不能为空!", ShadowToast.getTextOfLatestToast());
        assertTrue(live.getSentQuestions().isEmpty());

        QuestionnaireInfo questionnaire = new QuestionnaireInfo("qn2", "课后反馈");
        questionnaire.getSubjects().add(new QuestionnaireInfo.Subject("s1", "还想学什么", 2));
        live.raiseQuestionnaire(questionnaire);
        idle();
        DialogFragment form = (DialogFragment) room.getSupportFragmentManager().findFragmentByTag("questionnaire");
        waitFor(() -> form.getView() != null && form.getView().findViewById(R.id.subject_answer) != null);
        form.getView().findViewById(R.id.questionnaire_submit).performClick();
        assertEquals("请完成所有题目后再提交", ShadowToast.getTextOfLatestToast());
        assertTrue(live.getSentQuestionnaireAnswers().isEmpty());
        assertTrue(form.isAdded());
    }
}
