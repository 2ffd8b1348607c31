package com.valronex.util;

/**
 * utils.ToastUtils under the name some screens use.
 */
public class ToastUtils extends com.valronex.utils.ToastUtil {
}
