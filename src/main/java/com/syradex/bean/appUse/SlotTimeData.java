/*
 * Describes one weekday's usage limit: a weekday index from 0 to 6, a maximum use time in seconds,
 * and a list of AntiTimeSlotData slot settings, with an optional Long l_id.
 */
package com.syradex.bean.appUse;

import com.syradex.bean.AntiTimeSlotData;

import java.io.Serializable;
import java.util.List;

public class SlotTimeData implements Serializable {

    /**
     * Fixed at 1, so serialized copies stay readable when compatible fields are added.
     */
    private static final long serialVersionUID = 1L;

    private Long l_id;
    private int weekday;  //星期几  0、1、2、3、4、5、6
    /**
     * The value is in seconds, so the sample 2700 is 45 minutes.
     */
    private int maxUseTime; //最大使用时长   2700  秒
    private List<AntiTimeSlotData> settingList; //防沉迷时间段设置

    public SlotTimeData(Long l_id, int weekday, int maxUseTime, List<AntiTimeSlotData> settingList) {
        this.l_id = l_id;
        this.weekday = weekday;
        this.maxUseTime = maxUseTime;
        this.settingList = settingList;
    }

    /**
     * Leaves l_id null. The four-argument form sets it when an id is already known.
     */
    public SlotTimeData(int weekday, int maxUseTime, List<AntiTimeSlotData> settingList) {
        this.weekday = weekday;
        this.maxUseTime = maxUseTime;
        this.settingList = settingList;
    }

    /**
     * Leaves l_id and settingList null and both ints at 0.
     */
    public SlotTimeData() {
    }

    public Long getL_id() {
        return l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    public int getMaxUseTime() {
        return maxUseTime;
    }

    public void setMaxUseTime(int maxUseTime) {
        this.maxUseTime = maxUseTime;
    }

    public List<AntiTimeSlotData> getSettingList() {
        return settingList;
    }

    public void setSettingList(List<AntiTimeSlotData> settingList) {
        this.settingList = settingList;
    }
}
