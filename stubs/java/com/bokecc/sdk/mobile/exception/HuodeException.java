/* Stand-in for the CC video SDK's player/download exception, written for this project. */
package com.bokecc.sdk.mobile.exception;

public class HuodeException extends Exception {
    private final ErrorCode errorCode;
    private final String detailMessage;

    public HuodeException(ErrorCode errorCode, String detailMessage) {
        super(detailMessage);
        this.errorCode = errorCode;
        this.detailMessage = detailMessage;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public int getIntErrorCode() {
        return errorCode == null ? 0 : errorCode.Value();
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
