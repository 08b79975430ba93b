/*
 * Draws a disc split horizontally into a top color and a bottom color, optionally ringed by a
 * fixed-color border. setColorRes sets both colors and the border flag, then requests a redraw.
 */
package com.syradex.view.diy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.syradex.util.appUtil.DisplayUtil

class CircleColorView:View {
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mStrokePaint= Paint(Paint.ANTI_ALIAS_FLAG)

    private var mTopColorRes= Color.WHITE
    private var mBotColorRes= Color.WHITE
    private var mStrokeColorRes= Color.parseColor("#FFC96C")

    private var isHaveBorder = false
    private var borderPadding=0f  //边框和圆形距离
    private var borderWidth=0f //边框宽度
    private var borderMaxPad=0f

    init {
        context?.let {
            borderPadding = DisplayUtil.dip2px(it,2F)
            borderWidth = DisplayUtil.dip2px(it,2F)
        }
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.color = mTopColorRes

        mStrokePaint.style= Paint.Style.STROKE
        mStrokePaint.strokeWidth = borderWidth
        mStrokePaint.color = mStrokeColorRes
    }

    constructor(context: Context):super(context)

    constructor(context: Context, attrs: AttributeSet?):super(context,attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int):super(context,attrs,defStyleAttr)

    override fun onDraw(canvas: Canvas?) {
        if (isHaveBorder)
            // The stroke is centered on the path, so a radius of (width - borderWidth) / 2 keeps
            // its outer edge on the view's left and right edges.
            canvas?.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), (width - borderWidth) / 2, mStrokePaint)
        // The disc is inset by the border width plus the gap, 4dp with the defaults, whether or
        // not the border is drawn.
        borderMaxPad = borderWidth + borderPadding
        //上半圆
        mPaint.color = mTopColorRes
        // Sweeping -180 degrees from 3 o'clock goes counterclockwise over the top, and useCenter
        // fills the arc as a half disc.
        canvas?.drawArc(borderMaxPad, borderMaxPad, (width - borderMaxPad),  (height  -borderMaxPad), 0f, -180f, true, mPaint)
        //下半圆
        mPaint.color = mBotColorRes
        canvas?.drawArc(borderMaxPad, borderMaxPad, width - borderMaxPad,  (height  -borderMaxPad), 0f, 180f, true, mPaint)
    }

    /**
     * The values are assigned straight to Paint.color, so they are color ints. Leaving out isHave
     * turns the border off.
     */
    fun setColorRes(topColor:Int,botColor:Int,isHave:Boolean=false){
        isHaveBorder=isHave
        mTopColorRes=topColor
        mBotColorRes=botColor
        postInvalidate()
    }
}
