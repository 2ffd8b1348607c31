/*
 * Fetches one course's detail by id and maps the server's resultObject onto a CourseDetailInfo
 * with Gson, passing it or an error text to a CourseDetailListener. Each create call gives a new
 * request bound to one context. requestCourseDetail stores its listener in a field that the
 * callback reads only when it fires, so calling it again on the same object before the earlier
 * answer arrives sends both answers to the newer listener.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.R;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.bean.course.CourseDetailInfo;
import com.google.gson.Gson;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ************************************************************************************
 * 描述：课程详情请求操作类
 */
public class CourseDetailRequest {
    private Context context;
    private CourseDetailListener listener;

    public interface CourseDetailListener {
        void onGetCourseDetailInfoRequest_success(CourseDetailInfo courseInfo);

        void onGetCourseDetailInfoRequest_fail(String errorMsg);
    }

    private CourseDetailRequest(Context context) {
        this.context = context;
    }

    public static CourseDetailRequest create(Context context) {
        return new CourseDetailRequest(context);
    }

    /**
     * The error string has three sources: the not-network resource in onStart, the server's
     * errorMessage when success is false, or the course_info_load_fail resource on transport
     * failure.
     */
    public void requestCourseDetail(String id, CourseDetailListener listener) {
        this.listener = listener;
        HashMap<String, String> params = new HashMap<>();
        params.put("course_id", id);
        XRequest.post(context, "uri_course_detail_info", params, new JsonCallback() {
            @Override
            public void onStart() {
                super.onStart();
                if (CourseDetailRequest.this.listener != null) {
                    CourseDetailRequest.this.listener.onGetCourseDetailInfoRequest_fail(context.getString(R.string.not_network_tips));
                }
            }

            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                boolean success = object.optBoolean("success");
                if (success) {
                    JSONObject resultObject = object.optJSONObject("resultObject");
                    Gson gson = new Gson();
                    // The JSON object is turned back into a string so Gson can map it onto
                    // CourseDetailInfo field by field.
                    CourseDetailInfo courseDetailInfo = gson.fromJson(resultObject.toString(), CourseDetailInfo.class);
                    if (CourseDetailRequest.this.listener != null) {
                        CourseDetailRequest.this.listener.onGetCourseDetailInfoRequest_success(courseDetailInfo);
                    }
                } else {
                    if (CourseDetailRequest.this.listener != null) {
                        CourseDetailRequest.this.listener.onGetCourseDetailInfoRequest_fail(object.optString("errorMessage"));
                    }
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);

                if (CourseDetailRequest.this.listener != null) {
                    CourseDetailRequest.this.listener.onGetCourseDetailInfoRequest_fail(context.getString(R.string.course_info_load_fail));
                }
            }
        });
    }
}
