/*
 * Holds one identity-check record, together with status, message and a nested record of the same
 * type in result.
 */
package com.valronex.common.bean;

public class AuthenticationInfo {

    public int status;
    public String message;
    public String idcard;
    public String contractNo;
    public String mobile;
    public String name;
    public String stuCourseId;
    public String courseId;

    public AuthenticationInfo result;

    public AuthenticationInfo() {
    }


}
