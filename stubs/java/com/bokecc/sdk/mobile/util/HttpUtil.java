/* Stand-in for the CC video SDK, written for this project: its log level setting. */
package com.bokecc.sdk.mobile.util;

public class HttpUtil {
    public static HttpLogLevel LOG_LEVEL = HttpLogLevel.GENERAL;

    public enum HttpLogLevel {
        GENERAL, DETAIL
    }
}
