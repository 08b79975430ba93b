/*
 * Groups one device's usage over a start-to-end date range. dailyList holds SortAppWeekUseData
 * entries with per-type times for each weekday, and weeklyList holds WeeklyUseShowData display
 * entries for apps.
 */
package com.syradex.bean.appUse;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so the default derived from the class shape applies.
 */
public class RequestAppWeekUseData implements Serializable {

    private int deviceId;
    private String deviceStartDate; //开始时间：2018-01-01
    private String deviceEndDate;   //结束时间： 2018-01-07

    /**
     * Each entry carries its own weekday field, 0 to 6, so an entry can be matched to its day
     * without relying on list order.
     */
    private List<SortAppWeekUseData> dailyList;

    private List<WeeklyUseShowData> weeklyList;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceStartDate() {
        return deviceStartDate;
    }

    public void setDeviceStartDate(String deviceStartDate) {
        this.deviceStartDate = deviceStartDate;
    }

    public String getDeviceEndDate() {
        return deviceEndDate;
    }

    public void setDeviceEndDate(String deviceEndDate) {
        this.deviceEndDate = deviceEndDate;
    }

    public List<SortAppWeekUseData> getDailyList() {
        return dailyList;
    }

    public void setDailyList(List<SortAppWeekUseData> dailyList) {
        this.dailyList = dailyList;
    }

    public List<WeeklyUseShowData> getWeeklyList() {
        return weeklyList;
    }

    public void setWeeklyList(List<WeeklyUseShowData> weeklyList) {
        this.weeklyList = weeklyList;
    }
}
