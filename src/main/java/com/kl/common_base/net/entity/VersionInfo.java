package com.kl.common_base.net.entity;

/**
 * Latest app or firmware release as the server describes it. fileMd5 is lower-case hex, the form
 * FileUtils.getFileMd5 gives; updateLog holds the change items separated by ",".
 */
public class VersionInfo {
    private int versionCode;

    private String versionName;

    private String downloadUrl;

    private String fileMd5;

    private String updateLog = "";

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public String getUpdateLog() {
        return updateLog;
    }
}
