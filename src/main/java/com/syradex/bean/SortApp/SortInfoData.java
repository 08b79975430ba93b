package com.syradex.bean.SortApp;

import java.util.List;

/**
 * One app category in the usage statistics: its name, its type code, the packages in it, the time
 * spent in them and that time's share (pro, percent) of the total.
 */
public class SortInfoData {
    private String name;
    private int types;
    private List<String> appNames;
    private long useTime;
    private float pro;

    public SortInfoData(String name, int types) {
        this.name = name;
        this.types = types;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public List<String> getAppNames() {
        return appNames;
    }

    public void setAppNames(List<String> appNames) {
        this.appNames = appNames;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public float getPro() {
        return pro;
    }

    public void setPro(float pro) {
        this.pro = pro;
    }
}
