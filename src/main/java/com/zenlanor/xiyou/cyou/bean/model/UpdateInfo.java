/*
 * Update notice parsed from the server, carrying the latest version string, its description, a
 * download path and whether the update is forced. The class only holds these values and performs
 * no version comparison itself.
 */
package com.zenlanor.xiyou.cyou.bean.model;

import java.io.Serializable;

/**
 * APP更新信息类
 */
public class UpdateInfo implements Serializable {

    private static final long serialVersionUID = -2737323709933584124L;
    private boolean forceUpdate;
    private String versionDesc;
    private String versionLast;
    private String versionPath;

    public String getVersionDesc() {
        return versionDesc;
    }

    public String getVersionLast() {
        return versionLast;
    }

    public String getVersionPath() {
        return versionPath;
    }

    public boolean isForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setVersionLast(String versionLast) {
        this.versionLast = versionLast;
    }

    public void setVersionPath(String versionPath) {
        this.versionPath = versionPath;
    }
}
