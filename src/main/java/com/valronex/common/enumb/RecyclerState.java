package com.valronex.common.enumb;

/**
 * Load states of a list; each constant's own comment gives its meaning.
 */
public enum RecyclerState {
    STATE_IDLE, // 正常，无需加载数据的状态
    STATE_NO_MORE, // 需要加载数据时又无数据的状态
    STATE_LOADING, // 正在加载数据的状态
    STATE_LOAD_FAIL, // 加载失败的状态
    ;
}
