/*
 * Shows the user's notes grouped by course: it fetches every course that has notes in one POST,
 * lists them, and opens the per-course note pages on tap. onCreate builds the views, then loads
 * with a blocking dialog, while pull-to-refresh reloads without one. Both paths go through
 * loadNotes, whose callbacks hand the parsed result to handleNotesResponse on the UI thread. The
 * adapter is bound once to the courses list, so every update changes that list in place and then
 * notifies the adapter.
 */
package com.valronex.activity.note;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.adapter.NoteListAdapter;
import com.valronex.common.bean.CourseForNotes;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.http.HttpUtil;
import com.valronex.stats.StatisticsUtil;
import com.valronex.util.net.NetworkUtil;
import com.valronex.view.BRListView;
import com.valronex.view.LoadingDialogFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 我的笔记列表
 */
public class NoteHomeActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, BRListView.RefreshListener{
    private BRListView refreshListView;
    private ListView listView;
    /**
     * Shared by the adapter and onItemClick, so it is mutated in place and never reassigned;
     * replacing it would leave the adapter drawing a stale list.
     */
    private List<CourseForNotes> courses = new ArrayList<>();
    private NoteListAdapter adapter;
    private Gson gson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_note_home);
        initViews();
        loadNotes(true);
    }

    private void initViews() {
        // Created before the first load, because handleNotesResponse uses it to parse the
        // response.
        gson = new Gson();
        ((TextView) findViewById(R.id.header_title)).setText(R.string.course_notes);
        refreshListView = (BRListView) findViewById(R.id.brListView);
        refreshListView.init(false, false, this);
        listView = refreshListView.getListView();
        listView.setOnItemClickListener(this);
        // On this first call adapter is null, so an adapter is attached over the still-empty
        // courses list before any data arrives.
        setupAdapter();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Logged after super.onBackPressed, so the event is recorded however the screen is left.
        StatisticsUtil.onEvent(this, "productlisting_kecbj", "\u8fd4\u56de");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same page name, so each visible period is
        // timed.
        StatisticsUtil.onPageStart(this, "\u8bfe\u7a0b\u7b14\u8bb0\u5217\u8868");
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsUtil.onPageEnd(this, "\u8bfe\u7a0b\u7b14\u8bb0\u5217\u8868");
    }

    @Override
    public void onRefresh() {
        // A pull-to-refresh already shows its own progress, so no dialog is shown here.
        loadNotes(false);
    }

    @Override
    public void onLoadMore() {
    }


    /**
     * 加载课程笔记列表
     */
    private void loadNotes(boolean isShowDialog) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            // Without this stop, a pull-to-refresh started while offline would keep spinning.
            refreshListView.stopRefresh();
            return;
        }
        // Created even when it will not be shown, so every callback can cancel it without a null
        // check.
        final Dialog loadingDialog = LoadingDialogFactory.create(this);
        if (isShowDialog) {
            loadingDialog.show();
        }
        // An empty parameter map: the request sends no arguments.
        HttpUtil.postRequest(this, "/bxg/notes/getMyAllNotes", new HashMap<String, String>(),
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                        loadingDialog.cancel();
                        handleNotesResponse(jsonObject);
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        loadingDialog.cancel();
                        refreshListView.showError(getString(R.string.load_fail_try_later));
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        loadingDialog.cancel();
                        // onFinish ends the refresh whether the request succeeded or failed.
                        refreshListView.stopRefresh();
                    }
                });
    }

    private void handleNotesResponse(JSONObject jsonObject) {
        final CourseForNotes notes = gson.fromJson(jsonObject.toString(), CourseForNotes.class);
        // The view changes are posted to the UI thread, so they are not tied to the thread the
        // callback runs on.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (notes == null || !notes.success) {
                    refreshListView.showError(getString(R.string.load_fail_try_later));
                } else {
                    if (notes.resultObject != null && notes.resultObject.size() > 0) {
                        refreshListView.showContent();
                        courses.clear();
                        courses.addAll(notes.resultObject);
                        setupAdapter();
                    } else {
                        // On an empty or missing list, courses is not cleared, so it keeps
                        // whatever the previous load put in it.
                        refreshListView.showEmpty(null);
                    }
                }
            }
        });

    }

    private void setupAdapter() {
        if (null == adapter) {
            adapter = new NoteListAdapter(this, courses);
            listView.setAdapter(adapter);
        } else {
            // Later calls reuse the existing adapter, which already holds courses.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, NotesForCourseActivity.class);
        // position indexes courses directly, so list positions must line up with the adapter's
        // rows; the course is passed as a Serializable extra.
        intent.putExtra(NotesForCourseActivity.EXTRA_COURSE_KEY, courses.get(position));
        startActivity(intent);
    }

}
