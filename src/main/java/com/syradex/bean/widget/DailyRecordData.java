/*
 * Holds one habit record for a daily widget: a title, an icon style, a time stamp and a count. The
 * constructor sets all four, and plain setters can change any of them later.
 * RequestDailyWidgetData carries a list of these records.
 */
package com.syradex.bean.widget;

import java.io.Serializable;

public class DailyRecordData implements Serializable {

    /**
     * 习惯标识
     */
    private String recordTitle;

    /**
     * 图标样式
     */
    private String recordIcon;

    /**
     * 执行时间戳
     */
    private String recordTimeStamp;

    /**
     * 记录执行次数
     */
    private int recordCount;

    /**
     * Stores each argument as given with no checks, so null strings and zero or negative counts
     * pass through unchanged. The time stamp is kept as a String, and any parsing is left to the
     * caller.
     */
    public DailyRecordData(String recordTitle, String recordIcon, String recordTimeStamp, int recordCount) {
        this.recordTitle = recordTitle;
        this.recordIcon = recordIcon;
        this.recordTimeStamp = recordTimeStamp;
        this.recordCount = recordCount;
    }

    /**
     * 习惯标识
     */
    public String getRecordTitle() {
        return recordTitle;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }
    /**
     * 图标样式
     */
    public String getRecordIcon() {
        return recordIcon;
    }

    public void setRecordIcon(String recordIcon) {
        this.recordIcon = recordIcon;
    }
    /**
     * 执行时间戳
     */
    public String getRecordTimeStamp() {
        return recordTimeStamp;
    }

    public void setRecordTimeStamp(String recordTimeStamp) {
        this.recordTimeStamp = recordTimeStamp;
    }

    /**
     * 记录执行次数
     */
    public int getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(int recordCount) {
        this.recordCount = recordCount;
    }
}
