/*
 * Fetches the home course lists through XRequest, parses the reply with Gson into
 * FirstPageJiuyeInfo and reports the outcome to a HomeDataListener. Every failure path calls
 * onLoadFailed first and then onError, with a flag for missing network. onFinish asks the page to
 * redraw. One instance is created lazily and shared.
 */
package com.valronex.common.request;

import android.content.Context;

import com.google.gson.Gson;
import com.valronex.ccvedio.util.NetworkUtils;
import com.valronex.common.bean.course.FirstPageJiuyeInfo;
import com.valronex.common.callback.JsonCallback;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Loads the first page's course lists (uri_getIndexCareerCourse, resultObject {careerCourse,
 * boutiqueMicroCourse, freeMicroCourse}).
 */
public class HomeDataRequest {
    private static HomeDataRequest instance;

    public static HomeDataRequest getInstance() {
        if (instance == null) {
            instance = new HomeDataRequest();
        }
        return instance;
    }

    public void load(final Context context, final HomeDataListener listener) {
        XRequest.request(context, XRequest.INDEX_CAREER_COURSE_URI, new HashMap<String, String>(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                FirstPageJiuyeInfo info = new Gson().fromJson(jsonObject.toString(), FirstPageJiuyeInfo.class);
                // A reply counts as good only when success is true and resultObject exists; a
                // parsed reply with success false is reported as a failure with the network
                // present.
                if (info != null && info.success && info.resultObject != null) {
                    listener.onCourseListLoaded(info.resultObject);
                } else {
                    listener.onLoadFailed();
                    listener.onError(false);
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                listener.onLoadFailed();
                // The network is checked again here, so a request error while offline reports
                // true, and any other error, such as a server fault, reports false.
                listener.onError(!NetworkUtils.isNetworkAvailable(context));
            }

            @Override
            public void onNoNetwork() {
                // With no network at all this branch reports true without the check that onError
                // makes.
                listener.onLoadFailed();
                listener.onError(true);
            }

            /** Whatever the reply, the page redraws what it holds. */
            @Override
            public void onFinish() {
                listener.onDataRefreshed();
            }
        });
    }

    public interface HomeDataListener {
        /** resultObject of the reply: the three course lists. */
        void onCourseListLoaded(FirstPageJiuyeInfo info);

        void onLoadFailed();

        /** error is true when there is no network. */
        void onError(boolean error);

        void onDataRefreshed();
    }
}
