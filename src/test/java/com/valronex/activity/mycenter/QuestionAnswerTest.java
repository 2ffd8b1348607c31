/*
 * Drives one user's Q&A path through activities built with Robolectric, checking each step on
 * screen and in the "study" data that ServerTest's server stores. A question is asked from a video
 * with an album picture. An answered question, opened as q1, is then followed up and rated. Its
 * attachment is fetched through the shadowed DownloadManager and listed, and last, my Q&A lists
 * both questions. All steps share the logged-in session and the server store, so they run in this
 * order: the attachment list reads the download record made by the tap just before it.
 */
package com.valronex.activity.mycenter;

import static com.valronex.UserActions.clickInDialog;
import static com.valronex.UserActions.clickText;
import static com.valronex.UserActions.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.valronex.R;
import com.valronex.ServerTest;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.bean.VideoChild;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Q&A: ask with a picture, follow up, rate, my and collected questions, an attachment. */
public class QuestionAnswerTest extends ServerTest {

    /**
     * Scans the stored questions in order and returns the first whose title equals the one given,
     * or null when none does. Callers dereference the result at once, so a missing question fails
     * with a NullPointerException rather than an assertion message.
     */
    private JsonObject question(String title) {
        for (JsonElement e : server.store().data("study").getAsJsonArray("questions")) {
            if (title.equals(e.getAsJsonObject().get("title").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    @Test
    public void questionIsAskedWithAPictureFollowedUpRatedListedAndItsAttachmentDownloads() throws Exception {
        logIn("13800000001", "123456");
        // The application context is used both to build the screens' intents and to find the cache
        // directory for the picture file.
        Context app = RuntimeEnvironment.getApplication();

        // Asked from a video of course 104, with a picture from the album.
        StudyCenterInfo course = new StudyCenterInfo();
        // Course 104 is the value that the saved question's courseId must equal below.
        course.setCourse_id("104");
        // Every id of the video's place in the course is filled in, so AskActivity gets a full
        // video context through the videoChild extra.
        VideoChild video = new VideoChild();
        video.setCourseId("104");
        video.setPhaseId("ph1");
        video.setModuleId("m1");
        video.setSectionId("1");
        video.setPointId("p1");
        video.setVideoId("v1");
        // setup() takes the activity through create, start and resume, so its views can be found
        // and edited right away.
        AskActivity ask = Robolectric.buildActivity(AskActivity.class, new Intent(app, AskActivity.class)
                .putExtra("mStudyCenterInfo", course).putExtra("videoChild", video)).setup().get();
        ((EditText) ask.findViewById(R.id.titleView)).setText("运算符优先级怎么记？");
        ((EditText) ask.findViewById(R.id.richTextEditor)).setText("乘除先于加减吗？");
        // The picture button opens a chooser dialog; its album entry starts an activity for a
        // result, which the shadow records rather than launching.
        ask.findViewById(R.id.selectImgBtn).performClick();
        clickInDialog(R.id.btn_pick_photo);
        // The pending request is kept because the answer below must be delivered for this same
        // intent.
        ShadowActivity.IntentForResult pick = shadowOf(ask).getNextStartedActivityForResult();
        // A real 40×30 PNG is written to the cache, so the returned Uri points at an actual image
        // file.
        File picture = new File(app.getCacheDir(), "album.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning RESULT_OK with the file Uri plays the album's answer to the request.
        shadowOf(ask).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The editor gains the picture marker only once the image is inserted; submitting earlier
        // would post text alone, and the img check below would fail.
        waitFor(() -> ((EditText) ask.findViewById(R.id.richTextEditor)).getText().toString().contains("[图片]"));
        ask.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "发布成功".equals(toast()));
        JsonObject asked = question("运算符优先级怎么记？");
        assertEquals("104", asked.get("courseId").getAsString());
        // The stored content must be the paragraph followed by an img tag whose src ends in an
        // upload-… file, which shows the picture was uploaded and its server address was put into
        // the HTML. The content itself serves as the failure message.
        assertTrue(asked.get("content").getAsString(), asked.get("content").getAsString().matches("<p>乘除先于加减吗？</p><img src=\".*/files/upload-.*\"/>"));

        // An answered question of mine: follow up, then rate the answer.
        AnswerDetailActivity detail = Robolectric.buildActivity(AnswerDetailActivity.class,
                new Intent(app, AnswerDetailActivity.class).putExtra("questionId", "q1")).setup().get();
        // Texts are searched from the decor view, so everything the window shows is covered,
        // dialogs of the activity aside.
        View root = detail.getWindow().getDecorView();
        // Waiting for the answer text makes sure the detail has loaded before its buttons are
        // used.
        waitFor(() -> texts(root).contains("多线程请用 ConcurrentHashMap"));
        detail.findViewById(R.id.followUpBtn).performClick();
        // The follow-up is an AskActivity started for a result; building it from the very intent
        // the detail sent gives it the question's context.
        Intent followUp = shadowOf(detail).getNextStartedActivityForResult().intent;
        AskActivity append = Robolectric.buildActivity(AskActivity.class, followUp).setup().get();
        // In follow-up mode the title row is hidden, so only the body is typed.
        assertEquals(View.GONE, append.findViewById(R.id.linearLayoutTitle).getVisibility());
        ((EditText) append.findViewById(R.id.richTextEditor)).setText("线程池里也会这样吗？");
        // The toast shadow is reset so that the success toast left by the first question cannot
        // satisfy the wait below.
        org.robolectric.shadows.ShadowToast.reset();
        append.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "发布成功".equals(toast()));
        // On success the ask screen sets result code 200.
        assertEquals(200, shadowOf(append).getResultCode());
        // Passing 200 back to the detail with the same request intent is what makes it show the
        // follow-up.
        shadowOf(detail).receiveResult(followUp, 200, null);
        waitFor(() -> texts(root).contains("线程池里也会这样吗？"));

        detail.findViewById(R.id.rateBtn).performClick();
        CommentAskActivity rate = Robolectric.buildActivity(CommentAskActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((RatingBar) rate.findViewById(R.id.ratingBar)).setRating(4);
        // Reset again, for the same reason as before the follow-up.
        org.robolectric.shadows.ShadowToast.reset();
        rate.findViewById(R.id.submitBtn).performClick();
        waitFor(() -> "评价成功".equals(toast()));
        // No solved or unsolved choice was touched, and the stored evaluation holds the four stars
        // with solveStatus SOLVED.
        JsonObject evaluation = question("HashMap 为什么线程不安全？").getAsJsonObject("evaluation");
        assertEquals(4, evaluation.get("starLevel").getAsInt());
        assertEquals("SOLVED", evaluation.get("solveStatus").getAsString());

        // The answer's attachment: downloaded by the system, then listed in the download manager screen.
        clickText(root, "下载附件：ConcurrentMapDemo.java");
        DownloadManager dm = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // The tap records the download in the app's attachment table under the question id, and
        // exactly one record for q1 is expected.
        java.util.List<com.valronex.db.DownloadAttachmentTable> recorded = com.valronex.utils.DownloadDatabase.selectAttachments("q1");
        assertEquals(1, recorded.size());
        // The record's download id leads back to the request held by the shadowed DownloadManager.
        DownloadManager.Request request = shadowOf(dm).getRequest(recorded.get(0).getDownloadId());
        assertTrue(shadowOf(request).getUri().toString().endsWith("/files/ConcurrentMapDemo.java"));
        // A real HTTP request to the same URL must return 200, so the file the app asked for
        // exists on the server.
        java.net.HttpURLConnection link = (java.net.HttpURLConnection) new java.net.URL(shadowOf(request).getUri().toString()).openConnection();
        assertEquals(200, link.getResponseCode());
        // The shadow never downloads anything, so size and status are set by hand. 2048 bytes is
        // what the attachment list shows as 2.00KB.
        shadowOf(request).setTotalSize(2048);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        detail.findViewById(R.id.attachmentsBtn).performClick();
        AnswerDetailAttachmentActivity files = Robolectric.buildActivity(AnswerDetailAttachmentActivity.class,
                shadowOf(detail).getNextStartedActivity()).setup().get();
        String shown = texts(files.getWindow().getDecorView());
        // The name and its size must appear as neighbouring texts, joined by "|" in the texts()
        // output.
        assertTrue(shown, shown.contains("ConcurrentMapDemo.java|2.00KB"));

        // My Q&A from my centre: answered, waiting and collected questions.
        MyAnswerActivity mine = Robolectric.buildActivity(MyAnswerActivity.class, new Intent(app, MyAnswerActivity.class)).setup().get();
        View mineRoot = mine.getWindow().getDecorView();
        // My Q&A must list both the newly asked question and the answered one.
        waitFor(() -> texts(mineRoot).contains("运算符优先级怎么记？") && texts(mineRoot).contains("HashMap 为什么线程不安全？"));
    }
}
