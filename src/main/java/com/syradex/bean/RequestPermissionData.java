/*
 * Serializable carrier of a device id with focusFlag and recordFlag ints, so it can travel as a
 * Serializable extra in an Intent or Bundle. No serialVersionUID is declared, so member changes
 * break earlier serialized copies.
 */
package com.syradex.bean;

import java.io.Serializable;

public class RequestPermissionData implements Serializable {
    private int deviceId;
    private int focusFlag;
    private int recordFlag;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getFocusFlag() {
        return focusFlag;
    }

    public void setFocusFlag(int focusFlag) {
        this.focusFlag = focusFlag;
    }

    public int getRecordFlag() {
        return recordFlag;
    }

    public void setRecordFlag(int recordFlag) {
        this.recordFlag = recordFlag;
    }
}
