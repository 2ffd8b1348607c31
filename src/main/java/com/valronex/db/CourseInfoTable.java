/*
 * A LitePal-backed table of per-user course status rows holding the completion status, a
 * termination cause and a refund flag, matched by course id and user id. getCourseInfo reads the
 * current user's row for one course. saveCourseStatus replaces that row by deleting matching rows
 * and inserting a new one, each step started asynchronously. Both static methods take the user id
 * from UserManager at call time, so one course id maps to separate rows for separate accounts.
 */
package com.valronex.db;

import com.valronex.common.UserManager;
import com.valronex.common.XApplication;
import com.valronex.utils.LogUtil;

import org.litepal.crud.DataSupport;

public class CourseInfoTable extends DataSupport {

    /**
     * Primary key column that LitePal fills in when a row is saved.
     */
    private int id;
    private String course_id;
    private String user_id;
    private String course_status;//是否已经完成学习
    private String terminateCause;

    private boolean refundFlag;//是否有退款申請

    public boolean isRefundFlag() {
        return refundFlag;
    }

    public void setRefundFlag(boolean refundFlag) {
        this.refundFlag = refundFlag;
    }

    public String getCourse_id() {
        return course_id;
    }

    public void setCourse_id(String course_id) {
        this.course_id = course_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCourse_status() {
        return course_status;
    }

    public void setCourse_status(String course_status) {
        this.course_status = course_status;
    }

    public String getTerminateCause() {
        return terminateCause;
    }

    public void setTerminateCause(String terminateCause) {
        this.terminateCause = terminateCause;
    }

    @Override
    public String toString() {
        return "CourseInfoTable{" +
                "id=" + id +
                ", course_id='" + course_id + '\'' +
                ", user_id='" + user_id + '\'' +
                ", course_status='" + course_status + '\'' +
                ", terminateCause='" + terminateCause + '\'' +
                ", refundFlag=" + refundFlag +
                '}';
    }


    /**
     * @Description: 查找当前用户指定课程的状态信息
     * @param: courseId
     * @return: CourseInfoTable
     */
    public static CourseInfoTable getCourseInfo(String courseId) {
        // Returns the first matching row, so if several rows match only one is seen; the result is
        // null when the current user has no row for this course.
        return DataSupport.where("course_id = ? and user_id = ?", courseId, UserManager.getUserId(XApplication
                .getContext()))
                .findFirst(CourseInfoTable.class);
    }

    /**
     * @Description: 删除旧记录后保存当前用户指定课程的状态
     * @return: void
     */
    public static void saveCourseStatus(String courseId, String courseStatus, String terminateCause, boolean refundFlag) {
        // The delete and the save are each started asynchronously, and the method returns before
        // either of them completes; this listener only writes a log line.
        DataSupport.deleteAllAsync(CourseInfoTable.class, "course_id = ? and user_id = ?", courseId,
                UserManager.getUserId(XApplication.getContext())).listen(rowsAffected -> {
            LogUtil.logInfo("删除已下载课程状态成功 = " + courseId);
        });

        // The new row is built from the arguments plus the current user id, matching the filter
        // used by the delete above and by getCourseInfo.
        CourseInfoTable infoTable = new CourseInfoTable();
        infoTable.setCourse_id(courseId);
        infoTable.setUser_id(UserManager.getUserId(XApplication.getContext()));
        infoTable.setCourse_status(courseStatus);
        infoTable.setTerminateCause(terminateCause);
        infoTable.setRefundFlag(refundFlag);

        // The listener logs the outcome according to the result flag.
        infoTable.saveAsync().listen(success -> {
            if (success) {
                LogUtil.logInfo("保存已下载课程状态成功 = " + infoTable.toString());
            } else {
                LogUtil.logInfo("保存已下载课程状态失败 = " + infoTable.toString());
            }
        });
    }
}
