package com.valronex.ccvedio.utils;

/**
 * ccvedio.util.NetworkUtils under the name some screens use.
 */
public class NetworkUtils extends com.valronex.ccvedio.util.NetworkUtils {
}
