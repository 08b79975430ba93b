/*
 * Int codes for repeat days: 0 means every day, and 1 to 7 run Monday to Sunday.
 */
package com.syradex.dao;

/**
 * 星期标识
 */

public interface AntiWeekFlag {

    @interface Flag {

        int EveryDay = 0;
        int Monday = 1;
        int Tuesday = 2;
        int Wednesday = 3;
        int Thursday = 4;
        int Friday = 5;
        int Saturday = 6;
        int Sunday = 7;
    }
}
