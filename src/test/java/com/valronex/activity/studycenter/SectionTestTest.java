/*
 * Opens NodeTestActivity with one section's VideoChild, as the course page does, and answers its
 * two questions by tapping option text through the UserActions helpers. The screen is expected to
 * open NodeTestAnswerActivity and finish itself; that page is built from the recorded intent and
 * its visible text is checked. Last, the graded record is read back from the store of the local
 * server that ServerTest runs.
 */
package com.valronex.activity.studycenter;

import static com.valronex.UserActions.clickText;
import static com.valronex.UserActions.shows;
import static com.valronex.UserActions.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.common.bean.VideoChild;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The section test, opened as the course page opens it. */
public class SectionTestTest extends ServerTest {

    /**
     * The section is identified by course 104, module m1 and section "1"; the section name is
     * carried along with them.
     */
    private static VideoChild section1() {
        VideoChild child = new VideoChild();
        child.setCourseId("104");
        child.setModuleId("m1");
        child.setSectionId("1");
        child.setSectionName("变量与运算符");
        return child;
    }

    @Test
    public void sectionTestIsAnsweredAndShowsAccuracyWithExplanations() {
        logIn("13800000001", "123456");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NodeTestActivity.class)
                .putExtra(NodeTestActivity.KEY_PARAM, section1());
        NodeTestActivity test = Robolectric.buildActivity(NodeTestActivity.class, intent).setup().get();
        View root = test.getWindow().getDecorView();
        // Polls until the first question's option text has been loaded and shown.
        waitFor(() -> shows(root, "A、int"));
        // The first answer is right and moves on by itself; the second (wrong) one, on the last page, submits.
        clickText(root, "A、int");
        waitFor(() -> shows(root, "B、错误"));
        clickText(root, "B、错误");
        // peekNextStartedActivity leaves the intent queued, so the next line can still take it.
        waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        Intent answers = shadowOf(test).getNextStartedActivity();
        assertEquals(NodeTestAnswerActivity.class.getName(), answers.getComponent().getClassName());
        assertTrue(test.isFinishing());

        // The answers page: the accuracy line, each question with the right answer and its explanation.
        NodeTestAnswerActivity page = Robolectric.buildActivity(NodeTestAnswerActivity.class, answers).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        String shown = texts(pageRoot);
        // The whole shown text is the failure message, so a mismatch prints what the page did
        // show.
        assertTrue(shown, shown.contains("共2道题，你答对了1道题，正确率："));
        assertTrue(shown, shown.contains("整型变量用 int 声明。"));
        assertTrue(shown, shown.contains("Java 是静态类型语言，变量先声明再使用。"));

        // The server holds the graded test.
        JsonArray records = server.store().data("study").getAsJsonArray("nodeTestRecords");
        // The newest record is the last element of the array.
        JsonObject last = records.get(records.size() - 1).getAsJsonObject();
        // One right answer out of two gives an accuracy of 50.
        assertEquals("50", last.get("accuracy").getAsString());
        // Detail 1 is the second question, whose recorded answer is "错", from the option "B、错误"
        // tapped above.
        assertEquals("错", last.getAsJsonArray("sectionTestDetailVos").get(1).getAsJsonObject().get("answer").getAsString());
    }
}
