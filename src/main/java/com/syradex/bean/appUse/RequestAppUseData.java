/*
 * Carries one device's usage summary for one day as a serializable object. It holds the date, the
 * longest single session with its start time, notification and unlock counts, total use seconds,
 * and a per-app-type breakdown in SortTypeUseData entries.
 */
package com.syradex.bean.appUse;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape, and adding or
 * renaming a field changes it.
 */
public class RequestAppUseData implements Serializable {
    private int deviceId;
    private String deviceDate;  // 年月日： 2018-01-01
    private String maxUseStartTime; // 最长使用开始时间：12:22:22
    /**
     * Pairs with maxUseStartTime, which holds the time of day when that longest stretch began.
     */
    private long maxUseSeconds;  // 最长使用时长
    private int notifyCount;
    private long totalSeconds;  // 手机使用总时长
    private int unlockDeviceCount; // 解锁次数
    /**
     * Each entry holds one app-type code with its seconds and a per-type Integer map. The list is
     * stored as passed, not copied.
     */
    private List<SortTypeUseData> list; //app分类型列表

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceDate() {
        return deviceDate;
    }

    public void setDeviceDate(String deviceDate) {
        this.deviceDate = deviceDate;
    }

    public String getMaxUseStartTime() {
        return maxUseStartTime;
    }

    public void setMaxUseStartTime(String maxUseStartTime) {
        this.maxUseStartTime = maxUseStartTime;
    }

    public long getMaxUseSeconds() {
        return maxUseSeconds;
    }

    public void setMaxUseSeconds(long maxUseSeconds) {
        this.maxUseSeconds = maxUseSeconds;
    }

    public int getNotifyCount() {
        return notifyCount;
    }

    public void setNotifyCount(int notifyCount) {
        this.notifyCount = notifyCount;
    }

    public long getTotalSeconds() {
        return totalSeconds;
    }

    public void setTotalSeconds(long totalSeconds) {
        this.totalSeconds = totalSeconds;
    }

    public int getUnlockDeviceCount() {
        return unlockDeviceCount;
    }

    public void setUnlockDeviceCount(int unlockDeviceCount) {
        this.unlockDeviceCount = unlockDeviceCount;
    }

    public List<SortTypeUseData> getList() {
        return list;
    }

    public void setList(List<SortTypeUseData> list) {
        this.list = list;
    }
}
