/*
 * Clock factory that always builds a VerticalFlipClock and ignores the theme argument.
 */
package com.syradex.view.clockView;

import android.content.Context;

import com.syradex.view.clockView.VerticalFilpClock.VerticalFlipClock;

public class ClockFactoryImp extends IClockFactory {


    /**
     * 生产时钟
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends IClockLogic> T createClock(Context context, String theme) {
        // The unchecked cast means a caller that asks for an unrelated IClockLogic subtype fails
        // with ClassCastException where the result is assigned.
        T t = (T) new VerticalFlipClock(context);
        return t;
    }
}
