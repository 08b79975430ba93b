/*
 * Paints each day cell of a month calendar as a rounded rectangle with the day number, tinted by
 * the day's scheme string read as a millisecond count. An empty, zero or negative count keeps the
 * default colours, under two hours uses the first tint pair, and two hours or more uses the
 * second. onDrawScheme draws nothing and onDrawSelected returns its flag without drawing, so
 * onDrawText does all the painting. A scheme that fails to parse falls back to the default colours
 * and is logged.
 */
package com.syradex.view.Calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextUtils

import androidx.core.content.ContextCompat

import com.syradex.R
import com.syradex.util.appUtil.ALog
import com.syradex.util.appUtil.DisplayUtil
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.MonthView

class OnlyShowMonthCalendar(context: Context) : MonthView(context) {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val bgColor = R.color.transparent20
    /**
     * Corner radius for the cell rectangle, 10dp converted to pixels.
     */
    private var mRadio = 0f
    private var mSchemeRadio = 0f
    /**
     * 4dp inset applied on every side of the rectangle; onDrawText also adds it to the text's y.
     */
    private var mPadding = 0f


    init {
        mPaint.color = ContextCompat.getColor(context, R.color.transparent20)
        mPaint.style = Paint.Style.FILL
        mRadio = DisplayUtil.dip2px(context, 10f).toFloat()
        mSchemeRadio = DisplayUtil.dip2px(context, 2f).toFloat()
        mPadding = DisplayUtil.dip2px(context, 4f).toFloat()
        // mCurDayTextPaint draws the number of every day, not only today, so this font applies to
        // the whole month.
        mCurDayTextPaint?.typeface = Typeface.createFromAsset(context.assets, "fonts/Roboto.ttf")
    }


    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {}

    override fun onDrawSelected(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean): Boolean {
        return hasScheme
    }

    override fun onDrawText(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        // mItemWidth / 2 is integer division done before the float conversion, so an odd width
        // drops half a pixel.
        val cX: Float = (x + mItemWidth / 2).toFloat()
        val cY: Float = (y + mItemHeight / 2).toFloat()

        try {
            val scheme = calendar?.scheme
            // With a scheme of "3600000" (one hour) the fill is AntiMonthTran01, with "9000000"
            // (2.5 hours) it is AntiMonthTran02, and a non-numeric string throws and lands in the
            // catch.
            val suranTime = if (TextUtils.isEmpty(scheme)) {
                0L
            } else {
                (calendar?.scheme ?: "0").toLong()
            }
            if (suranTime <= 0L) {
                mPaint.color = ContextCompat.getColor(context, bgColor)
            } else if (suranTime < 2 * 60 * 60 * 1000L) {
                mPaint.color = ContextCompat.getColor(context, R.color.AntiMonthTran01)
            } else {
                mPaint.color = ContextCompat.getColor(context, R.color.AntiMonthTran02)
            }
        } catch (e: Exception) {
            mPaint.color = ContextCompat.getColor(context, bgColor)
            ALog.e("日历异常=" + e)
        } finally {
            // The finally block draws the rectangle even after a parse failure, using whichever
            // colour was set last.
            canvas?.drawRoundRect(x + mPadding, y + mPadding, (x + mItemWidth - mPadding), (y + mItemHeight - mPadding), mRadio, mRadio, mPaint)
        }


        try {
            val scheme = calendar?.scheme
            // The scheme is parsed again with the same thresholds, so the text colour always
            // matches the fill band chosen above.
            val suranTime = if (TextUtils.isEmpty(scheme)) {
                0L
            } else {
                (calendar?.scheme ?: "0").toLong()
            }
            if (suranTime <= 0L) {
                mCurDayTextPaint.color = ContextCompat.getColor(context, R.color.BlackB1_16)
            } else if (suranTime < 2 * 60 * 60 * 1000L) {
                mCurDayTextPaint.color = ContextCompat.getColor(context, R.color.AntiMonth01)
            } else {
                mCurDayTextPaint.color = ContextCompat.getColor(context, R.color.AntiMonth02)
            }

        } catch (e: Exception) {
            mCurDayTextPaint.color = ContextCompat.getColor(context, R.color.BlackB1_16)
            ALog.e("日历2异常=" + e)
        } finally {
            // A null calendar is formatted by %s as the text "null".
            canvas?.drawText(String.format("%s", calendar?.day), cX, cY + mPadding, mCurDayTextPaint)
        }
    }
}
