/*
 * Takes one exam across two activity instances built from the same intent. The first answers a
 * question and is destroyed; the second must still count that draft, then answers the last
 * question and hands the exam in. The test then checks the graded result on screen and the answers
 * stored for this user and exam, read straight from server.store().
 */
package com.valronex.activity.mycenter;

import static com.valronex.UserActions.clickInDialog;
import static com.valronex.UserActions.clickText;
import static com.valronex.UserActions.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.valronex.R;
import com.valronex.ServerTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** My exams: the list, taking an exam with its answer card, drafts kept, the result. */
public class ExamTest extends ServerTest {

    @Test
    public void examIsTakenWithDraftsKeptAndShowsItsResult() {
        logIn("13800000002", "abc12345");
        MyExamActivity list = Robolectric.buildActivity(MyExamActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyExamActivity.class)).setup().get();
        ListView listView = list.findViewById(R.id.listView);
        waitFor(() -> listView.getAdapter().getCount() == 1);
        clickText(listView, "Java基础阶段考试");
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(ExamActvity.class.getName(), open.getComponent().getClassName());

        // First sitting: the first question is answered, then the user leaves the exam.
        ActivityController<ExamActvity> first = Robolectric.buildActivity(ExamActvity.class, open).setup();
        ViewPager pager = first.get().findViewById(R.id.viewPager);
        waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        View root = first.get().getWindow().getDecorView();
        waitFor(() -> shows(root, "B、extends"));
        clickText(root, "B、extends");
        // The pause gives the selected answer time to be kept as a draft before the activity goes
        // through pause, stop and destroy.
        idle(500);
        first.pause().stop().destroy();

        // Back in the exam, the draft answer is still there: the card counts it.
        ExamActvity exam = Robolectric.buildActivity(ExamActvity.class, open).setup().get();
        ViewPager pager2 = exam.findViewById(R.id.viewPager);
        waitFor(() -> pager2.getAdapter() != null && pager2.getAdapter().getCount() == 3);
        View root2 = exam.getWindow().getDecorView();

        // A pull refresh reloads the exam; the countdown still takes one second a second.
        com.valronex.xrefreshview.XRefreshView refresh = exam.findViewById(R.id.xrefreshview_empty);
        refresh.startRefresh();
        waitFor(() -> !refresh.isRefreshing());
        // Idling three seconds should take about three off the countdown. The range 2 to 4 absorbs
        // a tick landing on either edge, while a refresh that left two timers running would drop
        // about six and fail.
        int before = secondsLeft(exam);
        idle(3000);
        int drop = before - secondsLeft(exam);
        assertTrue("dropped " + drop, drop >= 2 && drop <= 4);
        exam.findViewById(R.id.examCardBtn).performClick();
        // The card counts the draft from the first sitting as answered, leaving two of three
        // unanswered.
        assertEquals("已答1", ((TextView) exam.findViewById(R.id.answerRightTv)).getText().toString().trim());
        assertEquals("未答2", ((TextView) exam.findViewById(R.id.noAnswerTv)).getText().toString().trim());

        // The card's third cell goes to the true/false question; it is answered, then handed in.
        ((android.widget.GridView) exam.findViewById(R.id.mGridView)).performItemClick(null, 2, 2);
        idle(300);
        waitFor(() -> pager2.getCurrentItem() == 2 && shows(root2, "A、正确"));
        clickText(root2, "A、正确");
        idle(500);
        exam.findViewById(R.id.examCardBtn).performClick();
        idle(100);
        exam.findViewById(R.id.commitBtn).performClick();
        clickInDialog(R.id.positive_button);

        // The graded result: two right of three, 60 points.
        TextView score = exam.findViewById(R.id.scoreTv);
        waitFor(() -> "60".equals(score.getText().toString().trim()));
        assertEquals("2", ((TextView) exam.findViewById(R.id.rightCountTv)).getText().toString().trim());
        assertEquals("答错0", ((TextView) exam.findViewById(R.id.answerWrongTv)).getText().toString().trim());
        String userId = server.store().userByPhone("13800000002").id;
        JsonObject answers = null;
        for (com.google.gson.JsonElement e : server.store().data("exams").getAsJsonArray("records")) {
            JsonObject rec = e.getAsJsonObject();
            // The loop keeps the last record matching both this user and exam e1; answers stays
            // null if none matches.
            if (userId.equals(rec.get("userId").getAsString()) && "e1".equals(rec.get("examId").getAsString())) answers = rec.getAsJsonObject("answers");
        }
        // Brackets and quotes are stripped, so the choice answer compares equal whether stored as
        // 1 or as a list such as ["1"].
        assertEquals("1", answers.get("h101").getAsString().replaceAll("[\\[\\]\"]", ""));
        assertEquals("对", answers.get("h103").getAsString());
    }

    /** The seconds that the title's "倒计时：mm:ss" shows. */
    private static int secondsLeft(ExamActvity exam) {
        // For a title of 倒计时：12:05 the prefix is removed and 12:05 is split on the colon, giving
        // 12 * 60 + 5 = 725 seconds.
        String[] t = ((TextView) exam.findViewById(R.id.header_title)).getText().toString().replace("倒计时：", "").split(":");
        return Integer.parseInt(t[0].trim()) * 60 + Integer.parseInt(t[1].trim());
    }
}
