/*
 * Throttles clicks with one static timestamp shared by the whole process, so clicks on different
 * views throttle each other. isFastClick reports whether less than 500 ms passed since its
 * previous call, and setOnClickListener wraps a listener so it runs only when that check is false.
 */
package com.syradex.base;

import android.view.View;

public class BaseTimeClick {

    private static long lastClickTime;
    private static final int MIN_DELAY_TIME = 500;

    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick;
        // Every call updates lastClickTime, fast or not, so a steady run of taps keeps being
        // blocked: calls at t, t+400 and t+800 ms return false, true, true.
        if (currentTime - lastClickTime < MIN_DELAY_TIME) {
            isClick = true;
        } else {
            isClick = false;
        }
        lastClickTime = currentTime;
        return isClick;
    }


    public void setOnClickListener(View view, View.OnClickListener lister) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignore clicks arriving within MIN_DELAY_TIME of the previous one
                if (!BaseTimeClick.isFastClick()) {
                    lister.onClick(v);
                }
            }
        });
    }
}
