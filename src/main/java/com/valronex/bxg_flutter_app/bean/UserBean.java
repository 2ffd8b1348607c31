/*
 * Holds a user's profile and sign value inside a nested userSignAndInfoMap object, with the login
 * account type one level deeper. It has no base class and no logic.
 */
package com.valronex.bxg_flutter_app.bean;

public class UserBean {

    public UserSignAndInfoMap userSignAndInfoMap;

    public static class UserSignAndInfoMap {

        public String uid;
        public int itCastUuid;
        public String headPortrait;
        public String mobile;
        public String nickName;
        public boolean setPassword;
        public String sign;
        public LoginAccount loginAccount;

        public static class LoginAccount {
            public int type;
        }
    }
}
