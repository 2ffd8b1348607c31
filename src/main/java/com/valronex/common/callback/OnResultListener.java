/*
 * Delivers one untyped result that implementers must cast themselves.
 */
package com.valronex.common.callback;

/**
 * @类描述 OnResultListener
 */
public interface OnResultListener {

    void onResult(Object o);
}
