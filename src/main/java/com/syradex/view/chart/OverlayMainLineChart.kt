/*
 * Draws a stacked bar chart: each item becomes one bar made of four segments (sortNumber01, 02, 03
 * and sortOther, each divided by 60000) on a 0 to MaxItemCount scale, over a grid of solid and
 * dashed lines with 0/30/60 labels on the left and hour labels below. renderData supplies the
 * list, and initAnimal animates bar heights by moving currentAnimValue from 0 to 1 and redrawing
 * on each frame. In onDraw the steps must stay in order: xItemWidth is computed first, and
 * drawXLine sets xHeight and valueItemHeight, which the later drawing steps read. A tap is mapped
 * to the nearest bar index, stored in mCheckPos and passed to the listener.
 */
package com.syradex.view.chart

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.syradex.R
import com.syradex.bean.SortApp.SortInfoHourData
import com.syradex.util.appUtil.DisplayUtil

class OverlayMainLineChart : View {
    private var mXOfHeight = 0f
    private var mPadV = 0f
    private var mPadX2Data = 0f
    private var radius = 0f
    private var xFontHeight = 0f
    private var xFontTxtDistance = 0f
    private var yValueWidth = 0f
    private var valueItemHeight = 0f
    private var valueItemWidth = 0f

    // 给定坐标轴的最大值
    private var MaxItemCount = 60
    /**
     * Horizontal pixel step between bar centers; it is truncated to a whole pixel and recomputed
     * on every draw.
     */
    private var xItemWidth: Int = 0
    private var mDataSize: Int = 0 // 数据量

    // 画笔
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 虚线画笔
    private val mDashedPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    // 文字画笔
    private val mTextPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    //数据源
    private var mDataList = ArrayList<SortInfoHourData>()
    private var isCanClick: Boolean = true

    //选中位置
    private var mCheckPos = 0

    /**
     * Runs from 0f to 1f; only initAnimal attaches a listener and starts it.
     */
    private lateinit var valueAnimator: ValueAnimator

    interface ViewOnClickListen {
        fun onClick(pos: Int)
    }

    fun addViewOnClickListen(listen: ViewOnClickListen?) {
        this.mListen = listen
    }

    private var mListen: ViewOnClickListen? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The animator must exist before init, because other methods reach it through the lateinit
     * property.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        valueAnimator = ValueAnimator.ofFloat(0f, 1f)
        init()
    }

    /**
     * 初始化
     */
    private fun init() {
        mPadX2Data = DisplayUtil.dip2px(context, 5f)
        mPadV = DisplayUtil.dip2px(context, 6f)

        radius = DisplayUtil.dip2px(context, 2f)
        mXOfHeight = DisplayUtil.dip2px(context, 0.5f)

        valueItemWidth = DisplayUtil.dip2px(context, 6f)

        mPaint?.style = Paint.Style.FILL

        mDashedPaint?.let { dp ->
            dp.style = Paint.Style.STROKE
            // 线的宽度
            dp?.strokeWidth = mXOfHeight

            dp?.isAntiAlias = true
            dp?.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        }.also { this.setLayerType(LAYER_TYPE_SOFTWARE, mDashedPaint) }

        mTextPaint?.let { t ->
            t?.style = Paint.Style.FILL
            t?.setTextSize(DisplayUtil.dip2px(context, 12f))
            t?.setColor(Color.parseColor("#626973"))
            t?.setTypeface(Typeface.createFromAsset(context?.assets, "fonts/Rubik-Regular.ttf"))
        }


        // Font metrics set the label geometry: xFontHeight is the full line height, and
        // xFontTxtDistance is the offset from a text's vertical center to its baseline, so
        // "centerY + xFontTxtDistance" gives a baseline that centers the text.
        mTextPaint?.fontMetrics?.let { fm ->
            xFontHeight = fm.bottom - fm.top
            xFontTxtDistance = (fm.bottom - fm.top) / 2 - fm.bottom
        }

        //Y轴数据显示的宽度
        yValueWidth = mTextPaint.measureText("00")
    }


    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 200 px is used only when the parent gives an UNSPECIFIED spec; see getViewMeasure.
        val widthSize: Int = 200
        val heightSize: Int = 200

        setMeasuredDimension(getViewMeasure(widthMeasureSpec, widthSize), getViewMeasure(heightMeasureSpec, heightSize))
    }

    override fun onDraw(canvas: Canvas?) {
        // The width after the label column is split into mDataSize + 1 slots, and bar i is
        // centered at yValueWidth + (i + 1) * xItemWidth. For example, width 1000, yValueWidth 40
        // and 24 items give 960 / 25 = 38.4, which becomes 38.
        xItemWidth = ((width.toFloat() - yValueWidth) / (mDataSize.toFloat() + 1)).toInt()

        //X轴
        drawXLine(canvas)
        //Y轴
        drawYLine(canvas)
        //Y轴数据
        drawLineData(canvas)

        // AllNumber is rebuilt from zero on each draw by summing allTime over the list.
        AllNumber = 0
        var i = 0
        mDataList.forEach { item ->
            AllNumber += item.allTime
            // X labels go at indexes 0, 6, 12 and 18, plus index 23, which drawXLineData labels as
            // "24".
            if (i % 6 == 0 || i == 23){
                drawXLineData(canvas, item, i)
            }
            drawData(canvas, item, i)
            i++
        }
    }


    private var AllNumber: Long = 0

    /**
     * 手指点击事件
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (isCanClick.not()) return super.onTouchEvent(event)
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                val x = event!!.x
                if (x > yValueWidth) {
                    // The slot index is floor(offset / xItemWidth). Because slot k is centered at
                    // (k + 1) * xItemWidth, the checks below pick the nearer center. With
                    // xItemWidth 38 and offset 90, the index is 2; since 2*38 + 19 = 95 >= 90, the
                    // result is bar 1. An offset of 100 gives bar 2.
                    val index = ((x - yValueWidth) / xItemWidth).toInt()
                    if (index == 0) {
                        mCheckPos = index
                    } else {
                        if (index * xItemWidth + xItemWidth / 2 >= x - yValueWidth) {
                            // The result is capped at the last index, so a tap past the final bar
                            // selects that bar.
                            mCheckPos = minOf(index - 1, mDataSize - 1)
                        } else {
                            if (mDataSize > index) {
                                mCheckPos = index
                            } else {
                                mCheckPos = mDataSize - 1
                            }
                        }
                    }
                    mListen?.onClick(mCheckPos)
                    invalidate()
                }
            }
        }
        return super.onTouchEvent(event)
    }


    private fun drawXLineData(canvas: Canvas?, item: SortInfoHourData?, pos: Int) {
        item ?: return
        mTextPaint?.let { p -> p?.textAlign = Paint.Align.CENTER }
        if (pos == 23) {
            // Index 23 is labeled "24" and placed at the center of the right column, not at its
            // own bar position.
            canvas?.drawText("24", width.toFloat() - yValueWidth / 2, height.toFloat() - mPadV - xFontHeight / 2 + xFontTxtDistance, mTextPaint)
        } else {
            canvas?.drawText(item.hour.toString(), yValueWidth + (pos + 1) * xItemWidth, height.toFloat() - mPadV - xFontHeight / 2 + xFontTxtDistance, mTextPaint)
        }
    }

    private var xHeight = 0f

    /**
     * 绘制X轴
     *   @param canvas
     */
    private fun drawXLine(canvas: Canvas?) {
        // This local height shadows the view's height. It is the y of the solid baseline, above
        // the bottom padding, the gap and one line of label text.
        val height = height - mPadV - mPadX2Data - xFontHeight
        xHeight = (height - mXOfHeight)
        // valueItemHeight is the pixels per scale unit, so MaxItemCount units span from xHeight up
        // to mPadV.
        valueItemHeight = (xHeight - mPadV) / MaxItemCount

        mPaint?.setColor(Color.parseColor("#D8DBDF"))

        // Horizontal lines start at the left edge of the first bar, not at the label column.
        canvas?.drawLine(yValueWidth + xItemWidth - valueItemWidth / 2, height, width.toFloat(), height, mPaint)

        // The baseline-to-top range is split into five bands. Four dashed lines are drawn between
        // the solid bottom and top lines.
        val perhourHegith = (height - mPadV) / 5
        for (i in 1..4) {
            canvas?.drawLine(yValueWidth + xItemWidth - valueItemWidth / 2, mPadV + i * perhourHegith, width.toFloat(), mPadV + i * perhourHegith, mDashedPaint)
        }
        canvas?.drawLine(yValueWidth + xItemWidth - valueItemWidth / 2, mPadV, width.toFloat(), mPadV, mPaint)

    }


    //Y轴数据
    private fun drawLineData(canvas: Canvas?) {
        mTextPaint?.let { p -> p?.textAlign = Paint.Align.LEFT }
        canvas?.drawText("0", 0F, xHeight + xFontTxtDistance, mTextPaint)
        // MaxItemCount / 2 is integer division, so the middle label is 30. Its y is halfway
        // between xHeight and mPadV.
        canvas?.drawText((MaxItemCount / 2).toString() + "", 0F, (xHeight - valueItemHeight * (MaxItemCount / 2)) + xFontTxtDistance, mTextPaint)
        canvas?.drawText(MaxItemCount.toString() + "", 0F, (xHeight - valueItemHeight * MaxItemCount) + xFontTxtDistance, mTextPaint)
    }

    /**
     * 绘制Y轴
     * @param canvas
     */
    private fun drawYLine(canvas: Canvas?) {
        mDashedPaint.setColor(Color.parseColor("#D8DBDF"))

        // Dashed vertical lines sit at the left edges of bars 0, 6, 12 and 18 (multipliers 1, 7,
        // 13 and 19 are pos + 1), with one more at the right edge of the view.
        canvas?.drawLine(yValueWidth + xItemWidth - valueItemWidth / 2, mPadV, yValueWidth + xItemWidth - valueItemWidth / 2, xHeight, mDashedPaint)

        canvas?.drawLine(yValueWidth + xItemWidth * 7 - valueItemWidth / 2, mPadV, yValueWidth + xItemWidth * 7 - valueItemWidth / 2, xHeight, mDashedPaint)

        canvas?.drawLine(yValueWidth + xItemWidth * 13 - valueItemWidth / 2, mPadV, yValueWidth + xItemWidth * 13 - valueItemWidth / 2, xHeight, mDashedPaint)

        canvas?.drawLine(yValueWidth + xItemWidth * 19 - valueItemWidth / 2, mPadV, yValueWidth + xItemWidth * 19 - valueItemWidth / 2, xHeight, mDashedPaint)

        canvas?.drawLine(width.toFloat(), mPadV, width.toFloat(), xHeight, mDashedPaint)


    }


    /**
     * 绘制平均线
     * @param canvas
     */
    private fun drawAverageLine(canvas: Canvas?) {
        mDashedPaint.setColor(Color.parseColor("#FFB75D"))
        canvas?.drawLine(0F, xHeight - valueItemHeight * AllNumber / mDataSize, width.toFloat(), xHeight - valueItemHeight * AllNumber / mDataSize, mDashedPaint)
    }

    private fun drawData(canvas: Canvas?, item: SortInfoHourData?, pos: Int) {
        item ?: return
        // The bar is valueItemWidth wide and centered on slot pos + 1.
        val left = yValueWidth + (pos + 1) * xItemWidth - valueItemWidth / 2
        val right = yValueWidth + (pos + 1) * xItemWidth + valueItemWidth / 2

        // Segment tops are cumulative: each one rises from the one below it by its value / 60000
        // scale units, times the animation fraction. The !! throws if a field is null.
        val top1 = xHeight - (item?.sortNumber01!! / 60000) * valueItemHeight * currentAnimValue
        val top2 = top1 - (item?.sortNumber02!! / 60000) * valueItemHeight * currentAnimValue
        val top3 = top2 - (item?.sortNumber03!! / 60000) * valueItemHeight * currentAnimValue
        val top4 = top3 - (item?.sortOther!! / 60000) * valueItemHeight * currentAnimValue


        // A top above mPadV is clamped to just below the top line. For example, with mPadV 18 and
        // radius 6, a top of -40 becomes 21.
        val top11 = if (top1 < mPadV) mPadV + radius / 2 else top1 // 最大值矫正
        val top21 = if (top2 < mPadV) mPadV + radius / 2 else top2
        val top31 = if (top3 < mPadV) mPadV + radius / 2 else top3
        val top41 = if (top4 < mPadV) mPadV + radius / 2 else top4

        mPaint.color = ContextCompat.getColor(context, R.color.AntiType01)
        // Bars are drawn from the tallest stack to the shortest, all down to xHeight, so each
        // shorter rectangle paints over the lower part of the previous one. This leaves four
        // visible colored bands.
        canvas?.drawRoundRect(left, top41, right, xHeight, radius, radius, mPaint)
        mPaint.color = ContextCompat.getColor(context, R.color.AntiType02)
        canvas?.drawRoundRect(left, top31, right, xHeight, radius, radius, mPaint)
        mPaint.color = ContextCompat.getColor(context, R.color.AntiType03)
        canvas?.drawRoundRect(left, top21, right, xHeight, radius, radius, mPaint)
        mPaint.color = ContextCompat.getColor(context, R.color.AntiType04)
        canvas?.drawRoundRect(left, top11, right, xHeight, radius, radius, mPaint)
    }


    fun renderData(list: ArrayList<SortInfoHourData>?, checkPos: Int, isClick: Boolean): OverlayMainLineChart {
        mCheckPos = checkPos
        isCanClick = isClick.not()
        list?.let {
            mDataList.clear()
            mDataList.addAll(list)
            // mDataSize is only updated when a non-null list is given, so a null list keeps the
            // previous data.
            mDataSize = mDataList.size
        }
        return this
    }

    fun initAnimal(): OverlayMainLineChart {
        valueAnimator?.repeatCount = 0
        // Old listeners are removed so that repeated calls do not stack multiple invalidate
        // callbacks.
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.addUpdateListener { animation ->
            currentAnimValue = animation?.animatedValue as Float
            invalidate()
        }
        valueAnimator?.duration = 1000
        valueAnimator?.start()
        return this
    }


    private var currentAnimValue: Float = 1.0f

    /**
     * 获取测量值
     * @param requestSize
     * @param defaultSize
     * @return
     */
    private fun getViewMeasure(requestSize: Int, defaultSize: Int): Int {
        var result = defaultSize
        // For both AT_MOST and EXACTLY the spec size is used as it stands. Only UNSPECIFIED falls
        // back to defaultSize.
        val specMode = MeasureSpec.getMode(requestSize)
        val specSize = MeasureSpec.getSize(requestSize)

        when (specMode) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY ->
                // 父容器建议的最大值，取父容器给的值
                result = specSize
        }
        return result
    }
}
