/* Stand-in for the CC live SDK, written for this project: replay and line switching (one line only). */
package com.bokecc.sdk.mobile.live.replay;

public class DWLiveReplay {
    private static final DWLiveReplay instance = new DWLiveReplay();
    private int line;

    public static DWLiveReplay getInstance() {
        return instance;
    }

    public void changeLine(int line, ReplayChangeSourceListener listener) {
        this.line = line;
        if (listener != null) {
            listener.onChange(0);
        }
    }

    public int getLine() {
        return line;
    }
}
