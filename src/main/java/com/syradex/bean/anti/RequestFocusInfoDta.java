/*
 * Carries one device's focus summary for a request: the earliest start and latest end as strings;
 * the maximum, total and ytd focus times as numbers; a list of AntiInfoData entries; and a ytdList
 * of per-day RequestDayFocusData entries. It has no explicit constructor, so instances start with
 * null strings and lists and zero numbers, and every value is filled through setters.
 */
package com.syradex.bean.anti;

import java.io.Serializable;
import java.util.List;

public class RequestFocusInfoDta implements Serializable {

    private int deviceId;
    private String earliestStartTime;
    private String latestEndTime;
    private long maxFocusTime;
    private long totalFocusTime;
    private long ytdFocusTime;
    private List<AntiInfoData> list;
    private List<RequestDayFocusData> ytdList;



    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getEarliestStartTime() {
        return earliestStartTime;
    }

    public void setEarliestStartTime(String earliestStartTime) {
        this.earliestStartTime = earliestStartTime;
    }

    public String getLatestEndTime() {
        return latestEndTime;
    }

    public void setLatestEndTime(String latestEndTime) {
        this.latestEndTime = latestEndTime;
    }

    public long getMaxFocusTime() {
        return maxFocusTime;
    }

    public void setMaxFocusTime(long maxFocusTime) {
        this.maxFocusTime = maxFocusTime;
    }

    public long getTotalFocusTime() {
        return totalFocusTime;
    }

    public void setTotalFocusTime(long totalFocusTime) {
        this.totalFocusTime = totalFocusTime;
    }

    public long getYtdFocusTime() {
        return ytdFocusTime;
    }

    public void setYtdFocusTime(long ytdFocusTime) {
        this.ytdFocusTime = ytdFocusTime;
    }



    public List<AntiInfoData> getList() {
        return list;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getList; setYtdList behaves the same way.
     */
    public void setList(List<AntiInfoData> list) {
        this.list = list;
    }

    public List<RequestDayFocusData> getYtdList() {
        return ytdList;
    }

    public void setYtdList(List<RequestDayFocusData> ytdList) {
        this.ytdList = ytdList;
    }


}
