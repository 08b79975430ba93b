/*
 * Adds hooks for switching 24-hour display and for weather and pager data; change24Time is empty
 * here, so subclasses must override it.
 */
package com.syradex.view.clockView;

import android.content.Context;

public abstract class IFullClockLogic extends IClockLogic {

    public IFullClockLogic(Context context) {
        super(context);
    }


    public void change24Time(Boolean is24) {

    }

    /**
     * 设置天气数据
     */
    public abstract void setWeatherData(String isLand, String temp);


    /**
     * 设置分页数据
     */
    public abstract void setPagerData();
}
