package com.valronex.common.callback;

/**
 * A request's result, handed over as an Object that the receiver casts (StudyRecordRequest gives a
 * CourseStudyRecord).
 */
public interface RequestCallback {
    void onSuccess(Object object);
}
