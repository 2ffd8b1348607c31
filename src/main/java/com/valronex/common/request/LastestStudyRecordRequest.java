/*
 * Fetches the latest study record from the server and syncs it into the local download database.
 * Both fetch methods post a request whose success path runs parseRecord, which builds a
 * CourseStudyRecord, hands it to syncRecord and then to latestListener if one was ever set.
 * fetchLastestRecord also calls its retry listener when the request succeeds, fails or starts, so
 * that call marks completion rather than success.
 */
package com.valronex.common.request;

import android.content.Context;
import android.text.TextUtils;

import com.valronex.common.LastStudyRecordStore;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.common.bean.StudyCenterInfo;
import com.valronex.common.callback.JsonCallback;
import com.valronex.common.callback.OnResultListener;
import com.valronex.common.callback.OnRetryListener;
import com.valronex.utils.DownloadDatabase;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class LastestStudyRecordRequest {
    private Context context;
    private OnRetryListener listener;
    /**
     * Set by fetchUserLatestInfo and kept afterwards, so records parsed by later
     * fetchLastestRecord calls are delivered to it too.
     */
    private OnResultListener latestListener;

    public LastestStudyRecordRequest(Context context) {
        this.context = context;
    }

    public void fetchLastestRecord(StudyCenterInfo info, OnRetryListener listener) {
        this.listener = listener;
        HashMap<String, String> map = new HashMap<>();
        // With no course id the request goes out with no parameters.
        if(!TextUtils.isEmpty(info.getCourse_id())) {
            map.put("courseId", info.getCourse_id());
        }

        XRequest.post(context, "uri_study_record_lastest", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                parseRecord(jsonObject);
                if(LastestStudyRecordRequest.this.listener != null) {
                    LastestStudyRecordRequest.this.listener.onRetry();
                }
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
                if(LastestStudyRecordRequest.this.listener != null) {
                    LastestStudyRecordRequest.this.listener.onRetry();
                }
            }

            @Override
            public void onStart() {
                super.onStart();
                if(LastestStudyRecordRequest.this.listener != null) {
                    LastestStudyRecordRequest.this.listener.onRetry();
                }
            }
        });
    }

    public void fetchUserLatestInfo(OnResultListener latestListener) {
        this.latestListener = latestListener;
        HashMap<String, String> map = new HashMap<>();

        XRequest.post(context, "uri_get_user_lastest_learn_info", map, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject jsonObject, Call call, Response response) {
                parseRecord(jsonObject);
            }

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Call call, Response response, Exception e) {
                super.onFailure(call, response, e);
            }
        });
    }

    /**
     * Needs an OK status and a result object, otherwise nothing is built and false is returned.
     * Both id and videoId come from videoId, jieId from moduleId and dianId from sectionId.
     */
    private boolean parseRecord(JSONObject jsonObject) {
        if(null != jsonObject && XRequest.STATUS_OK == jsonObject.optInt("status")) {
            JSONObject result = jsonObject.optJSONObject("result");
            if(null != result) {
                CourseStudyRecord record = new CourseStudyRecord();
                record.setId(result.optString("videoId"));
                record.setCourseId(result.optString("courseId"));
                record.setCourseName(result.optString("courseName"));
                record.setJieId(result.optString("moduleId"));
                record.setDianId(result.optString("sectionId"));
                record.setModuleVideoId(result.optString("moduleVideoId"));
                record.setVideoId(result.optString("videoId"));
                record.setVideoName(result.optString("videoName"));
                // syncRecord compares this against the local timestamp to decide whether to
                // overwrite.
                record.setTimestamp(result.optLong("playTimeStamp"));
                record.setStudentCourseStatus(result.optInt("studentCourseStatus"));
                record.setCourseLogo(result.optString("courseSmallimgPath"));
                record.setCourseType(result.optString("courseType"));
                syncRecord(record);

                if(latestListener != null) {
                    latestListener.onResult(record);
                }

                return true;
            }
        }

        return false;
    }

    private void saveRecordLocally(CourseStudyRecord record) {
        CourseStudyRecord lastRecord = LastStudyRecordStore.getLastStudyRecord(context);
        // A stored record with an equal or newer timestamp wins: stored 1000 against incoming 900
        // or 1000 keeps the stored one. Save failures are printed and swallowed.
        if(null != lastRecord && lastRecord.getTimestamp() >= record.getTimestamp()) {
            // 本地记录比服务端还新. 跳过
            return;
        }
        try {
            LastStudyRecordStore.saveLastStudyRecord(context, record);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The local record wins on an equal or newer timestamp; otherwise the server record replaces
     * it, or is inserted when the course has no local record.
     */
    private void syncRecord(CourseStudyRecord record) {
        // 获取本地课程学习记录。
        CourseStudyRecord result = DownloadDatabase.selectStudyRecord(record.getCourseId());
        if (result != null) {
            if (result.getTimestamp() >= record.getTimestamp()) {
                // 已经是最新记录了，直接跳过
                return;
            }
            // 更新服务器学习记录
            if (record.getVideoId().equals(result.getVideoId())) {
                // 如果当前id相同，那么把之前视频的学习进度带到新的纪录
                record.setPosition(result.getPosition());
            }
            // Before updating, the local playback position is copied over when both records name
            // the same video, so a newer record of that video keeps its place. optString yields an
            // empty string rather than null for a missing videoId, so the equals check above
            // cannot throw.
            DownloadDatabase.updateStudyRecord(record);
        } else {
            // 插入服务器学习记录
            DownloadDatabase.insertStudyRecord(record);
        }
    }
}
