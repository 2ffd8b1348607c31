/*
 * Holds the contract state of one student course behind getters and setters, and answers whether
 * signing is needed from the status code alone.
 */
package com.valronex.common.bean.contract;

/**
 * 合同信息实体类
 */
public class ContractCheckInfo {

    /**
     * courseContractStatus : 0
     * courseId : 5
     * stuCourseId : 123
     */

    private int courseContractStatus;
    private String courseId;
    private boolean isNeedSign;
    private String stuCourseId;

    public String getStuCourseId() {
        return stuCourseId;
    }

    public void setStuCourseId(String stuCourseId) {
        this.stuCourseId = stuCourseId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getCourseContractStatus() {
        return courseContractStatus;
    }

    public void setCourseContractStatus(int courseContractStatus) {
        this.courseContractStatus = courseContractStatus;
    }

    // true 需要去签署合同
    // false 不需要去签署合同
    public boolean isNeedSign() {
        // Derived only from courseContractStatus: 1 gives true, and any other value, such as the
        // default 0, gives false.
        return (courseContractStatus == 1) ? true : false;
    }

}
