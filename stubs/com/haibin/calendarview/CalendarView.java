// Stand-in for com.haibin.calendarview.CalendarView (the library is not served): shows one month
// (or, with only a week view named, the selected day's week), weeks starting on Sunday, and draws
// each day cell through the MonthView / WeekView subclass the layout names in app:month_view /
// app:week_view; app:calendar_height is the row height. Days in the scheme map carry its scheme.
// It selects today at first and the day scrollToCalendar names; it does not swipe between months.
// Members the app calls only.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.syradex.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends FrameLayout {
    private static final String TAG = "CalendarView";

    private final Map<String, Calendar> mSchemes = new HashMap<>();
    private BaseView mDayView;
    private boolean mWeekMode;
    private int mItemHeight;
    private boolean mMonthViewScrollable = true;
    private int mYear;
    private int mMonth;
    private Calendar mSelected;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        String monthView = a.getString(R.styleable.CalendarView_month_view);
        String weekView = a.getString(R.styleable.CalendarView_week_view);
        mItemHeight = a.getDimensionPixelSize(R.styleable.CalendarView_calendar_height,
                Math.round(56 * context.getResources().getDisplayMetrics().density));
        a.recycle();

        mWeekMode = monthView == null && weekView != null;
        mDayView = newDayView(context, mWeekMode ? weekView : monthView);
        if (mDayView != null) {
            mDayView.mSchemes = mSchemes;
            mDayView.setItemHeight(mItemHeight);
            addView(mDayView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mItemHeight));
        }
        java.util.Calendar today = java.util.Calendar.getInstance();
        scrollToCalendar(today.get(java.util.Calendar.YEAR), today.get(java.util.Calendar.MONTH) + 1,
                today.get(java.util.Calendar.DAY_OF_MONTH), false);
    }

    private static BaseView newDayView(Context context, String className) {
        if (className == null) return null;
        try {
            return (BaseView) Class.forName(className).getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException | ClassCastException e) {
            Log.e(TAG, "cannot create day view " + className, e);
            return null;
        }
    }

    /** Whether the month may be changed by swiping; this stand-in has no swiping either way. */
    public void setMonthViewScrollable(boolean monthViewScrollable) {
        mMonthViewScrollable = monthViewScrollable;
    }

    /** Shows the month of the given day (month 1..12) and selects that day. */
    public void scrollToCalendar(int year, int month, int day, boolean smoothScroll) {
        mYear = year;
        mMonth = month;
        mSelected = new Calendar();
        mSelected.setYear(year);
        mSelected.setMonth(month);
        mSelected.setDay(day);
        layoutDays();
    }

    /** Marks the days of the map, keyed by Calendar.toString(). */
    public void setSchemeDate(Map<String, Calendar> schemes) {
        mSchemes.clear();
        if (schemes != null) mSchemes.putAll(schemes);
        if (mDayView != null) mDayView.invalidate();
    }

    public void clearSchemeDate() {
        mSchemes.clear();
        if (mDayView != null) mDayView.invalidate();
    }

    private void layoutDays() {
        if (mDayView == null) return;
        java.util.Calendar first = java.util.Calendar.getInstance();
        first.clear();
        int count;
        if (mWeekMode) {
            first.set(mSelected.getYear(), mSelected.getMonth() - 1, mSelected.getDay());
            first.add(java.util.Calendar.DAY_OF_MONTH, 1 - first.get(java.util.Calendar.DAY_OF_WEEK));
            count = 7;
        } else {
            first.set(mYear, mMonth - 1, 1);
            int lead = first.get(java.util.Calendar.DAY_OF_WEEK) - java.util.Calendar.SUNDAY;
            int days = first.getActualMaximum(java.util.Calendar.DAY_OF_MONTH);
            count = (lead + days + 6) / 7 * 7;
            first.add(java.util.Calendar.DAY_OF_MONTH, -lead);
        }
        java.util.Calendar now = java.util.Calendar.getInstance();
        List<Calendar> items = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            Calendar day = new Calendar();
            day.setYear(first.get(java.util.Calendar.YEAR));
            day.setMonth(first.get(java.util.Calendar.MONTH) + 1);
            day.setDay(first.get(java.util.Calendar.DAY_OF_MONTH));
            day.setCurrentMonth(day.getYear() == mYear && day.getMonth() == mMonth);
            day.setCurrentDay(day.getYear() == now.get(java.util.Calendar.YEAR)
                    && day.getMonth() == now.get(java.util.Calendar.MONTH) + 1
                    && day.getDay() == now.get(java.util.Calendar.DAY_OF_MONTH));
            items.add(day);
            first.add(java.util.Calendar.DAY_OF_MONTH, 1);
        }
        mDayView.mItems = items;
        mDayView.mSelected = mSelected;
        mDayView.getLayoutParams().height = count / 7 * mItemHeight;
        mDayView.requestLayout();
        mDayView.invalidate();
    }
}
