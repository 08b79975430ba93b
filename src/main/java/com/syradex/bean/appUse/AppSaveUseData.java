/*
 * A serializable pair of a boxed id and one time value; the two-argument constructor sets both,
 * and the empty one leaves l_id null and remindTime 0.
 */
package com.syradex.bean.appUse;

import java.io.Serializable;

/**
 * A saved usage checkpoint, looked up by the time it was taken.
 */
public class AppSaveUseData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Boxed, so null can stand for an id that is not set.
     */
    private Long l_id;
    private long remindTime;

    public AppSaveUseData(Long l_id, long remindTime) {
        this.l_id = l_id;
        this.remindTime = remindTime;
    }

    public AppSaveUseData() {
    }

    public Long getL_id() {
        return l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }
}
