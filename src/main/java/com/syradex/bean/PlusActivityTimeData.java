/*
 * Holds one window as two long bounds, startShow and endShow, plus an int countNumber. No check
 * keeps startShow at or before endShow, and every value is 0 until set.
 */
package com.syradex.bean;

public class PlusActivityTimeData {
    private long startShow;
    private long endShow;
    private int countNumber;


    public long getStartShow() {
        return startShow;
    }

    public void setStartShow(long startShow) {
        this.startShow = startShow;
    }

    public long getEndShow() {
        return endShow;
    }

    public void setEndShow(long endShow) {
        this.endShow = endShow;
    }

    public int getCountNumber() {
        return countNumber;
    }

    public void setCountNumber(int countNumber) {
        this.countNumber = countNumber;
    }

}
