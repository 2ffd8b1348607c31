/*
 * Checks the input rules that asking and rating apply before a request is sent, and that a
 * course's Q&A list fragment shows questions and opens their detail. Each test logs in first.
 * Refusals are read from toasts, and the server's stored study data is checked to show that a
 * refused input leaves the stored questions unchanged.
 */
package com.valronex.activity.mycenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonElement;
import com.valronex.R;
import com.valronex.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The rules that asking and rating rest on (what is refused before anything reaches the server), and a course's questions. */
public class QuestionRulesTest extends ServerTest {

    /**
     * Counts the stored questions, so a test can prove that none was added.
     */
    private int questionCount() {
        return server.store().data("study").getAsJsonArray("questions").size();
    }

    @Test
    public void askingRefusesAShortTitleAndAnEmptyContent() throws InterruptedException {
        logIn("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        int before = questionCount();
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, new Intent(app, AskActivity.class)).setup().get();
        ((EditText) ask.findViewById(R.id.titleView)).setText("太短");
        ((EditText) ask.findViewById(R.id.richTextEditor)).setText("内容");
        ask.findViewById(R.id.submitBtn).performClick();
        // Idling half a second lets the click's handling and its toast run before the toast is
        // read.
        idle(500);
        assertEquals("标题不能少于5个字", toast());

        ((EditText) ask.findViewById(R.id.titleView)).setText("这个标题够长了");
        ((EditText) ask.findViewById(R.id.richTextEditor)).setText("  ");
        Thread.sleep(1100); // the screen takes one tap a second (by the wall clock)
        ask.findViewById(R.id.submitBtn).performClick();
        idle(500);
        assertEquals("内容不能为空", toast());
        // Neither attempt stored a question, and the screen stays open so the input can be
        // corrected.
        assertEquals(before, questionCount());
        assertFalse(ask.isFinishing());
    }

    @Test
    public void ratingAnUnsolvedAnswerNeedsFeedbackAndARatingNeedsAQuestion() {
        logIn("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        CommentAskActivity rate = Robolectric.buildActivity(CommentAskActivity.class,
                new Intent(app, CommentAskActivity.class).putExtra("questionId", "q2")).setup().get();
        ((RadioButton) rate.findViewById(R.id.noBtn)).setChecked(true);
        rate.findViewById(R.id.submitBtn).performClick();
        // The toast is read straight after the click, before any idling, so the refusal happens
        // during the click itself.
        assertEquals("请输入反馈意见", toast());
        idle(500);
        // After idling, q2 must still have no evaluation, so no rating reached the store.
        for (JsonElement e : server.store().data("study").getAsJsonArray("questions")) {
            if ("q2".equals(e.getAsJsonObject().get("id").getAsString())) assertFalse(e.getAsJsonObject().has("evaluation"));
        }

        // Without a questionId extra the screen shows its toast during setup and finishes itself.
        CommentAskActivity none = Robolectric.buildActivity(CommentAskActivity.class, new Intent(app, CommentAskActivity.class)).setup().get();
        assertEquals("问题的Id不能为空", toast());
        assertTrue(none.isFinishing());
    }

    @Test
    public void aCoursesQuestionsListAndOpenTheirDetail() {
        logIn("13800000001", "123456");
        com.valronex.common.bean.StudyCenterInfo course = new com.valronex.common.bean.StudyCenterInfo();
        course.setCourse_id("104");
        // The course is marked as bought before it is handed to the fragment through newInstance.
        course.hasBuy = true;
        // Nothing in the tree hosts the course's Q&A list; any screen of the app can hold it.
        MyAnswerActivity host = Robolectric.buildActivity(MyAnswerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyAnswerActivity.class)).setup().get();
        com.valronex.fragment.studycenter.QuestionAnswerListFragment list =
                com.valronex.fragment.studycenter.QuestionAnswerListFragment.newInstance(course);
        // commitNow attaches the fragment synchronously, so getView on the next line already has
        // the fragment's views.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        android.view.View root = list.getView();
        // A row shows the question's title and its asker as neighbouring texts.
        waitFor(() -> com.valronex.UserActions.texts(root).contains("HashMap 为什么线程不安全？|张伟"));
        com.valronex.UserActions.clickText(root, "HashMap 为什么线程不安全？");
        // Tapping the title starts AnswerDetailActivity from the host activity, carrying the
        // question's id q1 as the questionId extra.
        Intent next = org.robolectric.Shadows.shadowOf(host).getNextStartedActivity();
        assertEquals(AnswerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("q1", next.getStringExtra("questionId"));
    }
}
