package com.valronex.common.bean;

import org.json.JSONObject;

/**
 * The account last used to log in: the user name and the password or verification code typed with
 * it. toString gives the JSON that UserManager.saveLoginInfo stores and getLoginInfo reads back
 * (keys "username" and "password").
 */
public class LoginInfo {
    private String username;
    private String password;

    public LoginInfo(String username, String password) {
        this.username = username;
        this.password = password;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        JSONObject object = new JSONObject();
        try {
            object.put("username", username);
            object.put("password", password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }
}
