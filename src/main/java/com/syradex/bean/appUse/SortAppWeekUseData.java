/*
 * Splits one weekday's app use into seven per-type totals plus an overall total. The type digits 0
 * to 6 follow the same order as SortTypeUseData's appType codes, and every field is a plain value
 * set one at a time.
 */
package com.syradex.bean.appUse;

import java.io.Serializable;

public class SortAppWeekUseData implements Serializable {
    /**
     * Stored separately; nothing here recomputes it from the seven type fields, so it matches
     * their sum only if the caller sets it that way.
     */
    private long appTotalUseTime;  //总时长
    private long appType0UseTime;  //游戏
    private long appType1UseTime;  //社交
    private long appType2UseTime;  //阅读
    private long appType3UseTime;  //影音
    private long appType4UseTime;  //其它
    private long appType5UseTime;  //理财
    private long appType6UseTime;  //生活
    /**
     * Defaults to 0, which reads the same as weekday 0 until setWeekday runs.
     */
    private int weekday;  //星期几: 0 1 2 3 4 5 6


    public long getAppTotalUseTime() {
        return appTotalUseTime;
    }

    public void setAppTotalUseTime(long appTotalUseTime) {
        this.appTotalUseTime = appTotalUseTime;
    }

    /**
     * Each getter's digit is the type code, so code 3 maps to getAppType3UseTime and
     * setAppType3UseTime.
     */
    public long getAppType0UseTime() {
        return appType0UseTime;
    }

    public void setAppType0UseTime(long appType0UseTime) {
        this.appType0UseTime = appType0UseTime;
    }

    public long getAppType1UseTime() {
        return appType1UseTime;
    }

    public void setAppType1UseTime(long appType1UseTime) {
        this.appType1UseTime = appType1UseTime;
    }

    public long getAppType2UseTime() {
        return appType2UseTime;
    }

    public void setAppType2UseTime(long appType2UseTime) {
        this.appType2UseTime = appType2UseTime;
    }

    public long getAppType3UseTime() {
        return appType3UseTime;
    }

    public void setAppType3UseTime(long appType3UseTime) {
        this.appType3UseTime = appType3UseTime;
    }

    public long getAppType4UseTime() {
        return appType4UseTime;
    }

    public void setAppType4UseTime(long appType4UseTime) {
        this.appType4UseTime = appType4UseTime;
    }

    public long getAppType5UseTime() {
        return appType5UseTime;
    }

    public void setAppType5UseTime(long appType5UseTime) {
        this.appType5UseTime = appType5UseTime;
    }

    public long getAppType6UseTime() {
        return appType6UseTime;
    }

    public void setAppType6UseTime(long appType6UseTime) {
        this.appType6UseTime = appType6UseTime;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }
}
