/*
 * Draws a single line of text whose size is fitted to the view's height, and the view's width is
 * then shrunk to fit that text. XML attributes are read once in init, and initView sets up the
 * paint. onMeasure derives the size from the glyph height of the sample string mPerText, then
 * measures mText to get the width. onDraw only applies the color and centers the text on both
 * axes.
 */
package com.syradex.view.diy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.syradex.R
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.MathUtil

class AdaptiveHeightStringView(context: Context, attrs: AttributeSet?, defStyleAttr: Int):View(context, attrs, defStyleAttr) {
    private val mPaint= TextPaint(Paint.ANTI_ALIAS_FLAG)

    private var mPerText="9"
    private var mText=""
    private var mTextSize=10f
    private var mTypeface=""
    private var mPadV:Float=0f
    private var mTextColor:Int=0
    private var xFontTxtDistance:Float=0f

    private var mViewHeight=0

    private var mViewWidth=0

    init {
        if(attrs!=null){
            val ta=context.obtainStyledAttributes(attrs, R.styleable.AdaptiveStringViewStyle)
            mPadV=ta.getDimension(R.styleable.AdaptiveStringViewStyle_string_pad_v,DisplayUtil.dip2px(context,2f))
            mPerText= ta.getString(R.styleable.AdaptiveStringViewStyle_per_text)?:"9"
            mText=ta.getString(R.styleable.AdaptiveStringViewStyle_text)?:""
            mTextColor=ta.getColor(R.styleable.AdaptiveStringViewStyle_text_color,ContextCompat.getColor(context,R.color.White))
            mTypeface=ta.getString(R.styleable.AdaptiveStringViewStyle_string_typeface)?:""
            ta.recycle()
        }
        initView()
    }

    constructor(context: Context) :this(context,null)

    constructor(context: Context,attrs: AttributeSet?):this(context,attrs,0)

    private fun initView(){
        mPaint?.let {
            it.color=mTextColor
            it.style=Paint.Style.FILL_AND_STROKE
            it.textSize=mTextSize
            it.textAlign = Paint.Align.CENTER
            if(!TextUtils.isEmpty(mTypeface))
                it.typeface= Typeface.createFromAsset(context?.assets,mTypeface)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mViewHeight=MeasureSpec.getSize(heightMeasureSpec)
        mPaint.textSize=rightSize
        val rect=Rect()
        mPaint.getTextBounds(mPerText,0,mPerText.length,rect)
        // This is the offset from the baseline to the middle of the sample glyph, which onDraw
        // subtracts to center the text vertically.
        xFontTxtDistance = ((rect.top + rect.bottom) / 2).toFloat()
        // The width follows mText, which is why setText requests a layout as well as a redraw.
        mViewWidth=mPaint.measureText(mText).toInt()+2
        setMeasuredDimension(mViewWidth, mViewHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mPaint?.let {
            it.color=mTextColor
        }
        canvas?.let {
            it.drawText(mText,(width/2).toFloat(),(mViewHeight / 2 - xFontTxtDistance),mPaint)
        }
    }
    private val rightSize: Float
        get() {
            if (mTextSize == 0f) {
                mTextSize = 20f
            }
            mPaint.textSize = mTextSize
            val rect=Rect()
            mPaint.getTextBounds(mPerText,0,mPerText.length,rect)
            val height=rect.height()
            // An empty sample has zero height, so the starting size is returned instead of
            // dividing by zero.
            if (height == 0) {
                return mTextSize
            }
            // The free height (view height minus mPadV on both sides) over the sample's glyph
            // height scales the size; e.g. 60px tall, padding 5, and a glyph 10px high at 10px
            // give 50 / 10 = 5, so 50px. mTextSize is never overwritten here, so each measure
            // starts again from 10px.
            return (mTextSize * MathUtil.div(Math.abs(mViewHeight - mPadV * 2), height.toFloat(), 1)).toFloat()
        }

    fun setTextColor(color: Int):AdaptiveHeightStringView{
        mTextColor=color
        postInvalidate()
        return this
    }

    fun setPreText(text:String):AdaptiveHeightStringView{
        // The value is only stored; the new sample is used at the next measure, which this setter
        // does not request.
        mPerText = text
        return this
    }

    fun setText(text:String){
        mText=text
        requestLayout()
        postInvalidate()
    }

    // Callers write both view.text = x and view.setText(x); the setter's JVM name avoids setText's.
    var text: String
        get() = mText
        @JvmName("assignText") set(value) = setText(value)
}
