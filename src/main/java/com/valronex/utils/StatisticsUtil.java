package com.valronex.utils;

/**
 * StatisticsUtils under the name some screens use.
 */
public class StatisticsUtil extends StatisticsUtils {
}
