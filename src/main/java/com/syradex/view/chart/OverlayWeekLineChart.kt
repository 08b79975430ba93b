/*
 * Draws a bar chart of daily usage durations: each DayAppUseData becomes a column with a day
 * label, a light full-height track and a green bar scaled by useTime, plus a top-of-scale label
 * and a dashed average line. Callers set data through renderData, which rounds the given maximum
 * up to a 10-minute step, and can then call initAnimal to grow the bars from zero over one second.
 * In onDraw, drawXLine must run first because it computes xHeight and valueItemHeight, which every
 * later draw uses. The average line comes last because the item loop fills AllNumber. A down-touch
 * picks the nearest column, stores it as the selection, reports it to the listener and redraws.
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
import com.syradex.bean.appUse.DayAppUseData
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil

/**
 * Only secondary constructors exist, so the property initializers run after super() and before
 * init(); the values init() assigns are therefore not reset by the defaults declared further down.
 */
class OverlayWeekLineChart : View {
    constructor(context: Context?) : this(context, null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init()
    }

    private var mListen: ViewOnClickListen? = null

    interface ViewOnClickListen {
        /**
         * Receives the column index chosen in onTouchEvent, always clamped to at most mDataSize -
         * 1.
         */
        fun onClick(pos: Int)
    }

    fun addViewOnClickListen(listen: ViewOnClickListen) {
        mListen = listen
    }

    /**
     * Column pitch in whole pixels, recomputed on every onDraw; touch mapping uses the value from
     * the last draw.
     */
    private var xItemWidth = 0
    private var mPadX2Data: Float = 0f
    private var mPadV: Float = 0f
    private var radius: Float = 0f
    /**
     * Pixels per millisecond of use time, so useTime * valueItemHeight is a bar height in pixels.
     */
    private var valueItemHeight: Float = 0f
    private var valueItemWidth: Float = 0f
    private var mXOfHeight: Float = 0f
    /**
     * Index of the selected column, drawn in the darker green.
     */
    private var mCheckPos = 0

    /**
     * Top of the value scale in milliseconds; it starts at one day and is replaced by renderData.
     */
    private var MaxItemCount = (24 * 60 * 60 * 1000).toLong() // 0 - 最大值
    private var mDataSize = 0
    private fun init() {
        mPadX2Data = DisplayUtil.dip2px(context, 5f)
        mPadV = DisplayUtil.dip2px(context, 12f)
        radius = DisplayUtil.dip2px(context, 2f)
        mXOfHeight = DisplayUtil.dip2px(context, 0.5f)
        valueItemWidth = DisplayUtil.dip2px(context, 24f)
        mPaint?.style = Paint.Style.FILL
        mDashedPaint?.let {
            it.style = Paint.Style.STROKE
            it.strokeWidth = mXOfHeight
            it.isAntiAlias = true
            it.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)
        }

        // 禁用硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, mDashedPaint)

        mTextPaint?.let {
            it.style = Paint.Style.FILL
            it.typeface =
                Typeface.createFromAsset(context?.assets, "fonts/Rubik-Regular.ttf")
            it.textSize = DisplayUtil.dip2px(context, 12f)
            it.color = ContextCompat.getColor(context, R.color.BlackB2_62)
        }

        mAverTextPaint?.let {
            it.textAlign = Paint.Align.RIGHT
            it.style = Paint.Style.FILL
            it.textSize = DisplayUtil.dip2px(context, 10f)
            it.color = Color.parseColor("#FFB75D")
        }

        // top is negative and bottom positive, e.g. top -14 and bottom 4 give xFontHeight 18 and
        // xFontTxtDistance 9 - 4 = 5, the offset from a row's centre to the baseline that centres
        // the text.
        var fontMetrics = mTextPaint.fontMetrics
        xFontHeight = fontMetrics.bottom - fontMetrics.top
        xFontTxtDistance = xFontHeight / 2 - fontMetrics.bottom

        fontMetrics = mAverTextPaint.fontMetrics
        xAverFontTxtDistance = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom

        // Width of the left gutter; columns and touch positions are measured from this offset.
        yValueWidth = mTextPaint.measureText("00")
    }

    private var yValueWidth = 0f

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the spec size for AT_MOST or EXACTLY and 200 raw pixels otherwise.
        setMeasuredDimension(
            getViewMeasure(widthMeasureSpec, 200),
            getViewMeasure(heightMeasureSpec, 200)
        )
    }

    override fun onDraw(canvas: Canvas) {
        // There are mDataSize + 1 gaps so bars sit at multiples of the pitch, e.g. width 1000,
        // gutter 30 and 7 items give 970 / 8 = 121.25, truncated to 121.
        xItemWidth = ((width - yValueWidth) / (mDataSize + 1)).toInt()
        drawXLine(canvas)
        drawLineData(canvas)
        // Reset before summing, otherwise each redraw, including every animation frame, would add
        // the totals again.
        AllNumber = 0
        mDataList.forEachIndexed { index, data ->
            AllNumber += data.useTime
            drawXLineData(canvas, data, index) // 画x轴数据
            drawData(canvas, data, index) // 画迷你图数据
        }
        drawAverageLine(canvas)
    }

    private var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mDashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var mAverTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    // 存放数据的列表
    private var mDataList = ArrayList<DayAppUseData>()

    private var xHeight: Float = 0f
    private var xFontTxtDistance = 0f
    private var xFontHeight = 0f

    /**
     * 是否可以点击
     */
    private var isCanClick: Boolean = true

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isCanClick) {
            return super.onTouchEvent(event)
        }
        event?.let {
            if (it.action == MotionEvent.ACTION_DOWN) {
                val x = it.x
                if (x > yValueWidth) {
                    // Bar p is centred at (p + 1) * xItemWidth past the gutter, so the tap is
                    // snapped to the nearer centre: with pitch 100, offset 250 gives item 2 and
                    // 250 >= 250, selecting 1, while 260 selects 2.
                    val item = ((x - yValueWidth) / xItemWidth).toInt()
                    // Offsets inside the first pitch are all nearest to bar 0.
                    if (item == 0) {
                        mCheckPos = 0
                    } else {
                        if (item * xItemWidth + xItemWidth / 2 >= x - yValueWidth) {
                            // The tap is in the left half of slot item, closest to the centre of
                            // bar item - 1.
                            mCheckPos = minOf(item - 1, mDataSize - 1)
                        } else if (item < mDataSize) {
                            mCheckPos = item
                        } else {
                            mCheckPos = mDataSize - 1
                        }
                    }
                    mListen?.onClick(mCheckPos)
                    invalidate()
                }
            }
        }
        return super.onTouchEvent(event)
    }

    private var xAverFontTxtDistance = 0f

    private fun drawXLineData(canvas: Canvas?, item: DayAppUseData?, position: Int) {
        if (item != null) {
            mTextPaint?.textAlign = Paint.Align.CENTER
            // Only the second character of dayStr is shown when it has at least two characters.
            val value: String = if ((item?.dayStr?.length ?: 0) >= 2) {
                item?.dayStr?.get(1).toString()
            } else {
                item?.dayStr.toString()
            }
            // 在每部分宽度的位置画x轴数据.
            canvas?.drawText(
                value,
                ((position + 1) * xItemWidth + yValueWidth),
                height - mPadV - xFontHeight / 2 + xFontTxtDistance,
                mTextPaint
            )
        }
    }

    private fun drawXLine(canvas: Canvas?) {
        // The axis sits above the label row: bottom padding, label height, then a 5 dp gap.
        val lineY = height - mPadV - mPadX2Data - xFontHeight
        xHeight = lineY - mXOfHeight
        // Maps MaxItemCount to the height between xHeight and the top padding, so full-scale bars
        // reach mPadV.
        valueItemHeight = ((xHeight - mPadV) / MaxItemCount).toFloat()
        mDashedPaint.setColor(ContextCompat.getColor(context, R.color.transparent))
        canvas?.drawLine(0f, lineY, width.toFloat(), lineY, mDashedPaint)
    }

    private fun drawLineData(canvas: Canvas?) {
        mTextPaint?.textAlign = Paint.Align.LEFT
        // Both labels have their baseline 8 pixels above their line, the top one at xHeight -
        // valueItemHeight * MaxItemCount.
        canvas?.drawText("0", 0f, xHeight - 8, mTextPaint)

        // From one hour up the top label uses getSimpleFormatHMS; below that it uses getSFormatM
        // with an m suffix.
        if (MaxItemCount >= 60 * 60 * 1000) {
            val s = DateUtil.getSimpleFormatHMS(MaxItemCount)
            canvas?.drawText(
                s.toString(),
                0f,
                xHeight - valueItemHeight * MaxItemCount - 8,
                mTextPaint
            )
        } else {
            canvas?.drawText(
                (DateUtil.getSFormatM(MaxItemCount)).toString() + "m",
                0f,
                xHeight - valueItemHeight * MaxItemCount - 8,
                mTextPaint
            )
        }
    }

    /**
     * 画横着的y轴
     */
    private fun drawYLine(canvas: Canvas?) {
        mDashedPaint.setColor(ContextCompat.getColor(context, R.color.transparent50))
        // Dashed grid lines at one quarter, one half, three quarters and the full scale height.
        canvas?.drawLine(
            0f, xHeight - valueItemHeight * MaxItemCount / 4, width.toFloat(),
            xHeight - valueItemHeight * MaxItemCount / 4, mDashedPaint
        )
        canvas?.drawLine(
            0f, xHeight - valueItemHeight * MaxItemCount / 2, width.toFloat(),
            xHeight - valueItemHeight * MaxItemCount / 2, mDashedPaint
        )
        canvas?.drawLine(
            0f, xHeight - valueItemHeight * MaxItemCount * 3 / 4, width.toFloat(),
            xHeight - valueItemHeight * MaxItemCount * 3 / 4, mDashedPaint
        )
        canvas?.drawLine(
            0f, xHeight - valueItemHeight * MaxItemCount, width.toFloat(),
            xHeight - valueItemHeight * MaxItemCount, mDashedPaint
        )
    }

    private var AllNumber: Long = 0

    /**
     * 画平均数线
     */
    private fun drawAverageLine(canvas: Canvas?) {
        mDashedPaint.setColor(Color.parseColor("#FFB75D"))
        val averagestr = "平均"
        val measureTextY = mAverTextPaint.measureText(averagestr)
        // Mean use time per item, e.g. 1 h, 2 h and 3 h sum to 21,600,000 ms and divide to 2 h;
        // the line stops short of the label drawn right-aligned at the view edge.
        canvas?.drawLine(
            0f,
            xHeight - valueItemHeight * AllNumber / mDataSize,
            width.toFloat() - measureTextY,
            xHeight - valueItemHeight * AllNumber / mDataSize,
            mDashedPaint
        )
        canvas?.drawText(
            averagestr,
            width.toFloat(),
            xHeight - valueItemHeight * AllNumber / mDataSize + xAverFontTxtDistance,
            mAverTextPaint
        )

    }

    private fun drawData(canvas: Canvas?, data: DayAppUseData?, position: Int) {
        // Each column is valueItemWidth wide, centred on its pitch position; the grey track fills
        // the full scale height behind the value bar.
        data?.let { item_data ->
            val _X1 = ((position + 1) * xItemWidth + yValueWidth) - valueItemWidth / 2
            val _X2 = ((position + 1) * xItemWidth + yValueWidth) + valueItemWidth / 2
            // 画占用
            mPaint.setColor(ContextCompat.getColor(context, R.color.GrayF6F7FB))
            // drawRoundRect(float left, float top, float right, float bottom, float rx, float ry, @NonNull Paint paint)
            // 第五六个参数用于设置圆角的横纵半径。
            canvas?.drawRoundRect(
                _X1,
                xHeight - valueItemHeight * MaxItemCount,
                _X2,
                xHeight,
                radius,
                radius,
                mPaint
            )

            // 拿到点击的位置控制选中项的绘制.
            if (position == mCheckPos) {
                // 画选中项
                val _Y1: Float =
                    xHeight - (item_data.useTime.toFloat() * valueItemHeight) * currentAnimValue

                mPaint.setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.Green
                    )
                )
                // Height scales with the animation, e.g. a 2 h scale over 400 px puts 1 h at 200
                // px, or 100 px when currentAnimValue is 0.5.
                canvas?.drawRoundRect(
                    _X1,
                    _Y1,
                    _X2,
                    xHeight,
                    radius,
                    radius,
                    mPaint
                )
            } else {

                mPaint.setColor(
                    ContextCompat.getColor(
                        context,
                        R.color.GreenC7F6DF
                    )
                )
                val _Y1: Float =
                    xHeight - (item_data.useTime.toFloat() * valueItemHeight) * currentAnimValue
                canvas?.drawRoundRect(
                    _X1,
                    _Y1,
                    _X2,
                    xHeight,
                    radius,
                    radius,
                    mPaint
                )
            }
        }
    }

    /**
     * 渲染数据
     */
    fun renderData(
        list: ArrayList<DayAppUseData>?,
        // 最大的值
        time: Long,
        //选中的位置
        checkPos: Int,
        // 为 true 时不可点击
        isClick: Boolean
    ): OverlayWeekLineChart {
        // Only stores state and does not invalidate; the change shows on the next draw, such as
        // the frames initAnimal triggers.
        this.mCheckPos = checkPos
        // The flag is inverted: isClick true makes the chart ignore taps.
        this.isCanClick = !isClick
        // A null list keeps the previous data and size.
        list?.let {
            mDataList.clear()
            mDataList.addAll(it)
            this.mDataSize = mDataList.size
        }
        // Rounds up to the next 10-minute step, always adding one: 25 min gives 30 min, exactly 20
        // min also gives 30 min, and 0 gives 10 min.
        MaxItemCount = ((time - (time) % (10 * 60 * 1000)) + 10 * 60 * 1000)
        return this
    }

    /**
     * 包含动画的初始化
     */
    fun initAnimal(): OverlayWeekLineChart {
        valueAnimator.repeatCount = 0
        // Old listeners are removed so repeated calls do not stack extra invalidations.
        valueAnimator.removeAllUpdateListeners()
        valueAnimator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Float
            currentAnimValue = animatedValue
            invalidate()
        }
        // Each frame stores the 0-to-1 fraction and redraws; the same animator is reused for every
        // call.
        valueAnimator.setDuration(1000).start()
        return this;
    }

    private var valueAnimator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Starts at 1 so bars draw at full height when initAnimal is never called.
     */
    private var currentAnimValue: Float = 1f

    private fun getViewMeasure(measureSpec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) size else defaultSize
    }

}
