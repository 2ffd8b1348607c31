package com.valronex.utils;

/**
 * common.ActivityUtils under the name some screens use.
 */
public class ActivityUtils extends com.valronex.common.ActivityUtils {
}
