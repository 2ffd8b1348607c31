/* Stand-in for the CC live SDK, written for this project: the kinds of stream player error. */
package com.bokecc.stream.ali;

public class CCBasePlayer {
    public enum CCPlayerError {
        NETWORK_ERROR, DECODE_ERROR, UNKNOWN_ERROR
    }
}
