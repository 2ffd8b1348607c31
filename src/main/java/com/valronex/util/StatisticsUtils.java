package com.valronex.util;

/**
 * utils.StatisticsUtils under the name some screens use.
 */
public class StatisticsUtils extends com.valronex.utils.StatisticsUtils {
}
