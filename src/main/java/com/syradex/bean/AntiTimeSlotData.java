/*
 * A Serializable value holding a slot's start and end strings. It is built either with both ends
 * or empty, for the setters to fill.
 */
package com.syradex.bean;

import java.io.Serializable;

/**
 * One allowed time slot of a day, both ends as "HH:mm".
 */
public class AntiTimeSlotData implements Serializable {
    /**
     * A fixed version number keeps instances that were serialized earlier readable after
     * compatible changes to the class.
     */
    private static final long serialVersionUID = 1L;

    private String startTime;
    private String endTime;

    public AntiTimeSlotData(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public AntiTimeSlotData() {
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }
}
