/*
 * Plain holder for one update-check response. UpgradeParser fills it field by field from the JSON
 * "result" object. Every field is a string or a boolean with a plain getter and setter, and no
 * value is validated or converted here. When the object comes from the parser, an absent string
 * key yields an empty string and an absent boolean key yields false, so callers seldom see null.
 */
package com.valronex.upgrade.model;

/**
 * 版本检查
 */
public class UpgradeInfo {

    /**
     * Filled from the client_version, client_os and client_platform keys respectively.
     */
    private String clientVersion; // 客户端版本号 1.2.2
    private String clientOs; // 客户端平台系统类型 Android/iOS
    private String clientPlatform; // 客户端平台类型 IOS/m/android
    private String latestVersion; // 最新版本号 1.3.3
    /**
     * Kept as the raw string from latest_version_code. Nothing here converts it to an integer or
     * compares it with the installed version code.
     */
    private String latestVersionCode; // 最新版本code 10
    private String latestReleaseDate; // 最新发布日期 2015-08-12 10:10:10
    /**
     * Filled from latest_url, and stored as given without checking that it is a well-formed
     * address.
     */
    private String latestUrl; // 最新下载地址

    /**
     * The three flags come from optBoolean on isNeedUpgrade, isForce and isAudited, so a missing
     * key leaves each of them false.
     */
    private boolean needUpgrade; // 是否需要升级
    private boolean force; // 是否强制更新
    private boolean audited; // 是否审核ios过包

    /**
     * Filled via optString from update_tips and change_log, so an absent key gives an empty string
     * rather than null.
     */
    private String updateTips; // 用户更新提示语
    private String changeLog; // 更新说明，换行使用\n

    public String getClientVersion() {
        return clientVersion;
    }

    public void setClientVersion(String clientVersion) {
        this.clientVersion = clientVersion;
    }

    public String getClientOs() {
        return clientOs;
    }

    public void setClientOs(String clientOs) {
        this.clientOs = clientOs;
    }

    public String getClientPlatform() {
        return clientPlatform;
    }

    public void setClientPlatform(String clientPlatform) {
        this.clientPlatform = clientPlatform;
    }

    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getLatestVersionCode() {
        return latestVersionCode;
    }

    public void setLatestVersionCode(String latestVersionCode) {
        this.latestVersionCode = latestVersionCode;
    }

    public String getLatestReleaseDate() {
        return latestReleaseDate;
    }

    public void setLatestReleaseDate(String latestReleaseDate) {
        this.latestReleaseDate = latestReleaseDate;
    }

    public String getLatestUrl() {
        return latestUrl;
    }

    public void setLatestUrl(String latestUrl) {
        this.latestUrl = latestUrl;
    }

    public boolean isNeedUpgrade() {
        return needUpgrade;
    }

    public void setNeedUpgrade(boolean needUpgrade) {
        this.needUpgrade = needUpgrade;
    }

    public boolean isForce() {
        return force;
    }

    public void setForce(boolean force) {
        this.force = force;
    }

    public boolean isAudited() {
        return audited;
    }

    public void setAudited(boolean audited) {
        this.audited = audited;
    }

    public String getUpdateTips() {
        return updateTips;
    }

    public void setUpdateTips(String updateTips) {
        this.updateTips = updateTips;
    }

    public String getChangeLog() {
        return changeLog;
    }

    public void setChangeLog(String changeLog) {
        this.changeLog = changeLog;
    }
}
