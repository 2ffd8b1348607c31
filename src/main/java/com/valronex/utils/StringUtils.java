package com.valronex.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 字符串工具: empty checks, null-safe text for display, and account format checks. The null-safe
 * forms all give "" for null (nullToEmpty, beside StringUtils2, also for the text "null").
 */
public class StringUtils {
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    public static String nullToEmpty(String text) {
        return StringUtils2.nullToEmpty(text);
    }

    public static String safeString(String text) {
        return text == null ? "" : text;
    }

    public static String safeText(String text) {
        return safeString(text);
    }

    public static String toSafeString(String text) {
        return safeString(text);
    }

    public static String toDisplayText(String text) {
        return safeString(text);
    }

    public static String formatText(String text) {
        return safeString(text);
    }

    public static String formatTitle(String text) {
        return safeString(text);
    }

    public static String formatAnswer(String text) {
        return safeString(text);
    }

    public static String formatCourseNames(String text) {
        return safeString(text);
    }

    public static String normalize(String text) {
        return safeString(text);
    }

    /** The text of a JSON array, "[]" when empty. */
    public static String toJsonArrayString(String text) {
        return isEmpty(text) ? "[]" : text;
    }

    public static String toJsonArrayText(String text) {
        return toJsonArrayString(text);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    public static boolean isMobileNumber(String text) {
        return isMobile(text);
    }

    public static boolean isPhoneNumber(String text) {
        return isMobile(text);
    }

    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** 4 to 20 letters, digits or underscores. */
    public static boolean isValidUsername(String text) {
        return text != null && USERNAME.matcher(text).matches();
    }
}
