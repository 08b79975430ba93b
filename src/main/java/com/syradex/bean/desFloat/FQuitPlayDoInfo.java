/*
 * Holds one entry as a boxed id, four time values and an int state, with getters and setters and
 * no logic. The six-argument constructor fills every field in declaration order, and the empty one
 * leaves l_id null and the rest 0.
 */
package com.syradex.bean.desFloat;

import java.io.Serializable;

//每天的戒玩内容
public class FQuitPlayDoInfo implements Serializable {
    /**
     * Fixed at 1, so Java serialization uses this id instead of one derived from the class's
     * members.
     */
    private static final long serialVersionUID = 1L;

    private Long l_id;
    private long belongTime;
    private long beginTime;
    private long realBeginTime;
    private long realEndTime;
    /**
     * A plain int; this class gives its values no meaning and accepts any.
     */
    private int state;

    public FQuitPlayDoInfo(Long l_id, long belongTime, long beginTime, long realBeginTime, long realEndTime, int state) {
        this.l_id = l_id;
        this.belongTime = belongTime;
        this.beginTime = beginTime;
        this.realBeginTime = realBeginTime;
        this.realEndTime = realEndTime;
        this.state = state;
    }

    public FQuitPlayDoInfo() {
    }

    public Long getL_id() {
        return l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public long getBelongTime() {
        return belongTime;
    }

    public void setBelongTime(long belongTime) {
        this.belongTime = belongTime;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getRealBeginTime() {
        return realBeginTime;
    }

    public void setRealBeginTime(long realBeginTime) {
        this.realBeginTime = realBeginTime;
    }

    public long getRealEndTime() {
        return realEndTime;
    }

    public void setRealEndTime(long realEndTime) {
        this.realEndTime = realEndTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
