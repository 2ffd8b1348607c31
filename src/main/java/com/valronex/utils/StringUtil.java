package com.valronex.utils;

/**
 * StringUtils under the name some screens use.
 */
public class StringUtil extends StringUtils {
}
