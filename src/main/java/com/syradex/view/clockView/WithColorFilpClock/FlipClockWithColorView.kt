/*
 * Shows one two-digit clock value as a split-flap card that animates from the old number to the
 * new one. Two stacked FlipPaintWithColorTextView children hold the outgoing and incoming values.
 * setTime or smoothFlip fills their text and starts a Scroller whose currY runs from 0 to the view
 * height over 700 ms, which maps to a flip angle from 0 to 180 degrees. While the Scroller runs,
 * dispatchDraw paints a static half of each child, then draws the turning half through a Camera
 * rotation with a shade overlay, and keeps invalidating. When it ends, the children's texts are
 * swapped once so that the front child shows the new value.
 */
package com.syradex.view.clockView.WithColorFilpClock

import android.content.Context
import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.Scroller

import androidx.core.content.ContextCompat

import com.syradex.R
import com.syradex.util.appUtil.DisplayUtil

import kotlin.math.abs

/**
 * Measures to the full spec size and lays both children over its whole area. It draws the flip
 * itself in dispatchDraw, so onDraw adds nothing.
 */
class FlipClockWithColorView : FrameLayout {
    private var mViewWidth: Int = 0
    private var mViewHeight: Int = 0
    private var mScroller: Scroller? = null
    /**
     * Added last, so it is drawn on top when idle; during a flip it supplies the old value's top
     * half, which folds down, and its bottom half.
     */
    private var mVisibleTextView: FlipPaintWithColorTextView? = null
    /**
     * Added first, so it sits behind; it carries the next value, whose top half is exposed at once
     * and whose bottom half arrives in the second 90 degrees.
     */
    private var mInvisibleTextView: FlipPaintWithColorTextView? = null

    private val mLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mTimeNow: Int = 0
    private var isFlipping: Boolean = false
    private var mShinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mShadePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mCamera: Camera = Camera()
    private var mMatrix: Matrix = Matrix()
    private val mTopRect = RectF()
    private val mCoverTopRect = RectF()
    private val mBottomRect = RectF()
    private val mCoverBottomRect = RectF()
    /**
     * Never reassigned here, so every draw takes the branches for true: the new value's top half,
     * the old value's bottom half, and a fold going downward.
     */
    private var isUP2Down = true
    /**
     * Despite its name, setTime uses it to mean "the value changed" and flips only when it did.
     */
    private var isFirstInit = true

    private var mTxtPaddingH = 10f
    private var mTxtTypeface = ""

    //一位数是否拼接0
    private var mIsInitData = true

    private var mDoubleWidth = true
    private var mLineSize = 0f
    private var mRatio = 0f
    private var mIsSingle = false
    private var mIsClipLine = false
    /**
     * The highest value before wrapping to 0 when mIsSingle is set; otherwise wrapping happens
     * after 59.
     */
    private var mIsSingleNumber = 0
    private var mTxtColor = 0
    private var mBgColor = 0
    private var mLineScale = 0
    private var mTxtPaddingBottom = 0f

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // With attributes, each style value is read with a dp-based default. Without them only the
        // colours and typeface are filled in, and the sizes keep their field initialisers: line
        // size and corner radius 0, horizontal padding 10 px.
        attrs?.let {
            val typedArray = context.obtainStyledAttributes(it, R.styleable.ClockFlipViewStyle)
            mLineSize = typedArray.getDimension(
                R.styleable.ClockFlipViewStyle_lineSizeView,
                DisplayUtil.dip2px(context, 3f)
            )
            mRatio = typedArray.getDimension(
                R.styleable.ClockFlipViewStyle_ratioView,
                DisplayUtil.dip2px(context, 16f)
            )
            // Read from the txtSizeView attribute but handed to the children as horizontal
            // padding.
            mTxtPaddingH = typedArray.getDimension(
                R.styleable.ClockFlipViewStyle_txtSizeView,
                DisplayUtil.dip2px(context, 6f)
            )
            mIsInitData =
                typedArray.getBoolean(R.styleable.ClockFlipViewStyle_isInitDataView, true)
            mIsSingle =
                typedArray.getBoolean(R.styleable.ClockFlipViewStyle_isSingleView, false)
            mDoubleWidth =
                typedArray.getBoolean(R.styleable.ClockFlipViewStyle_isDoubleWidthView, true)
            mIsClipLine =
                typedArray.getBoolean(R.styleable.ClockFlipViewStyle_isClipLineView, false)
            mIsSingleNumber =
                typedArray.getInteger(R.styleable.ClockFlipViewStyle_singleNumberView, 0)

            mTxtColor = typedArray.getColor(
                R.styleable.ClockFlipViewStyle_txtColorView,
                ContextCompat.getColor(context, R.color.ClockNumberColor)
            )
            mBgColor = typedArray.getColor(
                R.styleable.ClockFlipViewStyle_bgColorView,
                ContextCompat.getColor(context, R.color.ThemeClockColor)
            )
            mLineScale = typedArray.getInt(R.styleable.ClockFlipViewStyle_lineScale, 0)
            mTxtPaddingBottom =
                typedArray.getDimension(R.styleable.ClockFlipViewStyle_txtPaddingBottom, 0f)
            mTxtTypeface =
                typedArray.getString(R.styleable.ClockFlipViewStyle_txtTypefaceView)
                    ?: "fonts/Roboto.ttf"
            typedArray.recycle()

        } ?: kotlin.run {
            mTxtColor = ContextCompat.getColor(context, R.color.ClockNumberColor)
            mBgColor = ContextCompat.getColor(context, R.color.ThemeClockColor)
            mTxtTypeface = "fonts/Roboto.ttf"
        }
        // Runs after the attributes are read, because initView copies them into both text views.
        initView()
    }

    private fun initView() {
        mScroller = Scroller(getContext(), DecelerateInterpolator())
        mInvisibleTextView = FlipPaintWithColorTextView(getContext(), isSingle = !mDoubleWidth)
            .also {
                it.setTxtPaddingBottom(mTxtPaddingBottom)?.setTxtTypeface(mTxtTypeface)?.setTxtColor(
                    mTxtColor
                )
                    ?.setBgColor(mBgColor)?.setPaddingH(mTxtPaddingH)?.setRatio(
                        mRatio
                    )?.setLinePx(mLineSize)
            }
        // mTimeNow is still 0 here, so the initial text is "00" when mIsInitData pads single
        // digits, else "0".
        if (mIsInitData) {
            mInvisibleTextView?.content = String.format("%02d", mTimeNow)
        } else {
            mInvisibleTextView?.content = String.format("%s", mTimeNow)
        }
        addView(
            mInvisibleTextView
        )
        mVisibleTextView = FlipPaintWithColorTextView(getContext(), isSingle = !mDoubleWidth)
            .also {
                it.setTxtPaddingBottom(mTxtPaddingBottom)?.setTxtTypeface(mTxtTypeface)?.setTxtColor(
                    mTxtColor
                )
                    ?.setBgColor(mBgColor)?.setPaddingH(mTxtPaddingH)?.setRatio(
                        mRatio
                    )?.setLinePx(mLineSize)
            }
        if (mIsInitData) {
            mVisibleTextView?.content = String.format("%02d", mTimeNow)
        } else {
            mVisibleTextView?.content = String.format("%s", mTimeNow)
        }
        addView(
            mVisibleTextView
        )
        mShinePaint.style = Paint.Style.FILL
        mShinePaint.color = Color.WHITE

        mShadePaint.style = Paint.Style.FILL
        mShadePaint.color = Color.BLACK
        mLinePaint.style = Paint.Style.FILL
        // CLEAR erases whatever lies under the rect instead of painting, so the divider cuts a gap
        // through the card; the colour has no effect in this mode.
        mLinePaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
        mLinePaint.color = Color.WHITE
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes the spec sizes whatever their mode, so wrap_content receives the parent's full
        // available size.
        mViewWidth = MeasureSpec.getSize(widthMeasureSpec)
        mViewHeight = MeasureSpec.getSize(heightMeasureSpec)
        setMeasuredDimension(mViewWidth, mViewHeight)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val childCount = childCount
        if (childCount > 0) {
            for (i in 0 until childCount) {
                // Both children cover the whole view, so the half-rects below clip the same
                // coordinates of either one.
                getChildAt(i).layout(0, 0, mViewWidth, mViewHeight)
            }
        }
        //翻转上半部分
        mTopRect.set(0f, 0f, mViewWidth.toFloat(), (mViewHeight / 2).toFloat())
        //覆盖的上半部分
        mCoverTopRect.set(0f, 0f, mViewWidth.toFloat(), mViewHeight / 2 + mRatio)
        //翻转的下半部分
        mBottomRect.set(
            0f,
            (mViewHeight / 2).toFloat(),
            mViewWidth.toFloat(),
            mViewHeight.toFloat()
        )
        //覆盖的下半部分
        mCoverBottomRect.set(
            0f,
            mViewHeight / 2 - mRatio,
            mViewWidth.toFloat(),
            mViewHeight.toFloat()
        )
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
        // This branch runs when no animation step is pending. Because of short-circuiting,
        // computeScrollOffset is called only while the Scroller is unfinished, and in the else
        // branch it has already advanced currY for this frame.
        if (mScroller == null || mScroller?.isFinished == true || mScroller?.computeScrollOffset() != true) {
            if (isFlipping)
                showViews(canvas)
            // A finished Scroller's computeScrollOffset returns false, so isFlipping is cleared in
            // the same pass as showViews and the text swap happens only once per flip.
            if (mScroller?.isFinished == true && mScroller?.computeScrollOffset() != true) {
                isFlipping = false
            }

        } else {
            drawTopHalf(canvas)
            drawBottomHalf(canvas)
            drawFlipHalf(canvas)
            // Requests another frame so the Scroller keeps advancing until it finishes.
            postInvalidate()
        }
        if (mIsClipLine) {
            // Drawn after everything else, so the erased band, mLineSize tall and centred on the
            // middle, also cuts across the flipping leaf.
            canvas?.drawRect(
                0f,
                (height / 2).toFloat() - mLineSize / 2,
                width.toFloat(),
                (height / 2).toFloat() + mLineSize / 2,
                mLinePaint
            )
        }
    }

    private fun drawTopHalf(canvas: Canvas?) {
        canvas?.save()
        canvas?.clipRect(mTopRect)
        // With isUP2Down true, the top half comes from the invisible child, so the new value's top
        // is already exposed behind the folding leaf.
        drawChild(
            canvas,
            if (!isUP2Down) mVisibleTextView else mInvisibleTextView,
            0
        )
        canvas?.restore()
    }

    /**
     * 画下半部分
     */
    private fun drawBottomHalf(canvas: Canvas?) {
        canvas?.save()
        canvas?.clipRect(mBottomRect)
        // The old value's bottom half stays in place until the leaf covers it in the second half
        // of the flip.
        drawChild(
            canvas,
            if (!isUP2Down) mInvisibleTextView else mVisibleTextView,
            0
        )
        canvas?.restore()
    }

    /**
     * 画翻页动画
     */
    private fun drawFlipHalf(canvas: Canvas?) {
        canvas?.save()
        mCamera.save()
        val degree = getCurrentDegree()
        // Up to 90 degrees, the old value's top half is drawn rotating down around the middle.
        // Beyond 90, the new value's bottom half is drawn rotated by 180 minus the angle, so it
        // opens from edge-on to flat. For example, at 135 degrees the bottom leaf is tilted by 45.
        val view: FlipPaintWithColorTextView?
        if (degree > 90F) {
            //翻转的上部分
            canvas?.clipRect(if (!isUP2Down) mTopRect else mBottomRect)
            mCamera.rotateX(if (!isUP2Down) degree - 180F else -(degree - 180f))
            view = mInvisibleTextView
        } else {
            canvas?.clipRect(if (!isUP2Down) mBottomRect else mTopRect)
            mCamera.rotateX(if (isUP2Down) -degree else degree)
            view = mVisibleTextView
        }
        // The Camera rotates about the origin; positionMatrix moves the pivot to the view centre,
        // which lies on the hinge line.
        mCamera.getMatrix(mMatrix)
        positionMatrix()
        canvas?.concat(mMatrix)
        if (null != view) {
            drawChild(
                canvas,
                view,
                0
            )
        }

        // Drawn under the same Camera matrix, so the shade or shine overlay tilts with the leaf.
        drawFlippingShadeShine(canvas)
        mCamera.restore()
        canvas?.restore()
    }

    private fun showViews(canvas: Canvas?) {
        // Runs after the flip ends: the front child takes the incoming text so the new value stays
        // visible once the halves stop being drawn. The back child's text is overwritten again by
        // the next initTextView.
        val str = mVisibleTextView?.content.toString()
        val str2 = mInvisibleTextView?.content.toString()

        mVisibleTextView?.content = str2
        mInvisibleTextView?.content = str
        // super.dispatchDraw already drew the children with the old texts in this pass, so the
        // front child is drawn again with its new text.
        drawChild(canvas, mVisibleTextView, 0)
    }

    private fun drawFlippingShadeShine(canvas: Canvas?) {
        val degree = getCurrentDegree()
        // Alpha rises with the angle on the folding top leaf, from 0 when flat to 100 at 90
        // degrees. On the opening bottom leaf it falls again, based on the distance from 180, so
        // at 135 degrees the overlay alpha is 50.
        if (degree < 90) {
            val alpha = getAlpha(degree)
            mShinePaint.alpha = alpha
            mShadePaint.alpha = alpha
            // With isUP2Down true, the top leaf is darkened with black and the bottom leaf
            // lightened with white.
            canvas?.drawRoundRect(
                if (!isUP2Down) mCoverBottomRect else mCoverTopRect,
                mRatio,
                mRatio,
                if (!isUP2Down) mShinePaint else mShadePaint
            )

        } else {
            val alpha = getAlpha(abs(degree - 180))
            mShadePaint.alpha = alpha
            mShinePaint.alpha = alpha
            canvas?.drawRoundRect(
                if (!isUP2Down) mCoverTopRect else mCoverBottomRect,
                mRatio,
                mRatio,
                if (!isUP2Down) mShadePaint else mShinePaint
            )
        }
    }

    /**
     * Maps 0–90 degrees linearly to an alpha of 0–100 out of Paint's 0–255 range, so the overlay
     * never exceeds about 40 percent opacity; 45 degrees gives 50.
     */
    private fun getAlpha(degreesFlipped: Float): Int {
        return (degreesFlipped / 90.0f * 100).toInt()
    }

    /**
     * Prepares a flip to mTimeNow: the front child gets the preceding value and the back child its
     * successor, which is mTimeNow except at a wrap. With padding, mTimeNow 5 gives front "04" and
     * back "05"; mTimeNow 0 in the 23-hour mode gives front "23" and back "00".
     */
    private fun initTextView() {
        var now = if (mTimeNow == 0) {
            if (mIsSingle) mIsSingleNumber else 59
        } else {
            mTimeNow - 1
        }
        val setVisibleNow = now
        // The successor wraps to 0 after 59, or after mIsSingleNumber in single mode.
        val setInvisibleNow = if (now == 59 || (mIsSingle && now == mIsSingleNumber)) 0 else now + 1
        if (mIsInitData) {
            if (setInvisibleNow < 10) {
                mInvisibleTextView?.content = "0" + setInvisibleNow
            } else {
                mInvisibleTextView?.content = setInvisibleNow.toString()
            }
            if (setVisibleNow < 10) {
                mVisibleTextView?.content = "0$setVisibleNow"
            } else {
                mVisibleTextView?.content = setVisibleNow.toString()
            }
        } else {
            mInvisibleTextView?.content = setInvisibleNow.toString()
            mVisibleTextView?.content = setVisibleNow.toString()
        }
    }

    /**
     * Shows mTimeNow directly on the front child without animation and puts its successor, under
     * the same wrap rule, on the back child.
     */
    private fun firstInitTextView() {
        val setVisibleNow = mTimeNow
        val setInvisibleNow =
            if (mTimeNow == 59 || (mIsSingle && mTimeNow == mIsSingleNumber)) 0 else mTimeNow + 1
        if (mIsInitData) {
            if (setInvisibleNow < 10) {
                mInvisibleTextView?.content = "0" + setInvisibleNow
            } else {
                mInvisibleTextView?.content = setInvisibleNow.toString()
            }
            if (setVisibleNow < 10) {
                mVisibleTextView?.content = "0$setVisibleNow"
            } else {
                mVisibleTextView?.content = setVisibleNow.toString()
            }
        } else {
            mInvisibleTextView?.content = setInvisibleNow.toString()
            mVisibleTextView?.content = setVisibleNow.toString()
        }
    }

    private fun getCurrentDegree(): Float {
        // Maps scroll progress to degrees, where currY equal to the view height is 180; a height
        // of 200 and a currY of 50 give 45 degrees.
        return (mScroller?.currY ?: 0) * 1.0f / mViewHeight * 180
    }

    private fun positionMatrix() {
        // The scale pair cancels on the rotation's linear part and divides its perspective terms
        // by four, which weakens the foreshortening. The translate pair makes the view centre the
        // pivot.
        mMatrix.preScale(0.25f, 0.25f)
        mMatrix.postScale(4.0f, 4.0f)
        mMatrix.preTranslate((-(mViewWidth / 2)).toFloat(), (-(mViewHeight / 2)).toFloat())
        mMatrix.postTranslate((mViewWidth / 2).toFloat(), (mViewHeight / 2).toFloat())
    }

    /**
     * Fills both children for the transition, then scrolls from 0 to the view height over 700 ms;
     * the decelerating interpolator slows the flip near 180 degrees.
     */
    fun smoothFlip() {
        initTextView()

        //开始翻转
        isFlipping = true
        //进行滚动
        mScroller?.startScroll(0, 0, 0, mViewHeight, 700)

        //进行重绘
        postInvalidate()
    }

    // 设置小时/分钟数值
    fun setTime(time: Int): FlipClockWithColorView {
        // A repeated value neither flips nor rewrites the text; only a change starts a flip.
        isFirstInit = mTimeNow != time
        mTimeNow = time
        if (isFirstInit) {
            smoothFlip()
        }
        return this
    }

    /**
     * With isInit, the value is shown at once without animation, even when unchanged; otherwise
     * this behaves like setTime(time).
     */
    fun setTime(time: Int, isInit: Boolean): FlipClockWithColorView {
        isFirstInit = mTimeNow != time
        mTimeNow = time
        if (isInit) {
            firstInitTextView()
            postInvalidate()
        } else if (isFirstInit) {
            smoothFlip()
        }
        return this
    }

    //0  23   1  12
    fun setHourDataShowType(type: Int) {
        // Type 0 wraps after 23 with zero padding, type 1 wraps after 12 without padding, and
        // other types change nothing. Text already shown is not rewritten, so the new format
        // appears from the next setTime.
        when (type) {
            0 -> {
                mIsSingle = true
                mIsSingleNumber = 23
                mIsInitData = true
            }
            1 -> {
                mIsSingle = true
                mIsSingleNumber = 12
                mIsInitData = false
            }
            else -> {}
        }
        postInvalidate()

    }

    /**
     * Only schedules a redraw; the children's text is not recomputed.
     */
    fun refreshData() {
        postInvalidate()
    }
}
