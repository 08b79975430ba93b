// Stand-in for the CalendarView library's common base of MonthView and WeekView (the library is
// not served): the cell size, text baseline and paints the app's day views read, and the drawing
// of each cell through the three draw methods they override.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseView extends View {
    protected Paint mCurMonthTextPaint = textPaint(16, 0xFF333333);
    protected Paint mOtherMonthTextPaint = textPaint(16, 0xFFBBBBBB);
    protected Paint mCurMonthLunarTextPaint = textPaint(10, 0xFF888888);
    protected Paint mOtherMonthLunarTextPaint = textPaint(10, 0xFFCCCCCC);
    protected Paint mSchemeTextPaint = textPaint(16, 0xFF333333);
    protected Paint mSelectTextPaint = textPaint(16, Color.WHITE);
    protected Paint mSelectedLunarTextPaint = textPaint(10, Color.WHITE);
    protected Paint mCurDayTextPaint = textPaint(16, 0xFFE53935);
    protected Paint mCurDayLunarTextPaint = textPaint(10, 0xFFE53935);

    /** Cell size in px: a seventh of the width, and the calendar's row height. */
    protected int mItemWidth;
    protected int mItemHeight;
    /** Baseline, from a cell's top, that centres a line of day text in the cell. */
    protected float mTextBaseLine;

    List<Calendar> mItems = new ArrayList<>();
    Calendar mSelected;
    Map<String, Calendar> mSchemes = Collections.emptyMap();

    public BaseView(Context context) {
        super(context);
    }

    private Paint textPaint(int sp, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(sp * getContext().getResources().getDisplayMetrics().scaledDensity);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(color);
        return paint;
    }

    void setItemHeight(int itemHeight) {
        mItemHeight = itemHeight;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = itemHeight / 2f - (metrics.ascent + metrics.descent) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mItemWidth = w / 7;
    }

    /** Draws one cell at (x, y): the selection (and the scheme if it asks), then the text. */
    void drawCell(Canvas canvas, Calendar calendar, int x, int y) {
        Calendar marked = mSchemes.get(calendar.toString());
        calendar.setScheme(marked == null ? null : marked.getScheme());
        boolean hasScheme = marked != null;
        boolean isSelected = mSelected != null && calendar.toString().equals(mSelected.toString());
        if (isSelected) {
            if (drawSelected(canvas, calendar, x, y, hasScheme) && hasScheme) {
                drawScheme(canvas, calendar, x, y);
            }
        } else if (hasScheme) {
            drawScheme(canvas, calendar, x, y);
        }
        drawText(canvas, calendar, x, y, hasScheme, isSelected);
    }

    abstract boolean drawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    abstract void drawScheme(Canvas canvas, Calendar calendar, int x, int y);

    abstract void drawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
