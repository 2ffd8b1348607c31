/*
 * End-to-end Robolectric tests open the interview-question and search screens with the intents the
 * app builds. The screens talk to the local server, and the tests check what reaches the server
 * and what the screens show. Logging in stores a server-issued sign in the saved user info, and
 * the test compares it with the URL the screen loads. Assertions poll with waitFor. settle lets
 * wall-clock time pass while the main looper runs. Server-side results are read straight from the
 * store's JSON data.
 */
package com.valronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.valronex.activity.search.SearchCourseActivity;
import com.valronex.activity.webview.InterviewDetailActivity;
import com.valronex.common.UserManager;
import com.valronex.common.bean.interview.InterviewInfo;
import com.valronex.utils.SearchHistoryUtil;
import com.wefika.flowlayout.FlowLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalServer;
import localserver.Store;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The home jobs (interview questions, search), from the screens' real intents, against the local server. */
public class HomePageTest extends ServerTest {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Logs the user of this phone in as a login would: a live sign from the server, saved as the user info. */
    private String logIn(String phone) throws Exception {
        Store.User u = server.store().userByPhone(phone);
        String sign = server.store().issueSign(u);
        UserManager.saveUserInfo(app(), new JSONObject().put("user_id", u.id).put("username", u.username).put("sign", sign));
        // The returned sign is what the signed page URL is later checked against.
        return sign;
    }

    /** Runs the main looper for this long in real time (replies arrive, reading time passes). */
    private static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        // The loop ends by wall clock, while each pass advances the paused main looper by 50 ms
        // and runs what is due, so posted replies and timers keep firing.
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static boolean logHasSince(int from, String line) {
        List<String> log = LocalServer.log();
        // Counts only lines logged since index from, as exact matches; the start is clamped, so
        // from 10 with 7 lines checks an empty list instead of throwing.
        return log.subList(Math.min(from, log.size()), log.size()).contains(line);
    }

    private List<JsonObject> interviewRecordsOf(String userId) {
        List<JsonObject> result = new ArrayList<>();
        // Holds the store's monitor while walking its records, since the server side shares this
        // store.
        synchronized (server.store()) {
            JsonArray records = server.store().data("interview").getAsJsonArray("records");
            for (int i = 0; i < records.size(); i++) {
                JsonObject r = records.get(i).getAsJsonObject();
                // getAsString also reads a numeric userId, so 10002 stored as a number still
                // matches.
                if (userId.equals(r.get("userId").getAsString())) result.add(r);
            }
        }
        return result;
    }

    @Test
    public void pagingThroughInterviewQuestionsRecordsReadingTimeOnTheServer() throws Exception {
        String sign = logIn("13800000002");
        // Baselines are taken first, so log lines and records from earlier tests are not counted.
        int logStart = LocalServer.log().size();
        int before = interviewRecordsOf("10002").size();

        // As the bridge opens it for the "all questions" column from its first question; the count comes from the server.
        InterviewInfo info = new InterviewInfo(2, "全部题目", 0, "", 1, false, 0, 0);
        Intent intent = new Intent(app(), InterviewDetailActivity.class).putExtra(InterviewDetailActivity.EXTRA_KEY_INTERVIEW_INFO, info);
        ActivityController<InterviewDetailActivity> controller = Robolectric.buildActivity(InterviewDetailActivity.class, intent).setup();
        InterviewDetailActivity screen = controller.get();
        TextView total = screen.findViewById(R.id.total_view);
        TextView current = screen.findViewById(R.id.curr_view);
        // The total comes from the server, so the test waits for it instead of reading it at once.
        waitFor(() -> "/5".equals(total.getText().toString()));
        assertEquals("1", current.getText().toString());

        // The first page shows the question's H5 page, signed by the user.
        waitFor(() -> webViewOfPage(screen, 0) != null && shadowOf(webViewOfPage(screen, 0)).getLastLoadedUrl() != null);
        String url = shadowOf(webViewOfPage(screen, 0)).getLastLoadedUrl();
        // A prefix check, so any parameters after sequence do not matter.
        assertTrue(url, url.startsWith(server.baseUrl() + "url_interview_detail?authorization=" + sign + "&columnId=2&labelId=0&sequence=1"));

        // Read the first question a little over a second, then page on to the second.
        waitFor(() -> logHasSince(logStart, "GET /url_interview_detail_info/2/sequences/1"));
        // The first question's info request must appear in the log before the 1.2 s of reading
        // begins.
        settle(1200);
        ViewPager pager = screen.findViewById(R.id.viewPager);
        // Paging is done on the ViewPager directly; the counter follows at once, without waiting.
        pager.setCurrentItem(1);
        assertEquals("2", current.getText().toString());
        waitFor(() -> logHasSince(logStart, "GET /url_interview_detail_info/2/sequences/2"));
        settle(1200);

        // The records are awaited only after the screen is torn down.
        controller.pause().stop().destroy();
        waitFor(() -> interviewRecordsOf("10002").size() >= before + 2);

        // Only the two new records are taken; they are told apart by position because either may
        // be stored first.
        List<JsonObject> records = interviewRecordsOf("10002").subList(before, before + 2);
        JsonObject first = records.get(0).get("position").getAsInt() == 1 ? records.get(0) : records.get(1);
        JsonObject second = first == records.get(0) ? records.get(1) : records.get(0);
        assertEquals(1, first.get("questionId").getAsInt());
        assertEquals("HashMap的底层实现原理是什么？", first.get("questionTitle").getAsString());
        assertEquals(2, first.get("columnId").getAsInt());
        assertTrue("read the first question at least a second", first.get("period").getAsInt() >= 1);
        assertEquals(2, second.get("position").getAsInt());
        assertEquals(2, second.get("questionId").getAsInt());
        assertTrue(second.get("period").getAsInt() >= 2);
    }

    private static WebView webViewOfPage(InterviewDetailActivity screen, int page) {
        List<Fragment> fragments = screen.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            // Fragments are matched by their sequence argument, page index plus one; one without a
            // view yet is skipped, so this returns null until the view exists and the caller
            // polls.
            if (f.getView() != null && f.getArguments() != null && f.getArguments().getInt("sequence") == page + 1) {
                return f.getView().findViewById(R.id.webView);
            }
        }
        return null;
    }

    private static List<String> texts(LinearLayout list) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Every child is cast to TextView; any other view type here would throw
            // ClassCastException.
            result.add(((TextView) list.getChildAt(i)).getText().toString());
        }
        return result;
    }

    @Test
    public void searchShowsHotWordsAndResultsAndKeepsTheHistory() {
        // Cleared first so the history holds only this test's searches.
        SearchHistoryUtil.clearSearchHistory(app());
        SearchCourseActivity search = Robolectric.buildActivity(SearchCourseActivity.class).setup().get();
        FlowLayout hotWords = search.findViewById(R.id.hot_words_flow);
        waitFor(() -> hotWords.getChildCount() == 4);
        assertEquals("Java", ((TextView) hotWords.getChildAt(0)).getText().toString());

        // A hot word searches at once: three courses mention Java.
        hotWords.getChildAt(0).performClick();
        RecyclerView results = search.findViewById(R.id.search_recycler);
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_result_panel).getVisibility());
        // The result panel shows at once on click; the rows arrive later, so only they are waited
        // for.
        waitFor(() -> results.getAdapter().getItemCount() == 3);

        // A typed word: one course.
        EditText input = search.findViewById(R.id.search_input);
        input.setText("MySQL");
        search.findViewById(R.id.search_btn).performClick();
        waitFor(() -> results.getAdapter().getItemCount() == 1);
        // A manual measure and layout give the RecyclerView a pass in which it creates its rows,
        // so getChildAt(0) exists.
        results.measure(0, 0);
        results.layout(0, 0, 1080, 1920);
        TextView name = results.getChildAt(0).findViewById(R.id.itemName);
        assertEquals("MySQL入门微课", name.getText().toString());

        // Emptying the box shows the history, newest first; it is kept for the next visit.
        input.setText("");
        // No button is pressed: clearing the text alone switches to the history panel.
        assertEquals(View.VISIBLE, search.findViewById(R.id.search_history_panel).getVisibility());
        assertEquals(List.of("MySQL", "Java"), texts(search.findViewById(R.id.history_list)));
        // A second screen reads the history saved by the first, showing it outlives the screen.
        SearchCourseActivity again = Robolectric.buildActivity(SearchCourseActivity.class).setup().get();
        assertEquals(List.of("MySQL", "Java"), texts(again.findViewById(R.id.history_list)));
    }
}
