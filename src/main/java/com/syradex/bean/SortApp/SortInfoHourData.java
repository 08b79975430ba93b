/*
 * Mutable per-hour record holding a whole-hour time, three numbered category times, one extra time
 * bucket and a selection count; each one is read and written only through plain getters and
 * setters, with no checks and no derived values.
 */
package com.syradex.bean.SortApp;

// hour 小时的标识
//allTime 整个小时的时间
// sortNumber01 分类1的时间
// sortNumber02 分类2的时间
// sortNumber03 分类3的时间
public class SortInfoHourData {
    private int hour;
    private long allTime;
    private long sortNumber01;
    private long sortNumber02;
    private long sortNumber03;
    /**
     * A fourth time bucket beside the three numbered ones; no code here adds the four into
     * allTime, so callers must keep them consistent themselves.
     */
    private long sortOther;
    /**
     * An int count rather than a long time; there is only the implicit constructor, so this field,
     * like every other, starts at 0.
     */
    private int selectCount;


    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public long getAllTime() {
        return allTime;
    }

    public void setAllTime(long allTime) {
        this.allTime = allTime;
    }

    public long getSortNumber01() {
        return sortNumber01;
    }

    public void setSortNumber01(long sortNumber01) {
        this.sortNumber01 = sortNumber01;
    }

    public long getSortNumber02() {
        return sortNumber02;
    }

    public void setSortNumber02(long sortNumber02) {
        this.sortNumber02 = sortNumber02;
    }

    public long getSortNumber03() {
        return sortNumber03;
    }

    public void setSortNumber03(long sortNumber03) {
        this.sortNumber03 = sortNumber03;
    }

    public long getSortOther() {
        return sortOther;
    }

    public void setSortOther(long sortOther) {
        this.sortOther = sortOther;
    }

    public int getSelectCount() {
        return selectCount;
    }

    public void setSelectCount(int selectCount) {
        this.selectCount = selectCount;
    }
}
