/*
 * Serializable settings holder with a type id, an int maxUseTime, a weekday string and a list of
 * AntiTimeSlotData. It has only the implicit no-argument constructor, so values come through
 * setters, with ints at 0 and references null until set.
 */
package com.syradex.bean;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape, and adding or
 * changing members makes earlier serialized copies unreadable.
 */
public class AntiSettingData implements Serializable {
        private int appSettingTypeId;
        private int maxUseTime;
        private String weekday;
        private List<AntiTimeSlotData> settingList;

        public int getAppSettingTypeId() {
            return appSettingTypeId;
        }

        public void setAppSettingTypeId(int appSettingTypeId) {
            this.appSettingTypeId = appSettingTypeId;
        }

        public int getMaxUseTime() {
            return maxUseTime;
        }

        public void setMaxUseTime(int maxUseTime) {
            this.maxUseTime = maxUseTime;
        }

        public String getWeekday() {
            return weekday;
        }

        public void setWeekday(String weekday) {
            this.weekday = weekday;
        }

        public List<AntiTimeSlotData> getSettingList() {
            return settingList;
        }

        public void setSettingList(List<AntiTimeSlotData> settingList) {
            this.settingList = settingList;
        }
}
