/*
 * Holds the signed-in user's id, region, two platform ids, sex, nickname, avatar link, language,
 * session key and membership level with end date as thirteen plain fields. The full constructor
 * sets all of them, and the empty one leaves strings null and numbers 0. With a fixed
 * serialVersionUID, a serialized copy keeps reading back while the fields stay the same.
 */
package com.syradex.bean.wxPay;

import java.io.Serializable;

/**
 * The signed-in user as the login call returns it and as RESPONSE_LOGIN_DATA stores it, keyed by
 * uuid.
 */
public class ResponseLoginData implements Serializable {
    private static final long serialVersionUID = 1L;

    private long uuid;
    private String country;
    /**
     * Spelt unionid here but union_id in the request bodies, and openid against open_id, so
     * copying between them goes field by field, not by name.
     */
    private String unionid;
    private String province;
    private String city;
    private String openid;
    private String sex;
    private String nickname;
    private String headimgurl;
    private String language;
    /**
     * Same name as the request bodies' session_key, so that value can be copied across directly.
     */
    private String session_key;
    /** 1 for a member; anything else is not. */
    private int vip_level;
    /**
     * A raw string as the reply gives it; nothing here parses or compares it as a date.
     */
    private String vip_end_date;

    /**
     * Parameters run in field order with ten adjacent Strings, so swapping two of them compiles
     * without error; callers must keep this order.
     */
    public ResponseLoginData(long uuid, String country, String unionid, String province, String city,
                             String openid, String sex, String nickname, String headimgurl,
                             String language, String session_key, int vip_level, String vip_end_date) {
        this.uuid = uuid;
        this.country = country;
        this.unionid = unionid;
        this.province = province;
        this.city = city;
        this.openid = openid;
        this.sex = sex;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.language = language;
        this.session_key = session_key;
        this.vip_level = vip_level;
        this.vip_end_date = vip_end_date;
    }

    public ResponseLoginData() {
    }

    public long getUuid() {
        return uuid;
    }

    public void setUuid(long uuid) {
        this.uuid = uuid;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getSession_key() {
        return session_key;
    }

    public void setSession_key(String session_key) {
        this.session_key = session_key;
    }

    /**
     * Returns the stored int unchanged; nothing here turns it into a member flag.
     */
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
}
