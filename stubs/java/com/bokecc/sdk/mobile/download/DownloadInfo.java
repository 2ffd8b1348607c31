/* Stand-in for the CC video SDK, written for this project: the download-record type an app listener names. */
package com.bokecc.sdk.mobile.download;

public class DownloadInfo {
}
