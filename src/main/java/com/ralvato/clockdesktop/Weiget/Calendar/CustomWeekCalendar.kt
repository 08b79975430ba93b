/*
 * Draws each day of a one-row week strip for the haibin calendar view, using the same paint-choice
 * rules as the month view. The WeekView hooks get no y parameter, only the cell's left x. Because
 * of that, the dot and text positions are measured from the top of the view. Sizes computed once
 * in init feed the selection rectangle and the scheme dot, which share the fill paint mPaint. The
 * text uses the base view's paints, chosen by selection, scheme, today and current-month state.
 */
package com.ralvato.clockdesktop.Weiget.Calendar

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

import androidx.core.content.ContextCompat

import com.syradex.R
import com.syradex.util.appUtil.DisplayUtil
import com.haibin.calendarview.Calendar
import com.haibin.calendarview.WeekView

/*
    定义周视图的日历显示
 */
class CustomWeekCalendar(context: Context) : WeekView(context) {

    //文本画笔
    private val mTxtPaint = TextPaint(Paint.ANTI_ALIAS_FLAG) //抗锯齿
    //(背景)画笔
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Font height of mTxtPaint from its metrics, cut to whole pixels, e.g. top -30.4 and bottom
     * 8.2 give 38.
     */
    private var xFontHeight = 0f
    /**
     * Offset from the font's centre to its baseline: with top -30 and bottom 8, it is 19 - 8 = 11.
     */
    private var xFontTxtDistance = 0f
    private var mRadio = 0f
    private var mSchemeRadio = 0f
    /**
     * Inset in pixels between the cell edge and the selection rectangle; the dot sits in the lower
     * half of this band.
     */
    private var mPadding = 0f

    override fun onDrawSelected(canvas: Canvas?, calendar: Calendar?, x: Int, hasScheme: Boolean): Boolean {
        canvas?.drawRoundRect(
            x+mPadding,y+mPadding,x+mItemWidth-mPadding,mItemHeight-mPadding,
            mRadio,mRadio,mPaint
        )
        // Returning hasScheme lets the base view draw the scheme dot over the selection only for
        // marked days.
        return hasScheme
    }

    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int) {
        // With mItemHeight 120 and mPadding 24, the rectangle bottom is at 96 and the dot centre
        // at 108, both counted from the top of the row.
        canvas?.drawCircle((x+mItemWidth/2).toFloat(),mItemHeight-mPadding/2f,mSchemeRadio,mPaint)
    }

    override fun onDrawText(canvas: Canvas?, calendar: Calendar?, x: Int, hasScheme: Boolean, isSelected: Boolean) {
        // The day number sits a sixth of the row height above mTextBaseLine, and the lunar line a
        // tenth below; row height 120 gives -20 and +12, with Int division dropping remainders.
        val baseLineY = (-mItemHeight / 6).toFloat()
        val cx = (x + mItemWidth/2).toFloat()
        //上面的数据位
        if (isSelected){
            canvas?.drawText(
                calendar?.day.toString(),
                cx,
                mTextBaseLine+baseLineY,
                mSelectTextPaint
            )
            //下面的农历位
            canvas?.drawText(
                calendar?.lunar ?: "",
                cx,
                mTextBaseLine+ mItemHeight / 10,
                mSelectedLunarTextPaint
            )
        } else {
            //正常样式
            if (hasScheme){
                //有一点点
                canvas?.drawText(
                    calendar?.day.toString(),
                    cx,
                    mTextBaseLine + baseLineY,
                    when {
                        // Marked days show the scheme paint only in the current month, and their
                        // lunar text always uses the current-month lunar paint.
                        calendar?.isCurrentMonth?:false -> mSchemeTextPaint
                        else -> mOtherMonthTextPaint
                    }
                )

                canvas?.drawText(
                    calendar?.lunar?:"",
                    cx,
                    mTextBaseLine+ mItemHeight / 10,
                    mCurMonthLunarTextPaint
                )
            }else {
                //完全没点
                canvas?.drawText(
                    calendar?.day.toString(),
                    cx,
                    mTextBaseLine + baseLineY,
                    when {
                        // Today is checked before current month, so today's paint wins when both
                        // hold; a null calendar falls to the other-month paint.
                        calendar?.isCurrentDay?: false-> mCurDayTextPaint
                        calendar?.isCurrentMonth?: false-> mCurMonthTextPaint
                        else -> mOtherMonthTextPaint
                    }
                )

                canvas?.drawText(
                    calendar?.lunar ?: "",
                    cx,
                    mTextBaseLine + mItemHeight / 10,
                    when {
                        calendar?.isCurrentDay?: false -> mCurDayLunarTextPaint
                        calendar?.isCurrentMonth?: false -> mCurMonthLunarTextPaint
                        else -> mOtherMonthLunarTextPaint
                    }
                )

            }


        }

    }

    /**
     * This block must stay below the field declarations, because Kotlin runs initializers in
     * source order and their 0f values would otherwise replace these results.
     */
    init {
        mTxtPaint.color = ContextCompat.getColor(context, R.color.transparent80)
        mTxtPaint.textSize = DisplayUtil.dip2px(context,13f)
        mTxtPaint.style = Paint.Style.FILL_AND_STROKE
        mTxtPaint.textAlign = Paint.Align.CENTER

        // The selection rectangle and scheme dot both paint with this single fill colour.
        mPaint.color = ContextCompat.getColor(context, R.color.Green)
        mPaint.style = Paint.Style.FILL

        val fontMetrics = mTxtPaint.fontMetrics
        xFontHeight = (fontMetrics.bottom - fontMetrics.top).toInt().toFloat()
        xFontTxtDistance = ((fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom)

        //初始化其他参数
        mRadio = DisplayUtil.dip2px(context,10f)
        mSchemeRadio = DisplayUtil.dip2px(context,2f)
        // Padding, like the radii above, is converted from dp to pixels through
        // DisplayUtil.dip2px.
        mPadding = DisplayUtil.dip2px(context,8f)

    }



}
