/*
 * Draws a day-by-day bar chart of durations in milliseconds, with a weekday label under each bar,
 * a top-of-scale label and a dashed average line. renderData stores the list, the selected index
 * and a vertical scale rounded up to a 10-minute step; initAnimal or noAnimal then set the growth
 * factor and trigger a redraw. Each onDraw first computes the baseline and pixels-per-millisecond
 * in drawXLine, then draws the bars while summing their totals, and draws the average last because
 * it needs that sum. A touch on ACTION_DOWN picks the nearest bar, reports it to the listener and
 * redraws it as a stacked bar.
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
import android.view.MotionEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.syradex.R
import com.syradex.bean.anti.AppAntiDayData
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import java.util.Date

/**
 *    desc   : 重叠的柱状统计图(无Y轴，每个item带文字)
 */
class OverlayLineTxtChart @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    /**
     * Top of the vertical scale in milliseconds; it starts at 24 hours and is replaced by
     * renderData.
     */
    private var MaxItemCount = (24 * 60 * 60 * 1000).toLong() //24 hours

    private var xFontHeight = 0f
    /**
     * Offset from the vertical centre of a text line to its baseline; adding it to a centre y
     * gives the baseline y for drawText.
     */
    private var xFontTxtDistance = 0f
    private var mPadX2Data = 0f//x轴距离文字距离
    private var mPadV = 0f//上下间距
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mDashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var radius = 0f

    private val mDataList = arrayListOf<AppAntiDayData>()
    /**
     * Running sum of allTime, reset and rebuilt in every onDraw, then used by drawAverageLine.
     */
    private var AllNumber: Long = 0
    private var mDataSize = 0//数据的数量
    private var xItemWidth = 0//x轴每个item的宽度
    /**
     * Left margin reserved for the y labels, measured as the width of "00" in the text paint.
     */
    private val yValueWidth: Float//y轴值的宽度
    private var valueItemWidth = 0f//柱子的宽度
    /**
     * Pixels per millisecond, so a duration times this value gives a bar height.
     */
    private var valueItemHeight = 0f//y轴每单位数值的高度
    private var xHeight = 0f
    private var mXOfHeight = 0f
    /**
     * Index of the bar drawn as three stacked segments; set by renderData or by a touch.
     */
    private var mCheckPos = 0//被选中的位置
    private var isCanClick = true//是否可点击
    private var mListen: ViewOnClickListen? = null
    private var valueAnimator: ValueAnimator? = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Growth factor from 0 to 1 that scales every bar height and value label while the animation
     * runs.
     */
    private var currentAnimValue = 1f

    fun addViewOnClickListen(listen: ViewOnClickListen?) {
        mListen = listen
    }

    interface ViewOnClickListen {
        fun onClick(pos: Int)
    }

    init {
        init()
        yValueWidth = mTextPaint.measureText("00")
    }

    private fun init() {
        mPadX2Data = DisplayUtil.dip2px(context, 5f).toFloat()
        mPadV = DisplayUtil.dip2px(context, 12f).toFloat()
        radius = DisplayUtil.dip2px(context, 2f).toFloat()
        mXOfHeight = DisplayUtil.dip2px(context, 0.5f).toFloat()
        valueItemWidth = DisplayUtil.dip2px(context, 24f).toFloat()
        mPaint?.style = Paint.Style.FILL
        mDashedPaint?.apply {
            style = Paint.Style.STROKE
            strokeWidth = mXOfHeight
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)//虚线样式
        }
        setLayerType(View.LAYER_TYPE_SOFTWARE, mDashedPaint)
        mTextPaint?.apply {
            style = Paint.Style.FILL
            textSize = DisplayUtil.dip2px(context, 10f).toFloat()
            color = ContextCompat.getColor(context, R.color.BlackB3_98)
        }
        mTextPaint.fontMetrics.let {
            xFontHeight = it.bottom - it.top
            xFontTxtDistance = (it.bottom - it.top) / 2 - it.bottom
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Both axes fall back to 200 px only when the parent gives no size (UNSPECIFIED).
        setMeasuredDimension(getViewMeasure(widthMeasureSpec, 200), getViewMeasure(heightMeasureSpec, 200))
    }

    private fun getViewMeasure(measureSpec: Int, defaultSize: Int): Int {
        val size: Int
        val mode = MeasureSpec.getMode(measureSpec)
        val measureSize = MeasureSpec.getSize(measureSpec)
        size = when (mode) {
            MeasureSpec.EXACTLY, MeasureSpec.AT_MOST -> measureSize//精确值或者最大值
            else -> {
                defaultSize//未指定大小时使用默认值
            }
        }
        return size
    }

    override fun onDraw(canvas: Canvas?) {
        // The width is split into mDataSize + 1 slots so that bar centres sit at slot edges
        // 1..mDataSize and none touches either side.
        xItemWidth = ((width - yValueWidth) / (mDataSize + 1)).toInt()
        // drawXLine must run first, since it sets xHeight and valueItemHeight, which every later
        // draw call reads.
        drawXLine(canvas)
        drawLineData(canvas)
        AllNumber = 0
        mDataList.forEachIndexed { index, tabEntity ->
            AllNumber += tabEntity.allTime
            drawXLineData(canvas, tabEntity, index)
            drawData(canvas, tabEntity, index)
        }
        // Drawn after the loop because it needs the AllNumber total built there.
        drawAverageLine(canvas)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isCanClick) {
            return super.onTouchEvent(event)
        }
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            var pos = 0
            if (x > yValueWidth) {
                // Slot index of the touch measured from the left margin. Example with xItemWidth
                // 100: an offset of 250 gives pos 2; 2*100 + 50 >= 250, so bar 1 (centre 200) is
                // picked, while 258 picks bar 2 (centre 300), i.e. the nearer bar centre.
                pos = (((x - yValueWidth) / xItemWidth.toFloat())).toInt()
                if (pos == 0) {
                    mCheckPos = 0
                } else if (pos * xItemWidth + xItemWidth / 2 >= (x - yValueWidth)) {
                    // minOf keeps the index within the data when the touch lies past the last bar.
                    mCheckPos = minOf(pos - 1, mDataSize - 1)
                } else {
                    if (pos < mDataSize) {
                        mCheckPos = pos
                    } else {
                        mCheckPos = mDataSize - 1
                    }
                }
                mListen?.onClick(mCheckPos)
                invalidate()
            }
        }
        // The result of super.onTouchEvent is returned, so later events of the gesture reach this
        // view only if that call accepted the DOWN event.
        return super.onTouchEvent(event)
    }

    private fun drawXLineData(canvas: Canvas?, tabEntity: AppAntiDayData?, pos: Int) {
        tabEntity ?: return
        mTextPaint?.textAlign = Paint.Align.CENTER
        mTextPaint?.color = ContextCompat.getColor(context, R.color.BlackB3_98)
        // Centred under the bar; the y is the middle of the bottom text row plus xFontTxtDistance
        // to reach the baseline.
        canvas?.drawText("${DateUtil.getWeekTypeStr(Date(tabEntity.belongTime), 1)}",
            ((pos + 1) * (xItemWidth) + yValueWidth),
            height - mPadV - xFontHeight / 2 + xFontTxtDistance, mTextPaint)
    }

    /**
     *  画日期坐标,虚线
     */
    private fun drawXLine(canvas: Canvas?) {
        // Baseline of the bars: the height less the bottom padding, the gap to the labels, one
        // text height and the line thickness.
        xHeight = height - mPadV - mPadX2Data - xFontHeight - mXOfHeight
        // The full scale spans from the baseline up to mPadV. Example: xHeight 400, mPadV 36 and a
        // 30-minute scale (1,800,000 ms) give 364/1,800,000 px per ms, so a 15-minute bar is 182
        // px tall.
        valueItemHeight = (xHeight - mPadV) / MaxItemCount
        mDashedPaint?.color = ContextCompat.getColor(context, R.color.transparent)
        canvas?.drawLine(0f,
            xHeight + mXOfHeight,
            width.toFloat(),
            xHeight + mXOfHeight,
            mDashedPaint)
    }

    /**
     *  画计算数值的坐标
     */
    private fun drawLineData(canvas: Canvas?) {
        mTextPaint?.textAlign = Paint.Align.LEFT
        mTextPaint?.color = ContextCompat.getColor(context, R.color.BlackB3_98)
        // Scales of one hour or more are labelled as hours-minutes-seconds, shorter ones in
        // minutes with an "m" suffix; both labels sit 8 px above their line.
        if (MaxItemCount>=(1000 * 60 * 60).toLong()){
            canvas?.drawText("0", 0f, xHeight - 8, mTextPaint)
            canvas?.drawText("${DateUtil.getSimpleFormatHMS(MaxItemCount)}", 0f,
                xHeight - (MaxItemCount * valueItemHeight) - 8, mTextPaint)
        }else{
            canvas?.drawText("0", 0f, xHeight - 8, mTextPaint)
            canvas?.drawText("${DateUtil.getSFormatM(MaxItemCount)}"+"m", 0f, xHeight - (MaxItemCount * valueItemHeight) - 8, mTextPaint)
        }

    }

    /**
     *  画y轴方向的分隔虚线
     */
    private fun drawYLine(canvas: Canvas?) {
        mDashedPaint?.color = ContextCompat.getColor(context, R.color.transparent50)
        // Lines at a quarter, a half, three quarters and the full scale height above the baseline.
        canvas?.drawLine(0f, xHeight - (MaxItemCount * valueItemHeight) / 4, width.toFloat(), xHeight - (MaxItemCount * valueItemHeight) / 4, mDashedPaint)
        canvas?.drawLine(0f, xHeight - (MaxItemCount * valueItemHeight) / 2, width.toFloat(), xHeight - (MaxItemCount * valueItemHeight) / 2, mDashedPaint)
        canvas?.drawLine(0f, xHeight - (MaxItemCount * valueItemHeight) * 3 / 4, width.toFloat(), xHeight - (MaxItemCount * valueItemHeight) * 3 / 4, mDashedPaint)
        canvas?.drawLine(0f, (xHeight - (MaxItemCount * valueItemHeight)), width.toFloat(), (xHeight - (MaxItemCount * valueItemHeight)), mDashedPaint)
    }

    /**
     *  画平均坐标
     */
    private fun drawAverageLine(canvas: Canvas?) {
        mDashedPaint?.color = Color.parseColor("#66D59E")
        // Height of the mean of all allTime values, using the same pixels-per-millisecond as the
        // bars.
        val averageY = xHeight - (AllNumber * valueItemHeight) / mDataSize
        canvas?.drawLine(0f, averageY, width.toFloat(), averageY, mDashedPaint)
        // The label is drawn only when there is data; it is right-aligned at the view's right edge
        // and centred vertically on the line.
        if (mDataSize != 0) {
            mTextPaint?.textAlign = Paint.Align.RIGHT
            mTextPaint?.color = ContextCompat.getColor(context, R.color.BlackB3_98)
            canvas?.drawText("${DateUtil.getSimpleFormatHMS(AllNumber / mDataSize)}", width.toFloat(), averageY - (xFontHeight / 2) + xFontTxtDistance, mTextPaint)
        }
    }

    /**
     *  画整个item内容
     */
    private fun drawData(canvas: Canvas?, tabEntity: AppAntiDayData?, pos: Int) {
        tabEntity ?: return
        // The bar spans valueItemWidth, centred on the same x as its weekday label.
        val x1 = (pos + 1) * (xItemWidth) + yValueWidth - valueItemWidth / 2
        val x2 = (pos + 1) * (xItemWidth) + yValueWidth + valueItemWidth / 2
        mPaint.color = ContextCompat.getColor(context, R.color.GrayF6F7FB)
        // Full-scale background bar behind every item, reaching from the baseline up to the top of
        // the scale.
        canvas?.drawRoundRect(
            x1, xHeight - (MaxItemCount * valueItemHeight), x2, (xHeight),
            radius, radius, mPaint)
        if (pos == mCheckPos) {
            // The selected bar stacks antiSimpleTime at the bottom, antiPlusTime above it and
            // antiExamTime on top, each cumulative height scaled by the animation.
            val gzHeight = xHeight - (tabEntity.antiSimpleTime * valueItemHeight * currentAnimValue)
            val crazyHeight = gzHeight - (tabEntity.antiPlusTime * valueItemHeight * currentAnimValue)
            val videoHeight = crazyHeight - (tabEntity.antiExamTime * valueItemHeight * currentAnimValue)
            mPaint.color = ContextCompat.getColor(context, R.color.AntiType03)
            // The tallest rectangle is painted first and shorter ones over it, so each colour
            // shows only its own segment; reversing the order would hide the lower segments.
            canvas?.drawRoundRect(x1, videoHeight, x2, xHeight, radius, radius, mPaint)
            mPaint.color = Color.parseColor("#FF7F5A")
            canvas?.drawRoundRect(
                x1,
                crazyHeight,
                x2,
                xHeight, radius, radius, mPaint)
            mPaint.color = ContextCompat.getColor(context, R.color.AntiType01)
            canvas?.drawRoundRect(
                x1,
                gzHeight,
                x2,
                xHeight, radius, radius, mPaint)
            mTextPaint?.textAlign = Paint.Align.CENTER
            mTextPaint?.color = Color.parseColor("#FF7F5A")
            // Value label above the selected bar, following the bar top as it grows; the format
            // switches at one hour just as for the scale label.
            if (tabEntity.allTime>=(1000 * 60 * 60).toLong()) {
                canvas?.drawText("${DateUtil.getSimpleFormatHMS(tabEntity.allTime)}", x1 + ((x2 - x1) / 2),
                    xHeight - tabEntity.allTime * valueItemHeight * currentAnimValue - 8, mTextPaint)
            }else{
                canvas?.drawText("${DateUtil.getSFormatM(tabEntity.allTime)}"+"m", x1 + ((x2 - x1) / 2),
                    xHeight - tabEntity.allTime * valueItemHeight * currentAnimValue - 8, mTextPaint)
            }
        } else {
            mPaint.color = ContextCompat.getColor(context, R.color.GreenC7F6DF)
            // Unselected items show only their total as a single bar.
            canvas?.drawRoundRect(
                x1,
                xHeight - tabEntity.allTime * valueItemHeight * currentAnimValue,
                x2,
                (xHeight),
                radius, radius, mPaint)
        }
    }

    /**
     * @param list
     * @param time         最大时长，按10分钟向上取整
     * @param checkPos     选中某个值
     * @param isTest       是否为示例数据（示例数据不可点击）
     */
    fun renderData(list: ArrayList<out AppAntiDayData>?, time: Long, checkPos: Int, isTest: Boolean): OverlayLineTxtChart {
        mCheckPos = checkPos
        isCanClick = !isTest
        // A null list keeps the previous data and count; only the selection, clickability and
        // scale change.
        list?.let {
            mDataList.clear()
            mDataList.addAll(it)
            mDataSize = mDataList.size
        }
        // Rounds the maximum up to the next 10-minute step, adding a full step even when already
        // aligned. Example: 25 min (1,500,000 ms) gives 1,500,000 − 300,000 + 600,000 = 1,800,000
        // (30 min), and exactly 20 min gives 30 min.
        MaxItemCount = time - time%(10*60*1000)+(10*60*1000)
        // No redraw is requested here; chaining initAnimal or noAnimal afterwards triggers it.
        return this
    }

    fun initAnimal(): OverlayLineTxtChart {
        valueAnimator?.let {
            it.repeatCount = 0//不重复，-1为无限重复
            // Clears listeners from earlier calls so that repeated calls do not stack redraws per
            // frame.
            it.removeAllUpdateListeners()
            it.addUpdateListener { animation ->
                currentAnimValue = (animation.animatedValue as Float)
                // Each animation frame stores the new factor and redraws, growing the bars from 0
                // to full height over 1000 ms.
                invalidate()
            }
            it.duration = 1000
            it.start()
        }
        return this
    }

    fun noAnimal(): OverlayLineTxtChart {
        // Shows the bars at full height immediately, without animating.
        currentAnimValue = 1f
        invalidate()
        return this
    }
}
