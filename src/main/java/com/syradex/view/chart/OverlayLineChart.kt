/*
 * Draws a vertical bar chart of AppAntiDayData items, one bar per item, and lets a tap choose the
 * selected bar. A caller passes the list, the selected index and a time value to renderData, then
 * calls initAnimal or noAnimal; each returns the view, so the calls can be chained. renderData
 * rounds the time up to a multiple of ten minutes and uses it as the Y maximum. onDraw lays out
 * the X axis first, because that step sets xHeight and valueItemHeight, which every later drawing
 * step reads. It then draws each bar and its label, and finally a dashed line at the average; a
 * tap updates mCheckPos, notifies the listener and redraws.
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

class OverlayLineChart : View {

    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mDashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)

    private var radius: Float = 0f                   // 圆角弧度
    private var mPadX2Data: Float = 0f               // X 轴线与文字的间距
    private var mPadV: Float = 0f                    // 垂直内边距
    private var mXOfHeight: Float = 0f               // X 轴线的高度
    private var xFontHeight: Float = 0f              // x 所占字体高度，计算属性
    private var xFontTxtDistance: Float = 0f         // 坐标系文本与线的距离
    private var xHeight = 0f                         // 分类柱状图最底部位置
    /**
     * Pixels per millisecond, recomputed on every draw in drawXLine, so a bar's height is its time
     * multiplied by this value.
     */
    private var valueItemHeight: Float = 0f          // 每个数字所占距离高度

    private var yValueWidth: Float = 0f              // y 轴文字预留宽度
    private var valueItemWidth: Float = 0f           // 柱子宽度
    private var xItemWidth: Int = 0                  // x 轴每个 item 的宽度
    /**
     * Milliseconds; stays at one day until renderData replaces it with the rounded maximum.
     */
    private var MaxItemCount: Long = 24 * 60 * 60 * 1000  // Y最大值

    // 数据集
    private val mDataList = ArrayList<AppAntiDayData>()
    /**
     * Kept equal to mDataList.size by renderData; it divides the width into slots and the total
     * into the average.
     */
    private var mDataSize = 0
    /**
     * Index of the bar drawn as three stacked segments; set by renderData or by a tap.
     */
    private var mCheckPos = 0

    /**
     * When false, onTouchEvent skips selection and only defers to the superclass.
     */
    private var isCanClick = true

    private var mListen: ViewOnClickListen? = null
    fun addViewOnClickListen(listen: ViewOnClickListen?) {
        mListen = listen
    }

    // 动画属性
    private var valueAnimator: ValueAnimator? = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Scale from 0 to 1 applied to bar heights; it starts at 1, so bars are full height even if no
     * animation is run.
     */
    private var currentAnimValue = 1f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun init() {
        mPadX2Data = DisplayUtil.dip2px(context, 5f).toFloat()
        mPadV = DisplayUtil.dip2px(context, 12f).toFloat()
        radius = DisplayUtil.dip2px(context, 2f).toFloat()
        mXOfHeight = DisplayUtil.dip2px(context, 0.5F).toFloat()
        valueItemWidth = DisplayUtil.dip2px(context, 24f).toFloat()
        mPaint?.apply {
            this.style = Paint.Style.FILL
        }
        mDashedPaint?.apply {
            this.style = Paint.Style.STROKE
            this.strokeWidth = mXOfHeight  // 线宽
            this.isAntiAlias = true
            this.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)//设置虚线长宽
        }
        // Draws the whole view in a software layer, using the dashed paint for that layer.
        setLayerType(LAYER_TYPE_SOFTWARE, mDashedPaint);

        mTextPaint.apply {
            this?.style = Paint.Style.FILL
            this?.textSize = DisplayUtil.dip2px(context, 10f).toFloat() //字体大小
            this?.color = ContextCompat.getColor(context, R.color.BlackB3_98)//字体颜色
        }

        // Example: with top -10 and bottom 3, xFontHeight is 13 and xFontTxtDistance is 3.5, so a
        // baseline placed at centreY + 3.5 centres the text on centreY.
        mTextPaint.fontMetrics.apply {
            xFontHeight = bottom - top                      // 计算字体高度
            xFontTxtDistance = (bottom - top) / 2 - bottom  // 坐标系字体与坐标线的距离
        }
        yValueWidth = mTextPaint.measureText("00")          // 预留 y 轴字体宽度
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        setMeasuredDimension(
            getViewMeasure(widthMeasureSpec, 200),
            getViewMeasure(heightMeasureSpec, 200)
        )
    }

    /**
     * Both EXACTLY and AT_MOST take the offered size; only UNSPECIFIED falls back to defaultSize,
     * which is in raw pixels.
     */
    private fun getViewMeasure(measureSpec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        return when (mode) {
            MeasureSpec.EXACTLY -> size
            MeasureSpec.AT_MOST -> size
            else -> defaultSize
        }
    }

    /**
     * Slot width is (width - yValueWidth) / (mDataSize + 1), truncated to Int; bar pos is centred
     * at the end of slot pos + 1, which leaves half a slot free at each side.
     */
    override fun onDraw(canvas: Canvas?) {
        // x 轴每个 item 的宽度
        xItemWidth = ((width - yValueWidth) / (mDataSize + 1)).toInt()
        // 绘制x轴
        drawXLine(canvas)
        // 绘制y轴刻度文字
        drawLineData(canvas)
        // 绘制数据
        var allNumber = 0L
        // Sums allTime in the same pass that draws the bars, and the sum feeds the average line.
        mDataList.forEachIndexed { pos, data ->
            allNumber = allNumber + data.allTime
            drawXLineData(canvas, data, pos)
            drawData(canvas, data, pos)
        }
        drawAverageLine(canvas,allNumber)

    }

    // 绘制平均线
    private fun drawAverageLine(canvas: Canvas?, allNumber: Long) {
        mDashedPaint.color = Color.parseColor("#FFB75D");
        // The line sits at xHeight minus the mean height; for example, totals of 3 hours over 3
        // items put it one hour above the bar bottoms. The animation scale is not applied here.
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * allNumber / mDataSize),
            width.toFloat(),
            xHeight - (valueItemHeight * allNumber / mDataSize),
            mDashedPaint
        )
        // Only the label is skipped for an empty list, and it is right-aligned at the view's right
        // edge, half a font height above the line.
        if(mDataSize != 0){
            mTextPaint.textAlign = Paint.Align.RIGHT
            canvas?.drawText(
                DateUtil.getSimpleFormatHMS(allNumber / mDataSize).toString(),
                width.toFloat(),
                xHeight - (valueItemHeight * allNumber / mDataSize) - xFontHeight / 2 + xFontTxtDistance,
                mTextPaint
            )
        }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isCanClick) {
            return super.onTouchEvent(event)
        }
        event?.apply {
            if (this.action == MotionEvent.ACTION_DOWN) {
                // 判断与 X 的距离长度
                if (this.x > yValueWidth) {
                    // Tap x relative to the bars, in whole slots; for example, with a slot of 100,
                    // r = 250 gives 2 and r = 260 also gives 2.
                    val locationPoint = ((this.x - yValueWidth) / xItemWidth).toInt()
                    if (locationPoint != 0) {

                        // Chooses the nearer bar centre: r = 250 is at or before 200 + 50, so it
                        // selects bar 1 (centred at 200), while r = 260 selects bar 2 (centred at
                        // 300).
                        if (locationPoint * xItemWidth + xItemWidth / 2 >= (this.x - yValueWidth)) {
                            // Both branches clamp the index to the last item when the tap is past
                            // the final bar.
                            mCheckPos = minOf(locationPoint - 1, mDataSize - 1)
                        } else {
                            if (locationPoint < mDataSize) {
                                mCheckPos = locationPoint
                            } else {
                                mCheckPos = mDataSize - 1
                            }
                        }
                    } else {
                        mCheckPos = 0
                    }
                    // The listener sees the new index before the redraw that shows it.
                    mListen?.onClick(mCheckPos)
                    invalidate()
                }
            }
        }
        // Selection does not consume the event; the return value is whatever the superclass
        // decides.
        return super.onTouchEvent(event)
    }

    private fun drawXLineData(canvas: Canvas?, item: AppAntiDayData?, pos: Int) {
        item?.apply {
            mTextPaint?.textAlign = Paint.Align.CENTER
            // The weekday label is centred under the bar centre and fills the band just above the
            // bottom padding.
            canvas?.drawText(
                DateUtil.getWeekTypeStr(Date(this.belongTime), 1).toString(),
                yValueWidth + (pos + 1) * xItemWidth,
                height - mPadV - xFontHeight / 2 + xFontTxtDistance,
                mTextPaint
            )
        }
    }

    private fun drawXLine(canvas: Canvas?) {
        // 绘制 X 的线宽 0.5
        val lineY = height - mPadV - mPadX2Data - xFontHeight
        // The bottom of every bar is one line thickness above the axis line, which itself is
        // mPadX2Data above the label band.
        xHeight = (lineY - mXOfHeight)
        // Maps MaxItemCount to the height from xHeight up to mPadV, so a bar at the maximum
        // reaches the top padding.
        valueItemHeight = (xHeight - mPadV) / MaxItemCount
        // The axis line uses R.color.transparent.
        mDashedPaint.color = ContextCompat.getColor(context!!, R.color.transparent);
        canvas?.drawLine(
            0f,
            lineY,
            width.toFloat(),
            lineY,
            mDashedPaint
        )
    }

    private fun drawLineData(canvas: Canvas?) {
        // mTextPaint is shared, so each drawing method sets its alignment before drawing text.
        mTextPaint.textAlign = Paint.Align.LEFT
        canvas?.drawText(
            "0",
            0f,
            xHeight - 8.0F,
            mTextPaint
        )
        // Maxima of one hour or more use the hour-minute-second format; smaller ones are written
        // as minutes followed by "m".
        if (MaxItemCount >= 3600000) {
            canvas?.drawText(
                DateUtil.getSimpleFormatHMS(MaxItemCount).toString(),
                0f,
                xHeight - (valueItemHeight * MaxItemCount) - 8.0F,
                mTextPaint
            )
        } else {
            canvas?.drawText(
                DateUtil.getSFormatM(MaxItemCount).toString() + "m",
                0f,
                xHeight - (valueItemHeight * MaxItemCount) - 8.0F,
                mTextPaint
            )
        }
    }

    /**
     * Draws four dashed guide lines at a quarter, half, three quarters and all of the maximum
     * height.
     */
    private fun drawYLine(canvas: Canvas?) {
        mDashedPaint.color = ContextCompat.getColor(context!!, R.color.transparent50);
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * MaxItemCount) / 4,
            width.toFloat(),
            xHeight - (valueItemHeight * MaxItemCount) / 4,
            mDashedPaint
        )
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * MaxItemCount) / 2,
            width.toFloat(),
            xHeight - (valueItemHeight * MaxItemCount) / 2,
            mDashedPaint
        )
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * MaxItemCount) * 3 / 4,
            width.toFloat(),
            xHeight - (valueItemHeight * MaxItemCount) * 3 / 4,
            mDashedPaint
        )
        canvas?.drawLine(
            0f,
            xHeight - (valueItemHeight * MaxItemCount),
            width.toFloat(),
            xHeight - (valueItemHeight * MaxItemCount),
            mDashedPaint
        )
    }


    private fun drawData(canvas: Canvas?, item: AppAntiDayData?, pos: Int) {
        item?.apply {
            // The bar is valueItemWidth wide and centred on the same x as its label.
            val left = yValueWidth + (pos + 1) * xItemWidth - valueItemWidth / 2
            val right = yValueWidth + (pos + 1) * xItemWidth + valueItemWidth / 2

            // 画背景色
            mPaint.color = ContextCompat.getColor(context, R.color.GrayF6F7FB)
            // A full-height background track is drawn for every bar, at the height of the maximum.
            canvas?.drawRoundRect(
                left, xHeight - valueItemHeight * MaxItemCount,
                right,
                xHeight,
                radius,
                radius, mPaint
            )
            // The selected bar draws three rectangles, all from the bottom; each top adds the next
            // segment, so for simple 20px, plus 10px and exam 10px the tops are at 20, 30 and 40
            // px above xHeight.
            if (pos == mCheckPos) {
                // simple 部分的顶部
                val simpleHeight = (xHeight - valueItemHeight * this.antiSimpleTime * currentAnimValue)
                // 叠加 plus 部分后的顶部
                val moiToHeight = simpleHeight - (this.antiPlusTime * valueItemHeight * currentAnimValue)
                // 叠加 exam 部分后的顶部
                var preHeight =
                    moiToHeight - (this.antiExamTime * valueItemHeight * currentAnimValue)
                // 画 exam 部分
                mPaint.color = ContextCompat.getColor(context, R.color.AntiType03)
                // The tallest rectangle is drawn first so that the shorter ones cover its lower
                // part, leaving exam on top, plus in the middle and simple at the bottom.
                canvas?.drawRoundRect(
                    left,
                    preHeight,
                    right,
                    xHeight,
                    radius,
                    radius, mPaint
                )
                // 画 plus 部分
                mPaint.color = Color.parseColor("#FF7F5A")
                canvas?.drawRoundRect(
                    left,
                    moiToHeight,
                    right,
                    xHeight,
                    radius,
                    radius, mPaint
                )
                // 画 simple 部分
                mPaint.color = ContextCompat.getColor(context, R.color.AntiType01)
                canvas?.drawRoundRect(
                    left,
                    simpleHeight,
                    right,
                    xHeight,
                    radius,
                    radius, mPaint
                )
            } else {
                // Unselected bars show only allTime, in a translucent colour.
                mPaint.color = Color.parseColor("#66FF7F5A")
                // 画总时长
                canvas?.drawRoundRect(
                    left,
                    (xHeight - valueItemHeight * this.allTime * currentAnimValue),
                    right,
                    xHeight,
                    radius,
                    radius, mPaint
                )
            }

        }
    }

    fun renderData(
        list: ArrayList<out AppAntiDayData>?,
        time: Long,
        checkPos: Int,
        isClick: Boolean
    ): OverlayLineChart {
        mCheckPos = checkPos
        // The flag is inverted, so passing isClick = true turns tap selection off.
        isCanClick = !isClick
        // A null list keeps the previous data and size.
        list?.apply {
            mDataList.clear()
            mDataList.addAll(list)
            mDataSize = mDataList.size
        }

        // 保证最大值是 10 分钟的倍数
        val mOdd = time % (10 * 60 * 1000)
        // Always adds one step: 25 minutes becomes 30, an exact 20 minutes also becomes 30, and 0
        // becomes 10.
        MaxItemCount = time - mOdd + 10 * 60 * 1000

        return this
    }

    fun initAnimal(): OverlayLineChart {
        valueAnimator?.repeatCount = 0
        // Clears earlier listeners so repeated calls do not stack redraw callbacks on the shared
        // animator.
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.addUpdateListener {
            // Grows every bar from 0 to full height over 1000 ms, redrawing on each frame.
            currentAnimValue = it.animatedValue as Float
            invalidate()
        }
        valueAnimator?.duration = 1000
        valueAnimator?.start()
        return this
    }

    fun noAnimal(): OverlayLineChart {
        // Shows full heights at once; an animator that is already running can still overwrite this
        // value.
        currentAnimValue = 1F
        invalidate()
        return this
    }

    /**
     * Receives the index of the tapped bar after clamping.
     */
    interface ViewOnClickListen {
        fun onClick(pos: Int)
    }
}
