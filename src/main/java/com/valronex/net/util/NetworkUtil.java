package com.valronex.net.util;

/**
 * ccvedio.util.NetworkUtils under the name some screens use.
 */
public class NetworkUtil extends com.valronex.ccvedio.util.NetworkUtils {
}
