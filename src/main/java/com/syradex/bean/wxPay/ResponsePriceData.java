/*
 * Holds the payload of the price list reply from ApiService.getPrice: the VIP level, its end date
 * as text and a list of PriceLevelData entries.
 */
package com.syradex.bean.wxPay;

import java.io.Serializable;
import java.util.List;

public class ResponsePriceData implements Serializable {

    /**
     * vip等级
     */
    private int vipLevel;

    /**
     * VIP到期时间
     */
    private String vipEndDate;

    /**
     * 会员价格列表
     */
    private List<PriceLevelData> list;

    /**
     * Fields here are camelCase, while ResponseBuyOrderData uses snake_case for the same level and
     * end date.
     */
    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public List<PriceLevelData> getList() {
        return list;
    }

    public void setList(List<PriceLevelData> list) {
        this.list = list;
    }

    public String getVipEndDate() {
        return vipEndDate;
    }

    public void setVipEndDate(String vipEndDate) {
        this.vipEndDate = vipEndDate;
    }
}
