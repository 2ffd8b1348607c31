/*
 * Opens the unit test the way the chapter page does, with a VideoChild describing the section and
 * the question flag set. The test answers two check points, the first right and the second wrong,
 * hands the test in and takes the report id from the started intent. The report screen is then
 * built anew from that id alone, so its title, score and per-point mastery must come from the
 * server by id.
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

import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.common.bean.VideoChild;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The unit test, opened as the chapter page opens it at the end of a section. */
public class UnitTestTest extends ServerTest {

    @Test
    public void unitTestIsAnsweredSubmittedAndItsReportReopensById() {
        logIn("13800000001", "123456");
        // These ids select which section's test the server serves; the section name reappears in
        // the report title.
        VideoChild section = new VideoChild();
        section.setCourseId("104");
        section.setPhaseId("ph1");
        section.setModuleId("m1");
        section.setSectionId("1");
        section.setSectionName("变量与运算符");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UnitTestActivity.class)
                .putExtra(UnitTestActivity.EXTRA_VIDEO_CHILD, section)
                .putExtra(UnitTestActivity.EXTRA_IS_QUESTION, true);
        UnitTestActivity test = Robolectric.buildActivity(UnitTestActivity.class, intent).setup().get();
        View root = test.getWindow().getDecorView();
        // The intro must announce two questions before the start button is pressed.
        waitFor(() -> shows(root, "本单元测试一共包含2道题，预计完成时间5分钟"));
        test.findViewById(R.id.test_btn).performClick();
        idle(100);

        // Check point 变量: the right answer, confirmed, then the next question.
        waitFor(() -> shows(root, "_count"));
        // Answers are picked by their visible text and confirmed before moving on, so each answer
        // is recorded.
        clickText(root, "_count");
        clickText(root, "确认答案");
        idle(100);
        test.findViewById(R.id.next_btn).performClick();
        idle(300);
        // Check point 运算符: a wrong answer, confirmed, then the test is handed in.
        clickText(root, "正确");
        clickText(root, "确认答案");
        idle(100);
        test.findViewById(R.id.report_btn).performClick();
        waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        Intent report = shadowOf(test).getNextStartedActivity();
        assertEquals(UnitTestReportActivity.class.getName(), report.getComponent().getClassName());
        // The report id is kept so the report can be reopened without the test screen.
        String id = report.getStringExtra(UnitTestReportActivity.EXTRA_UNIT_TEST_ID);

        // Reopened later by its id (the chapter page keeps the section's test id): the score by check point.
        Intent again = new Intent(RuntimeEnvironment.getApplication(), UnitTestReportActivity.class)
                .putExtra(UnitTestReportActivity.EXTRA_UNIT_TEST_ID, id);
        UnitTestReportActivity page = Robolectric.buildActivity(UnitTestReportActivity.class, again).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        waitFor(() -> shows(pageRoot, "变量与运算符 单元测试报告"));
        // The all-questions tab is opened and given a second to load, so every check point's line
        // is among the texts read below.
        clickText(pageRoot, "全部试题");
        idle(1000);
        String shown = texts(pageRoot);
        // One of two answers right: 1/2 gives a score of 50 and 50% mastery, and leaves the
        // operator point unmastered.
        assertTrue(shown, shown.contains("测试成绩：50分"));
        assertTrue(shown, shown.contains("掌握率：50%"));
        assertTrue(shown, shown.contains("未掌握知识点：运算符"));
        assertTrue(shown, shown.contains("变量 (已掌握)"));
        assertTrue(shown, shown.contains("运算符 (未掌握)"));
    }
}
