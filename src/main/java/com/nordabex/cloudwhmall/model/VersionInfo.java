/*
 * Describes one app version: an int version code, a versionApk string and explanation text.
 */
package com.nordabex.cloudwhmall.model;

/**
 * 版本信息model
 */

public class VersionInfo {

    /**
     * Primitive int, 0 until set; as an int it compares numerically, for example 12 > 11, with no
     * parsing.
     */
    private int versionCode;
    private String versionApk;
    private String versionExplain;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionApk() {
        return versionApk;
    }

    public void setVersionApk(String versionApk) {
        this.versionApk = versionApk;
    }

    public String getVersionExplain() {
        return versionExplain;
    }

    public void setVersionExplain(String versionExplain) {
        this.versionExplain = versionExplain;
    }
}
