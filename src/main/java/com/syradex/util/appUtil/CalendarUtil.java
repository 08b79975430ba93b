package com.syradex.util.appUtil;

import java.util.Calendar;

/**
 * Month and week arithmetic for the statistics pickers. Months are 1-based (1 = January) and
 * weeks start on Monday, as in the pickers' rows.
 */
public class CalendarUtil {

    public static int getYear(Calendar calendar) {
        return calendar.get(Calendar.YEAR);
    }

    /** 1-based month. */
    public static int getMonth(Calendar calendar) {
        return calendar.get(Calendar.MONTH) + 1;
    }

    public static int getMonthDaysCount(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * Blank cells before day 1 in a month row whose first column is weekStart, counted
     * 1 = Monday ... 7 = Sunday. For example, a month starting on a Wednesday gives 2 with
     * weekStart 1.
     */
    public static int getMonthViewStartDiff(int year, int month, int weekStart) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar counts Sunday = 1 ... Saturday = 7; turn it into Monday = 1 ... Sunday = 7.
        int isoDay = dayOfWeek == Calendar.SUNDAY ? 7 : dayOfWeek - 1;
        return (isoDay - weekStart + 7) % 7;
    }

    /**
     * Midnight of the Monday that starts week number week (WEEK_OF_MONTH, weeks from Monday) of
     * the month. The Monday of week 1 may lie in the month before.
     */
    public static long getWeekForMonthFirstDay(int year, int month, int week) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(year, month - 1, 1);
        int diff = getMonthViewStartDiff(year, month, 1);
        calendar.add(Calendar.DATE, (week - 1) * 7 - diff);
        return calendar.getTimeInMillis();
    }
}
