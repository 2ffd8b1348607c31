/*
 * Follows one note through the app. It is written in the video page's note dialog and stored by
 * the local server with a screenshot taken from the video view. It is then found in the page's
 * notes tab, its detail screen, the my-notes course list and that course's screen. Last, it is
 * deleted from the course's full note list. The nested shadow, installed for the whole class by
 * @Config, supplies the frame the screenshot needs. Every step works on the same stored note, and
 * the last one checks that the note is gone from the store.
 */
package com.valronex.activity.note;

import static com.valronex.UserActions.openVideoPageOfModuleM1;
import static com.valronex.UserActions.clickText;
import static com.valronex.UserActions.findText;
import static com.valronex.UserActions.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.TextureView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.activity.studycenter.StudycenterDetailsPlayActivity;
import com.valronex.fragment.studycenter.CourseNoteListFragment;
import com.valronex.view.BRListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/** Notes: taken on the video page, then seen in the course, in detail and in my notes, and deleted. */
@Config(shadows = NotesTest.ShadowFramedTextureView.class)
public class NotesTest extends ServerTest {

    /** Robolectric draws no video frame; the video view hands out a frame as a device would. */
    @Implements(TextureView.class)
    public static class ShadowFramedTextureView extends org.robolectric.shadows.ShadowView {
        /**
         * Each call returns a new blank 64×36 ARGB bitmap, which is enough for the screenshot to
         * be encoded and uploaded.
         */
        @Implementation
        public Bitmap getBitmap() {
            return Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * Returns the first stored note whose content matches, or null. It is used both to inspect the
     * saved note and to prove that the note was deleted.
     */
    private JsonObject savedNote(String content) {
        for (JsonElement e : server.store().data("study").getAsJsonArray("notes")) {
            if (content.equals(e.getAsJsonObject().get("content").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void noteTakenOnTheVideoPageShowsEverywhereAndIsDeleted() {
        logIn("13800000001", "123456");
        // The page opened by the shared helper hosts both the note dialog and the notes tab used
        // below.
        StudycenterDetailsPlayActivity page = openVideoPageOfModuleM1();

        // The note: the video frame is uploaded as its screenshot, then the note is saved.
        page.findViewById(R.id.noteBtn).performClick();
        // The note editor is a dialog, so it is reached through the latest dialog rather than
        // through the activity's views.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.noteContentEt)).setText("变量要先声明再使用");
        dialog.findViewById(R.id.saveBtn).performClick();
        waitFor(() -> "保存成功".equals(toast()));
        JsonObject note = savedNote("变量要先声明再使用");
        // The saved note carries course 104, the name of the video's point, and a picUrls value
        // naming an uploaded file, so the frame was uploaded before the note was saved.
        assertEquals("104", note.get("courseId").getAsString());
        assertEquals("变量与类型", note.get("pointName").getAsString());
        assertTrue(note.get("picUrls").getAsString().contains("/files/upload-"));

        // The course's notes on the page (the notes tab) show it; a tap opens its detail.
        CourseNoteListFragment notesTab = null;
        // The notes tab is found among the page's fragments. If several match, the last one is
        // used; if none matches, getView below throws on null.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof CourseNoteListFragment) notesTab = (CourseNoteListFragment) f;
        }
        View tabView = notesTab.getView();
        waitFor(() -> texts(tabView).contains("变量要先声明再使用"));
        clickText(tabView, "变量要先声明再使用");
        // Tapping the note starts NoteDetailActivity, and that very intent is used to build the
        // detail screen.
        Intent detailIntent = shadowOf(page).getNextStartedActivity();
        assertEquals(NoteDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        NoteDetailActivity detail = Robolectric.buildActivity(NoteDetailActivity.class, detailIntent).setup().get();
        View detailRoot = detail.getWindow().getDecorView();
        waitFor(() -> texts(detailRoot).contains("变量要先声明再使用"));

        // My notes (from my centre): the course with its note count, then the course's notes.
        NoteHomeActivity home = Robolectric.buildActivity(NoteHomeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoteHomeActivity.class)).setup().get();
        // BRListView wraps a ListView, so texts and taps are aimed at the inner list.
        ListView courses = ((BRListView) home.findViewById(R.id.brListView)).getListView();
        waitFor(() -> texts(courses).contains("Java就业班"));
        clickText(courses, "Java就业班");
        // The intent that the course row starts is reused, so the course screen gets the extras
        // the list sends.
        Intent forCourse = shadowOf(home).getNextStartedActivity();
        NotesForCourseActivity mine = Robolectric.buildActivity(NotesForCourseActivity.class, forCourse).setup().get();
        View mineRoot = mine.getWindow().getDecorView();
        waitFor(() -> texts(mineRoot).contains("变量要先声明再使用"));

        // The course's full note list (the page's "all notes of this course"): swiped row, delete, confirm.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), NoteForCourseActivity.class)
                .putExtra("courseName", "Java就业班").putExtra("courseId", "104");
        // Opened by hand with the course name and id extras.
        NoteForCourseActivity list = Robolectric.buildActivity(NoteForCourseActivity.class, all).setup().get();
        View listRoot = list.getWindow().getDecorView();
        waitFor(() -> texts(listRoot).contains("变量要先声明再使用"));
        // From the note's text view, parents are climbed until a view holding the delete button is
        // reached, which is the note's row.
        View row = findText(listRoot, "变量要先声明再使用");
        while (row.findViewById(R.id.btnDelete) == null) row = (View) row.getParent();
        // The same button is tapped twice, and the second tap is the confirm step.
        row.findViewById(R.id.btnDelete).performClick();
        row.findViewById(R.id.btnDelete).performClick();
        waitFor(() -> "删除完成".equals(toast()));
        // After the delete the note is no longer in the server's store.
        assertNull(savedNote("变量要先声明再使用"));
    }
}
