/*
 * Draws a ring that shows elapsed progress, with a time string centred inside it. The constructor
 * reads colours and sizes from XML or from defaults, and initView then styles the three paints.
 * setTime either starts a short RxJava timer that moves mProgress forward, or fills the ring at
 * once. onMeasure and onDraw both shrink or grow the text size so the widest time template fits
 * inside the ring. Timer ticks arrive off the main thread, so they redraw with postInvalidate.
 */
package com.syradex.view.diy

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
import com.syradex.util.appUtil.DateUtil
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.MathUtil
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 圆环进度及时间显示
 */
class SimpleProgressView : View {
    /**
     * Paint for the background ring; its colour is set in onDraw and its stroke width in initView.
     */
    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var mBgRadius: Float = 0f//圆环半径
    private var mProgressPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)//进度圆环画笔
    private val BgColor: Int//圆环背景颜色
    private val ProgressColor: Int//圆环前景色
    private val TxtColor: Int//文字颜色
    private var mTextSize: Float = 0f//文字大小
    private var mAnimWidth: Float = 0f
    private var mProgress: Float = 0f//圆环进度
    private var mMarginWidth: Float = 0f//两条圆环线宽和的一半
    private var mBgStickWidth: Float = 0f//背景圆环线宽
    private var mStickWidth: Float = 0f//进度圆环线宽
    private var mPaddingWidth: Float = 0f//文字框到圆环的留白距离

    /**
     * Width of the "99:99" or "999:99" template, not of the real string, so the text's left edge
     * stays put while the digits change.
     */
    private var mMaxTxtWidth: Float = 0f
    private var mTextPaint: TextPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Total duration passed to setTime; it is the divisor for progress, and 0 leaves progress
     * unchanged.
     */
    private var mTime: Long = 0
    /**
     * The value formatted into mTimeStr for display.
     */
    private var mAlreadyTime: Long = 0
    private var mTimeStr: String? = ""
    /**
     * Half of bounds.top + bounds.bottom for "9"; top is negative, so with top -28 and bottom 0
     * this is -14, and onDraw's baseline lands 14 px below centre, which centres the digit
     * vertically.
     */
    private var xFontTxtDistance: Float = 0f
    private var bounds: Rect = Rect()

    /**
     * The running timer, kept so a new setTime, stopTime or onDestory can cancel it.
     */
    private var mDisposable: Disposable? = null
    private var isShowProgress: Boolean = true

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // BgColor, ProgressColor and TxtColor are vals, so both branches must assign them before
        // initView runs.
        if (attrs != null) {
            val a =
                context.obtainStyledAttributes(attrs, R.styleable.CircleProgressStyle)
            BgColor = a.getColor(R.styleable.CircleProgressStyle_cp_bg_color, ContextCompat.getColor(context,R.color.transparent40))
            ProgressColor =
                a.getColor(R.styleable.CircleProgressStyle_cp_progress_color, ContextCompat.getColor(context,R.color.TextBlack33))
            TxtColor = a.getColor(R.styleable.CircleProgressStyle_cp_txt_color, ContextCompat.getColor(context,R.color.TextBlack33))
            mTextSize =
                a.getDimension(R.styleable.CircleProgressStyle_cp_txt_size, DisplayUtil.dip2px(context,38f))
            mAnimWidth = a.getDimension(R.styleable.CircleProgressStyle_cp_anim_width, 0f)
            mBgStickWidth = a.getDimension(
                R.styleable.CircleProgressStyle_cp_bg_stick_width,
                DisplayUtil.dip2px(context, 2f)
            )
            mStickWidth = a.getDimension(
                R.styleable.CircleProgressStyle_cp_stick_width,
                DisplayUtil.dip2px(context, 2f)
            )
            mPaddingWidth = a.getDimension(
                R.styleable.CircleProgressStyle_cp_padding_width,
                DisplayUtil.dip2px(context, 12f)
            )
            a.recycle()
        } else {
            BgColor = ContextCompat.getColor(context, R.color.transparent40)
            ProgressColor = ContextCompat.getColor(context, R.color.TextBlack33)
            TxtColor = ContextCompat.getColor(context, R.color.TextBlack33)
            mTextSize = DisplayUtil.dip2px(context, 38f)
            mAnimWidth = 0f
            mBgStickWidth = DisplayUtil.dip2px(context, 2f)
            mStickWidth = DisplayUtil.dip2px(context, 2f)
            mPaddingWidth = DisplayUtil.dip2px(context, 12f)
        }
        // Runs last because it copies the colours and widths just read into the paints.
        initView()
    }

    fun initView() {
        //设置画笔样式
        mPaint.style = Paint.Style.STROKE
        mPaint.strokeWidth = mBgStickWidth

        //设置进度笔的样式
        mProgressPaint.style = Paint.Style.STROKE
        mProgressPaint.color = ProgressColor
        mProgressPaint.strokeWidth = mStickWidth
        // Rounded ends on the progress arc; the background ring has the default cap.
        mProgressPaint.strokeCap = Paint.Cap.ROUND

        //设置文字笔的样式
        mTextPaint.style = Paint.Style.FILL_AND_STROKE
        mTextPaint.color = TxtColor
        mTextPaint.textSize = mTextSize
        mTextPaint.textAlign = Paint.Align.LEFT

        //设置等宽字体
        mTextPaint.typeface = Typeface.createFromAsset(context?.assets, "fonts/mind_mono_medium.otf")
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        //两条圆环线宽和的一半
        mMarginWidth = (mBgStickWidth + mStickWidth) / 2

        //文字能用最大的宽度
        if (width > 0) {
            // On the first measure width is still 0, so the XML or default size is kept until a
            // real width exists.
            mTextSize = getRightSize((width - (mMarginWidth + mPaddingWidth) * 2))
        }
        mTextPaint.textSize = mTextSize

        mTextPaint.getTextBounds("9", 0, "9".length, bounds)
        // The sum, not the difference, is used so that halving it gives the offset described at
        // the field.
        val textHeight = bounds.top + bounds.bottom
        xFontTxtDistance = (textHeight / 2).toFloat()
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    override fun onDraw(canvas: Canvas?) {
        // The ring radius is width/2 minus mMarginWidth and the arc is inset by the same amount,
        // so the strokes stay inside the view; the arc starts at -90° (top) and sweeps mProgress
        // degrees clockwise.
        if(isShowProgress){
            //画笔颜色为背景颜色
            mPaint.color = BgColor
            //画背景圆环
            canvas?.drawCircle((width / 2).toFloat(),(height / 2).toFloat(),((width/2).toFloat() - mMarginWidth), mPaint)
            //画进度圆弧
            canvas?.drawArc(mMarginWidth, mMarginWidth, width - mMarginWidth, height - mMarginWidth, -90f, mProgress, false, mProgressPaint)
        }
        // 画文字
        if (mTimeStr!!.length <= 5) {
            // Strings of up to 5 characters are treated as mm:ss, and longer ones get a
            // three-digit first field.
            mMaxTxtWidth = mTextPaint.measureText("99:99")
        } else {
            mMaxTxtWidth = mTextPaint.measureText("999:99")
        }
        // 自适应判断原字体大小能不能在界限内
        mTextSize = getRightSize((width - (mMarginWidth + mPaddingWidth) * 2));
        // getRightSize just recomputed the size, so bounds and the baseline offset are refreshed
        // only when the paint's size really changed.
        if (mTextSize != mTextPaint.textSize) {
            mTextPaint.textSize = mTextSize
            mTextPaint.getTextBounds("9", 0, "9".length, bounds)
            val textHeight = bounds.top + bounds.bottom
            xFontTxtDistance = (textHeight / 2).toFloat()
        }
        // The paint is left-aligned, so this x centres the template width rather than the actual
        // string.
        canvas?.drawText(
            mTimeStr!!,
            ((width / 2) - mMaxTxtWidth / 2),
            (height / 2 - xFontTxtDistance),
            mTextPaint
        )
    }

    /**
     * Returns this so calls can be chained.
     */
    fun setTime(mustTime: Long, second: Long, isPositive: Boolean): SimpleProgressView {
        mTime = mustTime
        if (isPositive) {
            // Counting up: the text shows mustTime minus second, and the timer starts the ring at
            // second/mustTime of a full turn.
            mAlreadyTime = mustTime - second
            mTimeStr = DateUtil.getFormatMS(mAlreadyTime).toString()
            initTimer()
        } else {
            // Counting down: the text shows second directly, and the ring is drawn full with no
            // timer.
            mAlreadyTime = second
            mTimeStr = DateUtil.getFormatMS(mAlreadyTime).toString()
            mProgress = 360f
            postInvalidate()
        }
        return this
    }

    fun stopTime() {
        mDisposable?.dispose()
    }

    /**
     * Any earlier timer is disposed first, so repeated setTime calls never run two timers at once.
     */
    private fun initTimer() {
        mDisposable?.dispose()
        // Equals the second argument of setTime, because mAlreadyTime was set to mustTime -
        // second.
        val hasAlready = mTime - mAlreadyTime
        // Emits 0 to 9, the first at once and then one every 100 ms, so it finishes after about a
        // second; doFinally then releases the subscription.
        mDisposable = Observable.intervalRange(0, 10, 0, 100, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.newThread())
            .doFinally {
                mDisposable?.dispose()
            }
            .subscribe(Consumer {
                // Example: hasAlready 3000 and mTime 10000 give 3000/10000·360 = 108° on tick 0,
                // and 3900/10000·360 = 140.4° on tick 9.
                if (mTime != 0L) {
                    mProgress = (MathUtil.div(
                        (hasAlready + it * 100).toDouble(),
                        mTime.toDouble(),
                        4
                    ) * 360).toFloat()
                    // Clamped so the arc never sweeps more than one full turn when hasAlready plus
                    // ticks exceeds mTime.
                    if (mProgress > 360f) {
                        mProgress = 360f
                    }
                }
                // Ticks are observed on a new thread, so the redraw must be posted rather than
                // done through invalidate.
                postInvalidate()
            }, Consumer { })
    }

    /**
     * Unlike stopTime, this also drops the reference.
     */
    fun onDestory() {
        mDisposable?.dispose()
        mDisposable = null
    }

    /**
     * 传入一个宽度，自适应设置textSize的大小
     */
    private fun getRightSize(width: Float): Float {
        // Scales the current size by width / measureText("999:99"), so the widest template fills
        // the width: 40 px text measuring 200 px with 150 px free becomes 40·0.75 = 30 px.
        mTextPaint.textSize = mTextSize
        val measureText = mTextPaint.measureText("999:99")
        // 测量宽度为0时保持原字号
        return if (measureText == 0f) {
            // A zero measurement would make the ratio divide by zero, so the old size is returned
            // instead.
            mTextSize
        } else (mTextSize * MathUtil.div(width.toDouble(), measureText.toDouble(), 1)).toFloat()
    }

    /**
     * Only hides or shows the rings; the time text is always drawn. Because it uses invalidate, it
     * must be called on the UI thread.
     */
    fun setEnableProgress(isHave: Boolean){
        isShowProgress = isHave
        invalidate()
    }
}
