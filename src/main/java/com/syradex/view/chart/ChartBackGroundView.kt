package com.syradex.view.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * One bar of the statistics list: a rounded track in a faint shade of the bar's colour, filled
 * from the left to progress percent (0 to 100).
 */
class ChartBackGroundView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val mTrackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mBarPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mRect = RectF()
    private var mProgress = 0f

    init {
        setColor("#46C381")
    }

    /** The bar's colour as "#RRGGBB"; the track takes the same colour at a fifth of its opacity. */
    fun setColor(color: String) {
        val value = Color.parseColor(color)
        mBarPaint.color = value
        mTrackPaint.color = Color.argb(51, Color.red(value), Color.green(value), Color.blue(value))
        invalidate()
    }

    fun setProgress(progress: Float) {
        mProgress = progress.coerceIn(0f, 100f)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val radius = height / 2f
        mRect.set(0f, 0f, width.toFloat(), height.toFloat())
        canvas.drawRoundRect(mRect, radius, radius, mTrackPaint)
        if (mProgress > 0f) {
            mRect.right = width * mProgress / 100f
            canvas.drawRoundRect(mRect, radius, radius, mBarPaint)
        }
    }
}
