/* Stand-in for the CC video SDK's error codes, written for this project: the codes the app compares. */
package com.bokecc.sdk.mobile.exception;

public enum ErrorCode {
    REQUEST_FAIL(104),
    HTTP_RESPONSE_ERROR(105),
    PLAY_REQUEST_UNKNOW_ERROR(106),
    PLAY_OFFLINE_VIDEO_UNKNOW_ERROR(107),
    /** A play request without its parameters (no video id); the apps show "参数错误" for it. */
    INVALID_REQUEST(111);

    private final int value;

    ErrorCode(int value) {
        this.value = value;
    }

    public int Value() {
        return value;
    }
}
