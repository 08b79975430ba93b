/*
 * Holds the payload of the order list reply from ApiService.querytBuyOrder: the user's VIP level,
 * its end date as a plain String, and a list of orders.
 */
package com.syradex.bean.wxPay;

import java.util.List;

public class ResponseBuyOrderData {

    private int vip_level;
    private String vip_end_date;
    /**
     * Reuses RequestOrderData, the same type creatOrder sends as its body.
     */
    private List<RequestOrderData> list;

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }

    public String getVip_end_date() {
        return vip_end_date;
    }

    public void setVip_end_date(String vip_end_date) {
        this.vip_end_date = vip_end_date;
    }

    public List<RequestOrderData> getList() {
        return list;
    }

    public void setList(List<RequestOrderData> list) {
        this.list = list;
    }
}
