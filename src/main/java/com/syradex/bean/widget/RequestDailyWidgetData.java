/*
 * Groups a device id, a record date and a list of DailyRecordData into one serializable request
 * object that is filled in through setters.
 */
package com.syradex.bean.widget;

import java.io.Serializable;
import java.util.List;

/**
 * 请求所有的小部件数据
 */
public class RequestDailyWidgetData implements Serializable {

    private int deviceId;
    /**
     * 记录数据的日期
     */
    private String deviceRecordDate;
    /**
     * Stays null until setList is called. The setter keeps the given list itself rather than a
     * copy, so later changes to that list show through getList.
     */
    private List<DailyRecordData> list;


    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceRecordDate() {
        return deviceRecordDate;
    }

    public void setDeviceRecordDate(String deviceRecordDate) {
        this.deviceRecordDate = deviceRecordDate;
    }

    public List<DailyRecordData> getList() {
        return list;
    }

    public void setList(List<DailyRecordData> list) {
        this.list = list;
    }
}
