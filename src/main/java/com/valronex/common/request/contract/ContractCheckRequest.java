/*
 * Fetches the status of one course's contract and reports it to a ContractCheckCallback. The URL
 * is the resolved uri_get_course_status base, then the course id, then "/status". On status OK the
 * result object becomes a ContractCheckInfo stamped with the requested course id. A non-OK status
 * reports the server message, and parse errors or request failures report the load_fail_try_later
 * string.
 */
package com.valronex.common.request.contract;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.XApplication;
import com.valronex.common.bean.contract.ContractCheckInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 合同检查请求
 */
public class ContractCheckRequest {
    /**
     * Replaced on every check call and read only when the response arrives, so overlapping checks
     * on one instance all report to the latest callback.
     */
    public ContractCheckCallback callback;

    private ContractCheckRequest() {
    }

    public static ContractCheckRequest newInstance() {
        return new ContractCheckRequest();
    }

    /** Same as newInstance. */
    public static ContractCheckRequest getInstance() {
        return newInstance();
    }

    /** Same as check. */
    public void checkContract(Context context, String courseId, ContractCheckCallback callback) {
        check(context, courseId, callback);
    }

    private final Gson gson = new Gson();

    public void check(Context context, String courseId, ContractCheckCallback callback) {
        this.callback = callback;

        HashMap<String, String> map = new HashMap<>();
        XRequest.get(context, XApplication.resolveUrl("uri_get_course_status") + courseId + "/status", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                try {
                    if (XRequest.STATUS_OK == json.optInt("status")) {
                        // If the response has no result object, optJSONObject returns null and
                        // toString throws; the catch below turns that into the generic
                        // load-failure message.
                        ContractCheckInfo info = gson.fromJson(json.optJSONObject("result").toString(), ContractCheckInfo.class);
                        // Copies the requested course id into the info so the callback can tell
                        // which course the answer belongs to.
                        info.setCourseId(courseId);
                        if (ContractCheckRequest.this.callback != null) {
                            ContractCheckRequest.this.callback.onContractChecked(info);
                        }
                    } else {
                        if (ContractCheckRequest.this.callback != null) {
                            ContractCheckRequest.this.callback.onError(json.optString("message"));
                        }
                    }
                } catch (Exception e) {
                    onFailure(call, response, e);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                if (ContractCheckRequest.this.callback != null) {
                    ContractCheckRequest.this.callback.onError(XApplication.instance.getString(R.string.load_fail_try_later));
                }
            }

            @Override
            public void onStart() {
                // This override reports the not_network_tips string as an error.
                if (ContractCheckRequest.this.callback != null) {
                    ContractCheckRequest.this.callback.onError(XApplication.instance.getString(R.string.not_network_tips));
                }
            }
        });
    }

    public interface ContractCheckCallback {
        void onContractChecked(ContractCheckInfo contractInfo);

        void onError(String error);
    }
}
