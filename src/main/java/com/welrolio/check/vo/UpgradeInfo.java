/*
 * Carries upgrade information made up of two int flags, a version description, the newest version,
 * a url and an int interval value. Each is read and written through accessors. The class
 * implements Serializable so instances can be written with Java serialization.
 */
package com.welrolio.check.vo;

import java.io.Serializable;

/**
 * 返回数据的信息
 * 
 *
 */
public class UpgradeInfo implements Serializable {

    /**
     * A fixed serialVersionUID keeps serialized forms compatible as long as the field layout stays
     * the same.
     */
    private static final long serialVersionUID = 1L;
    /**
     * The int fields isForceUpgrade, isPromptUpgrade and upgradeIntervalWarn read as 0 when never
     * set, so an unset value cannot be told apart from an explicit 0.
     */
    private int isForceUpgrade;
    private int isPromptUpgrade;
    private String versionDescript;
    private String newestVersion;
    /**
     * Stored as a plain string with no format check.
     */
    private String url;
    private int upgradeIntervalWarn;

    public int getIsForceUpgrade() {
	return isForceUpgrade;
    }

    public void setIsForceUpgrade(int isForceUpgrade) {
	this.isForceUpgrade = isForceUpgrade;
    }

    public int getIsPromptUpgrade() {
	return isPromptUpgrade;
    }

    public void setIsPromptUpgrade(int isPromptUpgrade) {
	this.isPromptUpgrade = isPromptUpgrade;
    }

    public String getVersionDescript() {
	return versionDescript;
    }

    public void setVersionDescript(String versionDescript) {
	this.versionDescript = versionDescript;
    }

    public String getNewestVersion() {
	return newestVersion;
    }

    public void setNewestVersion(String newestVersion) {
	this.newestVersion = newestVersion;
    }

    public String getUrl() {
	return url;
    }

    public void setUrl(String url) {
	this.url = url;
    }
    
    public int getUpgradeIntervalWarn() {
        return upgradeIntervalWarn;
    }

    public void setUpgradeIntervalWarn(int upgradeIntervalWarn) {
        this.upgradeIntervalWarn = upgradeIntervalWarn;
    }
}
