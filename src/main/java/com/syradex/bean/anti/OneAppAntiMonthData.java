/*
 * Holds one month's focus statistics for one focus record: the belonging timestamp and year, month
 * and day numbers, the overall anti time, per-mode (simple, plus, exam) durations and counts, and
 * rest time. Values come in through the fourteen-argument constructor or the setters. Every
 * accessor except the focusId pair overrides one declared by AppAntiMonthData, so reads and writes
 * go to this class's own fields. Unlike the daily record, it declares no equals or hashCode of its
 * own and has no tomato fields or longest, earliest or latest time fields.
 */
package com.syradex.bean.anti;

import java.io.Serializable;

/**
 * 【专注数据:按月】
 */
public class OneAppAntiMonthData extends AppAntiMonthData  implements Serializable {

    /**
     * Fixed version id for serialization, the same value the daily record uses.
     */
    private static final long serialVersionUID = 1L;

    private Long l_id;
    private long focusId;
    private long belongTime;
    /**
     * Overall anti time for the month, filled by the constructor's fourth argument; it takes the
     * place that allTime has in the daily record.
     */
    private long antiTime;
    private long antiSimpleTime; //简单防沉迷时间
    private long antiPlusTime; //增强防沉迷时间
    private long antiExamTime; //考试防沉迷时间
    private long restTime;//最长禁止时间
    private int belongYear;
    private int belongMonth;
    /**
     * Kept alongside belongYear and belongMonth even for monthly data, and the constructor stores
     * whatever day value it receives with no check against belongTime.
     */
    private int belongDay;
    private int antiSimpleCount; //简单防沉迷次数
    private int antiPlusCount; //增强防沉迷次数
    private int antiExamCount; //考试防沉迷次数


    /**
     * Assigns each argument to its same-named field. Neighbouring long and int parameters mean a
     * swapped argument still compiles, so keep call sites in this exact order.
     */
    public OneAppAntiMonthData(Long l_id, long focusId, long belongTime, long antiTime, long antiSimpleTime,
             long antiPlusTime, long antiExamTime, long restTime, int belongYear,
             int belongMonth, int belongDay, int antiSimpleCount, int antiPlusCount, int antiExamCount) {
        this.l_id = l_id;
        this.focusId = focusId;
        this.belongTime = belongTime;
        this.antiTime = antiTime;
        this.antiSimpleTime = antiSimpleTime;
        this.antiPlusTime = antiPlusTime;
        this.antiExamTime = antiExamTime;
        this.restTime = restTime;
        this.belongYear = belongYear;
        this.belongMonth = belongMonth;
        this.belongDay = belongDay;

        this.antiSimpleCount = antiSimpleCount;
        this.antiPlusCount = antiPlusCount;
        this.antiExamCount = antiExamCount;

    }

    /**
     * Leaves l_id null and all primitive fields zero for later setter calls.
     */
    public OneAppAntiMonthData() {
    }

    @Override
    public Long getL_id() {
        return l_id;
    }

    @Override
    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    @Override
    public long getBelongTime() {
        return belongTime;
    }

    @Override
    public void setBelongTime(long belongTime) {
        this.belongTime = belongTime;
    }

    @Override
    public long getAntiTime() {
        return antiTime;
    }

    @Override
    public void setAntiTime(long antiTime) {
        this.antiTime = antiTime;
    }

    @Override
    public long getAntiSimpleTime() {
        return antiSimpleTime;
    }

    @Override
    public void setAntiSimpleTime(long antiSimpleTime) {
        this.antiSimpleTime = antiSimpleTime;
    }

    @Override
    public long getAntiPlusTime() {
        return antiPlusTime;
    }

    @Override
    public void setAntiPlusTime(long antiPlusTime) {
        this.antiPlusTime = antiPlusTime;
    }

    @Override
    public long getRestTime() {
        return restTime;
    }

    @Override
    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    @Override
    public int getBelongYear() {
        return belongYear;
    }

    @Override
    public void setBelongYear(int belongYear) {
        this.belongYear = belongYear;
    }

    @Override
    public int getBelongMonth() {
        return belongMonth;
    }

    @Override
    public void setBelongMonth(int belongMonth) {
        this.belongMonth = belongMonth;
    }

    @Override
    public int getBelongDay() {
        return belongDay;
    }

    @Override
    public void setBelongDay(int belongDay) {
        this.belongDay = belongDay;
    }

    @Override
    public int getAntiSimpleCount() {
        return antiSimpleCount;
    }

    @Override
    public void setAntiSimpleCount(int antiSimpleCount) {
        this.antiSimpleCount = antiSimpleCount;
    }

    @Override
    public int getAntiPlusCount() {
        return antiPlusCount;
    }

    @Override
    public void setAntiPlusCount(int antiPlusCount) {
        this.antiPlusCount = antiPlusCount;
    }
    @Override
    public long getAntiExamTime() {
        return antiExamTime;
    }

    @Override
    public void setAntiExamTime(long antiExamTime) {
        this.antiExamTime = antiExamTime;
    }

    @Override
    public int getAntiExamCount() {
        return antiExamCount;
    }

    @Override
    public void setAntiExamCount(int antiExamCount) {
        this.antiExamCount = antiExamCount;
    }

    public long getFocusId() {
        return focusId;
    }

    public void setFocusId(long focusId) {
        this.focusId = focusId;
    }
}
