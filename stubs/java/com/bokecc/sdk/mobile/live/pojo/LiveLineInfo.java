/* Stand-in for the CC live SDK, written for this project: a live-room event the stand-in never raises. */
package com.bokecc.sdk.mobile.live.pojo;

public class LiveLineInfo {
}
