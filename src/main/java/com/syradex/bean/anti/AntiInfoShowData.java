/*
 * Serializable display record for a plan or focus entry: title, description, timing, planned
 * count, tomato mode, colour resource, list position and an app whitelist, plus an isAdd flag.
 * Instances come from one of three constructors, and after that each accessor reads or writes one
 * field directly.
 */
package com.syradex.bean.anti;

import java.io.Serializable;
import java.util.List;

public class AntiInfoShowData implements Serializable {

    private static final long serialVersionUID = 1L;
    private Long l_id;
    private String title;
    private String des;
    private int antiFlag; // 0计划，非0专注
    private long planTime;
    private long restTime;
    private long singleTime; // 单个
    private int planCount;// 计划个数
    /**
     * An int rather than a boolean, stored as given with no range check.
     */
    private int antiTomato; //专注是否采用番茄
    private String colorRes;
    private int sortPosition;
    /**
     * Read through isAdd() and written through setAdd rather than getIsAdd and setIsAdd; the full
     * constructor never sets it, so it is false there.
     */
    private boolean isAdd;
    private List<WhiteAppInfoData> whiteAppList; // 计划白名单
    /**
     * Sets only isAdd; l_id, title, des, colorRes and whiteAppList stay null and every number
     * stays 0.
     */
    public AntiInfoShowData(boolean isAdd) {
        this.isAdd = isAdd;
    }

    /**
     * Takes every field except isAdd, in field order; planTime, restTime and singleTime are
     * adjacent longs, so swapping any two of them still compiles.
     */
    public AntiInfoShowData(Long l_id, String title, String des, int antiFlag,
                            long planTime, long restTime,long singleTime, int planCount,
                            int antiTomato, String colorRes, int sortPosition, List<WhiteAppInfoData> whiteAppList) {
        this.l_id = l_id;
        this.title = title;
        this.des = des;
        this.antiFlag = antiFlag;
        this.planTime = planTime;
        this.restTime = restTime;
        this.singleTime = singleTime;
        this.planCount = planCount;
        this.antiTomato = antiTomato;
        this.colorRes = colorRes;
        this.sortPosition = sortPosition;
        // Keeps the caller's list reference, so later changes to that list show through
        // getWhiteAppList.
        this.whiteAppList = whiteAppList;
    }

    /**
     * Leaves isAdd false and every other field at its default.
     */
    public AntiInfoShowData() {
    }

    public Long getL_id() {
        return this.l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return this.des;
    }

    public void setDes(String des) {
        this.des = des;
    }


    public int getAntiFlag() {
        return this.antiFlag;
    }

    public void setAntiFlag(int antiFlag) {
        this.antiFlag = antiFlag;
    }


    public long getPlanTime() {
        return this.planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }


    public int getSortPosition() {
        return this.sortPosition;
    }

    public void setSortPosition(int sortPosition) {
        this.sortPosition = sortPosition;
    }

    public boolean isAdd() {
        return this.isAdd;
    }

    public void setAdd(boolean add) {
        this.isAdd = add;
    }

    public String getColorRes() {
        return this.colorRes;
    }

    public void setColorRes(String colorRes) {
        this.colorRes = colorRes;
    }

    public List<WhiteAppInfoData> getWhiteAppList() {
        return this.whiteAppList;
    }

    public void setWhiteAppList(List<WhiteAppInfoData> whiteAppList) {
        this.whiteAppList = whiteAppList;
    }

    public long getRestTime() {
        return this.restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    public int getPlanCount() {
        return this.planCount;
    }

    public void setPlanCount(int planCount) {
        this.planCount = planCount;
    }

    public int getAntiTomato() {
        return this.antiTomato;
    }

    public void setAntiTomato(int antiTomato) {
        this.antiTomato = antiTomato;
    }

    public long getSingleTime() {
        return this.singleTime;
    }

    public void setSingleTime(long singleTime) {
        this.singleTime = singleTime;
    }
}
