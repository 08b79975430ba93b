/*
 * Contract for creating a clock logic object from a context and a theme string.
 */
package com.syradex.view.clockView;

import android.content.Context;

public abstract class IClockFactory {
    public abstract <T extends IClockLogic> T createClock(Context context, String theme);

}
