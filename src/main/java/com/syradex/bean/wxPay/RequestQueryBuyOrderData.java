/*
 * Serves as the request body that ApiService.querytBuyOrder posts to the order list endpoint. It
 * holds a user id, app code, open and union ids, a session key and a VIP level. Only setters fill
 * it; uuid and vip_level default to 0 and the strings to null.
 */
package com.syradex.bean.wxPay;

public class RequestQueryBuyOrderData {

    /**
     * 用户id
     */
    private long uuid;

    /**
     * 应用代号
     */
    private String app_code;

    /**
     * openid
     */
    private String open_id;

    /**
     * 唯一ID
     */
    private String union_id;

    /**
     * 密钥
     */
    private String session_key;

    /**
     * vip等级
     */
    private int vip_level;

    /**
     * Mirrors RequestPriceData field for field, but the two classes are separate, so changing one
     * leaves the other as it was.
     */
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

    public int getVip_level() {
        return vip_level;
    }

    public void setVip_level(int vip_level) {
        this.vip_level = vip_level;
    }
}
