/* Stand-in for the 7moor SDK, written for this project: holds the start listener. */
package com.moor.imkf;

public class IMChatManager {
    private static final IMChatManager instance = new IMChatManager();
    private InitListener initListener;

    public static IMChatManager getInstance() {
        return instance;
    }

    public void setOnInitListener(InitListener listener) {
        initListener = listener;
    }

    /** Reports a failed start to the listener (the stand-in reaches no 7moor service). */
    public void notifyInitFailed() {
        if (initListener != null) {
            initListener.onInitFailed();
        }
    }
}
