package com.valronex.util;

/**
 * utils.DialogUtils under the name some screens use.
 */
public class DialogUtils extends com.valronex.utils.DialogUtils {
}
