/* Stand-in for the CC video SDK's play information, written for this project: callers only keep it. */
package com.bokecc.sdk.mobile.play;

public class PlayInfo {
}
