/*
 * Holds one daily content item: a title and description, the time it belongs to, a type, a planned
 * begin time, actual begin and end times, a cancel id, a state, and a Long l_id that can be null.
 * The class has plain accessors only and keeps no rules between these fields.
 */
package com.syradex.bean.desFloat;

import java.io.Serializable;

//每天的保持正念内容
public class FKeepDoInfo implements Serializable {
    /**
     * Fixed at 1, so serialized copies stay readable across compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed so it can be null; the no-arg constructor leaves it null.
     */
    private Long l_id;
    private String title;
    private String des;
    private long belongTime;
    private int keepType;
    private long beginTime;
    private int cancelId;
    private int state;
    private long realBeginTime;
    private long realEndTime;


    /**
     * The arguments follow a different order from the fields: realBeginTime and realEndTime come
     * before cancelId and state. The three long times after keepType are easy to swap, since the
     * compiler cannot tell them apart.
     */
    public FKeepDoInfo(Long l_id, String title, String des, long belongTime, int keepType, long beginTime, long realBeginTime, long realEndTime, int cancelId, int state) {
        this.l_id = l_id;
        this.title = title;
        this.des = des;
        this.belongTime = belongTime;
        this.keepType = keepType;
        this.beginTime = beginTime;
        this.realBeginTime = realBeginTime;
        this.realEndTime = realEndTime;
        this.cancelId = cancelId;
        this.state = state;
    }

    public FKeepDoInfo() {
    }

    public Long getL_id() {
        return l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public long getBelongTime() {
        return belongTime;
    }

    public void setBelongTime(long belongTime) {
        this.belongTime = belongTime;
    }

    public int getKeepType() {
        return keepType;
    }

    public void setKeepType(int keepType) {
        this.keepType = keepType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public int getCancelId() {
        return cancelId;
    }

    public void setCancelId(int cancelId) {
        this.cancelId = cancelId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public long getRealBeginTime() {
        return realBeginTime;
    }

    public void setRealBeginTime(long realBeginTime) {
        this.realBeginTime = realBeginTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public void setRealEndTime(long realEndTime) {
        this.realEndTime = realEndTime;
    }
}
