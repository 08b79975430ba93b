/*
 * Pairs one app-type code with its use seconds and an Integer-to-Integer map of per-type time-slot
 * statistics.
 */
package com.syradex.bean.appUse;

import java.io.Serializable;
import java.util.Map;

public class SortTypeUseData implements Serializable {
    /**
     * Uses the same 0-to-6 codes as the appType digits in SortAppWeekUseData.
     */
    private int appType;//（0是游戏 1是社交 2是阅读 3是影音 4是其它 5是理财 6是生活）
    private long appTypeUseSeconds;
    private Map<Integer,Integer> map;  //分类型使用统计时段

    /**
     * This is the only constructor, so the class has no no-argument form. The map is kept by
     * reference and is not checked for null.
     */
    public SortTypeUseData(int appType, long appTypeUseSeconds, Map<Integer, Integer> map) {
        this.appType = appType;
        this.appTypeUseSeconds = appTypeUseSeconds;
        this.map = map;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public long getAppTypeUseSeconds() {
        return appTypeUseSeconds;
    }

    public void setAppTypeUseSeconds(long appTypeUseSeconds) {
        this.appTypeUseSeconds = appTypeUseSeconds;
    }

    public Map<Integer, Integer> getMap() {
        return map;
    }

    public void setMap(Map<Integer, Integer> map) {
        this.map = map;
    }
}
