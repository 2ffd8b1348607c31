package com.valronex.paymentsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of a text, for the checkout's url parameter. AsyncRequest sends form fields without URL-encoding,
 * so the URL-safe alphabet on one line is used.
 */
public class Base64Utils {

    public static String encodeString(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_WRAP);
    }
}
