/*
 * Describes one app by name and package, with an optional id and an isAdd flag; for equals and
 * hashCode its identity is the package string alone.
 */
package com.syradex.bean.anti;

import java.io.Serializable;
import java.util.Objects;

public class WhiteAppInfoData implements Serializable {


    private static final long serialVersionUID = 1L;

    private Long l_id;
    private String mAppName;
    private String mAppPkg;
    private boolean isAdd;

    /**
     * Leaves the name, package and id null and sets only the flag.
     */
    public WhiteAppInfoData(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public WhiteAppInfoData(String mAppName, boolean isAdd) {
        this.mAppName = mAppName;
        this.isAdd = isAdd;
    }

    public WhiteAppInfoData(String mAppName, String mAppPkg) {
        this.mAppName = mAppName;
        this.mAppPkg = mAppPkg;
    }

    public WhiteAppInfoData(Long l_id, String mAppName, String mAppPkg) {
        this.l_id = l_id;
        this.mAppName = mAppName;
        this.mAppPkg = mAppPkg;
    }

    public WhiteAppInfoData() {
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public Long getL_id() {
        return l_id;
    }

    public void setL_id(Long l_id) {
        this.l_id = l_id;
    }

    public String getMAppName() {
        return mAppName;
    }

    public void setMAppName(String mAppName) {
        this.mAppName = mAppName;
    }

    public String getMAppPkg() {
        return mAppPkg;
    }

    public void setMAppPkg(String mAppPkg) {
        this.mAppPkg = mAppPkg;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        WhiteAppInfoData that = (WhiteAppInfoData) o;
        // Objects.equals treats two null packages as equal, so instances from the first two
        // constructors, such as one built with (true) and one with ("a", false), compare equal
        // whatever their name or flag until a package is set.
        return Objects.equals(mAppPkg, that.mAppPkg);
    }

    @Override
    public int hashCode() {
        // Hashes only mAppPkg so the hash stays consistent with equals.
        return Objects.hash(mAppPkg);
    }
}
