/*
 * Holds one day's phone usage: a day timestamp, a day label, a total use time and a list of
 * per-app AppFlowsData entries, all read and written through plain accessors. Only getDayStrShort
 * derives a value.
 */
package com.syradex.bean.appUse;

import java.util.ArrayList;

public class DayAppUseData {

    private int id_;
    private long dayTimestamp;
    private String dayStr;
    private long useTime;  //手机使用时长

    private ArrayList<AppFlowsData> mAppList;

    public DayAppUseData() {

    }

    /**
     * Sets only the two day fields. id_ and useTime stay 0, and the app list stays null until
     * their setters run.
     */
    public DayAppUseData(long dayTimestamp,String dayStr){
        this.dayTimestamp = dayTimestamp;
        this.dayStr = dayStr;
    }

    public int getId_() {
        return id_;
    }

    public void setId_(int id_) {
        this.id_ = id_;
    }

    public long getDayTimestamp() {
        return dayTimestamp;
    }

    public void setDayTimestamp(long dayTimestamp) {
        this.dayTimestamp = dayTimestamp;
    }

    public String getDayStr() {
        return dayStr;
    }

    /**
     * Drops everything up to and including the first hyphen, so "ab-cd-ef" gives "cd-ef". A null
     * label, or one with no hyphen, comes back unchanged.
     */
    public String getDayStrShort(){

        if(dayStr != null && dayStr.contains("-")){
            return dayStr.substring(dayStr.indexOf("-")+1);
        }
        return dayStr;
    }

    public void setDayStr(String dayStr) {
        this.dayStr = dayStr;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public ArrayList<AppFlowsData> getAppList() {
        return mAppList;
    }

    public void setAppList(ArrayList<AppFlowsData> mAppList) {
        this.mAppList = mAppList;
    }
}
