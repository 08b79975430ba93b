/*
 * A custom Android view that draws a bar chart, one rounded bar per item in its data list, with a
 * right-hand scale labeled 0, 30 and 60 and bottom labels 0, 6, 12 and 18. Callers pass a list to
 * renderData and can then call initAnimal, usually chained, since both return the view. The
 * animator updates currentAnimValue and invalidates on each frame, and onDraw reads it when it
 * sets the bar heights. onDraw works out every layout value from the current size and data count
 * on each pass. The draw helpers share mPaint and mDashedPaint, and each one sets the paint color
 * before it draws.
 */
package com.syradex.view.chart

import android.animation.ValueAnimator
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
import com.syradex.bean.anti.HourOfDayTimeData
import com.syradex.util.appUtil.DisplayUtil

final class OverlayDayLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var mPadX2Data = 0f // 对X轴的Padding值
    private var mPadV = 0f // 上下留白区域
    private var mPadH = 0f // 左右留白区域
    private var xItemPaddingWidth = 0f // 每个 X 内部间距
    private var xItemWidth = 0 // 每个 X 的值宽度
    private var yValueWidth = 0f // Y 轴右边数字的宽度
    private var mXOfHeight = 0f // X轴线的高度，及刻度虚线的线段粗细
    private var xHeight = 0f // X轴线的Y值
    private var valueItemWidth = 0f // 每个值的宽度
    private var valueItemHeight = 0f // 每个值的高度
    private var radius = 0f // 圆角半径
    /**
     * Full-scale value, 3,600,000; a bar whose value is above it is drawn at full height.
     */
    private var MaxItemCount: Long = 60 * 60 * 1000L // Y轴最大刻度对应值
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG) // 画笔
    private val mDashedPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG) // 刻度虚线画笔
    private val mTextPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)  // 字体画笔
    private val mDataList = ArrayList<HourOfDayTimeData>() // 值对象
    private var xFontHeight = 0f // X坐标字高
    private var xFontTxtDistance = 0f // X坐标字和线的距离
    private var AllNumber: Long = 0L // 所有值的和
    private var mDataSize = 0 // 值对象的总个数

    init {
        init()
    }

    private fun init() {
        mPadX2Data = DisplayUtil.dip2px(context, 5f)
        mPadV = DisplayUtil.dip2px(context, 12f)
        mPadH = DisplayUtil.dip2px(context, 2f)
        xItemPaddingWidth = DisplayUtil.dip2px(context, 2f)
        mXOfHeight = DisplayUtil.dip2px(context, 0.5f)
        valueItemWidth = DisplayUtil.dip2px(context, 24f)
        radius = DisplayUtil.dip2px(context, 2f)
        mPaint.apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#FF7F5A")
        }
        mDashedPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = mXOfHeight
            // 抗锯齿
            isAntiAlias = true
            // 虚线
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        }
        // Draws the whole view in a software layer, so the dash path effect is rendered by the
        // software pipeline.
        setLayerType(LAYER_TYPE_SOFTWARE, mDashedPaint)
        mTextPaint.apply {
            style = Paint.Style.FILL
            textSize = DisplayUtil.dip2px(context, 10f)
            color = ContextCompat.getColor(context, R.color.BlackB3_98)
        }
        // Adding xFontTxtDistance to a y value centers the text vertically on that y; for example,
        // top -12 and bottom 3 give a height of 15 and a distance of 4.5, so the glyph box spans
        // y-7.5 to y+7.5.
        mTextPaint.getFontMetrics().run {
            xFontHeight = this.bottom - this.top
            xFontTxtDistance =
                (this.bottom - this.top) / 2 - this.bottom
        }
        // Keeps room on the right edge about the width of three digits for the scale labels; the
        // plot area is width minus this.
        yValueWidth = mTextPaint.measureText("000")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // A 200 px fallback is used only when the parent gives no limit; wrap_content takes all
        // the space on offer.
        setMeasuredDimension(
            getViewMeasure(widthMeasureSpec, 200),
            getViewMeasure(heightMeasureSpec, 200)
        )
    }

    override fun onDraw(canvas: Canvas?) {
        // Shares the plot width among the bars and the gaps between them; for example, width 500,
        // yValueWidth 20, mPadH 4, gap 4 and 24 bars give (500-20-8-92)/24 = 15.8, stored as 15
        // px.
        xItemWidth =
            ((width - yValueWidth - (mPadH * 2) - (mDataSize - 1) * xItemPaddingWidth) / mDataSize).toInt()
        // Baseline of the bars, above the bottom padding, the data gap and one row of label text.
        xHeight = height - mPadV - mPadX2Data - xFontHeight
        // Pixels per data unit, so MaxItemCount * valueItemHeight spans from the baseline up to
        // mPadV.
        valueItemHeight = (xHeight - mPadV) / MaxItemCount
        // 右侧 0 - 60 分钟刻度指示器
        drawLineData(canvas)
        // 底部时刻指示器
        drawXLineData(canvas)
        // Reset on every pass because onDraw runs again on each animation frame; without it the
        // sum would keep growing.
        AllNumber = 0L
        var i = 0
        mDataList.forEach {
            AllNumber += it.antiTime
            drawData(canvas, it.antiTime, i)
            i++
        }
    }

    /**
     * 底部时刻指示器
     */
    private fun drawXLineData(canvas: Canvas?) {
        // Left-aligned, so each label starts at 0, 1/4, 1/2 or 3/4 of the plot width; these spots
        // do not depend on where the bars are placed.
        mTextPaint.textAlign = Paint.Align.LEFT
        canvas?.drawText(
            "0",
            0f,
            height - mPadV - (xFontHeight / 2) + xFontTxtDistance,
            mTextPaint
        )
        canvas?.drawText(
            "6",
            (width - yValueWidth) / 4,
            height - mPadV - (xFontHeight / 2) + xFontTxtDistance,
            mTextPaint
        )
        canvas?.drawText(
            "12",
            (width - yValueWidth) / 2,
            height - mPadV - (xFontHeight / 2) + xFontTxtDistance,
            mTextPaint
        )
        canvas?.drawText(
            "18",
            (width - yValueWidth) * 3 / 4,
            height - mPadV - (xFontHeight / 2) + xFontTxtDistance,
            mTextPaint
        )
    }

    /**
     * 底部 X 坐标的线
     */
    private fun drawXLine(canvas: Canvas?) {
        // Sets the shared dashed paint's color before it draws the bottom axis line.
        mDashedPaint.apply {
            color = ContextCompat.getColor(context, R.color.transparent)
        }
        canvas?.drawLine(0f, xHeight, width - yValueWidth, xHeight, mDashedPaint)
    }

    /**
     * 右侧 0 - 60 分钟刻度指示器
     */
    private fun drawLineData(canvas: Canvas?) {
        // Right-aligned at the view's right edge, so the labels fall inside the space kept by
        // yValueWidth.
        mTextPaint.textAlign = Paint.Align.RIGHT
        canvas?.drawText(
            "0",
            width.toFloat(),
            xHeight + xFontTxtDistance,
            mTextPaint
        )
        // valueItemHeight * MaxItemCount equals xHeight - mPadV, so the "30" label sits halfway up
        // the scale and "60" sits at its top.
        canvas?.drawText(
            "30",
            width.toFloat(),
            xHeight - (valueItemHeight * MaxItemCount / 2) + xFontTxtDistance,
            mTextPaint
        )
        canvas?.drawText(
            "60",
            width.toFloat(),
            xHeight - (valueItemHeight * MaxItemCount) + xFontTxtDistance,
            mTextPaint
        )
    }

    /**
     * 刻度虚线网格
     */
    private fun drawYLine(canvas: Canvas?) {
        // Grid of horizontal dashed lines at 1/4, 1/2, 3/4 and the full scale height, plus
        // vertical lines at 0, 1/4, 1/2, 3/4 and the full plot width.
        mDashedPaint.apply {
            color = ContextCompat.getColor(context, R.color.transparent50)
        }
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * MaxItemCount) / 4,
            width - yValueWidth,
            xHeight - (valueItemHeight * MaxItemCount) / 4,
            mDashedPaint
        )
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * MaxItemCount) / 2,
            width - yValueWidth,
            xHeight - (valueItemHeight * MaxItemCount) / 2,
            mDashedPaint
        )
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * MaxItemCount) * 3 / 4,
            width - yValueWidth,
            xHeight - (valueItemHeight * MaxItemCount) * 3 / 4,
            mDashedPaint
        )
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * MaxItemCount),
            width - yValueWidth,
            xHeight - (valueItemHeight * MaxItemCount),
            mDashedPaint
        )
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * MaxItemCount),
            0f,
            xHeight,
            mDashedPaint
        )

        canvas?.drawLine(
            (width - yValueWidth) / 4,
            xHeight - (valueItemHeight * MaxItemCount),
            (width - yValueWidth) / 4,
            xHeight,
            mDashedPaint
        )

        canvas?.drawLine(
            (width - yValueWidth) / 2,
            xHeight - (valueItemHeight * MaxItemCount),
            (width - yValueWidth) / 2,
            xHeight,
            mDashedPaint
        )

        canvas?.drawLine(
            (width - yValueWidth) * 3 / 4,
            xHeight - (valueItemHeight * MaxItemCount),
            (width - yValueWidth) * 3 / 4,
            xHeight,
            mDashedPaint
        )

        canvas?.drawLine(
            (width - yValueWidth),
            xHeight - (valueItemHeight * MaxItemCount),
            width - yValueWidth,
            xHeight,
            mDashedPaint
        )
    }

    /**
     *  绘制平均值线
     */
    private fun drawAverageLine(canvas: Canvas?) {
        mDashedPaint.apply {
            color = ContextCompat.getColor(context, R.color.Green)
        }
        // The mean of all values is AllNumber / mDataSize in float math, scaled to pixels with no
        // clamp to full scale; it spans the full view width.
        canvas?.drawLine(
            0f,
            xHeight - valueItemHeight * AllNumber / mDataSize,
            width.toFloat(),
            xHeight - valueItemHeight * AllNumber / mDataSize,
            mDashedPaint
        )
    }

    /**
     * Starts at 1, so bars appear at full height until an animation sets the value to 0 and grows
     * it.
     */
    private var currentAnimValue = 1.0f

    /**
     * 绘制每个值的图
     */
    private fun drawData(canvas: Canvas?, data: Long, dataIndex: Int) {
        // For example, index 2 with xItemWidth 15, gap 4 and mPadH 4 gives left 42 and right 57.
        val left = mPadH + ((xItemWidth + xItemPaddingWidth) * dataIndex)
        val right = left + xItemWidth
        mPaint.apply { color = Color.parseColor("#F6F7FB") }
        // A pale track is drawn at full scale height first, and the value bar is painted over it.
        canvas?.drawRoundRect(
            left, xHeight - MaxItemCount * valueItemHeight,
            right, xHeight, radius, radius, mPaint
        )
        mPaint.apply { color = Color.parseColor("#F1BB81") }
        // Values above full scale are clamped to full height; a value of zero gives a rectangle of
        // no height.
        if (data > MaxItemCount) {
            canvas?.drawRoundRect(
                left, xHeight - MaxItemCount * valueItemHeight * currentAnimValue,
                right, xHeight, radius, radius, mPaint
            )
        } else {
            canvas?.drawRoundRect(
                left, xHeight - data * valueItemHeight * currentAnimValue,
                right, xHeight, radius, radius, mPaint
            )
        }

    }

    /**
     * A null list leaves the current data as it is. This method does not redraw; new data shows on
     * the next draw, such as one started by initAnimal.
     */
    fun renderData(list: ArrayList<HourOfDayTimeData>?): OverlayDayLineChart {
        if (list != null) {
            mDataList.clear()
            mDataList.addAll(list)
            mDataSize = mDataList.size
        }
        return this
    }

    /**
     * Each view holds one animator that runs 0 to 1 and is used again on every initAnimal call.
     */
    private val valueAnimator = ValueAnimator.ofFloat(0.0F, 1.0F)
    fun initAnimal(): OverlayDayLineChart {
        valueAnimator.repeatCount = 0
        // Each call replaces the update listener on the same animator.
        valueAnimator.removeAllUpdateListeners()
        // On each frame it stores the fraction and invalidates, so onDraw redraws every bar at
        // that share of its height.
        valueAnimator.addUpdateListener {
            currentAnimValue = it.animatedValue as Float
            invalidate()
        }
        valueAnimator.duration = 1000
        valueAnimator.start()
        return this
    }

    /**
     *  获取测量后的宽、高
     */
    private fun getViewMeasure(measureSpec: Int, defSize: Int): Int {
        // getViewMeasure gives the parent's size for AT_MOST and EXACTLY, and defSize for any
        // other mode.
        val specMode: Int = MeasureSpec.getMode(measureSpec)
        val specSize: Int = MeasureSpec.getSize(measureSpec)
        return when (specMode) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> specSize
            MeasureSpec.UNSPECIFIED -> defSize
            else -> defSize
        }
    }
}
