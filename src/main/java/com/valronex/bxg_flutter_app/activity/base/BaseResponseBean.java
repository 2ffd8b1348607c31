/*
 * Serializable response envelope. Success means code or status equals 200, and the error text
 * prefers desc, then message, then a fixed unknown-error string.
 */
package com.valronex.bxg_flutter_app.activity.base;

import java.io.Serializable;

public class BaseResponseBean implements Serializable {
    public int code;
    public String message;
    public String developerMsg;
    public String desc;
    public long time;
    public int status;
    public boolean success;
    public boolean hasMore;

    public boolean isSucceed() {
        return code == 200 || status == 200;
    }

    public String getErrorMsg() {
        if (desc != null) {
            return desc;
        }

        if (message != null) {
            return message;
        }
        return "未知错误";
    }
}
