/*
 * Draws one flip-clock card: a rounded rectangle in the background color, a centered number fitted
 * to the card's width, and an optional background-colored bar across the middle. onMeasure and
 * onDraw both call rightSize, store the result in mTextSize, and refresh the glyph offset that
 * centers the text vertically. The flag decides whether two digits or one must fit the width.
 * Apart from setContent, the fluent setters only store values, so a redraw has to be requested
 * with InvalidateData.
 */
package com.syradex.view.clockView.WithColorFilpClock

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.syradex.R
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.MathUtil

class FlipPaintWithColorTextView(context: Context, attrs: AttributeSet?, def: Int, flag: Int) : View(context, attrs, def) {
    private val mPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val mBgPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var mTextSize = 20f
    private var mLinePx = 0f
    private var mLineHalf = 0f
    private var mLineScale = 0
    private val bounds = Rect()
    private var xFontTxtDistance = 0f
    private var mContent = ""
    private var mTxtTypeface = "fonts/Roboto.ttf"
    private var mViewHeight = 0
    private var mViewWidth = 0
    private var mTxtPaddingBottom = 0f
    private var mRectF: Rect? = null
    private var mRatio = 0f
    private var mTxtColor = -1
    private var mBgColor = -1
    private var mPaddingH = 10f
    private var mFlag = 0
    fun init() {
        mTxtColor = ContextCompat.getColor(context,R.color.ClockNumberColor)
        mBgColor = ContextCompat.getColor(context,R.color.ThemeClockColor)
        mTextSize = DisplayUtil.dip2px(context, 12F)
        mRatio = DisplayUtil.dip2px(context, 16F)
        mLinePx = DisplayUtil.dip2px(context, 3F)
        mBgPaint.style = Paint.Style.FILL
        mBgPaint.color = mBgColor
        mPaint.style = Paint.Style.FILL_AND_STROKE
        mPaint.textAlign = Paint.Align.CENTER
        mPaint.color = mTxtColor
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec)
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec)
        mRectF = Rect(0, 0, mViewWidth, mViewHeight)
        mTextSize = rightSize
        mPaint.textSize = mTextSize
        mPaint.getTextBounds("9", 0, 1, bounds)
        // bounds.top is negative above the baseline, so this midpoint is the glyph centre's offset
        // from the baseline; e.g. top -30 and bottom 0 give -15, and in a 100px-tall view onDraw
        // puts the baseline at 50 + 15 = 65.
        xFontTxtDistance = ((bounds.top + bounds.bottom) / 2).toFloat()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        // The size is refitted on every draw, so a changed flag, typeface or padding takes effect
        // here; the glyph offset is only recomputed when the size actually changes.
        mTextSize = rightSize
        if (mTextSize != mPaint.textSize) {
            mPaint.textSize = mTextSize
            mPaint.getTextBounds("9", 0, 1, bounds)
            xFontTxtDistance = ((bounds.top + bounds.bottom) / 2).toFloat()
        }
        mBgPaint.color = mBgColor
        mPaint.color = mTxtColor
        canvas?.drawRoundRect(0F, 0F, width.toFloat(), height.toFloat(), mRatio, mRatio, mBgPaint)
        canvas?.drawText(mContent, (mViewWidth / 2).toFloat(), mViewHeight / 2 - xFontTxtDistance - mTxtPaddingBottom, mPaint)
        if (mLinePx != 0F) { // divider line across the middle
            mLineHalf = (mLinePx / 2)
            // The bar is painted in the background color, so it reads as a gap splitting the card;
            // e.g. 3px in a 100px-tall view spans 48.5 to 51.5, inset by mPaddingH from each side.
            canvas?.drawRect(mPaddingH, height / 2 - mLineHalf, width - mPaddingH, height / 2 + mLineHalf, mBgPaint)
        }
    }

    private val rightSize: Float
        get() {
            if (mTextSize == 0f) {
                mTextSize = 20f
            }
            mPaint.textSize = mTextSize
            mPaint.typeface = Typeface.createFromAsset(context?.assets, mTxtTypeface)
            // Flag 0 fits two digits and any other value fits one, which matches the isSingle
            // constructor.
            val measureText: Float = if (mFlag == 0) mPaint.measureText("99") else mPaint.measureText("9")
            if (measureText == 0f) {
                return mTextSize
            }
            // The current size is multiplied by the free width over the sample's width; e.g. 200px
            // wide, padding 10 and '99' measuring 40px at 20px give 180 / 40 = 4.5, so 90px.
            // Because callers store the result in mTextSize, later calls measure at that size and
            // the ratio stays near 1.
            return (mTextSize * MathUtil.div(Math.abs(mViewWidth - mPaddingH * 2), measureText, 1)).toFloat()
        }

    fun setFlag(flag: Int): FlipPaintWithColorTextView {
        this.mFlag = flag
        return this
    }

    fun setContent(content: String): FlipPaintWithColorTextView {
        this.mContent = content
        this.invalidate()
        return this
    }

    var content: String
        get() = mContent
        @JvmName("assignContent") set(value) {
            setContent(value)
        }

    fun setLinePx(linePx: Float): FlipPaintWithColorTextView {
        this.mLinePx = linePx
        return this
    }

    fun setRatio(ratio: Float): FlipPaintWithColorTextView {
        this.mRatio = ratio
        return this
    }

    fun setTxtTypeface(type: String): FlipPaintWithColorTextView {
        this.mTxtTypeface = type
        return this
    }

    fun setTxtPaddingBottom(padding: Float): FlipPaintWithColorTextView {
        mTxtPaddingBottom = padding
        return this
    }

    fun setTxtColor(color: Int): FlipPaintWithColorTextView {
        this.mTxtColor = color
        return this
    }

    fun setBgColor(color: Int): FlipPaintWithColorTextView {
        this.mBgColor = color
        return this
    }

    fun setLineScale(lineScale: Int): FlipPaintWithColorTextView {
        this.mLineScale = lineScale
        return this
    }

    fun setPaddingH(size: Float): FlipPaintWithColorTextView {
        mPaddingH = size
        return this
    }

    fun InvalidateData() {
        this.postInvalidate()
    }
    /**
     * Every chain passes 0 as def to View, while the flag is passed through unchanged.
     */
    constructor(context: Context) :this(context,0)

    constructor(context:Context,flag:Int):this(context,null,flag)

    constructor(context: Context, isSingle: Boolean) : this(context, if (isSingle) 1 else 0)

    constructor(context: Context, attrs: AttributeSet?, flag: Int):this(context,attrs,0,flag)

    /**
     * This block sits after all property declarations because initializers run in textual order;
     * placed earlier, mPaint would still be null and the colors set by init() would be reset to
     * -1.
     */
    init {
        mFlag = flag
        init()
    }
}
