package com.valronex.util;

/**
 * utils.DialogUtil under the name some screens use.
 */
public class DialogUtil extends com.valronex.utils.DialogUtil {
}
