/*
 * Draws one line of text whose size is fitted to the view's width using the sample string
 * mPerText. onMeasure takes the width from the spec and fits the size in rightSize. It sets the
 * height to the sample's glyph height plus mPadV, or to the exact height from the spec when that
 * is larger. onDraw places mText left, centered or right according to mTextAlign, and applies
 * horizontal padding only when mUsePad is set.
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

class AdaptiveStringView(context: Context, attrs: AttributeSet?, defStyleAttr: Int):View(context, attrs, defStyleAttr) {
    private val mPaint= TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var mPadH:Float=0f
    private var mPadV:Float=0f
    private var mRealPadH:Float=0f
    private var mPerText=""
    private var mText=""
    private var mTextSize=10f
    private var mTypeface=""
    private var mUsePad=true
    private var mTextAlign=0
    private var mTextColor:Int=0
    private var xFontTxtDistance:Float=0f

    private var mViewHeight=0

    private var mViewWidth=0

    init {
        if(attrs!=null){
            val ta=context.obtainStyledAttributes(attrs,R.styleable.AdaptiveStringViewStyle)
            mPadH=ta.getDimension(R.styleable.AdaptiveStringViewStyle_string_pad_h,0f)
            mPadV=ta.getDimension(R.styleable.AdaptiveStringViewStyle_string_pad_v,DisplayUtil.dip2px(context,2f))
            // An empty sample, which is the default, measures 0, so the text keeps the starting
            // 10px size.
            mPerText= ta.getString(R.styleable.AdaptiveStringViewStyle_per_text)?:""
            mText=ta.getString(R.styleable.AdaptiveStringViewStyle_text)?:""
            mUsePad=ta.getBoolean(R.styleable.AdaptiveStringViewStyle_use_padding,true)
            mTextAlign=ta.getInt(R.styleable.AdaptiveStringViewStyle_text_align,0)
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
            it.textAlign = Paint.Align.LEFT
            if(!TextUtils.isEmpty(mTypeface))
                it.typeface= Typeface.createFromAsset(context?.assets,mTypeface)
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The default measurement made here is replaced below by setMeasuredDimension.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mViewWidth=MeasureSpec.getSize(widthMeasureSpec)
        mPaint.textSize=rightSize
        val rect=Rect()
        mPaint.getTextBounds(mPerText,0,mPerText.length,rect)
        mViewHeight= (rect.height()+mPadV).toInt()
        // An exact height larger than the text needs wins; e.g. a 30px glyph plus padding 4 gives
        // 34, which is raised to an exact 50. A smaller exact height is ignored.
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY && mViewHeight < MeasureSpec.getSize(heightMeasureSpec)) {
            mViewHeight = MeasureSpec.getSize(heightMeasureSpec)
        }
        xFontTxtDistance = ((rect.top + rect.bottom) / 2).toFloat()
        setMeasuredDimension(mViewWidth, mViewHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        mPaint?.let {
            it.color=mTextColor
        }
        // mUsePad only affects where the text is drawn; rightSize always subtracts mPadH on both
        // sides.
        mRealPadH= if(mUsePad){
            mPadH
        }else{
            0f
        }
        // 0 means left, 1 center and any other value right. The alignment is set on the paint
        // before each draw because it decides which edge of the text the x coordinate marks.
        if(mTextAlign==0){
            mPaint?.let {
                it.textAlign=Paint.Align.LEFT
            }
            canvas?.drawText(mText,mRealPadH,(mViewHeight / 2 - xFontTxtDistance),mPaint)
        }else if(mTextAlign==1){
            mPaint?.let {
                it.textAlign=Paint.Align.CENTER
            }
            canvas?.drawText(mText,(mViewWidth / 2).toFloat(),(mViewHeight / 2 - xFontTxtDistance),mPaint)
        }else{
            mPaint?.let {
                it.textAlign=Paint.Align.RIGHT
            }
            canvas?.drawText(mText,(mViewWidth-mRealPadH),(mViewHeight / 2 - xFontTxtDistance),mPaint)
        }
    }
    private val rightSize: Float
        get() {
            if (mTextSize == 0f) {
                mTextSize = 20f
            }
            mPaint.textSize = mTextSize
            val measureText = mPaint.measureText(mPerText)
            if (measureText == 0f) {
                return mTextSize
            }
            // e.g. 300px wide, padding 10 and a sample measuring 40px at 10px give 280 / 40 = 7,
            // so 70px. The result is not stored, so each measure starts again from 10px.
            return (mTextSize * MathUtil.div(Math.abs(mViewWidth - mPadH * 2), measureText, 1)).toFloat()
        }

    /**
     * Unlike setText, this setter and the next two only store the value and do not invalidate.
     */
    fun setTextColor(color: Int):AdaptiveStringView{
        mTextColor=color
        return this
    }

    fun setPreText(text:String):AdaptiveStringView{
        mPerText = text
        return this
    }

    fun setTextAlign(textAlign:Int):AdaptiveStringView{
        mTextAlign = textAlign
        return this
    }

    fun setText(text:String){
        mText=text
        // This only redraws, because the measured size depends on the sample and not on mText.
        postInvalidate()
    }

    // Callers write both view.text = x and view.setText(x); the setter's JVM name avoids setText's.
    var text: String
        get() = mText
        @JvmName("assignText") set(value) = setText(value)
}
