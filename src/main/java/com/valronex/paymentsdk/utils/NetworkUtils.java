package com.valronex.paymentsdk.utils;

/** Network state for the checkout: ccvedio.util.NetworkUtils under the name the payment SDK uses. */
public class NetworkUtils extends com.valronex.ccvedio.util.NetworkUtils {
}
