/*
 * Parcelable message carrying a string flag plus optional string, theme, int, boolean, long and
 * object payloads. writeToParcel and the Parcel constructor handle the same seven fields in the
 * same order, and CREATOR lets Android rebuild instances from that stream.
 */
package com.syradex.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RxBusBean implements Parcelable {
    private String flag;
    private String stringType;
    private String mThemeType;
    private int intType;
    private boolean booleanType;
    private long longType;
    private Object mObject;

    public String getThemeType() {
        return mThemeType;
    }

    public void setThemeType(String mThemeType) {
        this.mThemeType = mThemeType;
    }

    /**
     * Sets only flag; every other field keeps its default of null, 0 or false.
     */
    public RxBusBean(String msg) {
        flag = msg;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getStringType() {
        return stringType;
    }

    public void setStringType(String stringType) {
        this.stringType = stringType;
    }

    public int getIntType() {
        return intType;
    }

    public void setIntType(int intType) {
        this.intType = intType;
    }

    public boolean isBooleanType() {
        return booleanType;
    }

    /**
     * isBooleanType and getBooleanType read the same field, as do getmObject and getMObject, so a
     * value set through either setter spelling is seen by both getters.
     */
    public boolean getBooleanType() {
        return booleanType;
    }

    public void setBooleanType(boolean booleanType) {
        this.booleanType = booleanType;
    }

    public long getLongType() {
        return longType;
    }

    public void setLongType(long longType) {
        this.longType = longType;
    }

    public Object getmObject() {
        return mObject;
    }

    public void setmObject(Object mObject) {
        this.mObject = mObject;
    }

    public Object getMObject() {
        return mObject;
    }

    public void setMObject(Object mObject) {
        this.mObject = mObject;
    }

    @Override
    public int describeContents() {
        // Returning 0 reports no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.flag);
        dest.writeString(this.stringType);
        dest.writeString(this.mThemeType);
        dest.writeInt(this.intType);
        // Parcel has no boolean field type here, so it is written as one byte: 1 for true and 0
        // for false.
        dest.writeByte(this.booleanType ? (byte) 1 : (byte) 0);
        dest.writeLong(this.longType);
        // The cast requires mObject to be Parcelable or null; any other type throws
        // ClassCastException when the bean is parcelled.
        dest.writeParcelable((Parcelable) this.mObject, flags);
    }

    public RxBusBean() {
    }

    /**
     * Reads must follow writeToParcel's order exactly, because the Parcel stores no field names;
     * reordering either side shifts every later value.
     */
    protected RxBusBean(Parcel in) {
        this.flag = in.readString();
        this.stringType = in.readString();
        this.mThemeType = in.readString();
        this.intType = in.readInt();
        this.booleanType = in.readByte() != 0;
        this.longType = in.readLong();
        // The class of mObject must be loadable through this class's class loader, or unparcelling
        // fails.
        this.mObject = in.readParcelable(RxBusBean.class.getClassLoader());
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances; newArray
     * returns an array of nulls.
     */
    public static final Parcelable.Creator<RxBusBean> CREATOR = new Parcelable.Creator<RxBusBean>() {
        @Override
        public RxBusBean createFromParcel(Parcel source) {
            return new RxBusBean(source);
        }

        @Override
        public RxBusBean[] newArray(int size) {
            return new RxBusBean[size];
        }
    };
}
