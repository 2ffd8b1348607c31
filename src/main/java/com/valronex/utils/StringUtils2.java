package com.valronex.utils;

import android.text.TextUtils;

import java.util.Random;

/**
 * 字符串操作工具包
 */
public class StringUtils2 {

    /**
     * 把null转换为空字符串
     */
    public static String nullToEmpty(String string) {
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
        String pattern = "abcdefghijkmnopqrstuvwxyz0123456789" + "ABCDEFGHJKLMNOPQRSTUVWXYZ";
        Random random = new Random();
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < length; i++) {
            int intChar = random.nextInt(pattern.length());
            stringBuffer.append(pattern.charAt(intChar));
        }
        return stringBuffer.toString();
    }
}
