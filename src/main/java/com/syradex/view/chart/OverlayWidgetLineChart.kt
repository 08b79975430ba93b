/*
 * Draws a bar chart of durations in milliseconds. Each AppAntiDayData becomes a rounded bar as
 * tall as its allTime, with its value printed above the bar and a DateUtil label from belongTime
 * below it. A dashed line marks the mean, and the mean's value sits at the left edge. Callers
 * chain renderData to load the list and scale, then noAnimal to redraw, because renderData does
 * not invalidate. onDraw recomputes all geometry from the measured size, list size and
 * MaxItemCount on every pass, draws bars in list order and the average line last, and re-styles
 * the shared paints before each use.
 */
package com.syradex.view.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.syradex.R
import com.syradex.bean.anti.AppAntiDayData
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil

import java.util.Date

import kotlin.math.min

class OverlayWidgetLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Vertical scale maximum in milliseconds, set to one day until renderData replaces it; a bar
     * whose allTime equals it reaches the plot top minus room for one value label.
     */
    private var MaxItemCount = 24 * 60 * 60 * 1000L

    /**
     * Sum of allTime over the list, reset and rebuilt in each onDraw, then divided by mDataSize
     * for the average line.
     */
    private var AllNumber = 0L

    /**
     * Spacing in px between bar centres, truncated to Int in onDraw.
     */
    private var xItemWidth = 0

    private var mPadX2Data = 0f

    private var mPadV = 0f

    private var radius = 0f

    /**
     * Half a dp, used both as the dashed stroke width and as a gap subtracted from the plot
     * height.
     */
    private var mXOfHeight = 0f

    private var mWidth = 0

    private var mDp1 = 0f

    private var mHeight = 0

    private var valueItemWidth = 0f

    /**
     * Pixels per millisecond of duration, computed in onDraw.
     */
    private var valueItemHeight = 0f

    /**
     * Y coordinate of the bars' base, above the bottom label band.
     */
    private var xHeight = 0f

    /**
     * Offset added to a text's vertical centre to get its baseline.
     */
    private var xFontTxtDistance = 0f

    private var xFontHeight = 0f

    /**
     * Width of the left column for the average label, measured from a sample string with the 11dp
     * data paint.
     */
    private var yValueWidth = 0f

    private var xDataFontHeight = 0f

    private var xDataFontTxtDistance = 0f

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mDashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val mDataTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val mDataList = ArrayList<AppAntiDayData>()

    /**
     * Divisor for spacing and average, kept at least 1 so an empty list never divides by zero.
     */
    private var mDataSize = 1

    init {
        init()
    }

    private fun init() {
        mDp1 = DisplayUtil.dip2px(context, 1f).toFloat()
        mPadX2Data = DisplayUtil.dip2px(context, 5f).toFloat()
        mPadV = DisplayUtil.dip2px(context, 4f).toFloat()

        radius = DisplayUtil.dip2px(context, 4f).toFloat()
        mXOfHeight = DisplayUtil.dip2px(context, 0.5f).toFloat()
        valueItemWidth = DisplayUtil.dip2px(context, 24f).toFloat()

        mPaint?.apply {
            style = Paint.Style.FILL
        }

        mDashedPaint?.apply {
            style = Paint.Style.STROKE
            strokeWidth = mXOfHeight
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        }
        this.setLayerType(LAYER_TYPE_SOFTWARE, mDashedPaint)

        mDataTextPaint?.apply {
            style = Paint.Style.FILL
            textSize = DisplayUtil.dip2px(context, 11f).toFloat()
            color = Color.parseColor("#26D4D0")
            textAlign = Paint.Align.CENTER
        }

        mTextPaint?.apply {
            style = Paint.Style.FILL
            textSize = DisplayUtil.dip2px(context, 10f).toFloat()
            color = ContextCompat.getColor(context, R.color.BlackB3_98)
        }

        // top is negative and bottom positive, so with top -12 and bottom 3 the height is 15 and
        // the distance is 4.5; a baseline at centre + 4.5 centres the text on that y.
        mTextPaint.fontMetrics.apply {
            xFontHeight = bottom - top
            xFontTxtDistance = (bottom - top) / 2 - bottom
        }

        mDataTextPaint.fontMetrics.apply {
            xDataFontHeight = bottom - top
            xDataFontTxtDistance = (bottom - top) / 2 - bottom
        }

        yValueWidth = mDataTextPaint.measureText("0h0m")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mWidth = getViewMeasure(widthMeasureSpec, 200)
        mHeight = getViewMeasure(heightMeasureSpec, 200)
        setMeasuredDimension(mWidth, mHeight)
    }

    /**
     *获取测量宽高
     */
    private fun getViewMeasure(spec: Int, defaultSize: Int): Int {
        var mySpec = defaultSize
        val mode = MeasureSpec.getMode(spec)
        val size = MeasureSpec.getSize(spec)
        mySpec = when (mode) {
            MeasureSpec.UNSPECIFIED -> defaultSize
            // wrap_content is capped at the 200 px default even when the parent offers more.
            MeasureSpec.AT_MOST -> min(size, defaultSize)
            MeasureSpec.EXACTLY -> size
            else -> defaultSize
        }
        return mySpec
    }

    override fun onDraw(canvas: Canvas) {
        // n bars get n + 1 equal gaps after the left column; width 400, column 40 and 7 items give
        // 45, so centres fall at 85, 130, … 355.
        xItemWidth = ((mWidth - yValueWidth) / (mDataSize + 1)).toInt()
        xHeight = mHeight - mPadV - mPadX2Data - xFontHeight - mXOfHeight
        // One label height is reserved above a full-scale bar so its value text stays inside the
        // view.
        valueItemHeight = (xHeight - mPadV - xDataFontHeight) / MaxItemCount
        // Reset is needed because onDraw runs repeatedly and the loop below accumulates.
        AllNumber = 0
        mDataList.forEachIndexed { index, data ->
            AllNumber += data.allTime
            drawXLineData(canvas, data, index)
            drawData(canvas, data, index)
        }
        // Drawn after the loop so AllNumber is complete; it re-styles mDataTextPaint, which
        // drawData resets on each call.
        drawAverageLine(canvas)
    }

    /**
     * XLine
     * @param canvas
     * @param item
     * @param pos
     */
    private fun drawXLineData(canvas: Canvas?, item: AppAntiDayData?, pos: Int) {
        item ?: return
        mTextPaint?.apply {
            textAlign = Paint.Align.CENTER
        }
        // x matches the bar centre used in drawData; y centres the label in the band just above
        // the bottom padding.
        canvas?.drawText(
            DateUtil.getWeekTypeStr(Date(item.belongTime), 0).toString(),
            xItemWidth * (pos + 1) + yValueWidth,
            mHeight - mPadV - xFontHeight / 2 + xFontTxtDistance,
            mTextPaint
        )
    }

    /**
     * draw Average line
     */
    private fun drawAverageLine(canvas: Canvas?) {
        // The mean of allTime scaled like a bar; the Long division by mDataSize truncates before
        // formatting below.
        val padXDiff = xHeight - (valueItemHeight * AllNumber / mDataSize)
        mDataTextPaint.apply {
            textAlign = Paint.Align.LEFT
            color = Color.parseColor("#5DC192")
            // At one hour or more the label uses the hour-minute format; shorter means go through
            // DateUtil with an "m" suffix.
            if (AllNumber / mDataSize >= 3600 * 1000) {
                canvas?.drawText(
                    getSimpleFormatHMS(AllNumber / mDataSize),
                    0f,
                    padXDiff + xDataFontTxtDistance,
                    this
                )
            } else {
                val timeText = DateUtil.getSFormatM(AllNumber / mDataSize).toString() + "m"
                canvas?.drawText(
                    timeText,
                    0f,
                    padXDiff + xDataFontTxtDistance,
                    this
                )
            }
        }
        mDashedPaint.apply {
            color = Color.parseColor("#5DC192")
        }
        // The line runs from the label column to the right edge, so it never crosses its own text.
        canvas?.drawLine(yValueWidth, padXDiff, mWidth.toFloat(), padXDiff, mDashedPaint)
    }

    private fun drawData(canvas: Canvas?, item: AppAntiDayData?, pos: Int) {
        item ?: return
        // y1 and y2 are the left and right edges of a 24dp bar centred on x.
        val y1 = xItemWidth * (pos + 1) + yValueWidth - valueItemWidth / 2
        val y2 = xItemWidth * (pos + 1) + yValueWidth + valueItemWidth / 2
        val topY = xHeight - item.allTime * valueItemHeight
        val x = xItemWidth * (pos + 1) + yValueWidth
        mPaint.apply {
            color = Color.parseColor("#26D4D0")//fill color
        }
        canvas?.drawRoundRect(
            y1, topY,
            y2, xHeight, radius, radius, mPaint
        )
        mDataTextPaint.apply {
            textAlign = Paint.Align.CENTER
            color = Color.parseColor("#26D4D0")
        }
        // Same one-hour threshold as the average label.
        if (item.allTime >= 3600 * 1000) {
            // Baseline puts the text centre one full label height above the bar top.
            canvas?.drawText(
                getSimpleFormatHMS(item.allTime),
                x, xHeight - item.allTime * valueItemHeight - xDataFontHeight + xDataFontTxtDistance,
                mDataTextPaint
            )
        } else {
            val timeText = DateUtil.getSFormatM(item.allTime).toString() + "m"
            canvas?.drawText(
                timeText,
                x, xHeight - item.allTime * valueItemHeight - xDataFontHeight + xDataFontTxtDistance,
                mDataTextPaint
            )
        }
    }

    /**
     * Scale example: time 95 min becomes 90 min rounded down plus 10, giving 100 min, while
     * exactly 60 min gives 70 min.
     */
    fun renderData(
        list: ArrayList<out AppAntiDayData>?,
        time: Long
    ): OverlayWidgetLineChart {
        // A null list keeps the previous data, though MaxItemCount is still updated.
        list?.let {
            mDataList.clear()
            mDataList.addAll(it)
            mDataSize = mDataList.size
            if (mDataSize == 0) {
                mDataSize = 1
            }
        }
        // round down to 10 minutes, then add 10 minutes of headroom
        MaxItemCount = (time - (time % (10 * 60 * 1000))) + 10 * 60 * 1000
        return this
    }

    /**
     * Only requests a redraw; call it after renderData so the new data is drawn.
     */
    fun noAnimal(): OverlayWidgetLineChart {
        invalidate()
        return this
    }

    private fun getSimpleFormatHMS(dTime: Long): String {
        // 5,700,000 ms is 5700 s, so hour is 1 and minute is 2100 / 60 = 35, giving "1h35m".
        val hour = (dTime / 1000 / 3600).toInt()
        val minute = ((dTime / 1000) % 3600 / 60).toInt()
        return String.format("%sh%sm", hour, minute)
    }
}
