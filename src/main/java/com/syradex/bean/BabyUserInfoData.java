/*
 * Mutable holder of one device's binding record: an id, a long bind timestamp, icon and name
 * strings, and several int status and flag fields. There is no constructor besides the default and
 * no validation, so every int starts at 0 and every string at null.
 */
package com.syradex.bean;

/**
 * The class is not Serializable or Parcelable, so it cannot be passed as an Intent extra directly.
 */
public class BabyUserInfoData {
    private int bindStatus;
    /**
     * deviceId, focusFlag and recordFlag match RequestPermissionData by name and type, so those
     * values copy field for field between the two classes.
     */
    private int deviceId;
    private long bindTimeStamp;
    private String deviceIcon;
    private String deviceName;
    private int deviceType;
    private int focusFlag;
    private int lockedStatus;
    private int recordFlag;

    public int getBindStatus() {
        return bindStatus;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public long getBindTimeStamp() {
        return bindTimeStamp;
    }

    public void setBindTimeStamp(long bindTimeStamp) {
        this.bindTimeStamp = bindTimeStamp;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public int getFocusFlag() {
        return focusFlag;
    }

    public void setFocusFlag(int focusFlag) {
        this.focusFlag = focusFlag;
    }

    public int getLockedStatus() {
        return lockedStatus;
    }

    public void setLockedStatus(int lockedStatus) {
        this.lockedStatus = lockedStatus;
    }

    public int getRecordFlag() {
        return recordFlag;
    }

    public void setRecordFlag(int recordFlag) {
        this.recordFlag = recordFlag;
    }
}
