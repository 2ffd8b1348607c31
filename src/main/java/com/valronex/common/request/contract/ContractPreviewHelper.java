/*
 * Fetches the path of a contract document from the server and opens it in WebActivity. The preview
 * uses a POST by student course id, and the view uses a GET by contract number. Each response
 * either opens the page or shows a toast, and both of these first cancel the loading dialog
 * created in the constructor. Once cancel has been called, every later callback of either request
 * returns without touching the UI.
 */
package com.valronex.common.request.contract;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.valronex.R;
import com.valronex.activity.WebActivity;
import com.valronex.common.XApplication;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.ToastUtils;
import com.valronex.view.LoadingDialogs;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 合同预览请求
 */
public class ContractPreviewHelper {
    private Activity activity;
    /**
     * Set only by cancel and never cleared, so a cancelled helper ignores all later responses; the
     * next request needs a new helper.
     */
    private boolean cancelled = false;

    private ContractPreviewHelper(Activity activity) {
        this.activity = activity;
        this.loadingDialog = LoadingDialogs.createLoadingDialog(activity);
    }

    Dialog loadingDialog;

    public static ContractPreviewHelper create(Activity activity) {
        return new ContractPreviewHelper(activity);
    }

    public void previewContract(String stuCourseId) {
        HashMap<String, String> map = new HashMap<>();
        map.put("stuCourseId", stuCourseId);
        XRequest.post(activity, "uri_preview_contract", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                if (cancelled) return;
                int status = json.optInt("status");
                if (XRequest.STATUS_OK == status) {
                    String contract = json.optJSONObject("result").optString("contractUrl");
                    openContractPage(contract, "合同预览");
                } else if (404 == status) {
                    String message = json.optString("message");
                    showError(message);
                } else {
                    showError("合同异常，请联系在线客服");
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (cancelled) return;
                showError(activity.getString(R.string.not_network_tips));
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (cancelled) return;
                // Passing null makes showError fall back to its default load-failure text.
                showError(null);
            }
        });
    }

    /**
     * 查看合同
     */
    public void viewContract(String contractNo) {

        HashMap<String, String> map = new HashMap<>();
        // The contract number is appended directly to the resolved uri_look_my_contract base; the
        // query map stays empty.
        XRequest.get(activity, XApplication.resolveUrl("uri_look_my_contract") + contractNo, map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, Call call, Response response) {
                if (cancelled) return;
                int status = json.optInt("status");
                if (XRequest.STATUS_OK == status) {
                    String contract = json.optJSONObject("result").optString("contractUrl");
                    openContractPage(contract, "查看合同");
                } else {
                    String message = json.optString("message");
                    showError(message);
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if (cancelled) return;
                showError(activity.getResources().getString(R.string.not_network_tips));
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if (cancelled) return;
                showError("");
            }
        });
    }

    private void showError(String message) {
        loadingDialog.cancel();
        // A null or empty message, as passed by the failure callbacks, is replaced by the default
        // retry text.
        ToastUtils.show(activity, TextUtils.isEmpty(message) ? "合同加载失败，请稍后重试！" : message);
    }

    private void openContractPage(String contractUrl, String title) {
        loadingDialog.cancel();
        Intent intent = new Intent(activity, WebActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        // The contractUrl from the server is appended to the resolved uri_contract_preview_h5 base
        // to form the page address.
        bundle.putString("url", XApplication.resolveUrl("uri_contract_preview_h5") + contractUrl);
        intent.putExtras(bundle);
        // Started for a result, so the outcome returns to the hosting activity's onActivityResult
        // under request code 10086.
        activity.startActivityForResult(intent, 10086);
    }

    public void cancel() {
        this.cancelled = true;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }
}
