/*
 * String helpers used across screens. Many of the methods are aliases that only forward to
 * safeString, isMobile or toJsonArrayString. The format checks share precompiled patterns, and
 * each one returns false for null.
 */
package com.valronex.utils;

import android.text.TextUtils;

import java.util.Random;
import java.util.regex.Pattern;

/**
 * 字符串工具: empty checks, null-safe text for display, and account format checks. The null-safe
 * forms all give "" for null (nullToEmpty also for the text "null").
 */
public class StringUtils {
    /**
     * "1" followed by exactly ten more digits, eleven digits in all.
     */
    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");
    /**
     * No trimming is done for this pattern, so leading or trailing spaces make a name invalid.
     */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z0-9_]{4,20}$");

    public static boolean isEmpty(String text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * 把null转换为空字符串
     */
    public static String nullToEmpty(String string) {
        // Both null and "" also give "", so the literal text "null" is the only other input mapped
        // to "".
        if (TextUtils.isEmpty(string) || "null".equals(string)) {
            return "";
        }
        return string;
    }

    /**
     * 随机生成字符（小写+数字+大写，去掉了容易产生歧义的字符 l、I）
     *
     * @param length 字符串长度
     */
    public static String randomString(int length) {
        // The set has 60 characters: 25 lowercase letters without l, 10 digits and 25 uppercase
        // letters without I.
        String pattern = "abcdefghijkmnopqrstuvwxyz0123456789" + "ABCDEFGHJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        // A zero or negative length skips the loop and returns "".
        for (int i = 0; i < length; i++) {
            int intChar = random.nextInt(pattern.length());
            stringBuffer.append(pattern.charAt(intChar));
        }
        return stringBuffer.toString();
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
        // Only null or "" is replaced; any other text is returned unchecked, even if it is not
        // JSON.
        return isEmpty(text) ? "[]" : text;
    }

    public static String toJsonArrayText(String text) {
        return toJsonArrayString(text);
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String text) {
        // The text is trimmed first, so " 13800000000 " is accepted.
        return text != null && MOBILE.matcher(text.trim()).matches();
    }

    public static boolean isMobileNumber(String text) {
        return isMobile(text);
    }

    public static boolean isPhoneNumber(String text) {
        return isMobile(text);
    }

    public static boolean isEmail(String text) {
        // Trimmed like isMobile, so surrounding spaces are ignored.
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** 4 to 20 letters, digits or underscores. */
    public static boolean isValidUsername(String text) {
        return text != null && USERNAME.matcher(text).matches();
    }
}
