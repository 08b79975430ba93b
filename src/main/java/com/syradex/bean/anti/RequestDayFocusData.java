/*
 * Pairs a focus count with its focus time, kept as text, for one day's entry in a request.
 */
package com.syradex.bean.anti;

import java.io.Serializable;

public class RequestDayFocusData implements Serializable {

    private long focusCount;
    private String focusTime;

    /**
     * This is the only constructor, so both values must be given when an instance is created.
     */
    public RequestDayFocusData(long focusCount, String focusTime) {
        this.focusCount = focusCount;
        this.focusTime = focusTime;
    }


    public long getFocusCount() {
        return focusCount;
    }

    public void setFocusCount(long focusCount) {
        this.focusCount = focusCount;
    }

    public String getFocusTime() {
        return focusTime;
    }

    public void setFocusTime(String focusTime) {
        this.focusTime = focusTime;
    }

}
