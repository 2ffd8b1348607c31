package com.valronex.common;

/**
 * SettingsPrefs under the name the download screen uses (isMobileDownloadAllowed and
 * setMobileDownloadAllowed).
 */
public class DownloadSettings extends SettingsPrefs {
}
