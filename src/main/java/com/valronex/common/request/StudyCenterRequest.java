/*
 * Syncs the local download database with the user's study-center courses through two chained
 * requests. The first fetches the uri_study_center_jiu_ye_courses list. If that list is non-empty,
 * the second fetches small courses and adds the first list to them. Each downloaded course whose
 * id is in neither list is then deleted. The SyncListener sits in a static field, so the latest
 * syncStudyCourses caller is the one notified. onSynced comes from the first request's onFinish
 * unless the chain continued, in which case the second request's onFinish sends it.
 */
package com.valronex.common.request;

import android.app.Activity;

import com.valronex.common.callback.JsonCallback;
import com.valronex.common.bean.DownloadInfo;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.utils.DownloadDatabase;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * ************************************************************************************
 * 描述：学习中心请求
 */

public class StudyCenterRequest {
    public interface SyncListener {
        void onSynced();
    }

    /**
     * One Gson is shared by both callbacks.
     */
    private static Gson gson = new Gson();
    private static SyncListener listener;

    /**
     * The listener must not be null, since both onFinish methods call it without a check.
     */
    public static void syncStudyCourses(Activity activity, SyncListener l) {
        try {
            listener = l;
            requestStudyCenterCourses(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 请求就业的课程
    private static void requestStudyCenterCourses(final Activity activity) {
        XRequest.post(activity, "uri_study_center_jiu_ye_courses", null, new JsonCallback() {
            /** Set once the small-course request is sent; that request then ends the sync. */
            private boolean chained;

            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                try {
                    int status = object.optInt("status");
                    if (status == XRequest.STATUS_OK) {
                        StudyCenterInfo studyCenterInfo = gson.fromJson(object.toString(), StudyCenterInfo.class);
                        // An empty or missing result stops the chain, so no download cleanup runs
                        // and onFinish calls onSynced directly.
                        if (studyCenterInfo != null && studyCenterInfo.result != null && studyCenterInfo.result.size() > 0) {
                            List<StudyCenterInfo> jiuyeCourses = studyCenterInfo.result;
                            // chained is set only after requestSmallCourses returns; if that call
                            // throws, the catch routes to onFailure and onFinish later finds
                            // chained still false and reports the sync itself.
                            requestSmallCourses(activity, jiuyeCourses);
                            chained = true;
                        }
                    }
                } catch (Exception e) {
                    // Parse errors go to this callback's onFailure, which here is JsonCallback's
                    // own failure handling.
                    onFailure(call, response, e);
                }
            }

            // XRequest calls onFinish last on every outcome: a response, a failure or no network.
            @Override
            public void onFinish() {
                if (!chained) {
                    listener.onSynced();
                }
            }
        });
    }

    // 请求小课
    private static void requestSmallCourses(final Activity activity, final List<StudyCenterInfo> jiuyeCourses) throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageNumber", "1");
        // Page 1 with pageSize 1000 asks for up to 1000 small courses in one reply; courses beyond
        // those are not in the list used for cleanup.
        params.put("pageSize", "1000");
        XRequest.post(activity, "uri_study_center_small_courses", params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object, Call call, Response response) {
                try {
                    int status = object.optInt("status");
                    if (status == XRequest.STATUS_OK) {
                        JSONObject result = object.optJSONObject("result");
                        // Here the course list sits under result.list, unlike the first reply,
                        // where it is the top-level result.
                        StudyCenterInfo studyCenterInfo = gson.fromJson(result.toString(), StudyCenterInfo.class);
                        if (studyCenterInfo != null && studyCenterInfo.list != null && studyCenterInfo.list.size() > 0) {
                            List<StudyCenterInfo> smallCourses = studyCenterInfo.list;
                            // The small-course list is extended in place with the first list, so
                            // cleanup checks ids against both.
                            smallCourses.addAll(jiuyeCourses);

                            syncDownloads(smallCourses);
                        }
                    }
                } catch (Exception e) {
                    onFailure(call, response, e);
                }
            }

            // Fires after every outcome, including an empty small-course list, a failure or no
            // network.
            @Override
            public void onFinish() {
                listener.onSynced();
            }
        });
    }

    // 删除已不在课程列表中的下载课程
    private static void syncDownloads(List<StudyCenterInfo> courses) throws Exception {
        // Each download is compared by course id against every course in a linear scan, up to D×C
        // comparisons; with downloads for courses A and B and a course list of [A], only B is
        // deleted.
        List<DownloadInfo> downloads = DownloadDatabase.selectAllCourses();
        for (int i = 0; i < downloads.size(); i++) {
            DownloadInfo download = downloads.get(i);
            boolean contained = false;
            for (int j = 0; j < courses.size(); j++) {
                StudyCenterInfo course = courses.get(j);
                if (download.getCourseId().equals(course.getId())) {
                    contained = true;
                    break;
                }
            }
            if (!contained) {
                DownloadDatabase.deleteCourseByCourseId(download.getCourseId());
            }
        }
    }
}
