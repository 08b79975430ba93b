/*
 * Mutable holder of an image path, a list of PlusActivityTimeData windows, an int type, code,
 * isUse and priceNumber, and a string priceId. Only the default constructor exists, so the list
 * stays null until setTimeData is called.
 */
package com.syradex.bean;

import java.util.List;

public class PlusActivityData {

    private String imgPath;
    /**
     * Getter and setter pass the list by reference, so a caller that edits the returned list
     * changes this object's data.
     */
    private List<PlusActivityTimeData> timeData;
    private int type;
    /**
     * priceId is a String and priceNumber an int; nothing here keeps the two consistent.
     */
    private String priceId;
    private int priceNumber;
    private int code;
    private int isUse;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public List<PlusActivityTimeData> getTimeData() {
        return timeData;
    }

    public void setTimeData(List<PlusActivityTimeData> timeData) {
        this.timeData = timeData;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPriceId() {
        return priceId;
    }

    public void setPriceId(String priceId) {
        this.priceId = priceId;
    }

    public int getPriceNumber() {
        return priceNumber;
    }

    public void setPriceNumber(int priceNumber) {
        this.priceNumber = priceNumber;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getIsUse() {
        return isUse;
    }

    public void setIsUse(int isUse) {
        this.isUse = isUse;
    }
}
