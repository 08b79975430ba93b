/*
 * Holds two membership fields as a serializable pair; the end date stays the server's string and
 * is not parsed here into a time.
 */
package com.syradex.bean.wxPay;

import java.io.Serializable;

/**
 * The user's membership as getUserInfo returns it.
 */
public class ResUserInfoData implements Serializable {
    private static final long serialVersionUID = 1L;

    /** 0: plain user, 1: member. */
    private int vipLevel;
    /**
     * camelCase here, unlike vip_end_date in ResponseLoginData.
     */
    private String vipEndDate;

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }
}
