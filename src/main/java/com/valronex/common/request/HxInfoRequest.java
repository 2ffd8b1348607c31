/*
 * Fetches the Hx account info tied to a course with a GET whose URL is the resolved base with the
 * course id appended, then maps the "result" object onto HxWithCourseInfo with Gson. The
 * HxInfoListener gets one answer made of a flag, a message and optional data. Data is passed only
 * when both easemobUsername and easemobPassword are non-empty.
 */
package com.valronex.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.R;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.bean.hx.HxWithCourseInfo;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class HxInfoRequest {

    public interface HxInfoListener {
        void onResult(boolean success, String errorMsg, HxWithCourseInfo hxWithCourseInfo);
    }

    private Context context;
    private HxInfoListener listener;
    private Gson gson;

    /**
     * The fields are set on every call, but the callback uses the method parameters directly, so
     * the stored listener is not the one that gets the answer.
     */
    public void requestHxInfos(Context mContext, String courseId, HxInfoListener hxInfoListener) {
        this.listener = hxInfoListener;
        context = mContext;
        gson = new Gson();
        HashMap<String, String> params = new HashMap<>();

        XRequest.get(mContext, XRequest.resolveUrl("url_opt_hx_infos") + courseId, params, new JsonCallback() {
            @Override
            public void onStart() {
                super.onStart();
                // The onStart path reports failure with the not-network text and no data.
                if (hxInfoListener != null) {
                    hxInfoListener.onResult(false, mContext.getString(R.string.not_network_tips), null);
                }
            }

            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                int status = object.optInt("status");
                JSONObject result = object.optJSONObject("result");
                // Status must equal XRequest.STATUS_OK and result must be an object; otherwise, or
                // when either credential is blank, the listener gets false with the server's
                // message, which may be empty.
                if (status == XRequest.STATUS_OK && result != null) {
                    HxWithCourseInfo hxWithCourseInfo = gson.fromJson(result.toString(), HxWithCourseInfo.class);
                    if (hxWithCourseInfo != null && !TextUtils.isEmpty(hxWithCourseInfo.easemobUsername) && !TextUtils.isEmpty(hxWithCourseInfo.easemobPassword)) {
                        if (hxInfoListener != null) hxInfoListener.onResult(true, object.optString("message"), hxWithCourseInfo);
                    } else {
                        if (hxInfoListener != null) hxInfoListener.onResult(false, object.optString("message"), null);
                    }
                } else {
                    if (hxInfoListener != null) hxInfoListener.onResult(false, object.optString("message"), null);
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);

                if (hxInfoListener != null) hxInfoListener.onResult(false, mContext.getString(R.string.load_fail_try_later), null);
            }
        });
    }
}
