/*
 * Stores video and interview study records in local LitePal tables and uploads them to the server
 * in batches of 50. Saving a video record merges it into an existing row for the same user, day,
 * course, module and video, while each interview record becomes a new row. An upload reads every
 * row asynchronously, splits the rows into batches and queues them in an instance list. It then
 * sends one batch at a time, each server callback starting the next. Rows are deleted after their
 * batch succeeds; a failed video batch also drops rows that lack a course, phase, module or
 * section id.
 */
package com.valronex.manager;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.common.request.record.InterviewRecordUploader;
import com.valronex.common.request.record.VideoRecordUploader;
import com.valronex.db.InterviewRecorderInfoTable;
import com.valronex.db.VideoRecorderInfoTable;
import com.valronex.utils.DateUtil;
import com.valronex.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

/**
 * 学习记录（视频、面试题）操作管理器
 */
public class StudyRecordManager {

    /**
     * Pending batches not yet sent, oldest first; each batch is a subList view of the list the
     * query returned.
     */
    List<List<VideoRecorderInfoTable>> videoBatches = new ArrayList<List<VideoRecorderInfoTable>>();
    List<List<InterviewRecorderInfoTable>> interviewBatches = new ArrayList<List<InterviewRecorderInfoTable>>();
    /**
     * Maximum records per upload batch, used by both split methods.
     */
    private int pageSize = 50;

    private StudyRecordManager() {

    }

    /**
     * Each call returns a fresh manager with its own empty batch queues.
     */
    public static StudyRecordManager create() {
        return new StudyRecordManager();
    }

    //============================ 视频学习记录 =================================

    /**
     * 添加视频学习记录
     */
    public void saveVideoRecord(VideoRecorderInfoTable record) {
        if (record == null) {
            return;
        }
        try {
            final String today = DateUtil.getToday();
            final String currentUserId = UserManager.getUserId(XApplication.instance);
            // The match uses today's date and the current user, so one video watched on two days
            // gives two rows; the ids are compared as strings.
            VideoRecorderInfoTable videoRecorder = DataSupport.where("userId = ? and tempDate = ? and courseId = ? and moduleId = ? and videoId = ? ", currentUserId, today,
                    String.valueOf(record.courseId), String.valueOf(record.moduleId), String.valueOf(record.videoId))
                    .findFirst(VideoRecorderInfoTable.class);
            // Set before the branch: on the update path they only show in the log line, on the
            // insert path they are saved with the row.
            record.tempDate = today;
            record.userId = currentUserId;
            if (videoRecorder != null) {
                ContentValues values = new ContentValues();
                values.put("endTime", System.currentTimeMillis());
                values.put("playPosition", record.playPosition);
                // Watched time accumulates: a stored period of 120 plus a new period of 30 writes
                // 150, while playPosition is replaced by the latest value and beginTime is kept.
                values.put("period", videoRecorder.period + record.period);
                DataSupport.updateAsync(VideoRecorderInfoTable.class, values, videoRecorder.id).listen(result -> logVideoRecordUpdated(record, result));
            } else {
                // A new row starts with equal begin and end times; later saves for the same key
                // only move endTime.
                record.beginTime = System.currentTimeMillis();
                record.endTime = System.currentTimeMillis();
                record.saveAsync().listen(success -> logVideoRecordInserted(record, success));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logVideoRecordUpdated(VideoRecorderInfoTable record, int result) {
        LogUtil.logInfo( "更新视频学习记录 " + record.toString());
    }

    private static void logVideoRecordInserted(VideoRecorderInfoTable record, boolean success) {
        LogUtil.logInfo( "插入新的视频学习记录 success = " + success + ", " + record.toString());
    }

    //======================== 视频学习记录上传   ===================================

    /**
     * 上传视频学习记录到服务器
     */
    public void uploadVideoRecords(final Context context) {
        try {
            // The query runs asynchronously; an empty table leaves the queue untouched and nothing
            // is sent.
            DataSupport.findAllAsync(VideoRecorderInfoTable.class).listen(new FindMultiCallback() {

                @Override
                public <T> void onFinish(List<T> t) {
                    if (t != null && t.size() > 0) {
                        List<VideoRecorderInfoTable> recorders = (List<VideoRecorderInfoTable>) t;
                        videoBatches.addAll(splitVideoBatches(recorders));
                        // All batches are queued before the first send, and each upload callback
                        // then pulls the next one.
                        uploadNextVideoBatch(context);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadNextVideoBatch(final Context context) {
        if (videoBatches != null && videoBatches.size() > 0) {
            // remove(0) takes the oldest batch, so batches go out in order, and the chain ends
            // when the queue is empty.
            uploadVideoBatch(context, videoBatches.remove(0));
        }
    }

    private void uploadVideoBatch(final Context context, final List<VideoRecorderInfoTable> batch) {
        VideoRecordUploader.create().uploadVideoRecords(context, batch, new VideoRecordUploader.VideoRecordUploadCallback() {

            @Override
            public void onUploaded(final boolean success, List<VideoRecorderInfoTable> batch) {
                // Deletes are fired for each record and not awaited; the next batch starts as soon
                // as they are issued.
                if (success) {
                    if (batch != null) {
                        for (final VideoRecorderInfoTable record : batch) {
                            DataSupport.deleteAsync(VideoRecorderInfoTable.class, record.id).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    LogUtil.logInfo("删除视频学习记录=" + record.toString() + "成功");
                                }
                            });
                        }
                    }
                }else{
                    //删除错误数据（缺少courseId、phaseId、moduleId或sectionId的数据）
                    for (final VideoRecorderInfoTable record : batch) {
                        // Complete rows of a failed batch stay in the table and are picked up by
                        // the next call to uploadVideoRecords.
                        if(TextUtils.isEmpty(record.courseId) || TextUtils.isEmpty(record.phaseId) || TextUtils.isEmpty(record.moduleId) || TextUtils.isEmpty(record.sectionId)){
                            DataSupport.deleteAsync(VideoRecorderInfoTable.class, record.id).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    LogUtil.logInfo("删除异常视频学习记录=" + record.toString() + "成功");
                                }
                            });
                        }
                    }
                }
                // Runs after success and failure alike, so one failed batch does not stop the
                // remaining ones.
                uploadNextVideoBatch(context);
            }
        });
    }

    private List<List<VideoRecorderInfoTable>> splitVideoBatches(List<VideoRecorderInfoTable> list) {
        int limit = list.size();
        // Ceiling division: 120 records with pageSize 50 give (120 + 49) / 50 = 3 batches,
        // covering indexes 0–50, 50–100 and 100–120; an empty list gives 0.
        int size = (limit + pageSize - 1) / pageSize;
        List<List<VideoRecorderInfoTable>> splitList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // The end index is capped at limit, so the last batch may be shorter than pageSize.
            List<VideoRecorderInfoTable> subList = list.subList(pageSize * i, pageSize * (i + 1) < limit ? pageSize * (i + 1) : limit);
            splitList.add(subList);
        }
        return splitList;
    }

    //============================ 面试题记录 =================================

    /**
     * 添加面试题学习记录
     */
    public void saveInterviewRecord(InterviewRecorderInfoTable record) {
        if (record == null) {
            return;
        }
        // Fields are set on the object returned by record.copy(), not on the argument, so the
        // caller's record keeps its own userId and times.
        final InterviewRecorderInfoTable interviewRecorder = record.copy();
        try {
            interviewRecorder.userId = UserManager.getUserId(XApplication.instance);
            interviewRecorder.beginTime = System.currentTimeMillis();
            interviewRecorder.endTime = System.currentTimeMillis();
            // Every call inserts a new row; unlike video records, there is no lookup to merge
            // with.
            interviewRecorder.saveAsync().listen(success -> logInterviewRecordInserted(interviewRecorder, success));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void logInterviewRecordInserted(InterviewRecorderInfoTable record, boolean success) {
        LogUtil.logInfo( "插入新的面试题学习记录 success = " + success + ", " + record.toString());
    }

    //======================== 面试题记录上传   ===================================

    /**
     * 上传面试题学习记录到服务器
     */
    public void uploadInterviewRecords(final Context context) {
        try {
            DataSupport.findAllAsync(InterviewRecorderInfoTable.class).listen(new FindMultiCallback() {

                @Override
                public <T> void onFinish(List<T> t) {
                    if (t != null && t.size() > 0) {
                        List<InterviewRecorderInfoTable> recorders = (List<InterviewRecorderInfoTable>) t;
                        interviewBatches.addAll(splitInterviewBatches(recorders));
                        uploadNextInterviewBatch(context);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadNextInterviewBatch(final Context context) {
        if (interviewBatches != null && interviewBatches.size() > 0) {
            uploadInterviewBatch(context, interviewBatches.remove(0));
        }
    }

    private void uploadInterviewBatch(final Context context, final List<InterviewRecorderInfoTable> batch) {
        InterviewRecordUploader.create().uploadInterviewRecords(context, batch, new InterviewRecordUploader.InterviewRecordUploadCallback() {

            @Override
            public void onUploaded(final boolean success, List<InterviewRecorderInfoTable> batch) {
                // Unlike the video path, a failed interview batch deletes nothing; all its rows
                // stay for the next upload.
                if (success) {
                    if (batch != null) {
                        for (final InterviewRecorderInfoTable record : batch) {
                            DataSupport.deleteAsync(InterviewRecorderInfoTable.class, record.id).listen(new UpdateOrDeleteCallback() {
                                @Override
                                public void onFinish(int rowsAffected) {
                                    LogUtil.logInfo("删除面试题学习记录" + record.toString() + "成功");
                                }
                            });
                        }
                    }
                }
                // Called whatever the result, so later batches still go out after a failure.
                uploadNextInterviewBatch(context);
            }
        });
    }

    private List<List<InterviewRecorderInfoTable>> splitInterviewBatches(List<InterviewRecorderInfoTable> list) {
        int limit = list.size();
        // Same ceiling split as splitVideoBatches: 51 records make one batch of 50 and one of 1.
        int size = (limit + pageSize - 1) / pageSize;
        List<List<InterviewRecorderInfoTable>> splitList = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            List<InterviewRecorderInfoTable> subList = list.subList(pageSize * i, pageSize * (i + 1) < limit ? pageSize * (i + 1) : limit);
            splitList.add(subList);
        }
        return splitList;
    }
}
