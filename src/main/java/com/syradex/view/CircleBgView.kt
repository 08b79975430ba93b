/*
 * A View that fills a centered circle of one color, sized to the shorter side; setBgColor changes
 * the color and schedules a redraw.
 */
package com.syradex.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

class CircleBgView : View {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, deff: Int) : super(context, attr, deff) {
        init()
    }
    
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Default fill is -0x1, the ARGB int 0xFFFFFFFF.
     */
    private var BgColor = -0x1
    
    fun init() {
        mPaint.style = Paint.Style.FILL
    }
    
    override fun onDraw(canvas: Canvas?) {
        // Integer division: a 101x60 view gets radius 30, centered at (50, 30).
        val radius = min((width), (height)) / 2
        mPaint.color = BgColor
        canvas?.drawCircle((width / 2).toFloat(), (height / 2).toFloat(), radius.toFloat(), mPaint)
    }
    
    fun setBgColor(color: Int) {
        BgColor = color
        postInvalidate()
    }
}
