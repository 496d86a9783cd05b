/*
 * Holds the minimum and newest version strings and a download URL, and decides whether to offer or
 * force an upgrade. Both checks turn a dotted version into an int and compare it with the fixed
 * version 0.9.7.
 */
package com.melnoto.netbar.identification.model;

import android.text.TextUtils;

import java.util.Locale;

public class Version {
    private String minVersion;//最低支持的版本
    private String newVersion;//最新版本
    private String url;//下载最新版本的地址

    public String getMinVersion() {
        return minVersion;
    }

    public void setMinVersion(String minVersion) {
        this.minVersion = minVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * 是否强制升级
     */
    public boolean isForceUpgrade() {
        // Returns false when minVersion is empty or unparsable, because that becomes 0, and 0.9.7
        // becomes 907.
        return getVersionCode(minVersion) > getVersionCode("0.9.7");
    }

    /**
     * 是否普通升级
     */
    public boolean isUpgrade() {
        return getVersionCode(newVersion) > getVersionCode("0.9.7");
    }

    private int getVersionCode(String version) {
        try {
            if (!TextUtils.isEmpty(version)) {
                // "0.9.7" gives "00","09","07", which join to "000907", or 907; "1.2" gives
                // "0102", padded to "010200", or 10200.
                String[] versions = version.split("\\.");
                StringBuilder formatVersion = new StringBuilder();
                for (String s : versions) {
                    // A part of 100 or more takes three digits and shifts the later parts left. A
                    // part that is not a number throws and gives 0.
                    formatVersion.append(String.format(Locale.getDefault(), "%02d", Integer.valueOf(s)));
                }
                // Short versions are right-padded so that two parts compare like three parts
                // ending in zero.
                while (formatVersion.length() < 6) {
                    formatVersion.append(0);
                }
                return Integer.valueOf(formatVersion.toString());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
