/*
 * Serializable per-month focus totals: overall focus time, time and count per focus kind, and rest
 * time, with the period given as belongTime and as separate year, month and day numbers. It does
 * not override equals or hashCode, so two instances are equal only when they are the same object,
 * unlike the day record, whose equality follows belongTime. Every accessor reads or writes one
 * field directly.
 */
package com.syradex.bean.anti;

import java.io.Serializable;

public class AppAntiMonthData implements Serializable {
    /**
     * Fixed serialization version; changing it makes previously serialized instances fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Boxed so it can be null, as it is after the empty constructor.
     */
    private Long l_id;
    private long belongTime;
    /**
     * Holds the overall focus time; no code here adds the per-kind times into it, so callers must
     * keep them consistent.
     */
    private long antiTime;
    private long antiSimpleTime;
    private long antiPlusTime;
    private long antiExamTime; // 考试专注时间
    private long restTime; // 休息时间
    private int belongYear;
    private int belongMonth;
    /**
     * Stored as given, together with year and month; nothing checks these three against
     * belongTime.
     */
    private int belongDay;
    private int antiSimpleCount;
    private int antiPlusCount;
    private int antiExamCount; // 考试专注个数


    /**
     * Arguments follow field order exactly; the six longs after l_id share one type, so a swapped
     * pair still compiles and lands in the wrong fields.
     */
    public AppAntiMonthData(Long l_id, long belongTime, long antiTime, long antiSimpleTime, long antiPlusTime,
                            long antiExamTime, long restTime, int belongYear, int belongMonth, int belongDay,
                            int antiSimpleCount, int antiPlusCount, int antiExamCount) {
        this.l_id = l_id;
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
     * Leaves l_id null and every number 0.
     */
    public AppAntiMonthData() {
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


    public long getAntiTime() {
        return this.antiTime;
    }

    public void setAntiTime(long antiTime) {
        this.antiTime = antiTime;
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
}
