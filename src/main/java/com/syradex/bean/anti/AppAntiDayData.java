/*
 * Serializable per-day totals of focus activity: overall time, time and count per focus kind, rest
 * time, long, early and late focus times, and tomato counts. The day is given both as belongTime
 * and as separate year, month and day numbers. Equality and hashing look only at belongTime, so
 * two records with the same belongTime count as one in sets and as the same key in maps, whatever
 * their totals. The year, month and day fields are stored on their own and never checked against
 * belongTime.
 */
package com.syradex.bean.anti;

import java.io.Serializable;
import java.util.Objects;

public class AppAntiDayData implements Serializable {

    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed so it can be null, as it is after the empty constructor; it takes no part in equals or
     * hashCode.
     */
    private Long l_id;
    /**
     * The only field used by equals and hashCode; if it changes while the object is in a HashSet
     * or is a HashMap key, the object stays filed under its old hash and lookups no longer find
     * it.
     */
    private long belongTime;
    private long allTime;
    private long antiSimpleTime;
    private long antiPlusTime;
    private long antiExamTime; // 考试专注时间
    private long restTime; // 休息时间
    private long longAntiTime; // 长达专注
    private long earlyAntiTime; // 早达
    private long lateAntiTime; // 晚达
    private int tomatoPlanCount;
    private int tomatoCount;
    private int belongYear;
    private int belongMonth;
    private int belongDay;
    private int antiSimpleCount;
    private int antiPlusCount;
    private int antiExamCount; // 考试专注个数


    /**
     * Argument order differs from field order: year, month and day come before the counts, the
     * long, early and late times follow them, and tomatoCount comes before tomatoPlanCount.
     * Adjacent longs or ints of the same type still compile if they are swapped.
     */
    public AppAntiDayData(Long l_id, long belongTime, long allTime, long antiSimpleTime, long antiPlusTime,
                          long antiExamTime, long restTime, int belongYear, int belongMonth, int belongDay,
                          int antiSimpleCount, int antiPlusCount, int antiExamCount, long longAntiTime,
                          long earlyAntiTime, long lateAntiTime, int tomatoCount, int tomatoPlanCount) {
        this.l_id = l_id;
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
        this.tomatoPlanCount = tomatoPlanCount;
    }

    public AppAntiDayData() {
    }

    public Long getL_id() {
        return this.l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public long getBelongTime() {
        return this.belongTime;
    }

    public void setBelongTime(long belongTime) {
        this.belongTime = belongTime;
    }


    public long getAllTime() {
        return this.allTime;
    }

    public void setAllTime(long allTime) {
        this.allTime = allTime;
    }

    public long getAntiSimpleTime() {
        return this.antiSimpleTime;
    }

    public void setAntiSimpleTime(long antiSimpleTime) {
        this.antiSimpleTime = antiSimpleTime;
    }

    public long getAntiPlusTime() {
        return this.antiPlusTime;
    }

    public void setAntiPlusTime(long antiPlusTime) {
        this.antiPlusTime = antiPlusTime;
    }

    public long getRestTime() {
        return this.restTime;
    }

    public void setRestTime(long restTime) {
        this.restTime = restTime;
    }

    public int getBelongYear() {
        return this.belongYear;
    }

    public void setBelongYear(int belongYear) {
        this.belongYear = belongYear;
    }

    public int getBelongMonth() {
        return this.belongMonth;
    }

    public void setBelongMonth(int belongMonth) {
        this.belongMonth = belongMonth;
    }

    public int getBelongDay() {
        return this.belongDay;
    }

    public void setBelongDay(int belongDay) {
        this.belongDay = belongDay;
    }

    public int getAntiSimpleCount() {
        return this.antiSimpleCount;
    }

    public void setAntiSimpleCount(int antiSimpleCount) {
        this.antiSimpleCount = antiSimpleCount;
    }

    public int getAntiPlusCount() {
        return this.antiPlusCount;
    }

    public void setAntiPlusCount(int antiPlusCount) {
        this.antiPlusCount = antiPlusCount;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Uses getClass rather than instanceof, so an instance of a subclass is never equal to a
        // plain AppAntiDayData, even with the same belongTime.
        if (o == null || getClass() != o.getClass()) return false;
        AppAntiDayData appAntiDayData = (AppAntiDayData) o;
        // Only belongTime is compared: a record with belongTime 100 and allTime 5 equals one with
        // belongTime 100 and allTime 9.
        return belongTime == appAntiDayData.belongTime;
    }

    @Override
    public int hashCode() {

        // Hashes belongTime alone, matching equals, so equal records always share a hash code.
        return Objects.hash(belongTime);
    }

    public long getEarlyAntiTime() {
        return this.earlyAntiTime;
    }

    public void setEarlyAntiTime(long earlyAntiTime) {
        this.earlyAntiTime = earlyAntiTime;
    }

    public long getLateAntiTime() {
        return this.lateAntiTime;
    }

    public void setLateAntiTime(long lateAntiTime) {
        this.lateAntiTime = lateAntiTime;
    }

    public long getLongAntiTime() {
        return this.longAntiTime;
    }

    public void setLongAntiTime(long longAntiTime) {
        this.longAntiTime = longAntiTime;
    }

    public long getAntiExamTime() {
        return this.antiExamTime;
    }

    public void setAntiExamTime(long antiExamTime) {
        this.antiExamTime = antiExamTime;
    }

    public int getAntiExamCount() {
        return this.antiExamCount;
    }

    public void setAntiExamCount(int antiExamCount) {
        this.antiExamCount = antiExamCount;
    }

    public int getTomatoCount() {
        return this.tomatoCount;
    }

    public void setTomatoCount(int tomatoCount) {
        this.tomatoCount = tomatoCount;
    }

    public int getTomatoPlanCount() {
        return this.tomatoPlanCount;
    }

    public void setTomatoPlanCount(int tomatoPlanCount) {
        this.tomatoPlanCount = tomatoPlanCount;
    }
}
