/*
 * Holds the settings and state of one widget: ids, sort positions, text, colours, background, icon
 * type, day counts and timestamps. Four constructors fill different sets of fields and leave the
 * rest at Java defaults, which are 0 for primitives and null for Long and String. After
 * construction, every field can be read or changed through a plain getter and setter. Instances
 * are Serializable with a fixed serialVersionUID.
 */
package com.syradex.bean.widget;

import java.io.Serializable;

public class WidgetInfoData implements Serializable {

    /**
     * Database id
     */
    private Long l_id;

    /**
     * widget Data id
     */
    private Long dataId;

    /**
     * widget id
     */
    private int widgetId;

    /**
     * 顺序序号
     */
    private long sortOSPos;

    /**
     * 顺序
     */
    private long sortPosition;

    private int alphaCount;

    private String txtStr;

    private String title;

    private String colorStr;

    private int iconType;

    private int days;
    private int maxDays;
    private int continuedDays;
    /**
     * lastClockTime, planTime and createTime are plain longs, and this class fixes no unit or
     * epoch for them, so readers and writers must use the same one.
     */
    private long lastClockTime;

    private long planTime;

    private String bgStr;

    private long createTime;

    /**
     * 背景状态
     */
    private int bgState;

    /**
     * 是否展示加号
     */
    private int isPlusState;

    /**
     * 控件尺寸类型
     */
    private String sizeType;

    /**
     * 卡片样式类型
     */
    private String styleType;

    /**
     * 排序类型
     */
    private String sortType;

    //当前背景图片
    private String localPic;

    /**
     * Leaves every field at its default, including widgetId 0 and null l_id and dataId; callers
     * then fill the object through setters.
     */
    public WidgetInfoData(){}

    /**
     * Sets only widgetId, so all other fields start at 0 or null.
     */
    public WidgetInfoData(int widgetId){
        this.widgetId = widgetId;
    }

    /**
     * Arguments come in the order style, sort, size, which differs from the order the fields are
     * assigned below. All three are Strings, so a call that swaps them still compiles. osPos is an
     * int widened into the long sortOSPos, and the ids, text, colours and counters stay at 0 or
     * null.
     */
    public WidgetInfoData(String styleType,String sortType,String sizeType,int bgState,int isPlusState,int osPos){
        this.sizeType = sizeType;
        this.styleType = styleType;
        this.sortType = sortType;
        this.bgState = bgState;
        this.isPlusState = isPlusState;
        this.sortOSPos = osPos;
    }

    /**
     * Sets twenty-two fields in one call: every field except widgetId, which keeps 0 until
     * setWidgetId is called. Several neighbouring parameters share a type, so their order must
     * match exactly: long createTime and sortPosition; int days, maxDays and continuedDays; long
     * lastClockTime and sortOSPos.
     */
    public WidgetInfoData(Long l_id, Long dataId, int alphaCount, String txtStr, String colorStr, String bgStr, int bgState, String sizeType, String styleType, String sortType, String localPic, int isPlusState, long createTime, long sortPosition, String title, long planTime, int iconType, int days, int maxDays, int continuedDays, long lastClockTime, long sortOSPos) {
        this.l_id = l_id;
        this.dataId = dataId;
        this.alphaCount = alphaCount;
        this.txtStr = txtStr;
        this.colorStr = colorStr;
        this.bgStr = bgStr;
        this.bgState = bgState;
        this.sizeType = sizeType;
        this.styleType = styleType;
        this.sortType = sortType;
        this.localPic = localPic;
        this.isPlusState = isPlusState;
        this.createTime = createTime;
        this.sortPosition = sortPosition;
        this.title = title;
        this.planTime = planTime;
        this.iconType = iconType;
        this.days = days;
        this.maxDays = maxDays;
        this.continuedDays = continuedDays;
        this.lastClockTime = lastClockTime;
        this.sortOSPos = sortOSPos;
    }

    public int getAlphaCount() {
        return alphaCount;
    }

    public void setAlphaCount(int alphaCount) {
        this.alphaCount = alphaCount;
    }

    public String getTxtStr() {
        return txtStr;
    }

    public void setTxtStr(String txtStr) {
        this.txtStr = txtStr;
    }

    public String getColorStr() {
        return colorStr;
    }

    public void setColorStr(String colorStr) {
        this.colorStr = colorStr;
    }

    public String getBgStr() {
        return bgStr;
    }

    public void setBgStr(String bgStr) {
        this.bgStr = bgStr;
    }

    public int getBgState() {
        return bgState;
    }

    public void setBgState(int bgState) {
        this.bgState = bgState;
    }

    public String getSizeType() {
        return sizeType;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    public String getSortType() {
        return sortType;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public int getIsPlusState() {
        return isPlusState;
    }

    public void setIsPlusState(int isPlusState) {
        this.isPlusState = isPlusState;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * Returns the fixed serialVersionUID of 1L declared at the end of the class.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    public String getLocalPic() {
        return localPic;
    }

    public void setLocalPic(String localPic) {
        this.localPic = localPic;
    }

    public String getStyleType() {
        return styleType;
    }

    public void setStyleType(String styleType) {
        this.styleType = styleType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getPlanTime() {
        return planTime;
    }

    public void setPlanTime(long planTime) {
        this.planTime = planTime;
    }

    /**
     * Returns a boxed Long that is null when no constructor or setter has set it; unboxing that
     * null into a long throws NullPointerException.
     */
    public Long getL_id() {
        return l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public long getSortPosition() {
        return sortPosition;
    }

    public void setSortPosition(long sortPosition) {
        this.sortPosition = sortPosition;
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

    public long getLastClockTime() {
        return lastClockTime;
    }

    public void setLastClockTime(long lastClockTime) {
        this.lastClockTime = lastClockTime;
    }

    public long getSortOSPos() {
        return sortOSPos;
    }

    public void setSortOSPos(long sortOSPos) {
        this.sortOSPos = sortOSPos;
    }

    /**
     * Like getL_id, this may return null, so check it before unboxing.
     */
    public Long getDataId() {
        return dataId;
    }

    public void setDataId(Long dataId) {
        this.dataId = dataId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    /**
     * Java serialization checks this value when it reads a stored object back. Keeping it at 1L
     * lets data written before a compatible field change still load, with any new fields at their
     * defaults.
     */
    private static final long serialVersionUID = 1L;
}
