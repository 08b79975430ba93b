/*
 * Holds one day's focus statistics for one focus record: the day it belongs to, as a timestamp and
 * as year, month and day numbers; total and per-mode (simple, plus, exam) durations and counts;
 * the longest, earliest and latest anti-addiction times; rest time; and tomato-timer counts.
 * Values enter through the all-fields constructor or the setters. Most accessors override ones
 * declared by AppAntiDayData, so reads and writes go to this class's own fields. Equality and
 * hashing use belongTime alone, so collections treat records with the same day timestamp as one
 * entry.
 */
package com.syradex.bean.anti;

import java.io.Serializable;
import java.util.Objects;

/**
 * 【专注数据:按天】
 */
public class OneAppAntiDayData extends AppAntiDayData  implements Serializable {

    /**
     * Fixed at 1 so the serialized form keeps the same version id, and it does not change by
     * itself when fields are added or removed.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Nullable id, unlike the primitive fields; it stays null when the object is built with the
     * no-argument constructor.
     */
    private Long l_id;
    private long focusId;
    /**
     * Day timestamp that alone decides equals and hashCode.
     */
    private long belongTime;
    private long allTime;
    private long antiSimpleTime; //简单防沉迷时间
    private long antiPlusTime; //增强防沉迷时间
    private long antiExamTime; //考试防沉迷时间
    private long restTime;//禁止使用時長
    /**
     * Calendar parts of the day are stored separately from belongTime, and nothing here keeps them
     * in step with it, so callers must set both consistently.
     */
    private int belongYear;
    private int belongMonth;
    private int belongDay;
    private int antiSimpleCount; //简单防沉迷次数
    private int antiPlusCount; //增强防沉迷次数
    private int antiExamCount; //考试防沉迷次数
    private long longAntiTime; //最长防沉迷时间
    private long earlyAntiTime; //最早防沉迷时间
    private long lateAntiTime; //最晚防沉迷时间
    private int tomatoCount; // 番茄钟数
    private int tomatoGiveUpCount; //  番茄钟放弃数

    private int tomatoPlanCount; // 番茄钟执行数


    /**
     * Copies each of the twenty arguments into the field of the same name, in the declared order.
     * Many neighbouring parameters share the type long or int, so passing two of them in swapped
     * order compiles and silently stores wrong values.
     */
    public OneAppAntiDayData(Long l_id, long focusId, long belongTime, long allTime, long antiSimpleTime,
             long antiPlusTime, long antiExamTime, long restTime, int belongYear,
             int belongMonth, int belongDay, int antiSimpleCount, int antiPlusCount, int antiExamCount,
             long longAntiTime, long earlyAntiTime, long lateAntiTime, int tomatoCount, int tomatoGiveUpCount, int tomatoPlanCount) {
        this.l_id = l_id;
        this.focusId = focusId;
        this.belongTime = belongTime;
        this.allTime = allTime;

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

        this.longAntiTime = longAntiTime;
        this.earlyAntiTime = earlyAntiTime;
        this.lateAntiTime = lateAntiTime;
        this.tomatoCount = tomatoCount;
        this.tomatoGiveUpCount = tomatoGiveUpCount;
        this.tomatoPlanCount = tomatoPlanCount;
    }

    /**
     * Leaves l_id null and every numeric field at zero until the setters fill them.
     */
    public OneAppAntiDayData() {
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
    public long getAllTime() {
        return allTime;
    }

    @Override
    public void setAllTime(long allTime) {
        this.allTime = allTime;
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

    public int getTomatoGiveUpCount() {
        return tomatoGiveUpCount;
    }

    public void setTomatoGiveUpCount(int tomatoGiveUpCount) {
        this.tomatoGiveUpCount = tomatoGiveUpCount;
    }

    @Override
    public boolean equals(Object o) {
        // The same reference short-circuits to true. Null or any other runtime class, including a
        // subclass, gives false because getClass is compared rather than instanceof.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OneAppAntiDayData that = (OneAppAntiDayData) o;
        // Only belongTime is compared: a record with belongTime 1000 and focusId 1 equals one with
        // belongTime 1000 and focusId 2, even when every duration and count differs.
        return belongTime == that.belongTime;
    }

    @Override
    public int hashCode() {
        // Hashes the same single field that equals compares, so equal records always share a hash
        // code in hash-based sets and maps; changing belongTime after insertion would leave the
        // entry unreachable under its new hash.
        return Objects.hash(belongTime);
    }

    @Override
    public long getEarlyAntiTime() {
        return earlyAntiTime;
    }

    @Override
    public void setEarlyAntiTime(long earlyAntiTime) {
        this.earlyAntiTime = earlyAntiTime;
    }

    @Override
    public long getLateAntiTime() {
        return lateAntiTime;
    }

    @Override
    public void setLateAntiTime(long lateAntiTime) {
        this.lateAntiTime = lateAntiTime;
    }

    @Override
    public long getLongAntiTime() {
        return longAntiTime;
    }

    @Override
    public void setLongAntiTime(long longAntiTime) {
        this.longAntiTime = longAntiTime;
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

    @Override
    public int getTomatoCount() {
        return tomatoCount;
    }

    @Override
    public void setTomatoCount(int tomatoCount) {
        this.tomatoCount = tomatoCount;
    }

    @Override
    public int getTomatoPlanCount() {
        return tomatoPlanCount;
    }

    @Override
    public void setTomatoPlanCount(int tomatoPlanCount) {
        this.tomatoPlanCount = tomatoPlanCount;
    }
}
