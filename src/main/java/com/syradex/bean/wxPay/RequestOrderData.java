/*
 * An order request of plain fields with getters and setters: the same five identity and session
 * fields as the other request bodies, then order number, client ip, amount, plan id and channel.
 * There is no constructor and no check, so any field not set stays null or 0.
 */
package com.syradex.bean.wxPay;

/**
 * Request body for creating an order; the order list of querytBuyOrder reuses it.
 */
public class RequestOrderData {
    private long uuid;
    private String app_code;
    private String open_id;
    private String union_id;
    private String session_key;
    private String order_no;
    /**
     * Held as a plain string; nothing here checks its format.
     */
    private String ip;
    /** In fen. */
    private int price;
    /**
     * PriceLevelData carries the same pair, a string price_id and an int price in fen, so both can
     * be copied from the picked plan as they are; nothing here ties them together.
     */
    private String price_id;
    private String app_channel;

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public String getApp_code() {
        return app_code;
    }

    public void setApp_code(String app_code) {
        this.app_code = app_code;
    }

    public String getOpen_id() {
        return open_id;
    }

    public void setOpen_id(String open_id) {
        this.open_id = open_id;
    }

    public String getUnion_id() {
        return union_id;
    }

    public void setUnion_id(String union_id) {
        this.union_id = union_id;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getPrice_id() {
        return price_id;
    }

    public void setPrice_id(String price_id) {
        this.price_id = price_id;
    }

    public String getApp_channel() {
        return app_channel;
    }

    public void setApp_channel(String app_channel) {
        this.app_channel = app_channel;
    }
}
