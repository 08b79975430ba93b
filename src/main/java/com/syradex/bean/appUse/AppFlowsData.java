/*
 * Holds one app's name, package, install flag, a start and end time, use time, last event type and
 * start count as a serializable record with getters and setters. The nine-argument constructor
 * fills every field in declaration order; the two-argument one sets only the two names, leaving
 * l_id null and every number 0. equals and hashCode both rest on packageName alone, so two records
 * with different counters still count as one in a HashSet or as a HashMap key, and the two methods
 * must change together.
 */
package com.syradex.bean.appUse;

import java.io.Serializable;
import java.util.Objects;

/**
 * One installed (or once installed) app with its usage counters. Equal by package name alone, so a
 * stored row and the same app read from the phone merge in a HashSet.
 */
public class AppFlowsData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so it can stay null; the two shorter constructors never set it.
     */
    private Long l_id;
    private String appName;
    private String packageName;
    /** 1: on the phone, 0: no longer installed. */
    private int appInstallStatus;
    private long startTime;
    private long endTime;
    private long useTime;
    /** 0: no event seen yet, 1: moved to the foreground, 2: moved to the background. */
    private int lastType;
    private int startCount;

    public AppFlowsData(Long l_id, String appName, String packageName, int appInstallStatus, long startTime,
                        long endTime, long useTime, int lastType, int startCount) {
        this.l_id = l_id;
        this.appName = appName;
        this.packageName = packageName;
        this.appInstallStatus = appInstallStatus;
        this.startTime = startTime;
        this.endTime = endTime;
        this.useTime = useTime;
        this.lastType = lastType;
        this.startCount = startCount;
    }

    public AppFlowsData(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public AppFlowsData() {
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

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getAppInstallStatus() {
        return appInstallStatus;
    }

    public void setAppInstallStatus(int appInstallStatus) {
        this.appInstallStatus = appInstallStatus;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public int getLastType() {
        return lastType;
    }

    public void setLastType(int lastType) {
        this.lastType = lastType;
    }

    public int getStartCount() {
        return startCount;
    }

    public void setStartCount(int startCount) {
        this.startCount = startCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Compares exact classes, so an instance of a subclass never equals an AppFlowsData, even
        // with the same package.
        if (o == null || getClass() != o.getClass()) return false;
        AppFlowsData that = (AppFlowsData) o;
        // Objects.equals makes two null package names equal, so records without a package all
        // collapse into one.
        return Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, keeping the two consistent; a null
        // package hashes to one fixed value.
        return Objects.hash(packageName);
    }
}
