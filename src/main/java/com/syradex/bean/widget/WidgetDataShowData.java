package com.syradex.bean.widget;

import java.io.Serializable;

/**
 * One habit, countdown or memorial-day entry that the lists and widgets show. sortType tells them
 * apart ("SortHabit", "SortCountDown", "SortMemorial"); lists show the larger sortOSPos first.
 * isAdd and isEditDo are screen state only and are not stored.
 */
public class WidgetDataShowData implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long l_id;
    private String title;
    private String sortType;
    private int iconType;
    /** Days clocked in, in total. */
    private int days;
    /** The longest run of continuedDays so far. */
    private int maxDays;
    /** Days clocked in without a gap, up to the last clock-in. */
    private int continuedDays;
    /** The target day of a countdown or memorial entry. */
    private long planTime;
    private long lastClockTime;
    private long createTime;
    private long sortOSPos;
    /** Colours as hex strings without '#'. */
    private String bgColor;
    private String txtColor;

    /** The placeholder entry that opens the add flow. */
    private boolean isAdd;
    /** Whether the card shows its delete and edit overlay. */
    private boolean isEditDo;

    public WidgetDataShowData(Long l_id, String title, String sortType, int iconType, int days, int maxDays, int continuedDays, long planTime, long lastClockTime, long createTime, long sortOSPos, String bgColor, String txtColor) {
        this.l_id = l_id;
        this.title = title;
        this.sortType = sortType;
        this.iconType = iconType;
        this.days = days;
        this.maxDays = maxDays;
        this.continuedDays = continuedDays;
        this.planTime = planTime;
        this.lastClockTime = lastClockTime;
        this.createTime = createTime;
        this.sortOSPos = sortOSPos;
        this.bgColor = bgColor;
        this.txtColor = txtColor;
    }

    public WidgetDataShowData() {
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

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public int getMaxDays() {
        return maxDays;
    }

    public void setMaxDays(int maxDays) {
        this.maxDays = maxDays;
    }

    public int getContinuedDays() {
        return continuedDays;
    }

    public void setContinuedDays(int continuedDays) {
        this.continuedDays = continuedDays;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    public long getLastClockTime() {
        return lastClockTime;
    }

    public void setLastClockTime(long lastClockTime) {
        this.lastClockTime = lastClockTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getSortOSPos() {
        return sortOSPos;
    }

    public void setSortOSPos(long sortOSPos) {
        this.sortOSPos = sortOSPos;
    }

    public String getBgColor() {
        return bgColor;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public String getTxtColor() {
        return txtColor;
    }

    public void setTxtColor(String txtColor) {
        this.txtColor = txtColor;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public boolean isEditDo() {
        return isEditDo;
    }

    public void setEditDo(boolean editDo) {
        isEditDo = editDo;
    }
}
