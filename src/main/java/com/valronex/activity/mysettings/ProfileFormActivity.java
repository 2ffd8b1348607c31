package com.valronex.activity.mysettings;

import com.valronex.activity.BaseActivity2;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.request.XRequest;
import com.valronex.utils.ToastUtils;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Base of the one-form profile screens opened by MySettingsActivity (nickname, signature, study target,
 * mobile binding, password): they save through save().
 */
public abstract class ProfileFormActivity extends BaseActivity2 {

    /** Posts the fields to the key; on success toasts, runs the step and closes. */
    void save(String key, HashMap<String, String> params, final Runnable onSaved) {
        XRequest.post(this, key, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                if (object.optBoolean("success")) {
                    ToastUtils.showToast(getApplicationContext(), "设置成功!");
                    if (onSaved != null) {
                        onSaved.run();
                    }
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), object.optString("errorMessage"));
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                ToastUtils.showToast(getApplicationContext(), "设置失败!");
            }
        });
    }
}
