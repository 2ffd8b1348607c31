/* Stand-in for the Easemob chat SDK, written for this project: audio/video calls, which it never receives. */
package com.hyphenate.chat;

public class CallManager {
    CallManager() {
    }

    /** The broadcast an incoming call would be announced with. */
    public String getIncomingCallBroadcastAction() {
        return "com.hyphenate.chat.incoming_call";
    }
}
