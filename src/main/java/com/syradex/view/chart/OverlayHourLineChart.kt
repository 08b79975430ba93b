/*
 * Draws a bar chart of usage times in milliseconds against a fixed one-hour scale, with a dashed
 * grid, labels 0/30/60 on the left, 6/12/18/24 under the axis, and a draggable dashed selection
 * line. renderData stores the list and the index to select first, initAnimal grows the bars from
 * zero to full height over one second, and onDraw recomputes every size from the current view size
 * and item count on each frame. dispatchTouchEvent judges whether a gesture is horizontal, and
 * onTouchEvent turns the finger's x into a bar index. Both touch methods and drawing share
 * mSelect_X, mCheckPos and mLastCheckPos.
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
import com.syradex.bean.appUse.AppHourInfoData
import com.syradex.util.appUtil.DisplayUtil
import kotlin.math.abs

class OverlayHourLineChart(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
    : View(context, attrs, defStyleAttr) {
    /**
     * One hour in milliseconds (3,600,000). It is the full height of the plot, and longer times
     * are drawn at this height.
     */
    private var MaxItemCount= 60 * 60 * 1000L
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mDashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val mDataList = ArrayList<AppHourInfoData>()
    private var xFontHeight: Float = 0f
    private var yValueWidth: Float = 0f
    private var xHeight: Float = 0f
    /**
     * Added to the y of a text's vertical centre, this gives its baseline, so labels are centred
     * on the lines they mark.
     */
    private var xFontTxtDistance: Float = 0f
    private var mPadV: Float = 0f
    private var mXOfHeight: Float = 0f
    private var mPadH: Float = 0f
    private var mPadX2Data: Float = 0f // x 轴文字距离

    private var valueItemWidth: Float = 0f // 每个left value 宽度
    private var valueItemHeight: Float = 0f // 每个单位值的高度

    /**
     * Whole pixels, because the division in onDraw is truncated with toInt.
     */
    private var xItemWidth = 0 // 每个item的宽度
    private var xItemPaddingWidth: Float = 0f // item之间的宽度
    private var radius: Float = 0f // item圆角半径
    private var mDataSize = 0
    private var mCheckPos = 0
    /**
     * True from DOWN until the first MOVE that passes the 10 px threshold on either axis.
     */
    private var isFirstScroll = false
    private var lastX = 0f
    private var firstX = 0f
    private var firstY = 0f
    /**
     * The sum of useTime over all items, rebuilt on every draw.
     */
    private var AllNumber = 0L

    private var mListen: ViewOnClickListen? = null
    private var isCanClick: Boolean = true
    /**
     * Starts at -1 so the first touch on any bar always reaches the listener.
     */
    private var mLastCheckPos: Int = -1
    private var valueAnimator: ValueAnimator? = ValueAnimator.ofFloat(0F, 1F)
    /**
     * Starts at 1, so bars are drawn at full height when initAnimal is never called.
     */
    private var currentAnimValue: Float = 1f
    private var mSelect_X: Float = -1f
    interface ViewOnClickListen {
        fun onClick(pos: Int)
    }
    fun addViewOnClickListen(listen: ViewOnClickListen) {
        this.mListen = listen
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    init {
        mPadX2Data = DisplayUtil.dip2px(context, 5f).toFloat()
        mPadV = DisplayUtil.dip2px(context, 12f).toFloat()
        mPadH = DisplayUtil.dip2px(context, 2f).toFloat()
        xItemPaddingWidth = DisplayUtil.dip2px(context, 2f).toFloat()
        mXOfHeight = DisplayUtil.dip2px(context, 1f).toFloat()
        valueItemWidth = DisplayUtil.dip2px(context, 24f).toFloat()
        radius = DisplayUtil.dip2px(context, 2f).toFloat()

        mPaint?.style = Paint.Style.FILL
        mPaint?.color = ContextCompat.getColor(context, R.color.Green4DCC8F)

        mDashedPaint?.style = Paint.Style.STROKE // 设置线为空心
        mDashedPaint?.strokeWidth = mXOfHeight// 设置线的宽度
        mDashedPaint?.isAntiAlias = true // 锯齿不显示
        mDashedPaint?.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)  // 设置虚线的间隔和点的长度
        // Renders the whole view through a software layer, with mDashedPaint applied when the
        // layer is composited.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mDashedPaint);

        mTextPaint?.style = Paint.Style.FILL
        mTextPaint?.textSize = DisplayUtil.dip2px(context, 12f).toFloat()
        mTextPaint?.typeface = Typeface.createFromAsset(context.assets, "fonts/Rubik-Regular.ttf")
        mTextPaint?.color = Color.parseColor("#626973")
        val fontMetrics = mTextPaint.fontMetrics
        xFontHeight = fontMetrics.bottom - fontMetrics.top
        // For example, top -14 and bottom 4 give a height of 18 and a distance of 9 - 4 = 5, so a
        // label centred at y 100 gets its baseline at 105.
        xFontTxtDistance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom
        // Reserves room for up to three digits in the left label column. Plotting starts to the
        // right of this width.
        yValueWidth = mTextPaint.measureText("000")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // AT_MOST and EXACTLY take the given size. UNSPECIFIED falls back to 200 px.
        val width = getViewMeasure(widthMeasureSpec, 200)
        val height = getViewMeasure(heightMeasureSpec, 200)
        setMeasuredDimension(width, height)
    }
    override fun onDraw(canvas: Canvas?) {
        // For example, width 1000, label column 60, mPadH 4, 24 items and gaps of 4 give (1000 -
        // 60 - 8 - 96) / 24 = 34.8, which truncates to 34. coerceAtLeast(1) keeps an empty list
        // from dividing by zero.
        xItemWidth =  ((width - yValueWidth - mPadH * 2 - mDataSize * xItemPaddingWidth) / mDataSize.coerceAtLeast(1)).toInt() // 每个item的宽度
        // xHeight is the y of the base axis: the bottom less the padding, the gap to the text, and
        // the height of the x labels.
        xHeight = height.toFloat() - mPadV.toFloat() - mPadX2Data.toFloat() - xFontHeight
        // Pixels per millisecond, so that 0 to 60 minutes spans from xHeight up to mPadV. With
        // xHeight 400 and mPadV 36, one hour is 364 px.
        valueItemHeight =  ((xHeight - mPadV.toFloat() ) / MaxItemCount).toFloat()

        // -1 means "not placed yet". The line is centred on the mCheckPos bar only at the first
        // draw that has data. After that, touches own mSelect_X.
        if (mSelect_X == -1f && mDataSize > 0) {
            // The left edge of the selected bar plus half its width. The half is integer division,
            // so it rounds down.
            mSelect_X = yValueWidth + mPadH + mCheckPos * (xItemWidth + xItemPaddingWidth) + xItemWidth / 2
        }

        // The grid and labels are drawn first so the bars cover them, and the selection line is
        // drawn last so it stays on top.
        drawXLine(canvas)
        drawYLine(canvas)
        drawLineData(canvas)
        drawXLineData(canvas)
        var pos = 0
        // Reset before summing, because onDraw runs again on every invalidate and animation frame.
        AllNumber = 0L
        mDataList.forEach { date ->
            AllNumber += date.useTime
            drawData(canvas, date.useTime, pos++)
        }
        drawSelectLine(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isCanClick) {
            return super.onTouchEvent(event)
        }

        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastX = event.x
                // A touch inside the left label column neither moves the line nor changes the
                // selection.
                if (lastX > yValueWidth) {
                    mSelect_X = lastX
                    // The offset into the plot divided by one bar plus its gap, truncated. For
                    // example, x 200 with column 60, mPadH 4 and step 38 gives 136 / 38 = 3.57, so
                    // index 3.
                    val pos = ((mSelect_X - yValueWidth - mPadH) / (xItemWidth + xItemPaddingWidth)).toInt()

                    // Indexes past the end are clamped to the last bar. Values that truncate to 0,
                    // including small negative ones, select the first bar.
                    mCheckPos = if (pos != 0) {
                        if (pos < mDataSize) {
                            pos
                        } else {
                            mDataSize - 1
                        }
                    } else {
                        0
                    }

                    // The listener is called only when the index actually changes, not on every
                    // touch.
                    if (mLastCheckPos != mCheckPos) {
                        mLastCheckPos = mCheckPos
                        mListen?.onClick(mCheckPos)
                    }
                    invalidate()
                }
            }
            MotionEvent.ACTION_MOVE -> {
                // The line moves by the delta since the last event, so it keeps its offset from
                // the finger rather than jumping to it.
                val mx = event.x - lastX
                mSelect_X += mx

                lastX = event.x

                // Outside the plot the position still accumulates, but the index and the drawing
                // are not updated. The event is still consumed.
                if (mSelect_X < yValueWidth || mSelect_X > width) {
                    return true
                }
                var pos = ((mSelect_X - yValueWidth - mPadH) / (xItemWidth + xItemPaddingWidth)).toInt()

                mCheckPos = if (pos != 0) {
                    if (pos < mDataSize) {
                        pos
                    } else {
                        mDataSize - 1
                    }
                } else {
                    0
                }

                if (mLastCheckPos != mCheckPos) {
                    mLastCheckPos = mCheckPos
                    mListen?.onClick(mCheckPos)
                }

                invalidate()
            }
        }
        // Returning true after DOWN is what makes the later MOVE events arrive here.
        return true
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        val x = ev?.rawX
        val y = ev?.rawY

        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                isFirstScroll = true
                firstX = ev.x // 初始的x和y值
                firstY = ev.y
            }
            MotionEvent.ACTION_MOVE -> {
                if (isFirstScroll) { // 只处理首次触发的move事件
                    // Moving more than 10 px vertically first leaves the gesture to the parent, so
                    // it can scroll.
                    val yMove = abs(ev.y - firstY) > 10 // y轴上的偏移是否大于10
                    if (yMove) { // 滑动y轴
                        isFirstScroll = false // 只处理首次事件
                    } else {
                        val scrollXMove = abs(ev.x - firstX)// 滑动x轴
                        if (scrollXMove > 10) { // x轴滑动了
                            isFirstScroll = false
                            // Moving more than 10 px horizontally first stops the parent from
                            // intercepting for the rest of this gesture, so dragging the line is
                            // not taken over by a scrolling container.
                            parent.requestDisallowInterceptTouchEvent(true)
                        }
                    }
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
            }
        }
        // super passes the event on to onTouchEvent.
        return super.dispatchTouchEvent(ev)
    }
    private fun drawXLineData(canvas: Canvas?) {
        mTextPaint?.textAlign = Paint.Align.CENTER
        // The 6, 12 and 18 labels sit at one quarter, one half and three quarters of the plot
        // width. The 24 label is centred half a label column in from the right edge.
        canvas?.drawText("6",
                yValueWidth + mPadH + (width - yValueWidth - mPadH * 2) / 4,
                height - mPadV - xFontHeight / 2 + xFontTxtDistance, mTextPaint)
        canvas?.drawText("12",
                yValueWidth + mPadH + (width - yValueWidth - mPadH * 2) / 2,
                height - mPadV - xFontHeight / 2 + xFontTxtDistance, mTextPaint)
        canvas?.drawText("18",
                yValueWidth + mPadH + (width - yValueWidth - mPadH * 2) * 3 / 4,
                height - mPadV - xFontHeight / 2 + xFontTxtDistance, mTextPaint)
        canvas?.drawText("24", width - yValueWidth / 2,
                height - mPadV - xFontHeight / 2 + xFontTxtDistance, mTextPaint)
    }
    private fun drawXLine(canvas: Canvas?) {
        mPaint.color = Color.parseColor("#D8DBDF")
        // A solid base axis at xHeight.
        canvas?.drawLine(yValueWidth + mPadH, xHeight, width - mPadH, xHeight, mPaint)

        // Splits the plot height into 5 bands. The 4 inner borders are dashed, and the top border
        // is solid at mPadV.
        val YLineWidth = (xHeight - mPadV) / 5
        mDashedPaint.color = Color.parseColor("#D8DBDF")
        for (i in 1..4) {
            canvas?.drawLine(yValueWidth + mPadH, i * YLineWidth + mPadV,
                    width - mPadH, i * YLineWidth + mPadV, mDashedPaint)
        }

        canvas?.drawLine(yValueWidth + mPadH, mPadV,
                width - mPadH, mPadV, mPaint)
    }

    private fun drawLineData(canvas: Canvas?) {
        mTextPaint?.textAlign = Paint.Align.LEFT
        canvas?.drawText("0", 0F, xHeight + xFontTxtDistance, mTextPaint)
        // valueItemHeight * MaxItemCount equals xHeight - mPadV, so 60 sits on the top line and 30
        // sits halfway down.
        canvas?.drawText("30", 0F, xHeight - valueItemHeight * MaxItemCount / 2 + xFontTxtDistance, mTextPaint)
        canvas?.drawText("60", 0F, xHeight - valueItemHeight * MaxItemCount + xFontTxtDistance, mTextPaint)
    }


    private fun drawYLine(canvas: Canvas?) {
        mDashedPaint.color = Color.parseColor("#D8DBDF")
        // Each vertical runs from mPadV down to the axis, at the plot's left edge, its quarter
        // points and its right edge.
        canvas?.drawLine(yValueWidth + mPadH, xHeight - valueItemHeight * MaxItemCount,
                yValueWidth + mPadH, xHeight, mDashedPaint)
        canvas?.drawLine(
                yValueWidth + mPadH + (width - yValueWidth - 2 * mPadH ) / 4, xHeight - valueItemHeight * MaxItemCount,
                yValueWidth + mPadH + (width - yValueWidth - 2 * mPadH) / 4, xHeight, mDashedPaint)
        canvas?.drawLine(yValueWidth + mPadH + (width - yValueWidth - 2 * mPadH ) / 2, xHeight - valueItemHeight * MaxItemCount,
                yValueWidth + mPadH + (width - yValueWidth - 2 * mPadH) / 2, xHeight, mDashedPaint)
        canvas?.drawLine(yValueWidth + mPadH + (width - yValueWidth - 2 * mPadH ) * 3 / 4, xHeight - valueItemHeight * MaxItemCount,
                yValueWidth + mPadH + (width - yValueWidth - 2 * mPadH) * 3 / 4, xHeight, mDashedPaint)
        canvas?.drawLine(width - mPadH, xHeight - valueItemHeight * MaxItemCount,
                width - mPadH, xHeight, mDashedPaint)
    }

    private fun drawAverageLine(canvas: Canvas?) {
        mDashedPaint.color = ContextCompat.getColor(context, R.color.Green)
        // The y of the mean time per item, found by dividing AllNumber from the last draw by
        // mDataSize.
        canvas?.drawLine(0F, xHeight - valueItemHeight * AllNumber / mDataSize,
                width.toFloat(), xHeight - valueItemHeight * AllNumber / mDataSize, mDashedPaint)
    }

    private fun drawSelectLine(canvas: Canvas?) {
        mDashedPaint.color = Color.parseColor("#2DDB83")
        canvas?.drawLine(mSelect_X, xHeight - valueItemHeight * MaxItemCount,
                mSelect_X, xHeight, mDashedPaint)
    }

    private fun drawData(canvas: Canvas?, time: Long, pos: Int) {
        // Uses the same step of bar plus gap as the touch mapping, so a touched index matches the
        // bar under the finger.
        val left = yValueWidth + mPadH + pos * (xItemWidth + xItemPaddingWidth)
        val right = left + xItemWidth
        // Below 5 minutes is HourChart01, 5 to 20 minutes is HourChart02, and 20 to 40 minutes is
        // HourChart03. Everything else, including 40 minutes and more and any negative time, is
        // HourChart04.
        when (time) {
            in 0L until 5 * 60 * 1000L-> {
                mPaint?.color = ContextCompat.getColor(context, R.color.HourChart01)
            }
            in 5 * 60 * 1000L until 20 * 60 * 1000L -> {
                mPaint?.color = ContextCompat.getColor(context, R.color.HourChart02)
            }
            in 20 * 60 * 1000L until 40 * 60 * 1000L -> {
                mPaint?.color = ContextCompat.getColor(context, R.color.HourChart03)
            }
            else -> {
                mPaint?.color = ContextCompat.getColor(context, R.color.HourChart04)
            }
        }

        if (time > MaxItemCount) {
            canvas?.drawRoundRect(left, xHeight - valueItemHeight * MaxItemCount * currentAnimValue, right, xHeight,
                    radius, radius, mPaint)
        } else {
            // Height is time times pixels per millisecond, scaled by the animation. For example,
            // 30 minutes at an animation value of 0.5 fills a quarter of the plot height.
            canvas?.drawRoundRect(left, xHeight - valueItemHeight * time * currentAnimValue, right, xHeight,
                    radius, radius, mPaint)
        }
    }

    public fun renderData(list: ArrayList<AppHourInfoData>?, pos: Int): OverlayHourLineChart {
        // A null list leaves the current data and selection unchanged. This method does not
        // invalidate, so the caller must trigger a redraw, for example through initAnimal.
        list?.let {
            mDataList.clear()
            mDataList.addAll(list)
            mDataSize = mDataList.size
            // pos only places the line while mSelect_X is still -1. Once the line has been placed,
            // a new pos changes mCheckPos but does not move the line.
            mCheckPos = pos
        }
        return this
    }

    public fun initAnimal(): OverlayHourLineChart {
        // One run from 0 to 1 with no repeat. Each update stores the value and redraws.
        valueAnimator?.repeatCount = 0
        // Each call replaces the update listener on the same animator.
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.addUpdateListener { animation ->
            currentAnimValue = animation.animatedValue as Float
            invalidate()
        }
        valueAnimator?.duration = 1000
        valueAnimator?.start()
        return this
    }


    private fun getViewMeasure(measureSpec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        val result = when (mode) {
            MeasureSpec.AT_MOST, MeasureSpec.EXACTLY -> size
            else -> defaultSize
        }
        return result
    }
}
