/*
 * Submits a contract signature for a student course and reports the outcome to a
 * ContractSignListener. The request carries the phone number, SMS code, name and ID number. A
 * non-OK status passes the server message to onSignError. An OK response with a result object
 * passes its contractNO to onSignSuccess, and request failures pass a fixed retry text. After
 * cancel, all callbacks are ignored.
 */
package com.valronex.common.request.contract;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 合同签订请求
 */
public class ContractSignRequest {
    private ContractSignRequest() {
    }

    /**
     * Set by cancel and never reset; each callback checks it first, so a cancelled instance stays
     * silent for this and any later sign call.
     */
    private boolean cancelled = false;

    public static ContractSignRequest newInstance() {
        return new ContractSignRequest();
    }

    /**
     * 开始签订合同
     */
    public void sign(Context context, String stuCourseId, String mobile, String smsCode, String stuName, String idNo, ContractSignListener listener) {
        HashMap<String, String> map = new HashMap<>();
        map.put("stuCourseId", stuCourseId);
        map.put("mobile", mobile);
        map.put("code", smsCode);
        map.put("stuName", stuName);
        // Map keys are the server's field names: the SMS code goes out as "code" and the ID number
        // as "IDCardNO".
        map.put("IDCardNO", idNo);
        XRequest.post(context, "uri_sign_contract", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                if (cancelled) return;
                if (XRequest.STATUS_OK != json.optInt("status")) {
                    if (listener != null) {
                        listener.onSignError(json.optString("message"));
                    }
                } else {
                    if (listener != null) {
                        // With status 200 but no "result" object, result is null and the sign is
                        // reported as failed.
                        JSONObject result = json.optJSONObject("result");
                        if (result == null) {
                            listener.onSignError("签订失败，请稍后重试！");
                            return;
                        }
                        String contractUrl = result.optString("contractUrl");
                        // Only the contract number reaches the listener; a missing contractNO
                        // arrives as an empty string, since optString defaults to empty.
                        String contractNO = result.optString("contractNO");
                        listener.onSignSuccess(contractNO);
                    }
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (cancelled) return;
                if (listener != null) {
                    // This override reports the not_network_tips string through onSignError.
                    listener.onSignError(context.getString(R.string.not_network_tips));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (cancelled) return;
                if (listener != null) {
                    listener.onSignError("签订失败，请稍后重试！");
                }
            }
        });
    }

    public void cancel() {
        this.cancelled = true;
    }

    /**
     * 合同签订回调
     */
    public interface ContractSignListener {
        void onSignSuccess(String contractNo);

        void onSignError(String error);
    }

}
