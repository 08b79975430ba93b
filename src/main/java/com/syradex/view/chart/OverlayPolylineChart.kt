/*
 * Draws a horizontally scrollable line chart of AppAntiMonthData items, one column per item,
 * showing either a summed count (type 1) or a time value per item, with a gradient fill under the
 * line and dashed grid lines. renderData must run after the view has been measured, because it
 * sizes the value scale from xHeight and the scroll range from width. onDraw layers grid, y
 * labels, line, fill and x labels, then the selected point's marker. Touch input selects a column
 * on ACTION_DOWN and scrolls on ACTION_MOVE. The scroll offset isCanLeftDis and the remaining
 * distance isCanRightDis are kept summing to mMustScrollWidth.
 */
package com.syradex.view.chart

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import androidx.core.content.ContextCompat

import com.syradex.R
import com.syradex.bean.anti.AppAntiMonthData
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil

/**
 * 滚动折现图
 */
class OverlayPolylineChart : View {

    /**
     * Value at the top grid line, in counts for type 1 or milliseconds otherwise; renderData
     * replaces the default of 8.
     */
    private var MaxItemCount = 8L

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mClickPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mDashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)

    private val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private val dstPath = Path()

    private var mPadX2Data = 0f

    private var mPadV = 0f

    private var mWidth = 0

    private var mHeight = 0

    private var mXHeight = 0f

    private var xPadHeight = 0f

    private var valueItemHeight = 0f

    private var xItemWidth = 0

    private var xHeight = 0f

    private var xFontHeight = 0f

    private var xFontTxtDistance = 0f

    private var yValueWidth = 0f

    private var clickCircleRadius = 0f

    private var clickCircleOutRadius = 0f

    /**
     * Owned copy of the rendered list, refilled by renderData so the caller's list is not kept.
     */
    private val mDataList: ArrayList<AppAntiMonthData> = arrayListOf()

    private var mCheckPos = 0

    private var mDataSize = 0

    private var mMaxItemTop = 0f

    /**
     * Drives currentAnimValue from 0 to 1 so every plotted height grows from the baseline; it
     * stays at 1 when no animation runs.
     */
    private var valueAnimator: ValueAnimator? = ValueAnimator.ofFloat(0f, 1f)

    private var currentAnimValue = 1f

    private var mType = 0

    @Volatile
    private var isCanLeftDis = 0f

    @Volatile
    private var isCanRightDis = -1f

    private var lastX = 0f

    private var distanceX = 0f

    /**
     * How far the content extends past the view width, so the maximum value of isCanLeftDis.
     */
    private var mMustScrollWidth = 0f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(
        context: Context,
        attrs: AttributeSet?, defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        mPadX2Data = DisplayUtil.dip2px(context, 5f).toFloat()
        mPadV = DisplayUtil.dip2px(context, 10f).toFloat()
        mXHeight = DisplayUtil.dip2px(context, 0.5f).toFloat()
        xItemWidth = DisplayUtil.dip2px(context, 24f).toInt()

        clickCircleRadius = DisplayUtil.dip2px(context, 4f).toFloat()
        clickCircleOutRadius = DisplayUtil.dip2px(context, 3f).toFloat()

        mPaint.apply {
            style = Paint.Style.STROKE
            color = Color.parseColor("#33F1BB81")
            strokeWidth = DisplayUtil.dip2px(context, 2f).toFloat()
            isAntiAlias = true
        }

        mClickPaint.apply {
            style = Paint.Style.FILL
            isAntiAlias = true
        }

        mBgPaint.apply {
            style = Paint.Style.FILL
        }

        mDashedPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = mXHeight
            color = ContextCompat.getColor(
                context,
                R.color.transparentB30
            )
            isAntiAlias = true
            pathEffect = DashPathEffect(
                floatArrayOf(
                    10f,
                    10f
                ), 10f
            )
        }
        // Renders the whole view through a software layer, with mDashedPaint passed as the layer
        // paint.
        setLayerType(LAYER_TYPE_SOFTWARE, mDashedPaint)

        mTextPaint.apply {
            style = Paint.Style.FILL
            textSize = DisplayUtil.dip2px(context, 10f).toFloat()
        }
        //文字高度
        val fontMetrics = mTextPaint.fontMetrics
        // Full line height of the label font, used as the height of the x label row.
        xFontHeight = fontMetrics.bottom - fontMetrics.top
        // Offset from the vertical centre of a text line to its baseline, so adding it to a centre
        // y gives the baseline that centres the text.
        xFontTxtDistance = ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
        // Width reserved at the left for y labels; every column x position starts after it.
        yValueWidth = mTextPaint.measureText("000h")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both sizes fall back to 200 px when the parent leaves them unspecified.
        mWidth = getViewMeasure(widthMeasureSpec, 200)
        mHeight = getViewMeasure(heightMeasureSpec, 200)
        setMeasuredDimension(mWidth, mHeight)

        // Y of the x axis: below it come a gap of mPadX2Data, the label row and the bottom padding
        // mPadV.
        xPadHeight = (mHeight - mPadV - mPadX2Data - xFontHeight)
        // Baseline for plotted values, lifted by the axis stroke width so points at zero sit on
        // top of the axis line.
        xHeight = xPadHeight - mXHeight
    }

    /**
     * Order matters: drawLineData leaves the text paint left-aligned, drawData switches it to
     * centred and drawClickLineData relies on that for its value label.
     */
    override fun onDraw(canvas: Canvas?) {
        drawXLine(canvas)
        drawYLine(canvas)
        drawLineData(canvas)
        drawData(canvas)
        drawClickLineData(canvas)
    }


    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // Asked on every event, so a scrolling parent never takes over a horizontal drag inside
        // the chart.
        parent.requestDisallowInterceptTouchEvent(true)
        return super.dispatchTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.apply {
            when (action) {
                MotionEvent.ACTION_DOWN -> {
                    //down事件获取点击的位置
                    lastX = x
                    //在零点的位置时可获取的点击位置为0
                    val checkPos = ((lastX + isCanLeftDis - yValueWidth) / xItemWidth).toInt()
                    // Clamps the index to 0..mDataSize-1; with no data this yields -1, which
                    // drawClickLineData skips.
                    mCheckPos = if (checkPos <= 0) {
                        0
                    } else if (checkPos < mDataSize) {
                        checkPos
                    } else {
                        mDataSize - 1
                    }
                    //触发重绘数据
                    invalidate()
                }
                MotionEvent.ACTION_MOVE -> {
                    /**
                     *  区域设定
                     *  0 - mMustScrollWidth
                     *  对scroll的计算需要注意当前的触点的变化
                     *  distanceX右滑动为正,左滑为负
                     */
                    distanceX = (x - lastX)
                    // Uses the change since the last event, not since ACTION_DOWN, so lastX must
                    // be updated after every move.
                    setScrollData(distanceX)
                    lastX = x
                }
            }
        }
        // Returning true keeps the view receiving ACTION_MOVE after ACTION_DOWN.
        return true
    }

    /**
     * 设置滚动数据
     *
     * @param distanceX
     */
    private fun setScrollData(distanceX: Float) {
        // A positive distance scrolls back toward offset 0, a negative one toward
        // mMustScrollWidth; either way the step is clamped at the end and both counters change by
        // the same amount in opposite directions.
        when {
            distanceX > 0 -> /** 右滑动  */ {
                //向左可滑动距离小于等于触摸位置
                if (isCanLeftDis <= distanceX) {
                    //移动到指定位置
                    this@OverlayPolylineChart.scrollTo(0, 0)
                    //设置坐标系移动的位置
                    isCanLeftDis = 0f
                    isCanRightDis = mMustScrollWidth
                } else {
                    //小于触摸位置时移动触摸距离
                    scrollBy(-distanceX.toInt(), 0)
                    //获取当前可移动的距离
                    isCanLeftDis -= distanceX.toInt()
                    //获取右移动的距离
                    isCanRightDis += distanceX.toInt()
                }
            }
            distanceX < 0 -> /** 左滑动  */ {
                //向右可滑动位置小于等于触摸位置
                if (isCanRightDis <= -distanceX) {
                    //移动到指定位置
                    this@OverlayPolylineChart.scrollTo(mMustScrollWidth.toInt(), 0)
                    //设置坐标系移动的位置
                    isCanLeftDis = mMustScrollWidth
                    isCanRightDis = 0f
                } else {
                    //大于触摸位置时移动触摸距离
                    scrollBy(-distanceX.toInt(), 0)
                    //获取当前可移动的距离
                    isCanLeftDis += -distanceX.toInt()
                    //获取右移动的距离
                    isCanRightDis -= -distanceX.toInt()
                }
            }
        }
    }

    /**
     * 画X轴数据
     *
     * @param canvas
     * @param item
     * @param pos
     */
    private fun drawXLineData(canvas: Canvas?, item: AppAntiMonthData?, pos: Int) {
        item?.apply {
            // The selected column's day label is drawn in a darker colour than the others.
            if (mCheckPos == pos) {
                mTextPaint.color = ContextCompat.getColor(context, R.color.Black)
            } else {
                mTextPaint.color = ContextCompat.getColor(context, R.color.BlackB3_98)
            }

            // The day number is zero-padded to two digits and centred in its column, with the
            // baseline set so the text sits centred in the label row.
            canvas?.drawText(
                String.format("%02d", belongDay),
                yValueWidth + pos * xItemWidth.toFloat() + xItemWidth / 2,
                mHeight - mPadV - xFontHeight / 2 + xFontTxtDistance,
                mTextPaint
            )
        }

    }

    /**
     * x轴
     *
     * @param canvas
     */
    private fun drawXLine(canvas: Canvas?) {
        canvas?.apply {
            // Spans the full content width so the axis still covers the chart after scrolling.
            canvas.drawLine(
                0f,
                xPadHeight,
                this@OverlayPolylineChart.width.toFloat() + mMustScrollWidth,
                xPadHeight,
                mDashedPaint
            )
        }

    }

    /**
     * 绘制Y轴
     *
     * @param canvas
     */
    private fun drawYLine(canvas: Canvas?) {
        canvas?.apply {
            // Grid lines sit at a quarter, half, three quarters and all of MaxItemCount above the
            // baseline.
            canvas.drawLine(
                0f,
                xHeight - valueItemHeight * MaxItemCount / 4,
                this@OverlayPolylineChart.width.toFloat() + mMustScrollWidth,
                xHeight - valueItemHeight * MaxItemCount / 4,
                mDashedPaint
            )
        }

        canvas?.apply {
            canvas.drawLine(
                0f,
                xHeight - valueItemHeight * MaxItemCount / 2,
                this@OverlayPolylineChart.width + mMustScrollWidth,
                xHeight - valueItemHeight * MaxItemCount / 2,
                mDashedPaint
            )
        }

        canvas?.apply {
            canvas.drawLine(
                0f,
                xHeight - valueItemHeight * MaxItemCount * 3 / 4,
                this@OverlayPolylineChart.width.toFloat() + mMustScrollWidth,
                xHeight - valueItemHeight * MaxItemCount * 3 / 4,
                mDashedPaint
            )
        }
        canvas?.apply {
            canvas.drawLine(
                0f,
                xHeight - valueItemHeight * MaxItemCount,
                this@OverlayPolylineChart.width + mMustScrollWidth,
                xHeight - valueItemHeight * MaxItemCount,
                mDashedPaint
            )
        }
    }


    /**
     * 绘制Y轴数据
     *
     * @param canvas
     */
    private fun drawLineData(canvas: Canvas?) {
        mTextPaint.textAlign = Paint.Align.LEFT
        mTextPaint.color = ContextCompat.getColor(context, R.color.BlackB1_16)

        canvas?.apply {
            // Only zero and the top value are labelled, both raised 8 px above their line.
            canvas.drawText("0", isCanLeftDis, xHeight - 8f, mTextPaint)
        }

        canvas?.apply {
            canvas.drawText(
                if (mType == 1) "$MaxItemCount" else "${DateUtil.getSFormatH(MaxItemCount)}h",
                isCanLeftDis,
                xHeight - valueItemHeight * MaxItemCount - 8f,
                mTextPaint
            )
        }
    }

    /**
     * 画数据折现和阴影部分
     *
     * @param canvas
     */
    private fun drawData(canvas: Canvas?) {
        if (mDataList == null || mDataList.size == 0) return
        dstPath.reset()
        //起始位置
        if (mType == 1) {
            // Type 1 plots the sum of the three count fields, other types plot antiTime; each
            // height is scaled by currentAnimValue.
            dstPath.moveTo(
                yValueWidth + xItemWidth / 2,
                (xHeight - (mDataList[0].antiSimpleCount + mDataList[0].antiPlusCount + mDataList[0].antiExamCount).run {
                    valueItemHeight * this * currentAnimValue
                })
            )
        } else {
            dstPath.moveTo(
                yValueWidth + xItemWidth / 2,
                (xHeight - (mDataList[0].antiTime.run {
                    valueItemHeight * this * currentAnimValue
                }))
            )
        }
        mTextPaint.textAlign = Paint.Align.CENTER
        // Each column's x is its centre, so point, label and selection marker line up; the day
        // labels are drawn in the same pass.
        mDataList.forEachIndexed { pos, antiMonthData ->
            if (pos != 0) {
                if (mType == 1) { //次数
                    dstPath.lineTo(
                        yValueWidth + pos * xItemWidth.toFloat() + xItemWidth / 2,
                        (xHeight - (mDataList[pos].antiSimpleCount + mDataList[pos].antiPlusCount + mDataList[pos].antiExamCount).run {
                            valueItemHeight * this * currentAnimValue
                        })
                    )
                } else { //时间
                    dstPath.lineTo(
                        yValueWidth + pos * xItemWidth.toFloat() + xItemWidth / 2,
                        xHeight - (mDataList[pos].antiTime.run {
                            valueItemHeight * this * currentAnimValue
                        })
                    )
                }
            }
            drawXLineData(canvas, antiMonthData, pos)

        }
        canvas?.apply {
            // The stroke is drawn before the path is closed, so the outline never includes the
            // baseline or the vertical edges.
            canvas.drawPath(dstPath, mPaint)
        }


        //底部直接填充
        dstPath.lineTo(
            yValueWidth + (mDataSize - 1) * xItemWidth + xItemWidth / 2,
            (xHeight)
        )
        dstPath.lineTo(
            yValueWidth + xItemWidth / 2,
            (xHeight)
        )
        dstPath.close()
        mBgPaint.apply {
            // The gradient runs from the top of the largest value to the baseline, so the fill
            // fades in the same way whatever the data.
            shader = LinearGradient(
                0f,
                mMaxItemTop,
                0f,
                xHeight,
                ContextCompat.getColor(
                    context,
                    R.color.GreenTran00C3C8
                ),
                ContextCompat.getColor(
                    context,
                    R.color.transparentB
                ),
                Shader.TileMode.CLAMP
            )
        }
        canvas?.apply {
            canvas.drawPath(dstPath, mBgPaint)
        }
    }

    /**
     * 绘制 不同的数据，同一个位置
     *
     * @param canvas
     */
    private fun drawClickLineData(canvas: Canvas?) {
        try {
            // Skips drawing when the selection is outside the list, such as when the list is
            // empty.
            if (mDataSize > mCheckPos) {
                //当前数据信息
                val data = mDataList[mCheckPos]
                var dataCount = 0L
                if (mType == 1) {
                    dataCount =
                        (mDataList[mCheckPos].antiSimpleCount + mDataList[mCheckPos].antiPlusCount + mDataList[mCheckPos].antiExamCount).toLong()
                } else {
                    dataCount =
                        (mDataList[mCheckPos].antiTime).toLong()
                }
                // Same column centre formula as drawData, so the marker sits exactly on the
                // plotted point.
                val clickPosX = yValueWidth + mCheckPos * xItemWidth.toFloat() + xItemWidth / 2
                val clickPosY = (xHeight - (dataCount.run {
                    valueItemHeight * this * currentAnimValue
                }))

                //画线
                mClickPaint.color = ContextCompat.getColor(context, R.color.White)
                canvas?.apply {
                    // A white drop line from the point to the baseline marks the selected column.
                    drawLine(clickPosX, clickPosY, clickPosX, xHeight, mClickPaint)
                }
                //内圆
                canvas?.drawCircle(clickPosX, clickPosY, clickCircleRadius, mClickPaint)
                //外圆
                mClickPaint.color = Color.parseColor("#F1BB81")
                // The smaller coloured circle drawn over the larger white one leaves a white ring
                // around the point.
                canvas?.drawCircle(clickPosX, clickPosY, clickCircleOutRadius, mClickPaint)

                //画数值 次数为整数,时间走时间转换
                if (mType == 1) {
                    canvas?.apply {
                        // The label is centred over the point, clear of the circle by 6 px.
                        canvas.drawText(
                            "${dataCount}次",
                            clickPosX,
                            clickPosY - clickCircleRadius - 6f,
                            mTextPaint
                        )
                    }
                } else {
                    canvas?.apply {
                        canvas.drawText(
                            "${DateUtil.getSFormatH(dataCount)}h${DateUtil.getSFormatM(dataCount)}m",
                            clickPosX,
                            clickPosY - clickCircleRadius - 6f,
                            mTextPaint
                        )
                    }
                }

            }
        } catch (e: Exception) {

        }

    }

    /**
     * 绘制数据
     *
     * @param list 数据
     * @param count 最大值
     * @param checkPos 选中位置
     * @param type 1为次数,否则为时间
     */
    fun renderData(
        list: ArrayList<out AppAntiMonthData>?,
        count: Long,
        checkPos: Int,
        type: Int
    ): OverlayPolylineChart {

        // Type 1 rounds down to an even count and adds 2, e.g. 7 gives 8 and 8 gives 10, so the
        // top always leaves headroom and the half-way line lands on a whole count.
        if (type == 1) {
            //偶数向上取整计算
            MaxItemCount = (count - count % 2L) + 2L
        } else {
            //收缩计算 去掉小数
            MaxItemCount =
                ((count / (1000 * 60 * 60)).toInt() + 1) * 60 * 60 * 1000L
        }
        mCheckPos = checkPos
        mType = type

        // Scales so the top value sits at y = mPadV, because xHeight minus valueItemHeight times
        // MaxItemCount equals mPadV.
        valueItemHeight = (xHeight - mPadV) / MaxItemCount
        //最高line的top坐标
        mMaxItemTop = xHeight - valueItemHeight * count
        list?.apply {
            mDataList.clear()
            mDataList.addAll(list)
            mDataSize = mDataList.size

            //最大滚动
            mMustScrollWidth = (yValueWidth + mDataSize * xItemWidth - width).coerceAtLeast(0f)

            // -1 marks "not yet set", so the first data set initialises the right distance;
            // later calls keep the current left offset and derive the right distance from it.
            if (isCanRightDis == -1f) {
                //设置滚动的右边距离
                isCanRightDis = mMustScrollWidth
            } else {
                // Keeps the current offset across reloads and gives the rest of the new range as
                // the remaining distance.
                isCanRightDis = mMustScrollWidth - isCanLeftDis
            }
        }
        //滚动到当前位置 scrollLeft（当前点数 - 5 ）
        setScrollData(isCanLeftDis - (yValueWidth + (mCheckPos - 5) * xItemWidth))
        return this
    }


    /**
     * 动画
     */
    fun initAnimal(): OverlayPolylineChart {
        // Restarts the animation every call; the listener is replaced so repeated calls do not
        // stack invalidations.
        valueAnimator?.apply {
            repeatCount = 0
            removeAllUpdateListeners()
            addUpdateListener { animation ->
                currentAnimValue = animation.animatedValue as Float
                invalidate()
            }
            duration = 1000
            start()
        }
        return this
    }

    /**
     * view尺寸测量
     *
     * @param spec
     * @param size
     * @return
     */
    private fun getViewMeasure(spec: Int, size: Int): Int {
        val mode = MeasureSpec.getMode(spec)
        val specSize = MeasureSpec.getSize(spec)
        // Uses the parent's size for AT_MOST and EXACTLY and the given default only for
        // UNSPECIFIED.
        return if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            specSize
        } else {
            size
        }
    }


}
