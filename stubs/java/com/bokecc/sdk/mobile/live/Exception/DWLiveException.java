/* Stand-in for the CC live SDK, written for this project: an error of the live room. */
package com.bokecc.sdk.mobile.live.Exception;

public class DWLiveException extends Exception {
    private final ErrorCode errorCode;

    public DWLiveException(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    public enum ErrorCode {
        /** The live service gave no answer that the stand-in can use. */
        NOT_AVAILABLE,
        /** The live service answered and refused the login. */
        LOGIN_FAILED
    }
}
