/*
 * Draws a band of background colour across the view, rotated by mDegrees about a pivot, repeats
 * mText along it, and cuts the result to a rounded rectangle. The constructor reads the styled
 * attributes, then initV sets up the paints and derives the band height and text offset from
 * mPreText. Each onDraw paints the band into one offscreen bitmap and a rounded-rectangle mask
 * into another. It then combines them with DST_IN inside a saved layer. setText and the text
 * property replace mText and request a redraw.
 */
package com.syradex.view.diy

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import com.syradex.R

/**
 * 旋转后的色带上重复绘制文字，并按圆角矩形裁切
 */
class CountDown15ModifyView : View {


    /**
     * Band thickness, which is the bounds height of mPreText plus twice mPadV; for example, a
     * height of 14 with mPadV 10 gives 34. An empty mPreText leaves only 2 * mPadV.
     */
    private var mLineHeight = 0
    private var mLineWidth = 0
    private val mPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mClipPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTxtPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private var mRectF = RectF()
    /**
     * Midpoint of the glyph bounds relative to the baseline, so drawing at y = -xFontTxtDistance
     * centres the text on the band; bounds top -14 and bottom 0 give -7, so y = 7.
     */
    private var xFontTxtDistance = 0f
    private var mPadH = 20f
    private var mPadV = 10f
    private var mTextSize = 20f
    private var mTextColor = Color.WHITE
    private var mBgColor = Color.BLACK
    private var mPreText = ""
    private var mText = ""
    private var mTypeface = ""

    private var mCorners = 0f


    private var mDstBitmap: Bitmap? = null
    private var mSrcBitmap: Bitmap? = null
    private var mPointX = 0f
    private var mPointY = 0f
    private var mDegrees = 0f
    constructor(context: Context?) : this(context,null)
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs,0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        mPreText = ""
        mText = ""
        mTypeface = ""
        if (attrs != null && context != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.CountDown15ModifyView)
            mPadH = array.getDimension(R.styleable.CountDown15ModifyView_padH, 20f)
            mPadV = array.getDimension(R.styleable.CountDown15ModifyView_padV, 10f)
            mCorners = array.getDimension(R.styleable.CountDown15ModifyView_corners, 0f)
            mTextSize = array.getDimension(R.styleable.CountDown15ModifyView_text_size, 20f)
            mTextColor = array.getColor(R.styleable.CountDown15ModifyView_text_color, Color.WHITE)
            mBgColor = array.getColor(R.styleable.CountDown15ModifyView_bgColor, Color.BLACK)
            mPreText =  array.getString(R.styleable.CountDown15ModifyView_preText)?:""
            mTypeface =  array.getString(R.styleable.CountDown15ModifyView_typeface)?:""
            mText =  array.getString(R.styleable.CountDown15ModifyView_text)?:""
            // The pivot values are fractions that onDraw multiplies by width and height, so 0.5
            // and 0.5 rotate about the centre.
            mPointX = array.getFloat(R.styleable.CountDown15ModifyView_pivot_x,0f)
            mPointY = array.getFloat(R.styleable.CountDown15ModifyView_pivot_y,0f)
            mDegrees = array.getFloat(R.styleable.CountDown15ModifyView_degrees,0f)
            array.recycle()
        }
        initV()

    }

    private fun initV() {

        mPaint.color = mBgColor
        mPaint.style = Paint.Style.FILL
        mTxtPaint.color = mTextColor
        mTxtPaint.style = Paint.Style.FILL_AND_STROKE
        mTxtPaint.textAlign = Paint.Align.CENTER
        mTxtPaint.textSize = mTextSize
        if(!TextUtils.isEmpty(mTypeface)){
            // mTypeface is treated as an asset path and is loaded only when it is non-empty.
            mTxtPaint.typeface = Typeface.createFromAsset(context?.assets,mTypeface)
        }
        mClipPaint.color = Color.WHITE
        mClipPaint.style = Paint.Style.FILL

        val rect = Rect()
        mTxtPaint.getTextBounds(mPreText, 0, mPreText.length, rect)
        mLineHeight = (rect.height() + mPadV * 2).toInt()
        xFontTxtDistance = ((rect.top + rect.bottom) / 2).toFloat()
    }



    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        val mWidth = width.toFloat()
        val mHeight = height.toFloat()
        mRectF = RectF(0f, 0f, mWidth, mHeight)

        // The spacing between repeated text centres, recomputed on every draw so that a new mText
        // takes effect.
        mLineWidth = (mTxtPaint.measureText(mText) + mPadH * 2).toInt()
        // The offscreen layer confines DST_IN to this view's own pixels; restoreToCount then
        // composites the masked result onto the canvas.
        val sc = canvas?.saveLayer(
            0f,
            0f,
            width.toFloat(),
            height.toFloat(),
            null,
        ) ?: 0

        mDstBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        mDstBitmap?.let { dst ->
            var dstCanvas = Canvas(dst)
            //平移到旋转中心并旋转，再画色带和重复文字
            dstCanvas.translate(width * mPointX, height * mPointY)
            dstCanvas.rotate(mDegrees)
            // The band runs from -2 * width to 2 * width, so its ends stay outside the view at any
            // angle; only its thickness is mLineHeight.
            dstCanvas.drawRect(
                -width * 2f,
                (-mLineHeight / 2).toFloat(),
                width * 2f,
                (mLineHeight / 2).toFloat(),
                mPaint
            )
            // The range step must be positive. With width 100 and mLineWidth 60, x takes the
            // values -200, -140, …, 160, giving seven centred draws.
            if (mLineWidth > 1) {
                for (x in -width * 2..width * 2 step mLineWidth) {
                    dstCanvas.drawText(mText, x.toFloat(), -xFontTxtDistance, mTxtPaint)
                }
            }
        }

        //圆角遮罩图层
        mSrcBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        mSrcBitmap?.let { src ->
            var srcCanvas = Canvas(src)
            srcCanvas.translate(0f, 0f)
            srcCanvas.drawRoundRect(mRectF, mCorners, mCorners, mClipPaint)
        }
        canvas?.drawBitmap(mDstBitmap!!, null, mRectF, null)
        // DST_IN keeps the band pixels only where the mask is opaque, which leaves the corners
        // outside the rounded rectangle transparent.
        mClipPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)//只保留遮罩覆盖的部分
        canvas?.drawBitmap(mSrcBitmap!!, null, mRectF, mClipPaint)
        // Clearing the mode stops mClipPaint from carrying DST_IN into the next mask fill.
        mClipPaint.xfermode = null
        canvas?.restoreToCount(sc)
    }


    fun setText(text: String) {
        mText = text
        // This changes only mText; mLineHeight still comes from mPreText, and mLineWidth is
        // refreshed on the next onDraw.
        postInvalidate()
    }

    // Callers write both view.text = x and view.setText(x); the setter's JVM name avoids setText's.
    var text: String
        get() = mText
        @JvmName("assignText") set(value) = setText(value)

}
