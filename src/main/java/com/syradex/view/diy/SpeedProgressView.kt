/*
 * Paints translucent full-height vertical bands across the view, one for each (start, end) pair
 * given to setData. The view's width is split into mMaxCount equal slots, and each pair's values
 * are slot indices that onDraw multiplies by the slot width.
 */
package com.syradex.view.diy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.syradex.util.appUtil.MathUtil

/**
 * 耗时表示
 */
class SpeedProgressView : View {
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The list passed to setData is stored as is, so changes the caller makes later show on the
     * next draw.
     */
    private var mData: ArrayList<Pair<Int,Int>> = ArrayList()
    /**
     * Number of slots the width is divided into.
     */
    private var mMaxCount: Int = 60
    /**
     * Slot width in pixels, recomputed on each draw so it follows size changes.
     */
    private var mPre: Float = 0f

    /**
     * All three constructors set the same fill paint, because none of them delegates to another.
     */
    constructor(context: Context?) : super(context) {
        mPaint.color = Color.parseColor("#3332DA85")
        mPaint.style = Paint.Style.FILL
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mPaint.color = Color.parseColor("#3332DA85")
        mPaint.style = Paint.Style.FILL
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        mPaint.color = Color.parseColor("#3332DA85")
        mPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        mPre = MathUtil.div(width.toDouble(),mMaxCount.toDouble(),2).toFloat()
        mData.forEach{
            // With width 600 and mMaxCount 60 the slot width is 10, so the pair (5, 12) fills x 50
            // to 120 at full height.
            canvas?.drawRect((it.first * mPre).toFloat(),0f,(it.second * mPre).toFloat(),height.toFloat() ,mPaint)
        }
    }

    /**
     * Uses postInvalidate, so it may be called off the UI thread.
     */
    fun setData(data: ArrayList<Pair<Int,Int>>){
        mData = data
        postInvalidate()
    }

}
