package com.valronex.util;

/**
 * utils.ToastUtils under the name some screens use.
 */
public class ToastUtil extends com.valronex.utils.ToastUtil {
}
