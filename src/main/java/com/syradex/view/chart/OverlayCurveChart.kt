/*
 * Plots one point per AppAntiMonthData as a smoothed curve of cubic Bézier segments, with a
 * vertical gradient under it, four dashed gridlines and labels for every other month. onMeasure
 * must run before renderData, since renderData reads mWidth and xHeight to place the points and
 * build the control points. renderData rounds the time it is given up to a 2-hour step between 2
 * and 24 hours, which becomes the value at the top gridline. initAnimal drives currentAnimValue
 * from 0 to 1, and drawData scales each point's height above the axis by it, so the curve rises
 * from the x axis.
 */
package com.syradex.view.chart

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.syradex.R
import com.syradex.bean.anti.AppAntiMonthData
import com.syradex.util.appUtil.DisplayUtil

/**
 * 贝塞尔曲线图表 重叠版
 */
class OverlayCurveChart : View {

   /*
     坐标轴：自适应宽高，纵轴按最大刻度四等分，共4条虚线。
    */
    private val SMOOTHNESS = 0.3F
    private var mHeight: Int = 0// 视图高度
    private var mWidth: Int = 0// 视图宽度
    private var mDataSize: Int = 0// 数据集大小
    private var mPadV = 0F// view的上下padding
    private var mPadX2Data = 0f  // 使x轴数据与y轴坐标有个间距
    /**
     * Y of the x axis line, set in onMeasure.
     */
    private var xPadHeight = 0f // x轴线的纵坐标
    private var xFontHeight = 0f
    private var xFontTxtDistance = 0f
    /**
     * Stroke width of the axis line; xHeight sits this far above the axis and is the y of a zero
     * value.
     */
    private var mXHeight = 0f
    private var xHeight = 0f //纵坐标 Y轴的长度
    private var xItemWidth = 0//每个数据在X轴上的长度
    /**
     * Pixels per millisecond, set by renderData; it stays 0 until then.
     */
    private var valueItemHeight = 0f//每个数据在Y轴上的长度
    /**
     * Value at the top gridline in milliseconds; renderData replaces it.
     */
    private var MaxItemCount = 6 * 60 * 60 * 1000//最大的刻度 默认（单位：毫秒）
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mDashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mLinePaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val dstPath = Path()

    private val mDataList = ArrayList<AppAntiMonthData>()// 数据集合
    private var mPointList = ArrayList<PointF>()// 数据点的集合
    private var mControlPointList = ArrayList<PointF>()// 控制点集合。将mPointList中的点分成两个点。  mControlPointList.size是mPointList.size的2倍少2.
    private var valueAnimator: ValueAnimator? = ValueAnimator.ofFloat(0f, 1f)
    /**
     * Starts at 1, so the chart is drawn at full height when initAnimal is never called.
     */
    private var currentAnimValue = 1f
    /**
     * Y of the time passed to renderData, where the fill gradient begins.
     */
    private var mMaxItemTop = 0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        mPadX2Data = DisplayUtil.dip2px(5F).toFloat()
        mPadV = DisplayUtil.dip2px(10F).toFloat()
        mXHeight = DisplayUtil.dip2px(1f).toFloat()
        mPaint.apply {//折线
            style = Paint.Style.STROKE
            color = ContextCompat.getColor(context, R.color.Green)
            strokeWidth = DisplayUtil.dip2px(2f).toFloat()
            isAntiAlias = true
        }
        mBgPaint.apply {//渐变填充
            style = Paint.Style.FILL
        }
        mDashedPaint.apply {//表格虚线
            style = Paint.Style.STROKE
            strokeWidth = DisplayUtil.dip2px(0.5f).toFloat()
            color = ContextCompat.getColor(context, R.color.BlackB3_98)
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 10f)
            // setLayerType resolves to the View here, not the Paint, so the whole view is drawn on
            // a software layer.
            setLayerType(LAYER_TYPE_SOFTWARE, mDashedPaint)
        }

        mLinePaint.apply {
            style = Paint.Style.FILL_AND_STROKE
            color = ContextCompat.getColor(context, R.color.BlackB1_16)
            strokeWidth = mXHeight
        }

        mTextPaint.apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = DisplayUtil.dip2px(10f).toFloat()
            color = ContextCompat.getColor(context, R.color.BlackB2_62)

        }
        // xFontTxtDistance is what to add to the vertical centre of a line of text to get its
        // baseline. Centre minus (top + bottom) / 2 equals centre plus (bottom − top) / 2 −
        // bottom.
        mTextPaint.fontMetrics.run {
            xFontHeight = this.bottom - this.top
            xFontTxtDistance = (this.bottom - this.top) / 2 - this.bottom
        }
    }

    override fun onMeasure(mWidthMeasureSpec: Int, mHeightMeasureSpec: Int) {
        super.onMeasure(mWidthMeasureSpec, mHeightMeasureSpec)
        // AT_MOST and EXACTLY both take the spec size; UNSPECIFIED falls back to 200 pixels.
        mWidth = getViewMeasure(mWidthMeasureSpec, 200)
        mHeight = getViewMeasure(mHeightMeasureSpec, 200)
        setMeasuredDimension(mWidth, mHeight)
        // From the bottom up the layout is the mPadV padding, a label row one font height tall, an
        // mPadX2Data gap, then the axis.
        xPadHeight = mHeight - mPadV - mPadX2Data - xFontHeight
        xHeight = xPadHeight - mXHeight
    }

    private fun getViewMeasure(spec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(spec)
        val size = MeasureSpec.getSize(spec)
        return when (mode) { //UNSPECIFIED 父视图没有限制子视图大小
            MeasureSpec.AT_MOST,
            MeasureSpec.EXACTLY -> size//大小已经固定
            else -> defaultSize
        }
    }

    override fun onDraw(canvas: Canvas?) {
        drawXLine(canvas)
        drawYLine(canvas)
        var start = 0
        // start is post-incremented, so start - 1 is the item's index and only even indices (0, 2,
        // 4…) get a label.
        mDataList.forEach { data ->
            if (start++ % 2 == 0) {
                drawXLineData(canvas, data, start - 1)
            }
        }
        drawData(canvas)
    }

    // 绘制X轴数据
    private fun drawXLineData(canvas: Canvas?, item: AppAntiMonthData?, i: Int) {
        if (item == null || canvas == null) {
            return
        }
        // The label shares its point's x, and its centre sits xFontHeight / 2 above mHeight −
        // mPadV.
        canvas.drawText(item.belongMonth.toString(), ((i + 1) * xItemWidth).toFloat(), (mHeight - mPadV) - xFontHeight / 2 + xFontTxtDistance, mTextPaint)
    }

    // 绘制X轴
    private fun drawXLine(canvas: Canvas?) {
        // The axis runs from the first point's x to the last point's x; before renderData,
        // xItemWidth is 0 and the line has no length.
        canvas?.drawLine(xItemWidth.toFloat(), xPadHeight, (xItemWidth * mDataSize).toFloat(), xPadHeight, mLinePaint)
    }

    // 绘制Y轴
    private fun drawYLine(canvas: Canvas?) {
        // MaxItemCount * valueItemHeight equals xHeight − mPadV, so the top line sits at mPadV and
        // the others at quarter steps below it. Before renderData all four collapse onto xHeight.
        canvas?.drawLine(xItemWidth.toFloat(), xHeight - MaxItemCount * valueItemHeight / 4, (xItemWidth * mDataSize).toFloat(), xHeight - valueItemHeight * MaxItemCount / 4, mDashedPaint)
        canvas?.drawLine(xItemWidth.toFloat(), xHeight - MaxItemCount * valueItemHeight / 2, (xItemWidth * mDataSize).toFloat(), xHeight - valueItemHeight * MaxItemCount / 2, mDashedPaint)
        canvas?.drawLine(xItemWidth.toFloat(), xHeight - MaxItemCount * valueItemHeight * 3 / 4, (xItemWidth * mDataSize).toFloat(), xHeight - valueItemHeight * MaxItemCount * 3 / 4, mDashedPaint)
        canvas?.drawLine(xItemWidth.toFloat(), xHeight - MaxItemCount * valueItemHeight, (xItemWidth * mDataSize).toFloat(), xHeight - valueItemHeight * MaxItemCount, mDashedPaint)
    }

    // 绘制数据
    private fun drawData(canvas: Canvas?) {
        if (mPointList.size == 0) return
        dstPath.reset()
        val p0 = mPointList[0]
        // y' = xHeight − (xHeight − y) × currentAnimValue, so at 0 every point lies on the zero
        // line and at 1 it is at its true height.
        dstPath.moveTo(p0.x, xHeight - (xHeight - p0.y) * currentAnimValue)
        // i steps 0, 2, …, 2n − 4, and segment i / 2 uses control points i and i + 1. For 3
        // points, i = 0 uses controls 0 and 1 and i = 2 uses controls 2 and 3. With one point the
        // range is empty.
        for (i in 0 until mPointList.size * 2 - 2 step 2) {
            val p1 = mControlPointList[i]
            val p2 = mControlPointList[i + 1]
            val p3 = mPointList[i / 2 + 1]
            dstPath.cubicTo(p1.x, xHeight - (xHeight - p1.y) * currentAnimValue, p2.x, xHeight - (xHeight - p2.y) * currentAnimValue, p3.x, xHeight - (xHeight - p3.y) * currentAnimValue)
        }
        // The stroke is drawn before the path is closed, so only the curve is outlined and the
        // closing edges are fill-only.
        canvas?.drawPath(dstPath, mPaint)
        dstPath.lineTo(mPointList[mDataSize - 1].x, xHeight)// 连接折线尾点和x轴，使其形成闭合区域
        dstPath.lineTo(p0.x, xHeight)// 回到折线头点正下方的x轴上
        dstPath.close()
        // The gradient runs from green at the level of the passed time down to grey at the zero
        // line, and CLAMP keeps the end colours beyond that span.
        mBgPaint.shader = LinearGradient(0f, mMaxItemTop, 0f, xHeight, ContextCompat.getColor(context, R.color.Green), ContextCompat.getColor(context, R.color.BlackB4_C4), Shader.TileMode.CLAMP)
        canvas?.drawPath(dstPath, mBgPaint)

    }

    /**
     * 设置数据
     */
    fun renderData(list: ArrayList<out AppAntiMonthData>?, time: Long): OverlayCurveChart {
        // The scale is updated even when list is null, so the gridlines still move to the new
        // ceiling. For example, time = 5h (18,000,000) gives a 6h ceiling, and with xHeight −
        // mPadV = 300 px a 3h item sits 150 px above xHeight.
        MaxItemCount = getStandardTempInterval(time)
        valueItemHeight = (xHeight - mPadV) / MaxItemCount
        mMaxItemTop = xHeight - valueItemHeight * time
        if (list == null) return this
        mDataList.clear()
        mDataList.addAll(list)
        mPointList.clear()
        mControlPointList.clear()
        mDataSize = mDataList.size
        // Integer division leaves one item-width margin at each side. A width of 1080 with 12
        // items gives 83, so points run from x = 83 to x = 996.
        xItemWidth = mWidth / (mDataSize + 1)
        //xLine数据
        list.forEachIndexed { index, it ->
            val dw1 = xItemWidth * (index + 1)
            val dh1 = xHeight - it.antiTime * valueItemHeight
            mPointList.add(PointF(dw1.toFloat(), dh1))
        }

        // With fewer than two points no control points are built, and drawData draws only a
        // moveTo.
        if (mPointList.size < 2) return this
        for (i in 0..mPointList.size - 1) {
            val point = mPointList[i]
            if (i == 0) {
                val next = mPointList[i + 1]
                // End points get one control point, 0.3 of the gap toward their neighbour at the
                // same y, so the curve leaves and enters them flat.
                val ctrlA_X = point.x + SMOOTHNESS * (next.x - point.x)
                val ctrlA_Y = point.y
                mControlPointList.add(PointF(ctrlA_X, ctrlA_Y))
            } else if (i == mPointList.size - 1) {
                val pre = mPointList[i - 1]
                val ctrlA_X = point.x - SMOOTHNESS * (point.x - pre.x)
                val ctrlA_Y = point.y
                mControlPointList.add(PointF(ctrlA_X, ctrlA_Y))
            } else {
                val next = mPointList[i + 1]
                val pre = mPointList[i - 1]
                // An interior point's two control points lie on the line through it parallel to
                // the chord from pre to next, 0.3 of the gap to each side. The segments on both
                // sides therefore share a tangent at the point.
                val k = (next.y - pre.y) / (next.x - pre.x)
                val b = point.y - k * point.x
                val ctrlA_X = point.x - SMOOTHNESS * (point.x - pre.x)
                val ctrlA_Y = k * ctrlA_X + b
                mControlPointList.add(PointF(ctrlA_X, ctrlA_Y))
                val ctrlB_X = point.x + SMOOTHNESS * (next.x - point.x)
                val ctrlB_Y = k * ctrlB_X + b
                mControlPointList.add(PointF(ctrlB_X, ctrlB_Y))
            }
        }
        return this
    }

    /**
     * Each call replaces the update listener on the same animator and restarts it from 0 to 1 over
     * one second.
     */
    fun initAnimal(): OverlayCurveChart {
        valueAnimator?.repeatCount = 0
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.addUpdateListener {
            // Every frame stores the fraction and redraws; the last frame leaves it at 1.
            currentAnimValue = it.animatedValue as Float
            invalidate()
        }
        valueAnimator?.duration = 1000
        valueAnimator?.start()
        return this
    }


    /**
     * The ranges share their endpoints and the first match wins, so exactly 7,200,000 gives 2h and
     * exactly 14,400,000 gives 4h. Negative values and anything above 22h fall to the 24h ceiling.
     */
    private fun getStandardTempInterval(maxTempTmp: Long): Int {
        var maxTemp = 0
        maxTemp = when {
            maxTempTmp in 0..7200000 -> 2 * 60 * 60 * 1000
            maxTempTmp <= 14400000 && maxTempTmp>=7200000 -> 4 * 60 * 60 * 1000
            maxTempTmp <= 21600000&&maxTempTmp>=14400000 -> 6 * 60 * 60 * 1000
            maxTempTmp <= 28800000&&maxTempTmp>=21600000 -> 8 * 60 * 60 * 1000
            maxTempTmp <= 36000000&&maxTempTmp>=28800000 -> 10 * 60 * 60 * 1000
            maxTempTmp <= 43200000&&maxTempTmp>=36000000 -> 12 * 60 * 60 * 1000
            maxTempTmp <= 50400000&&maxTempTmp>=43200000 -> 14 * 60 * 60 * 1000
            maxTempTmp <= 57600000&&maxTempTmp>=50400000 -> 16 * 60 * 60 * 1000
            maxTempTmp <= 64800000&&maxTempTmp>=57600000 -> 18 * 60 * 60 * 1000
            maxTempTmp <= 72000000 && maxTempTmp>=64800000-> 20 * 60 * 60 * 1000
            maxTempTmp <= 79200000&&maxTempTmp>=72000000 -> 22 * 60 * 60 * 1000
            else -> 24 * 60 * 60 * 1000
        }
        return maxTemp
    }
}
