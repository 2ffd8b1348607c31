/*
 * Package-private JsonCallback that merges a successful study-record reply into local storage
 * through StudyRecordRequest and then calls the OnRetryListener. onRetry runs after success,
 * failure and the onStart path alike. It therefore marks the end of an attempt, not its result.
 */
package com.valronex.common.request;

import com.valronex.common.callback.JsonCallback;
import com.valronex.common.callback.OnRetryListener;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

class StudyRecordCallback extends JsonCallback {
    final StudyRecordRequest request;
    final OnRetryListener listener;

    StudyRecordCallback(StudyRecordRequest studyRecordRequest, OnRetryListener onRetryListener) {
        this.request = studyRecordRequest;
        this.listener = onRetryListener;
    }

    @Override
    public void onSuccess(JSONObject object, Call call, Response response) {
        StudyRecordRequest.parseRecordsOf(this.request, object);
        if (this.listener != null) {
            this.listener.onRetry();
        }

    }

    @Override
    public void onFailure(Call call, Response response, Exception e) {
        super.onFailure(call, response, e);
        if (this.listener != null) {
            this.listener.onRetry();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.listener != null) {
            this.listener.onRetry();
        }

    }
}
