/*
 * Shows one question and its answers, fetched by questionId with uri_get_question_detail, and
 * rebuilds the answer list from each response. The follow-up and rate buttons start child screens
 * for a result, and a reply of 200 from either reloads the detail, so new follow-ups and ratings
 * appear in place. Each answer's attachments become tappable links. A tap hands the file to the
 * system DownloadManager and records the download id against the question. questionId, read once
 * in onCreate, is the key for every request, child screen and download record.
 */
package com.valronex.activity.mycenter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valronex.R;
import com.valronex.activity.BaseActivity;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.DownloadDatabase;
import com.valronex.utils.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One question with its answers. Callers (my questions, collected questions, the course's Q&A,
 * a message) pass the question's id as "questionId"; the collected list also sets
 * "isCollection" 1. The question is fetched with uri_get_question_detail. The asker follows up
 * (AskActivity) and rates the answer (CommentAskActivity), both answering 200 when done, after
 * which the question is fetched again; an answer's attachments download through the system
 * download manager and are listed by AnswerDetailAttachmentActivity.
 */
public class AnswerDetailActivity extends BaseActivity {

    private String questionId;
    /**
     * Read from the "isCollection" extra, 0 when absent, and sent unchanged with every detail
     * request.
     */
    private int isCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer_detail);
        setPageTitle(getString(R.string.answer_detail_title));
        questionId = getIntent().getStringExtra("questionId");
        isCollection = getIntent().getIntExtra("isCollection", 0);
        // AskActivity also gets "isAsked" true; request codes 1 and 2 are never checked on return,
        // only the result code.
        findViewById(R.id.followUpBtn).setOnClickListener(v -> startActivityForResult(new Intent(this, AskActivity.class)
                .putExtra("isAsked", true).putExtra("questionId", questionId), 1));
        findViewById(R.id.rateBtn).setOnClickListener(v -> startActivityForResult(new Intent(this, CommentAskActivity.class)
                .putExtra("questionId", questionId), 2));
        findViewById(R.id.attachmentsBtn).setOnClickListener(v -> startActivity(new Intent(this, AnswerDetailAttachmentActivity.class)
                .putExtra(AnswerDetailAttachmentActivity.ANSWER_DETAIL_ID, questionId)));
        loadDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning 200 triggers a fresh load; a cancel or any other code leaves the
        // shown detail as it is.
        if (resultCode == 200) {
            loadDetail();
        }
    }

    /** Hands the attachment to the system download manager and records it for this question. */
    private void downloadAttachment(String url, String fileName) {
        // The file goes into this app's external files Downloads directory, with the attachment's
        // file name as both title and file name.
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url))
                .setTitle(fileName)
                .setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, fileName);
        long downloadId = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Pairs the id returned by enqueue with this question's id in DownloadDatabase.
        DownloadDatabase.insertAttachment(questionId, downloadId);
        ToastUtils.showToast(this, "开始下载：" + fileName);
    }

    private void loadDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("questionId", questionId);
        params.put("isCollection", String.valueOf(isCollection));
        XRequest.post(this, "uri_get_question_detail", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data, Call call, Response response) {
                // Only status 200 together with a "result" object is shown; any other reply keeps
                // the current content and shows a toast.
                if (data.optInt("status") == 200 && data.optJSONObject("result") != null) {
                    showDetail(data.optJSONObject("result"));
                } else {
                    ToastUtils.showToast(AnswerDetailActivity.this, getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.showToast(AnswerDetailActivity.this, getString(R.string.load_fail_try_later));
            }
        });
    }

    private void showDetail(JSONObject question) {
        ((TextView) findViewById(R.id.questionTitle)).setText(question.optString("title", ""));
        ((TextView) findViewById(R.id.questionContent)).setText(question.optString("content", ""));
        LinearLayout list = (LinearLayout) findViewById(R.id.answerList);
        // Cleared first because showDetail runs again after each reload, and old rows would
        // otherwise pile up.
        list.removeAllViews();
        JSONArray answers = question.optJSONArray("answers");
        // A missing "answers" array ends the loop at once, leaving the list empty; missing text
        // fields fall back to an empty string.
        for (int i = 0; answers != null && i < answers.length(); i++) {
            JSONObject a = answers.optJSONObject(i);
            View row = LayoutInflater.from(this).inflate(R.layout.item_answer_detail_reply, list, false);
            ((TextView) row.findViewById(R.id.replyName)).setText(a.optString("userName", ""));
            ((TextView) row.findViewById(R.id.replyContent)).setText(a.optString("content", ""));
            ((TextView) row.findViewById(R.id.replyTime)).setText(a.optString("time", ""));
            list.addView(row);
            JSONArray files = a.optJSONArray("attachments");
            // Links go right after their answer's row in the same LinearLayout, so an answer with
            // two files adds three children: the row and two links.
            for (int j = 0; files != null && j < files.length(); j++) {
                // Final so the click lambda captures this entry; url and file name are read only
                // when the link is tapped.
                final JSONObject file = files.optJSONObject(j);
                TextView link = new TextView(this);
                link.setText("下载附件：" + file.optString("fileName"));
                link.setTextColor(0xFF38ADFF);
                link.setPadding(0, 8, 0, 8);
                link.setOnClickListener(v -> downloadAttachment(file.optString("url"), file.optString("fileName")));
                list.addView(link);
            }
        }
    }
}
