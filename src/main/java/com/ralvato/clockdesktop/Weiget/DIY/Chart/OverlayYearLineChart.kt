/*
 * Draws a bar chart of monthly entries: each entry's antiTime sets one rounded bar's height and
 * its belongMonth is printed below the bar, while the left column shows "0" and the scale maximum.
 * renderData must be called first, because it supplies the list and the scale maximum. onDraw then
 * works out the layout again on every frame: bar width, baseline and pixels per unit. The selected
 * bar gets a stronger gradient and a value label above it. A tap picks a bar and reports its
 * index, and initAnimal grows the bars from zero to full height.
 */
package com.ralvato.clockdesktop.Weiget.DIY.Chart

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Paint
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

class OverlayYearLineChart @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * Scale maximum, in the same units as antiTime; the default is a day in milliseconds, and
     * renderData replaces it.
     */
    private var MaxItemCount = 24 * 60 * 60 * 1000L
    private var xItemWidth = 0
    private var xHeight =0f// 横线起始
    private var valueItemHeight =0f // value 高度
    private var mXOfHeight = 0f  //实线高度
    private var mPadX2Data = 0f
    private var mPadV = 0f

    private var xItemPaddingWidth = 0f // 每个数据之间的间隔
    private var xFontHeight = 0f // 文字高度
    private var xFontTxtDistance = 0f // 文字偏移


    private var radius = 0f
    private var mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mDashedPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mTextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var mValuePaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var yValueWidth = 0f

    private var mDataSize = 0
    private var mCheckPos = 0
    private var mDataList: ArrayList<AppAntiMonthData> = ArrayList()
    private var mListen: ViewOnClickListen? = null

    /**
     * Runs from 0 to 1 and feeds currentAnimValue, which multiplies every bar height.
     */
    private var valueAnimator: ValueAnimator? = ValueAnimator.ofFloat(0.0f, 1.0f)

    init {
        init()
    }

    /**
     * Replaces any earlier listener; passing null stops tap reports.
     */
    fun addViewOnClickListen(listen: ViewOnClickListen?) {
        this@OverlayYearLineChart.mListen = listen
    }

    private fun init() {
        mPadX2Data = DisplayUtil.dip2px(context, 5f).toFloat()
        mPadV = DisplayUtil.dip2px(context, 12f).toFloat()

        radius = DisplayUtil.dip2px(context, 2f).toFloat()
        mXOfHeight = DisplayUtil.dip2px(context, 0.5f).toFloat()

        xItemPaddingWidth = DisplayUtil.dip2px(context, 2f).toFloat()


        mPaint.style = Paint.Style.FILL

        mDashedPaint.apply {
            style = Paint.Style.STROKE
            strokeWidth = mXOfHeight
            isAntiAlias = true
            pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 0f)

        }
        // The whole view is drawn in a software layer, with mDashedPaint given as the layer paint.
        setLayerType(LAYER_TYPE_SOFTWARE, mDashedPaint)

        mTextPaint.apply {
            style = Paint.Style.FILL
            textSize = DisplayUtil.dip2px(context, 10f).toFloat()
            color = ContextCompat.getColor(context, R.color.BlackB3_98)
        }

        mValuePaint.apply {
            style = Paint.Style.FILL
            textAlign = Paint.Align.CENTER
            textSize = DisplayUtil.dip2px(context, 10f).toFloat()
            color = ContextCompat.getColor(context, R.color.BlackB1_16)
        }

        val fontMetrics = mTextPaint.fontMetrics
        xFontHeight = fontMetrics.bottom - fontMetrics.top

        // Distance from the text's vertical centre to its baseline; adding it to a centre y gives
        // a baseline that centres the glyphs. Example: top -10 and bottom 3 give (13 / 2) - 3 =
        // 3.5.
        xFontTxtDistance =
            ((fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom)
        // Width kept free on the left for scale labels, measured from the sample text "00h".
        yValueWidth = mTextPaint.measureText("00h")


    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthSize: Int = getViewMeasure(widthMeasureSpec, 200)
        val heightSize: Int = getViewMeasure(heightMeasureSpec, 200)
        setMeasuredDimension(widthSize, heightSize)
    }

    private fun getViewMeasure(measureSpec: Int, defaultSize: Int): Int {
        val mode = MeasureSpec.getMode(measureSpec)
        val size = MeasureSpec.getSize(measureSpec)
        // AT_MOST and EXACTLY both take the full offered size; UNSPECIFIED falls back to
        // defaultSize pixels.
        if (mode == MeasureSpec.AT_MOST || mode == MeasureSpec.EXACTLY) {
            return size
        }
        return defaultSize
    }



    override fun onDraw(canvas: Canvas) {

        // Each bar also has one gap beside it. Example: width 400, yValueWidth 20, 10 bars and a
        // gap of 4 give (400 - 20 - 40) / 10 = 34.
        xItemWidth =
            (((width - yValueWidth - (mDataSize * xItemPaddingWidth)) / mDataSize).toInt())

        // Must run before the other draw calls, because it sets xHeight and valueItemHeight, which
        // they read.
        drawXLine(canvas)
        drawLineData(canvas)
        var pos = 0
        for (item in mDataList) {
            drawXLineData(canvas, item, pos)
            drawData(canvas, item, pos)
            pos++
        }

    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            val x = event.x
            // Touches inside the left label column are ignored, and only ACTION_DOWN changes the
            // selection.
            if (x > yValueWidth) {
                // map the touch x position to a bar index
                val pos = ((x - yValueWidth) / (xItemWidth + xItemPaddingWidth)).toInt()
                // Clamps the index to the last bar. Example: yValueWidth 20, xItemWidth 34 and gap
                // 4 with x = 100 give 80 / 38 = 2.1, so bar 2.
                if (pos != 0) {
                    if (pos < mDataSize) {
                        mCheckPos = pos
                    } else {
                        mCheckPos = mDataSize - 1
                    }
                } else {
                    mCheckPos = 0
                }
                mListen?.onClick(mCheckPos)
                invalidate()
            }
        }
        return super.onTouchEvent(event)
    }

    private fun drawXLineData(canvas: Canvas?, item: AppAntiMonthData?, pos: Int) {
        if (item != null) {
            mTextPaint.textAlign = Paint.Align.CENTER
            if (mCheckPos == pos) {
                mTextPaint?.color =
                    ContextCompat.getColor(context, R.color.Black)
            } else {
                mTextPaint?.color =
                    ContextCompat.getColor(context, R.color.BlackB3_98)
            }

            // Centres the month number under its bar, with the text centre at height - mPadV -
            // xFontHeight / 2.
            canvas?.drawText(
                String.format("%02d",item.belongMonth),
                yValueWidth + pos * (xItemWidth + xItemPaddingWidth) + xItemWidth / 2,
                height - mPadV - xFontHeight / 2 + xFontTxtDistance,
                mTextPaint
            )
        }
    }


    private fun drawXLine(canvas: Canvas?) {
        // Baseline of the bars, found by taking bottom padding, label height, label gap and line
        // thickness off the view height.
        xHeight = height - mPadV - mPadX2Data - xFontHeight - mXOfHeight
        // Pixels per value unit, chosen so that MaxItemCount lands exactly at y = mPadV, the top
        // padding.
        valueItemHeight = ((xHeight - mPadV) / (MaxItemCount))
    }

    private fun drawLineData(canvas: Canvas?) {
        mTextPaint.textAlign = Paint.Align.LEFT
        // The "0" label sits 8 px above the baseline.
        canvas?.drawText("0", 0f, (xHeight - 8), mTextPaint)
        // At one hour in milliseconds or more the maximum is shown in HMS format; below that it is
        // shown in minutes with an "m" suffix.
        if (MaxItemCount >= (60 * 60 * 1000)) {
            canvas?.drawText(
                DateUtil.getSimpleFormatHMS(MaxItemCount).toString(),
                0f,
                (xHeight - valueItemHeight * MaxItemCount) - 8,
                mTextPaint
            )
        } else {
            canvas?.drawText(
                DateUtil.getSFormatM(MaxItemCount).toString() + "m",
                0f,
                (xHeight - valueItemHeight * MaxItemCount - 8),
                mTextPaint
            )
        }
    }

    /**
     * Draws dashed lines across the full width at a quarter, half, three quarters and all of the
     * scale height.
     */
    private fun drawYLine(canvas: Canvas?) {
        mDashedPaint?.color = ContextCompat.getColor(context, R.color.transparent50)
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

    private fun drawData(canvas: Canvas?, item: AppAntiMonthData?, pos: Int) {
        if (item != null) {
            // Bar pos starts after the label column plus pos widths of bar and gap.
            val left =
                yValueWidth + pos * (xItemWidth + xItemPaddingWidth)

            val right = left + xItemWidth
            if (pos == mCheckPos) {
                // The height scales with the animation value, so at 0 every bar is flat on the
                // baseline. The gradient runs from this top to the baseline, so every bar shows
                // the full colour range whatever its height.
                val top = xHeight - item.antiTime * valueItemHeight * currentAnimValue
                mPaint.shader = LinearGradient(
                    0f,
                    top,
                    0f,
                    xHeight,
                    ContextCompat.getColor(context, R.color.AntiYearTop),
                    ContextCompat.getColor(context, R.color.AntiYearBottom),
                    Shader.TileMode.CLAMP
                )

                canvas?.drawRoundRect(left, top, right, xHeight, radius, radius, mPaint)

                // The selected bar's value is centred 8 px above its top and follows the bar as it
                // grows.
                canvas?.drawText(
                    DateUtil.getSimpleFormatHMS2(item.antiTime).toString(),
                    left+(right-left)/2,
                    top - 8,
                    mValuePaint
                )

            } else {
                val top = xHeight - item.antiTime * valueItemHeight * currentAnimValue
                mPaint.shader = LinearGradient(
                    0f,
                    top,
                    0f,
                    xHeight,
                    ContextCompat.getColor(context, R.color.AntiYearTranTop),
                    ContextCompat.getColor(context, R.color.AntiYearTranBottom),
                    Shader.TileMode.CLAMP
                )
                canvas?.drawRoundRect(left, top, right, xHeight, radius, radius, mPaint)
            }
        }
    }

    fun renderData(
        list: ArrayList<out AppAntiMonthData>?,
        time: Long,
        checkPos: Int
    ): OverlayYearLineChart{
        // A null list keeps the earlier data, but the selection and the scale are still updated.
        mCheckPos = checkPos
        if (list != null) {
            mDataList.clear()
            mDataList.addAll(list)
            mDataSize = mDataList.size
        }
        // round the scale maximum up to the next half hour
        MaxItemCount = time - (time % (1000 * 60 *30)) + 1000 * 60 *30
        return this
    }

    /**
     * Starts at 1, so bars are drawn at full height until initAnimal runs.
     */
    private var currentAnimValue = 1.0f
    fun initAnimal():OverlayYearLineChart{
        valueAnimator?.repeatCount = 0
        // Clearing old listeners keeps repeated calls from stacking several update listeners onto
        // the one shared animator.
        valueAnimator?.removeAllUpdateListeners()
        valueAnimator?.addUpdateListener { valueAnimator: ValueAnimator ->
            currentAnimValue = valueAnimator.animatedValue as Float
            invalidate()
        }
        valueAnimator?.duration = 1000
        valueAnimator?.start()
        return this
    }


    /**
     * Gets the index of the tapped bar after it has been clamped to the data range.
     */
    interface ViewOnClickListen {
        fun onClick(pos: Int)
    }
}
