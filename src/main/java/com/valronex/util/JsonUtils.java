package com.valronex.util;

/**
 * utils.JsonUtils under the name some screens use.
 */
public class JsonUtils extends com.valronex.utils.JsonUtils {
}
