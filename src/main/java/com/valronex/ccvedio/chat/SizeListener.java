/*
 * Callback that passes a new width and height to one listener method.
 */
package com.valronex.ccvedio.chat;

/**
 * 触发OnSizeChanged()回调
 */
public interface SizeListener {

    void onSizeChanged(int w, int h);

}
