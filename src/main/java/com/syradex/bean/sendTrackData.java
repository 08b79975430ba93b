/*
 * Mutable holder of eight String fields and one int event_type, with snake_case names. It is not
 * Serializable or Parcelable and has only the default constructor, so every string is null and
 * event_type is 0 until set.
 */
package com.syradex.bean;

public class sendTrackData {
    /**
     * The four _md5 fields hold whatever strings are set; nothing here computes or checks a hash.
     */
    private String imei_md5;
    private String idfa_md5;
    private String oaid_md5;
    private String androidid_md5;
    /**
     * Because the default is 0, an unset event_type cannot be told apart from one explicitly set
     * to 0.
     */
    private int event_type;
    private String platform_name;
    private String ad_code;
    private String convert_id;
    private String request_id;


    /**
     * Accessor names keep the fields' underscores, for example getImei_md5 for imei_md5.
     */
    public String getImei_md5() {
        return imei_md5;
    }

    public void setImei_md5(String imei_md5) {
        this.imei_md5 = imei_md5;
    }

    public String getIdfa_md5() {
        return idfa_md5;
    }

    public void setIdfa_md5(String idfa_md5) {
        this.idfa_md5 = idfa_md5;
    }

    public String getOaid_md5() {
        return oaid_md5;
    }

    public void setOaid_md5(String oaid_md5) {
        this.oaid_md5 = oaid_md5;
    }

    public String getAndroidid_md5() {
        return androidid_md5;
    }

    public void setAndroidid_md5(String androidid_md5) {
        this.androidid_md5 = androidid_md5;
    }

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getAd_code() {
        return ad_code;
    }

    public void setAd_code(String ad_code) {
        this.ad_code = ad_code;
    }

    public String getConvert_id() {
        return convert_id;
    }

    public void setConvert_id(String convert_id) {
        this.convert_id = convert_id;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }
}
