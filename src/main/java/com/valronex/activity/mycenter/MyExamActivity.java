/*
 * Lists the user's exams from XRequest.MY_EXAMS_URL in pages of 20 and opens ExamActvity with the
 * tapped row's exam. The page field is shared by pull-to-refresh and onResume (both reset it to 1)
 * and by load-more (next page). loadExams reads it both when sending and when the reply arrives.
 * Two XRefreshViews, one around the list and one around the empty state, both call loadExams, and
 * RefreshEmptyHelper is given both for the content, empty and error states.
 */
package com.valronex.activity.mycenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.valronex.R;
import com.valronex.activity.BaseActivity2;
import com.valronex.adapter.exam.ExamListAdapter;
import com.valronex.common.bean.mycenter.MyExamListInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.view.RefreshEmptyHelper;
import com.valronex.xrefreshview.XRefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的考试: the user's exams, page by page from url_get_my_exams; a tap opens the exam
 * (ExamActvity) with the row's MyExamListInfo. The list reloads when the page comes back, so a
 * submitted exam shows its new status.
 */
public class MyExamActivity extends BaseActivity2 {
    private XRefreshView refreshView;
    private XRefreshView emptyRefreshView;
    private RefreshEmptyHelper statusView;
    private ExamListAdapter adapter;
    private final List<MyExamListInfo> exams = new ArrayList<>();
    private final Gson gson = new Gson();
    /**
     * One-based page to request; it is moved back by one when a later page fails, so the next
     * load-more asks for the same page again.
     */
    private int page = 1;
    private final int pageSize = 20;
    private boolean loaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_exam);
        applyHeaderTheme(false);
        setHeaderTitle(getString(R.string.my_exam_title));

        ListView listView = (ListView) findViewById(R.id.listView);
        adapter = new ExamListAdapter(this, exams);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyExamActivity.this, ExamActvity.class);
                // The adapter's getExam(position) supplies the row's MyExamListInfo, passed under
                // ExamActvity.EXAMINFO.
                intent.putExtra(ExamActvity.EXAMINFO, adapter.getExam(position));
                startActivity(intent);
            }
        });

        refreshView = (XRefreshView) findViewById(R.id.xrefreshview);
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        // Auto refresh is off on both views because onResume performs the first load.
        refreshView.setAutoRefresh(false);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                page = 1;
                loadExams();
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                page++;
                loadExams();
            }
        });
        emptyRefreshView = (XRefreshView) findViewById(R.id.xrefreshview_empty);
        emptyRefreshView.setPullRefreshEnable(true);
        // The empty-state view allows only pull-to-refresh, as there is nothing to page past.
        emptyRefreshView.setPullLoadEnable(false);
        emptyRefreshView.setAutoRefresh(false);
        emptyRefreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                page = 1;
                loadExams();
            }
        });
        statusView = new RefreshEmptyHelper(this, refreshView, emptyRefreshView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on the first show; later it brings back the status of an exam just taken.
        page = 1;
        loadExams();
    }

    private void loadExams() {
        // Captures the page this request is for, so the reply can be checked against page when it
        // arrives.
        final int requestedPage = page;
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", String.valueOf(page));
        params.put("pageSize", String.valueOf(pageSize));
        XRequest.post(this, XRequest.MY_EXAMS_URL, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                // Drops a stale reply: if load-more asked for page 2 and onResume then reset page
                // to 1, the page-2 reply finds page 1 and is ignored.
                if (requestedPage != page) {
                    return;
                }
                MyExamListInfo out = gson.fromJson(jsonObject.toString(), MyExamListInfo.class);
                if (jsonObject.optInt("status") != 200 || out.result == null) {
                    // A rejected load-more rolls the page back: a failed page 3 leaves page 2, so
                    // the next load-more retries 3. Page 1 is never lowered.
                    if (page > 1) {
                        page--;
                    }
                    // Prefers the server's "message" text, falling back to the generic
                    // load-failure string.
                    statusView.showError(jsonObject.optString("message", getString(R.string.load_fail_try_later)));
                    return;
                }
                List<MyExamListInfo> list = out.result.list == null ? new ArrayList<MyExamListInfo>() : out.result.list;
                // Page 1 replaces the list; later pages append to it.
                if (page == 1) {
                    exams.clear();
                }
                // For the end-of-list check: with 20 per page and the server reporting 3 pages,
                // page 3 ends loading, and so does any page of 12 rows, even before that count is
                // reached.
                exams.addAll(list);
                adapter.notifyDataSetChanged();
                if (exams.isEmpty()) {
                    statusView.showEmpty("还没有考试哟！");
                } else {
                    statusView.showContent();
                }
                // The last page is the one the server counts as pages, or a short page.
                refreshView.setLoadComplete(page >= out.result.pages || list.size() < pageSize);
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                // Rolls back only when this failed request is still the current page and is past
                // the first page.
                if (requestedPage == page && page > 1) {
                    page--;
                }
                statusView.showError(getString(R.string.load_fail_try_later));
            }
        });
    }
}
