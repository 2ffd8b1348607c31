package com.valronex.utils;

/**
 * LogUtil under the name some screens use.
 */
public class Logger {

    public static void d(String message) {
        LogUtil.logDebug(message);
    }
}
