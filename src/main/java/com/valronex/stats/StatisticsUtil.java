package com.valronex.stats;

/**
 * utils.StatisticsUtils under the name some screens use.
 */
public class StatisticsUtil extends com.valronex.utils.StatisticsUtils {
}
