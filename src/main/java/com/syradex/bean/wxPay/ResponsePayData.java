/*
 * Holds the seven fields of a created pay order as strings, with getters and setters and no
 * checks. Gson fills each field from the JSON key of the same name; only packageValue takes its
 * key from the annotation.
 */
package com.syradex.bean.wxPay;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A created WeChat Pay order: the fields a pay request is built from.
 */
public class ResponsePayData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appid;
    private String partnerid;
    private String prepayid;
    /** "package" is a Java keyword, so the JSON key is mapped. */
    @SerializedName("package")
    private String packageValue;
    private String noncestr;
    /**
     * A string, kept as the reply sends it rather than as a number.
     */
    private String timestamp;
    /**
     * Stored and passed on as given; nothing in this class computes or verifies it.
     */
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public void setPartnerid(String partnerid) {
        this.partnerid = partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public void setPrepayid(String prepayid) {
        this.prepayid = prepayid;
    }

    /**
     * The package value is read through this getter, since no field or method here is named
     * package.
     */
    public String getPackageValue() {
        return packageValue;
    }

    public void setPackageValue(String packageValue) {
        this.packageValue = packageValue;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public void setNoncestr(String noncestr) {
        this.noncestr = noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
