/*
 * A request body of plain fields with getters and setters and no checks: five that name the user
 * and the session, then three for sign-in. Unset strings stay null.
 */
package com.syradex.bean.wxPay;

/**
 * Request body naming the signed-in user (login, user info, upload, delete).
 */
public class RequestLoginData {
    /**
     * A long, so a uuid that is never set reads as 0 rather than being absent.
     */
    private long uuid;
    private String app_code;
    private String open_id;
    private String union_id;
    /**
     * Same name and type as in the other request bodies, so one value can be copied across
     * unchanged.
     */
    private String session_key;
    /** Sign-in only: WeChat's auth code, the install channel and the new-user gift state. */
    private String code;
    private String app_channel;
    /**
     * An int, so it reads 0 unless set; the class attaches no meaning to its values.
     */
    private int gift_status;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getApp_channel() {
        return app_channel;
    }

    public void setApp_channel(String app_channel) {
        this.app_channel = app_channel;
    }

    public int getGift_status() {
        return gift_status;
    }

    public void setGift_status(int gift_status) {
        this.gift_status = gift_status;
    }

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
}
