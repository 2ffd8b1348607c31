/*
 * Searches courses by keyword and pages through the results. search() is the single entry for a
 * new keyword: the keyboard action, the button, a history row and a hot word all go through it,
 * which stores the word, switches panels and asks for page 1. loadResults() sends the current
 * keyword and page and applies a reply only while that keyword is still current; pull-down reloads
 * page 1, pull-up asks for the next page, and showFailure steps the page back when a later page
 * fails. Emptying the box or clearing history rebuilds the history panel from storage.
 */
package com.valronex.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.activity.course.CourseInfosActivity;
import com.valronex.adapter.SearchResultAdapter;
import com.valronex.common.bean.HotSearchWord;
import com.valronex.common.bean.SearchResultInfo;
import com.valronex.common.bean.course.CourseParamInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.SearchHistoryUtil;
import com.valronex.utils.ToastUtils;
import com.valronex.utils.ZhugeTrack;
import com.valronex.view.ClearEditText;
import com.valronex.xrefreshview.XRefreshView;
import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 搜索课程. Opened from the home page's search icon. Under the search box it shows either the hot
 * words (uri_search_hot_word) and the search history kept by SearchHistoryUtil, or the results of
 * uri_search_course through SearchResultAdapter, one page of pageSize at a time. A result opens the
 * course page (CourseInfosActivity) the way the home page does.
 */
public class SearchCourseActivity extends BaseActivity2 {

    /**
     * Used both as the request's pageSize and in the last-page test, so the two stay in step.
     */
    private final int pageSize = 20;
    /** 1-based page of the current keyword; page 1 replaces the list, later pages append. */
    private int pageNumber = 1;
    /** The keyword whose results are shown; replies for an older keyword are dropped. */
    private String keyword = "";

    private ClearEditText searchInput;
    private View historyPanel;
    private View hotWordsLayout;
    private FlowLayout hotWordsFlow;
    private LinearLayout historyList;
    private View historyEmpty;
    private View clearHistory;
    private View resultPanel;
    private XRefreshView refreshView;
    private TextView resultEmpty;

    private SearchResultAdapter resultAdapter;
    /** The list the adapter holds; changed in place. */
    private final List<SearchResultInfo> results = new ArrayList<>();
    /**
     * One parser reused for the hot-word and result replies, each parsed from the JSON text into
     * its bean class.
     */
    private final Gson gson = new Gson();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_course);
        initViews();
        // The box starts empty, so the history panel shows first; hot words load once per
        // creation.
        showHistory();
        loadHotWords();
    }

    private void initViews() {
        searchInput = findViewById(R.id.search_input);
        historyPanel = findViewById(R.id.search_history_panel);
        hotWordsLayout = findViewById(R.id.hot_words_layout);
        hotWordsFlow = findViewById(R.id.hot_words_flow);
        historyList = findViewById(R.id.history_list);
        historyEmpty = findViewById(R.id.history_empty);
        clearHistory = findViewById(R.id.clear_history);
        resultPanel = findViewById(R.id.search_result_panel);
        refreshView = findViewById(R.id.search_refresh);
        resultEmpty = findViewById(R.id.search_result_empty);

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Either the keyboard's search action or a hardware Enter press (only its
                // ACTION_DOWN, so one press searches once) runs the search; other actions return
                // false and are not consumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    search(searchInput.getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Emptying the box goes back from the results to the hot words and the history.
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty too; the result list and keyword are left
                // as they are.
                if (s.toString().trim().length() == 0) {
                    showHistory();
                }
            }
        });
        findViewById(R.id.search_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search(searchInput.getText().toString());
            }
        });
        clearHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchHistoryUtil.clearSearchHistory(SearchCourseActivity.this);
                showHistory();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.search_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultAdapter = new SearchResultAdapter(this, results);
        resultAdapter.setItemClickListener(new SearchResultAdapter.ItemClickListener() {
            @Override
            public void onItemClick(SearchResultInfo item) {
                openCourse(item);
            }
        });
        recyclerView.setAdapter(resultAdapter);

        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(1000);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A pull-down reloads page 1 of the current keyword; loadResults clears the list
                // only when that page arrives.
                pageNumber = 1;
                loadResults();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // pageNumber is raised before the request; if that page fails, showFailure lowers
                // it again so the next pull asks for the same page.
                pageNumber++;
                loadResults();
            }
        });
    }

    /** Searches the word: keeps it in the history, shows the result panel and loads page 1. */
    private void search(String word) {
        // Null and surrounding spaces are dropped; a blank word only toasts and leaves the screen
        // unchanged.
        String text = word == null ? "" : word.trim();
        if (text.length() == 0) {
            ToastUtils.showToast(this, getString(R.string.search_input_empty));
            return;
        }
        // Writing the trimmed word back keeps the box matching what was searched, e.g. "  java "
        // becomes "java"; the watcher fires but, as the text is not blank, does not return to
        // history.
        if (!text.equals(searchInput.getText().toString())) {
            searchInput.setText(text);
            searchInput.setSelection(text.length());
        }
        hideKeyboard();
        SearchHistoryUtil.addSearchHistory(this, text);
        // keyword must change before loadResults so replies still in flight for the previous word
        // fail the equals check and are dropped.
        keyword = text;
        resultAdapter.setKeyword(text);
        // Old rows are cleared at once so they do not show under the new word while page 1 loads.
        results.clear();
        resultAdapter.notifyDataSetChanged();
        resultEmpty.setVisibility(View.GONE);
        historyPanel.setVisibility(View.GONE);
        resultPanel.setVisibility(View.VISIBLE);
        pageNumber = 1;
        loadResults();
    }

    /** Shows the hot words and the stored history (newest first) in place of the results. */
    private void showHistory() {
        resultPanel.setVisibility(View.GONE);
        historyPanel.setVisibility(View.VISIBLE);
        // Rows are rebuilt from storage on every call, so the panel reflects both new searches and
        // a clear.
        historyList.removeAllViews();
        List<String> history = SearchHistoryUtil.getSearchHistory(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        if (history != null) {
            for (final String word : history) {
                TextView row = (TextView) inflater.inflate(R.layout.layout_search_history_item, historyList, false);
                row.setText(word);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        search(word);
                    }
                });
                historyList.addView(row);
            }
        }
        // A null history is treated like an empty one: the empty hint shows and the clear button
        // hides.
        boolean empty = history == null || history.isEmpty();
        historyEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        clearHistory.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    private void loadHotWords() {
        XRequest.post(this, XRequest.SEARCH_HOT_WORD_URI, new HashMap<String, String>(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                if (isFinishing()) return;
                HotSearchWord reply = gson.fromJson(json.toString(), HotSearchWord.class);
                hotWordsFlow.removeAllViews();
                // A failed reply or one without a word list hides the hot-word section.
                if (reply == null || !reply.success || reply.resultObject == null) {
                    hotWordsLayout.setVisibility(View.GONE);
                    return;
                }
                LayoutInflater inflater = LayoutInflater.from(SearchCourseActivity.this);
                for (HotSearchWord hotWord : reply.resultObject) {
                    // Null entries and blank words are skipped, so the section shows only if at
                    // least one tag was added.
                    if (hotWord == null || TextUtils.isEmpty(hotWord.hotWord)) continue;
                    final String word = hotWord.hotWord;
                    TextView tag = (TextView) inflater.inflate(R.layout.layout_search_hot_word_item, hotWordsFlow, false);
                    tag.setText(word);
                    tag.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            search(word);
                        }
                    });
                    hotWordsFlow.addView(tag);
                }
                hotWordsLayout.setVisibility(hotWordsFlow.getChildCount() > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void loadResults() {
        // keyword and pageNumber are copied now because both fields may change before the reply
        // arrives; the copies decide whether the reply is still wanted and which page it fills.
        final String requested = keyword;
        final int page = pageNumber;
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", requested);
        params.put("pageNumber", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        XRequest.post(this, XRequest.SEARCH_COURSE_URI, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                // For example, a reply for "java" arriving after the user searched "python" fails
                // the equals check and is dropped.
                if (isFinishing() || !requested.equals(keyword)) return;
                SearchResultInfo reply = gson.fromJson(json.toString(), SearchResultInfo.class);
                if (reply == null || !reply.success) {
                    String message = reply != null && !TextUtils.isEmpty(reply.errorMessage)
                            ? reply.errorMessage : getString(R.string.load_fail_try_later);
                    showFailure(page, message);
                    return;
                }
                // A reply with no resultObject or no items counts as an empty page; with no
                // resultObject, totalCount is 0, so loading is marked complete.
                List<SearchResultInfo> items = reply.resultObject != null && reply.resultObject.items != null
                        ? reply.resultObject.items : new ArrayList<SearchResultInfo>();
                int totalCount = reply.resultObject != null ? reply.resultObject.totalCount : 0;
                // Page 1 replaces the list and later pages append; results is the adapter's own
                // list, so notifyDataSetChanged shows the change.
                if (page == 1) {
                    results.clear();
                }
                results.addAll(items);
                resultAdapter.notifyDataSetChanged();
                // Example with pageSize 20 and totalCount 45: pages 1 and 2 bring 20 rows each (40
                // < 45, more to load); page 3 brings 5, and 5 < 20 marks loading complete.
                if (page == 1) {
                    refreshView.stopRefresh();
                } else {
                    refreshView.stopLoadMore(true);
                }
                // A short page, or as many rows as the server counts, is the last page.
                refreshView.setLoadComplete(items.size() < pageSize || results.size() >= totalCount);
                if (results.isEmpty()) {
                    resultEmpty.setText(R.string.search_no_result);
                    resultEmpty.setVisibility(View.VISIBLE);
                } else {
                    resultEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                if (isFinishing() || !requested.equals(keyword)) return;
                // A transport failure uses the generic load-failure text.
                showFailure(page, getString(R.string.load_fail_try_later));
            }

            // XRequest calls onStart only when there is no network (nothing was sent).
            @Override
            public void onStart() {
                if (isFinishing() || !requested.equals(keyword)) return;
                // The no-network text goes through the same page-aware failure handling.
                showFailure(page, getString(R.string.not_network_tips));
            }
        });
    }

    /** A failed page 1 shows the message in place of the list; a failed later page can be retried. */
    private void showFailure(int page, String message) {
        // A failed page 1 clears any rows, such as those a pull-down was refreshing, and shows the
        // message in the empty view.
        if (page == 1) {
            refreshView.stopRefresh(false);
            results.clear();
            resultAdapter.notifyDataSetChanged();
            resultEmpty.setText(message);
            resultEmpty.setVisibility(View.VISIBLE);
        } else {
            // Going back to page - 1 undoes the increment made in onLoadMore, so the next pull-up
            // asks for the failed page again.
            pageNumber = page - 1;
            refreshView.stopLoadMore(false);
            ToastUtils.showToast(this, message);
        }
    }

    /**
     * Opens the course page as the home page does. CourseInfosActivity's type is 0 career course,
     * 1 paid micro course, 2 free micro course; a result gives courseType (0 career course) and
     * isFree (1 free).
     */
    private void openCourse(SearchResultInfo item) {
        // The click is tracked before the course page opens.
        ZhugeTrack.trackSearchResultCourseClick(this, item);
        // Examples: courseType 0 gives 0 whatever isFree is; courseType 1 with isFree 1 gives 2,
        // with isFree 0 gives 1.
        int type = item.courseType == 0 ? 0 : (item.isFree == 1 ? 2 : 1);
        CourseParamInfo courseParamInfo = new CourseParamInfo(type, item.courseId, item.courseImg, item.courseName);
        courseParamInfo.setSubjectId(item.subjectId);
        courseParamInfo.setLearnedCount(item.learndCount);
        courseParamInfo.setCoursePrice(item.currentPrice);
        Intent intent = new Intent(this, CourseInfosActivity.class);
        intent.putExtra(CourseInfosActivity.COURSE_PARAMS_KEY, courseParamInfo);
        startActivity(intent);
    }
}
