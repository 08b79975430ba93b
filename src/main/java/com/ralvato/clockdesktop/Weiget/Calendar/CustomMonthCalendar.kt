/*
 * Draws each day cell of a month grid for the haibin calendar view by overriding the three
 * MonthView drawing hooks. The base view supplies the cell origin, cell size, text baseline and
 * the paints for each day state. The selection and scheme hooks draw before onDrawText, so the
 * text sits on top of them. The init block works out pixel sizes once. The selection rectangle and
 * the scheme dot both read those sizes and share the fill paint mPaint, so the dot takes the
 * selection colour.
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
import com.haibin.calendarview.MonthView

/*
    自定义月视图日历
 */
class CustomMonthCalendar(context: Context) : MonthView(context) {
    //文本画笔
    private val mTxtPaint = TextPaint(Paint.ANTI_ALIAS_FLAG) //抗锯齿
    //(背景)画笔
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    /**
     * Full top-to-bottom height of mTxtPaint's font, cut to whole pixels; for example, top -30.4
     * and bottom 8.2 give 38.
     */
    private var xFontHeight = 0f
    /**
     * Distance from the font's vertical centre to its baseline: half the height minus the descent,
     * so top -30 and bottom 8 give 19 - 8 = 11.
     */
    private var xFontTxtDistance = 0f
    /**
     * Corner radius in pixels of the selection rectangle, set from 10dp in init.
     */
    private var mRadio = 0f
    private var mSchemeRadio = 0f
    /**
     * Inset in pixels between the cell edge and the selection rectangle; the scheme dot sits
     * inside the bottom band of this inset.
     */
    private var mPadding = 0f

    /*
        选中背景的绘制
     */
    override fun onDrawSelected(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean) :Boolean {

        //圆角矩形
        canvas?.drawRoundRect(
            x+mPadding,y+mPadding,x+mItemWidth-mPadding,y+mItemHeight-mPadding,
            mRadio,mRadio,mPaint
        )
        // The return value tells the base view whether to also draw the scheme dot on this
        // selected cell, so a selected day keeps a dot only when it has a scheme.
        return hasScheme
    }

    /*
        标记的小圆点
     */
    override fun onDrawScheme(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int) {
        // The dot is centred across the cell and placed halfway through the bottom padding band,
        // below the rectangle; with mItemHeight 120 and mPadding 24, the rectangle ends at y + 96
        // and the dot sits at y + 108.
        canvas?.drawCircle((x+mItemWidth/2).toFloat(),y+mItemHeight-mPadding/2f,mSchemeRadio,mPaint)
    }

    /*
        文本主内容的绘制
     */
    override fun onDrawText(canvas: Canvas?, calendar: Calendar?, x: Int, y: Int, hasScheme: Boolean, isSelected: Boolean) {
        //绘制文本所需的基准点
        var baseX = (x + mItemWidth / 2).toFloat()
        // The day number is lifted a sixth of the cell height above the base line, and the lunar
        // text is pushed down a tenth; mItemHeight 120 gives -20 and +12. Both divisions work on
        // Ints, so 125 also gives -20 and +12.
        var baseY = (y - mItemHeight / 6).toFloat()

        // Selected cells ignore month and today state and use only the selected paints.
        if (isSelected) {

            canvas?.drawText(
                calendar?.day.toString(),
                baseX,
                mTextBaseLine + baseY,
                mSelectTextPaint
            )

            canvas?.drawText(
                calendar?.lunar ?: "",
                baseX,
                mTextBaseLine + y + mItemHeight / 10,
                mSelectedLunarTextPaint
            )

        } else {

            // For marked days that are not selected, the number uses the scheme paint only inside
            // the current month, while the lunar line always uses the current-month lunar paint.
            if (hasScheme) {

                canvas?.drawText(
                    calendar?.day.toString(),
                    baseX,
                    mTextBaseLine + baseY,
                    when {
                        calendar?.isCurrentMonth ?: false -> mSchemeTextPaint
                        else -> mOtherMonthTextPaint
                    }
                )

                canvas?.drawText(
                    calendar?.lunar ?: "",
                    baseX,
                    mTextBaseLine + y + mItemHeight / 10,
                    mCurMonthLunarTextPaint
                )


            } else {

                canvas?.drawText(
                    calendar?.day.toString(),
                    baseX,
                    mTextBaseLine + baseY,
                    when {
                        // Today is tested before current month, so today's paint wins for a date
                        // that is both; a null calendar falls through to the other-month paint.
                        calendar?.isCurrentDay?: false -> mCurDayTextPaint
                        calendar?.isCurrentMonth?: false -> mCurMonthTextPaint
                        else -> mOtherMonthTextPaint
                    }
                )


                canvas?.drawText(
                    calendar?.lunar ?: "",
                    baseX,
                    mTextBaseLine + y + mItemHeight / 10,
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
     * Kotlin runs property initializers and init blocks in source order, so this block must stay
     * below the field declarations, or their 0f initializers would overwrite the values computed
     * here.
     */
    init {
        mTxtPaint.color = ContextCompat.getColor(context, R.color.transparent80)
        mTxtPaint.textSize = DisplayUtil.dip2px(context,13f)
        mTxtPaint.style = Paint.Style.FILL_AND_STROKE
        mTxtPaint.textAlign = Paint.Align.CENTER

        mPaint.color = ContextCompat.getColor(context, R.color.Green)
        mPaint.style = Paint.Style.FILL

        val fontMetrics = mTxtPaint.fontMetrics
        xFontHeight = (fontMetrics.bottom - fontMetrics.top).toInt().toFloat()
        xFontTxtDistance = ((fontMetrics.bottom - fontMetrics.top)/2 - fontMetrics.bottom)

        //初始化其他参数
        mRadio = DisplayUtil.dip2px(context,10f)
        // Radius of the scheme dot: 2dp in pixels.
        mSchemeRadio = DisplayUtil.dip2px(context,2f)
        mPadding = DisplayUtil.dip2px(context,8f)

    }



}
