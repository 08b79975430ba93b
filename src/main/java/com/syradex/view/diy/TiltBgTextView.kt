/*
 * Draws a text label on a coloured background shaped like a slanted parallelogram. The view sizes
 * itself to the text plus padding and ignores the parent's measure specs. In onDraw, two rotated
 * white rectangles first mark wedges at the left and right edges. The background is then painted
 * with SRC_OUT, so it covers only the pixels those wedges left empty and clears the wedges
 * themselves. The text is drawn centred on top.
 */
package com.syradex.view.diy

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.Typeface
import android.text.TextPaint
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.syradex.R
import com.syradex.util.appUtil.DisplayUtil

class TiltBgTextView : View {
    /**
     * Mask paint: whatever it draws is cleared again when the SRC_OUT background is painted over
     * it.
     */
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mBgPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTxtPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val mPath: Path = Path()
    private var mViewHeight: Int = 0
    private var mViewWidth: Int = 0
    private var xFontTxtDistance: Float = 0f
    /**
     * Text used only to measure height, so the view's height does not change with the shown
     * string.
     */
    private var mPerText = ""
    private var mText = ""
    private var mTextSize = 20f
    private var mTypeface = ""
    /**
     * Rotation, in degrees, of the two mask rectangles; positive values turn clockwise on the
     * canvas.
     */
    private var mDegress = 8f
    private var mPadH = 0f
    private var mPadV = 0f
    private var mTextColor = 0
    private var mBgColor = 0

    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // Without attributes the fields keep their initialisers, so mTextColor and mBgColor stay
        // 0.
        if(attrs!=null){
            val a = context.obtainStyledAttributes(attrs, R.styleable.AdaptiveStringViewStyle)
            mPadH = a.getDimension(R.styleable.AdaptiveStringViewStyle_as_padding_horizontal,0f)
            mPadV = a.getDimension(R.styleable.AdaptiveStringViewStyle_as_padding_vertical, DisplayUtil.dip2px(context,2f))
            mPerText = a.getString(R.styleable.AdaptiveStringViewStyle_as_full_text) ?: ""
            mText = a.getString(R.styleable.AdaptiveStringViewStyle_as_string) ?: ""
            mTextSize = a.getDimension(R.styleable.AdaptiveStringViewStyle_as_text_size, 20f)
            mTextColor = a.getColor(R.styleable.AdaptiveStringViewStyle_as_text_color,ContextCompat.getColor(context,R.color.White))
            mBgColor = a.getColor(R.styleable.AdaptiveStringViewStyle_as_bg_color,ContextCompat.getColor(context,R.color.White))
            mTypeface = a.getString(R.styleable.AdaptiveStringViewStyle_as_typeface) ?: ""

            a.recycle()
        }
        initView()
    }

    private fun initView() {

        mPaint?.run {
            color = Color.WHITE
            style = Paint.Style.FILL
        }
        mBgPaint?.run {
            color = mBgColor
            style = Paint.Style.FILL
            // SRC_OUT keeps the source only where the destination is transparent, and clears the
            // pixels that were already drawn.
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
        }
        mTxtPaint?.run {
            color = mTextColor
            style = Paint.Style.FILL_AND_STROKE
            textSize = mTextSize
            textAlign = Paint.Align.CENTER
            // With no typeface path set, the paint's default typeface is kept.
            if(!TextUtils.isEmpty(mTypeface)){
                typeface = Typeface.createFromAsset(context?.assets, mTypeface)
            }
        }

        // A software layer renders this view into its own bitmap, so SRC_OUT sees only this view's
        // pixels and not what lies behind it.
        setLayerType(LAYER_TYPE_SOFTWARE,null)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val rect = Rect()
        // An empty mPerText gives an empty rect, so the height is just the vertical padding.
        mTxtPaint.getTextBounds(mPerText, 0, mPerText.length, rect)
        val textHeight = rect.height()

        mViewHeight = (textHeight + mPadV * 2).toInt()
        // Same centring offset as the height: bounds.top is negative, so subtracting it moves the
        // baseline down.
        xFontTxtDistance = ((rect.top + rect.bottom) / 2).toFloat()

        // 背景色View的宽度
        mViewWidth = (mTxtPaint.measureText(mText) + mPadH * 2).toInt()
        // Replaces the size super.onMeasure chose with the text-derived one.
        setMeasuredDimension(mViewWidth, mViewHeight)
    }

    override fun onDraw(canvas: Canvas?) {
        // Colour is reapplied here so that setBgColor takes effect without rebuilding the paint.
        mBgPaint?.color = mBgColor
        canvas?.run {
            save()
            // Turning about the bottom-left corner swings the rectangle's right edge into the view
            // at the top: with height 40 and 8°, the wedge is about 5.6 px wide at the top and 0
            // at the bottom.
            rotate(mDegress, 0f, mViewHeight.toFloat())
            drawRect(
                -mViewWidth.toFloat(),-mViewHeight.toFloat(),
                0f,mViewHeight.toFloat(),mPaint
            )
            restore()
        }
        canvas?.run {
            save()
            // Turning about the top-right corner swings the left edge inward at the bottom,
            // masking a matching wedge at the lower right.
            rotate(mDegress,mViewWidth.toFloat(),0f)
            drawRect(
                mViewWidth.toFloat(),0f,
                mViewWidth*2f,mViewHeight*2f,mPaint
            )
            restore()
        }
        // Fills the whole view except the two wedges, which leaves the slanted shape.
        canvas?.drawRect(0f,0f,mViewWidth.toFloat(),mViewHeight.toFloat(),mBgPaint)
        // Align.CENTER makes x the horizontal centre of the text.
        canvas?.drawText(mText,
            (mViewWidth/2).toFloat(),
            (mViewHeight / 2).toFloat() - xFontTxtDistance,
            mTxtPaint)
    }

    fun setText(text: String?){
        mText = text ?:""
        // A layout pass is needed because the width depends on the text.
        requestLayout()
        postInvalidate()
    }

    fun setBgColor(color: Int){
        mBgColor = color
        // Colour only, so no new layout is needed.
        postInvalidate()
    }
}
