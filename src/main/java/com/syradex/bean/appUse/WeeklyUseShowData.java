/*
 * Describes one app for display: title, package name, remark, icon and a stat id, all read and
 * written through plain accessors.
 */
package com.syradex.bean.appUse;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the default derived from the class shape applies.
 */
public class WeeklyUseShowData implements Serializable {
    private String appTitle; //标题名
    private String appPackage; //app包名
    private String appRemark; //备注
    private String appIcon; //图标
    /**
     * An int with no bounds check; it is 0 when the no-arg constructor is used.
     */
    private int appStatID;

    public WeeklyUseShowData() {
    }

    /**
     * Sets everything except appIcon, which stays null until setAppIcon is called.
     */
    public WeeklyUseShowData(String appTitle, String appPackage, String appRemark,int appStatID) {
        this.appTitle = appTitle;
        this.appPackage = appPackage;
        this.appRemark = appRemark;
        this.appStatID = appStatID;
    }

    public String getAppIcon() {
        return appIcon;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public String getAppRemark() {
        return appRemark;
    }

    public void setAppRemark(String appRemark) {
        this.appRemark = appRemark;
    }

    public int getAppStatID() {
        return appStatID;
    }

    public void setAppStatID(int appStatID) {
        this.appStatID = appStatID;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }
}
