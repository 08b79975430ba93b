/*
 * Bundles a device id with a list of SlotTimeData, each giving one weekday's maximum use time and
 * time-slot settings.
 */
package com.syradex.bean.appUse;

import java.io.Serializable;
import java.util.List;

public class RequestSlotTimeInfo implements Serializable {
    private int deviceId;
    private List<SlotTimeData> list;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public List<SlotTimeData> getList() {
        return list;
    }

    public void setList(List<SlotTimeData> list) {
        this.list = list;
    }
}
