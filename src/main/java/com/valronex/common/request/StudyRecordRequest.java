/*
 * Merges server study records into the local DownloadDatabase, one CourseStudyRecord per course.
 * parseRecords maps each resultObject entry to a record and converts its last_learn_time to epoch
 * milliseconds. It inserts the record when the course has no local one, or replaces the local one
 * only when the server's time is newer, keeping the local playback position. The instance from
 * getInstance has a null context, while the public constructor sets the context that load passes
 * on.
 */
package com.valronex.common.request;

import android.content.Context;

import com.valronex.common.callback.OnRetryListener;
import com.valronex.common.callback.RequestCallback;
import com.valronex.common.bean.CourseStudyRecord;
import com.valronex.utils.DownloadDatabase;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * ************************************************************************************
 * 描述：学习记录请求类
 */

public class StudyRecordRequest {
    public static StudyRecordRequest getInstance() {
        if (instance == null) {
            instance = new StudyRecordRequest();
        }
        return instance;
    }

    private static StudyRecordRequest instance;

    private StudyRecordRequest() {
    }

    private Context context;

    public StudyRecordRequest(Context context) {
        this.context = context;
    }

    /** The user's latest study record (a CourseStudyRecord), merged into local storage first; failures are not reported. */
    public void load(final RequestCallback callback) {
        new LastestStudyRecordRequest(context).fetchUserLatestInfo(callback::onSuccess);
    }

    public OnRetryListener listener;

    // 供 StudyRecordCallback 调用私有的解析方法
    static void parseRecordsOf(StudyRecordRequest request, JSONObject object) {
        // Lets StudyRecordCallback, in the same package, run the private parser of a given
        // instance.
        request.parseRecords(object);
    }

    public void loadStudyRecords(Context context, final OnRetryListener listener) {
    }

    private void parseRecords(JSONObject object) {
        // Nothing is stored unless success is true and resultObject is an array; each missing
        // field becomes "".
        if (object != null && object.optBoolean("success")) {
            if (object.optJSONArray("resultObject") != null) {
                JSONArray jsArr = object.optJSONArray("resultObject");
                for (int i = 0; i < jsArr.length(); i++) {
                    JSONObject record = jsArr.optJSONObject(i);

                    CourseStudyRecord studyRecord = new CourseStudyRecord();
                    studyRecord.setId(record.optString("id"));
                    studyRecord.setCourseId(record.optString("course_id"));
                    studyRecord.setCourseName(record.optString("course_name"));
                    studyRecord.setCourseType(record.optString("courseType"));
                    studyRecord.setJieId(record.optString("section_id"));
                    studyRecord.setDianId(record.optString("point_id"));
                    studyRecord.setVideoId(record.optString("video_id"));
                    studyRecord.setVideoName(record.optString("video_name"));
                    studyRecord.setCourseLogo(record.optString("smallimgPath"));
                    studyRecord.setTimestamp(parseTime(record.optString("last_learn_time")));

                    // 本地记录
                    CourseStudyRecord temp = DownloadDatabase.selectStudyRecord(studyRecord.getCourseId());
                    if (temp != null) {
                        // Equal or older server times leave the local record as it is: local 1000
                        // with server 2000 updates and keeps the local position, while local 2000
                        // with server 2000 is skipped.
                        if (temp.getTimestamp() < studyRecord.getTimestamp()) {
                            studyRecord.setPosition(temp.getPosition());
                            DownloadDatabase.updateStudyRecord(studyRecord);
                        }
                    } else {
                        DownloadDatabase.insertStudyRecord(studyRecord);
                    }
                }
            }
        }
    }

    public long parseTime(String dateTime) {
        Date d = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            formatter.parse(dateTime);
            d = formatter.parse(dateTime);
        } catch (Exception e) {
        }
        // Parsing uses the device's default time zone; any failure, including a null string or a
        // value without the time part, yields 0, which never counts as newer than a local record.
        return d == null ? 0 : d.getTime();
    }
}
