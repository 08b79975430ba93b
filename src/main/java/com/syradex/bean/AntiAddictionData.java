/*
 * Serializable holder for one app's settings: a name, a package, a setting type id, an icon path,
 * a long planAntiTime, a weekday string and a list of AntiTimeSlotData entries. Fields are filled
 * either through the full constructor or through the no-argument constructor followed by setters.
 */
package com.syradex.bean;

import java.io.Serializable;
import java.util.List;

public class AntiAddictionData implements Serializable {
    /**
     * The fixed serialVersionUID keeps earlier serialized instances readable after compatible
     * field changes; changing it makes them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed, so it can be null, unlike the primitive fields, which default to 0.
     */
    private Long l_id;

    private String appName;
    private String appPkg;
    private int appSettingTypeId;
    private String appIconPath;
    private long planAntiTime;
    private String weekday;
    /**
     * Serializing this object also serializes every list element, so the elements must be
     * Serializable or a NotSerializableException is thrown.
     */
    private List<AntiTimeSlotData> settingList;

    /**
     * appIconPath is not a parameter and stays null until setAppIconPath is called; settingList is
     * stored by reference, so later changes to the passed list show here.
     */
    public AntiAddictionData(Long l_id, String appName, String appPkg, int appSettingTypeId, long planAntiTime, String weekday, List<AntiTimeSlotData> settingList) {
        this.l_id = l_id;
        this.appName = appName;
        this.appPkg = appPkg;
        this.appSettingTypeId = appSettingTypeId;
        this.planAntiTime = planAntiTime;
        this.weekday = weekday;
        this.settingList = settingList;
    }

    public AntiAddictionData() {
    }

    public Long getL_id() {
        return l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getAppPkg() {
        return appPkg;
    }

    public void setAppPkg(String appPkg) {
        this.appPkg = appPkg;
    }

    public int getAppSettingTypeId() {
        return appSettingTypeId;
    }

    public void setAppSettingTypeId(int appSettingTypeId) {
        this.appSettingTypeId = appSettingTypeId;
    }

    public String getAppIconPath() {
        return appIconPath;
    }

    public void setAppIconPath(String appIconPath) {
        this.appIconPath = appIconPath;
    }

    public long getPlanAntiTime() {
        return planAntiTime;
    }

    public void setPlanAntiTime(long planAntiTime) {
        this.planAntiTime = planAntiTime;
    }

    public String getWeekday() {
        return weekday;
    }

    public void setWeekday(String weekday) {
        this.weekday = weekday;
    }

    public List<AntiTimeSlotData> getSettingList() {
        return settingList;
    }

    public void setSettingList(List<AntiTimeSlotData> settingList) {
        this.settingList = settingList;
    }
}
