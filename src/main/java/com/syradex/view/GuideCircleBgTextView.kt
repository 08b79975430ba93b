/*
 * A text view drawn over a circular background that turns a fixed grey while pressed and reports a
 * click on release. Colors, stroke mode and stroke width come from styled attributes and can be
 * changed through chainable setters. The setters do not redraw by themselves, so refreshData must
 * be called afterwards. onDraw paints the circle first and then lets the text view draw its text
 * on top.
 */
package com.syradex.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.syradex.R

class GuideCircleBgTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attr: AttributeSet?) : this(context, attr, 0)
    constructor(context: Context, attr: AttributeSet?, deff: Int) : super(context, attr, deff) {
        // Without an AttributeSet the fields keep their initializers: color 0, mode 0, width 0.
        attr?.run {
            // Attributes are read by index into the styleable: 0 fill color, 1 stroke mode, 2
            // stroke color, 3 stroke width; both colors default to TextGreyF3 and the width
            // defaults to 1.
            val typedArray = context.obtainStyledAttributes(attr, R.styleable.GuideCircleBgTextView)
            mBgColor = typedArray.getColor(
                0,
                ContextCompat.getColor(context, R.color.TextGreyF3)
            )
            mStrokeColor = typedArray.getColor(
                2,
                ContextCompat.getColor(context, R.color.TextGreyF3)
            )
            isHaveStroke = typedArray.getInteger(1, 0)
            mStrokeWidth = typedArray.getDimension(3, 1f)
            typedArray.recycle()
        }
        initView()
    }
    
    fun setClickListener(listen: ClickListener) {
        mListen = listen
    }
    
    
    private var mListen: ClickListener? = null
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mBgColor = 0
    /**
     * Set by onTouchEvent; while it is true, onDraw shows the pressed fill instead of the
     * configured look.
     */
    private var isClicked = false
    private var mStrokeColor = 0
    /**
     * 0 draws only the fill, 1 only the outline and 2 both; any other value draws no circle when
     * not pressed.
     */
    private var isHaveStroke = 0
    private var mStrokeWidth = 0f
    
    fun initView() {
        mPaint.style = Paint.Style.FILL_AND_STROKE
    }
    
    /**
     * The radius is half the width minus the stroke width, and the height is not considered; a
     * width of 100 with stroke 2 gives radius 48.
     */
    override fun onDraw(canvas: Canvas?) {
        if (isClicked) {
            mPaint.color = ContextCompat.getColor(context, R.color.TextGreyF3)
            mPaint.style = Paint.Style.FILL_AND_STROKE
            canvas?.drawCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                width / 2 - mStrokeWidth,
                mPaint
            )
        } else {
            if (isHaveStroke == 0 || isHaveStroke == 2) {
                mPaint.color = mBgColor
                mPaint.style = Paint.Style.FILL_AND_STROKE
                canvas?.drawCircle(
                    (width / 2).toFloat(),
                    (height / 2).toFloat(),
                    width / 2 - mStrokeWidth,
                    mPaint
                )
            }
            if (isHaveStroke == 1 || isHaveStroke == 2) {
                mPaint.style = Paint.Style.STROKE
                // The paint is shared, so later fill passes, which use FILL_AND_STROKE, also pick
                // up the stroke width set here.
                mPaint.strokeWidth = mStrokeWidth
                mPaint.color = mStrokeColor
                canvas?.drawCircle(
                    (width / 2).toFloat(),
                    (height / 2).toFloat(),
                    width / 2 - mStrokeWidth,
                    mPaint
                )
            }
        }
        // Called last so the text is painted over the circle.
        super.onDraw(canvas)
    }
    
    /**
     * Like the other setters, this does not invalidate; call refreshData to see the change.
     */
    fun setBgColor(color: Int): GuideCircleBgTextView {
        mBgColor = color
        return this
    }
    
    fun setStroke(color: Int, width: Float): GuideCircleBgTextView {
        mStrokeColor = color
        mStrokeWidth = width
        return this
    }
    
    fun setHaveStroke(isHave: Int): GuideCircleBgTextView {
        isHaveStroke = isHave
        return this
    }
    
    fun refreshData() {
        postInvalidate()
    }
    
    /**
     * Consumes every event, so the press state stays with this view. A click fires on ACTION_UP
     * wherever the finger is lifted, but not after ACTION_CANCEL.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                isClicked = true
                postInvalidate()
            }
            MotionEvent.ACTION_CANCEL -> {
                isClicked = false
                postInvalidate()
            }
            MotionEvent.ACTION_UP -> {
                isClicked = false
                postInvalidate()
                mListen?.onClick()
            }
        }
        return true
    }
    
    interface ClickListener {
        fun onClick()
    }
    
}
