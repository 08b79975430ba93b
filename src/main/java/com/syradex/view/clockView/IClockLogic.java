/*
 * Base for clock controllers, holding the context, a pause flag and a still-time flag that
 * subclasses read. Pause only sets isHideStop. Start clears it, and if the clock was paused and no
 * still time was ever set, it first pushes the current wall-clock time through setInitTime so the
 * display catches up.
 */
package com.syradex.view.clockView;

import android.content.Context;
import android.view.View;

import com.syradex.ConfigConsts;

import java.util.Calendar;

public abstract class IClockLogic {
    protected Context mContext;
    protected boolean isHideStop = false;//是否停止
    protected boolean isPre = false;//是否设置了静止时间
    protected int isThemeType;

    public IClockLogic(Context context) {
        this.mContext = context;
    }

    /**
     * 设置主题类型
     */
    public void setThemeType(int themeType) {
        this.isThemeType = themeType;
    }

    /**
     * 重置
     */
    public abstract void Reset();

    /**
     * 获取时钟View
     */
    public abstract View getClockView();

    public abstract boolean initBaseTime();

    /**
     * 设置静止时间
     */
    public void setStillTime(int hour, int minute, int second) {
        // Only records the flag; once set it is never cleared here, so later Start calls no longer
        // resync to the current time.
        isPre = true;
    }

    /**
     * 设置时间
     *
     * @param hour   时
     * @param minute 分
     * @param second 秒
     */
    public abstract void setTime(int hour, int minute, int second);

    /**
     * 设置时间
     * 毫秒数
     */
    public abstract void setTimeTimestamp(long time);

    /**
     * 设置时间
     * 重置恢复
     *
     * @param hour   时
     * @param minute 分
     * @param second 秒
     */
    public abstract void setInitTime(int hour, int minute, int second);

    /**
     * 开始
     */
    public void Start() {
        // In 12-hour mode, hours 13 to 23 become 1 to 11, while 12 stays 12 and midnight stays 0.
        if (isHideStop && (isPre == false)) {
            Calendar calendar = Calendar.getInstance();
            int hour = calendar.get(Calendar.HOUR_OF_DAY);
            if (!ConfigConsts.isTime24Open && hour >= 13) {
                hour = hour - 12;
            }
            setInitTime(hour, calendar.get(Calendar.MINUTE), calendar.get(Calendar.SECOND));
        }
        isHideStop = false;
    }

    /**
     * 暂停
     */
    public void Pause() {
        isHideStop = true;
    }

    /**
     * 销毁
     */
    public abstract void Destroy();
}
