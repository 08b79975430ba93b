/*
 * Draws a ring chart of SortConsumeData entries around the view's center, with up to seven colored
 * segments starting at the top and running clockwise. setData copies the entries into mDataList
 * and requests a redraw. onDraw then recomputes the radii from the current height, builds each
 * segment as a pie wedge minus an inner circle, and advances currentAngle so that the next segment
 * starts where the last one ended. The first three entries with positive progress also get a
 * leader line and a name-plus-percentage label, placed by the quadrant of the segment's midpoint.
 * renderR_T_Data draws the upper-right layout and also serves as the fallback when two upper-left
 * labels would sit too close together.
 */
package com.syradex.view.chart

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PathMeasure
import android.graphics.RectF
import android.graphics.Typeface
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import com.syradex.bean.SortConsumeData
import com.syradex.util.appUtil.DisplayUtil
import com.syradex.util.appUtil.FormatUtil
import com.syradex.util.appUtil.MathUtil
import kotlin.math.abs

class RingChartView : View {
    /**
     * Rebuilt for each labelled segment over the arc in mPath before that path is closed into a
     * wedge, so the length it measures is the outer arc alone.
     */
    private var mPathMeasure: PathMeasure? = null

    private val mPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mLinePaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint: Paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val mText02Paint: Paint = TextPaint(Paint.ANTI_ALIAS_FLAG)
    private val mPath: Path = Path()
    private val mInsidePath: Path = Path()
    private val mRectF: RectF = RectF()
    private val mSmallRectF: RectF = RectF()

    /**
     * Filled by getPosTan with the x and y of a point on the current segment's outer arc; every
     * leader line, dot and label for that segment is positioned from it.
     */
    private val centerPoint = floatArrayOf(0f, 0f) //弧线中点坐标
    /**
     * Overwritten in onDraw with 1 or 0 for each segment before addArc reads it, so this starting
     * value of 2 is never drawn.
     */
    private var mArcIntervalAngle = 2f //每个色块间隔角度
    /**
     * Radius of the dot drawn at the inner end of each leader line, filled with the segment's
     * color.
     */
    private var mDpRadius: Float = DisplayUtil.dip2px(context, 2f) //起始点半径
    /**
     * Vertical offset from the arc point to the dot: upward for labels drawn above the line,
     * downward for the lower quadrants.
     */
    private var mDpDis: Float = DisplayUtil.dip2px(context, 10f) //图形和水平线间隔
    /**
     * Used for both the horizontal and the vertical run of the diagonal leg, so the leg is at 45
     * degrees before the horizontal line to the view edge.
     */
    private var mDpMaxDis: Float = DisplayUtil.dip2px(context, 8f) //斜线偏移长度
    /**
     * Both this pair and the pair below are read from mText02Paint's metrics, so the name rows and
     * the percentage rows are laid out with the same height.
     */
    private var xFontHeight = 0f //字体高度
    private var xFontTxtDistance = 0f //字体基本线补偿占比
    private var xProFontHeight = 0f //字体高度
    private var xProFontTxtDistance = 0f //字体基本线补偿占比
    /**
     * Y of the most recent upper-left label drawn on the left side in this pass; 0 means none yet,
     * and onDraw resets it at the start of each pass.
     */
    private var mIsLastLoc: Float = 0f //上一个文案坐标

    private val mDataList = ArrayList<SortConsumeData>()
    /**
     * Indexed by entry position; onDraw only draws entries at indices 0 to 6, which matches these
     * seven colors.
     */
    private val mColorRes =
        arrayOf("#46C381", "#88AFFF", "#F0C374", "#F48471", "#B2DE7A", "#A79AD8", "#D06CA8")

    private var mViewRadius: Float = 0f
    private var mSmallViewRadius: Float = 0f

    /**
     * Vertical margin kept between the ring and the top and bottom edges of the view.
     */
    private var mPaddingV: Float = DisplayUtil.dip2px(context, 32f)
    /**
     * Thickness of the ring, subtracted from the outer radius to get the radius of the hole.
     */
    private var mRingWidth: Float = DisplayUtil.dip2px(context, 12f)
    private var mInsideViewRadius: Float = 0f
    /**
     * Start angle of the next segment in Canvas degrees, where 0 is three o'clock and values grow
     * clockwise; onDraw resets it to -90, the top.
     */
    private var currentAngle = 0f

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Paints are configured once here; later only the text alignment changes, per label, in onDraw
     * and renderR_T_Data.
     */
    init {
        mPaint.style = Paint.Style.FILL
        mLinePaint.style = Paint.Style.FILL_AND_STROKE
        mLinePaint.strokeWidth = DisplayUtil.dip2px(context, 1f).toFloat()
        mTextPaint.style = Paint.Style.FILL_AND_STROKE
        mTextPaint.color = Color.parseColor("#000000")
        mTextPaint.textSize = DisplayUtil.dip2px(context, 12f).toFloat()

        mText02Paint.style = Paint.Style.FILL_AND_STROKE
        mText02Paint.color = Color.parseColor("#000000")
        mText02Paint.textSize = DisplayUtil.dip2px(context, 14f).toFloat()
        // Typeface.createFromAsset throws if the font file is missing from the app's assets.
        mText02Paint.typeface = Typeface.createFromAsset(context?.assets, "fonts/Barlow-Medium.otf")

        // Read only after textSize and typeface are set, because the metrics depend on both.
        val xFontMetrics = mText02Paint.fontMetrics
        xFontHeight = xFontMetrics.bottom - xFontMetrics.top
        // Half the glyph box minus the descent, so adding it to a center y gives the baseline that
        // centers text on that y; with top -15 and bottom 4, the height is 19 and the distance
        // 5.5, so text centered at y 100 gets baseline 105.5.
        xFontTxtDistance = (xFontMetrics.bottom - xFontMetrics.top) / 2 - xFontMetrics.bottom

        val xProFontMetrics = mText02Paint.fontMetrics
        xProFontHeight = xProFontMetrics.bottom - xProFontMetrics.top
        xProFontTxtDistance =
            (xProFontMetrics.bottom - xProFontMetrics.top) / 2 - xProFontMetrics.bottom
    }

    override fun onDraw(canvas: Canvas?) {
        // Radii are recomputed on every draw from height alone, and width only sets the center;
        // with a height of 400 px, 32dp as 64 px and 12dp as 24 px, the outer radius is 136 and
        // the hole radius 112.
        mViewRadius = (height / 2 - mPaddingV)
        mSmallViewRadius = (height / 2 - mPaddingV) - 10
        mInsideViewRadius = mViewRadius - mRingWidth
        currentAngle = -90f
        // The hole is subtracted from every wedge, so it is rebuilt before any segment is drawn.
        mInsidePath.reset()
        mInsidePath.addCircle(
            (width / 2).toFloat(),
            (height / 2).toFloat(),
            mInsideViewRadius,
            Path.Direction.CCW
        )
        // Kotlin's indexed assignment calls RectF.set(left, top, right, bottom), giving the
        // bounding square of the outer circle that addArc sweeps along.
        mRectF[(width / 2 - mViewRadius), (height / 2 - mViewRadius), (width / 2 + mViewRadius)] =
            (height / 2 + mViewRadius)
        mSmallRectF[(width / 2 - mSmallViewRadius), (height / 2 - mSmallViewRadius), (width / 2 + mSmallViewRadius)] =
            (height / 2 + mSmallViewRadius)
        // Cleared so that the upper-left spacing check compares only labels drawn in this pass.
        mIsLastLoc = 0f
        if (mDataList.isEmpty()) {
            //画空环
            mPaint.color = Color.parseColor("#F7F8FA")
            // With no data, the whole ring is drawn as one gray band: the outer circle minus the
            // hole.
            mPath.reset()
            mPath.addCircle(
                (width / 2).toFloat(),
                (height / 2).toFloat(),
                mViewRadius,
                Path.Direction.CCW
            )
            mPath.op(mInsidePath, Path.Op.DIFFERENCE)
            canvas?.drawPath(mPath, mPaint)
        } else {
            // Counts every entry, including those past the seventh, which are skipped but still
            // advance it.
            var i = 0
            mLinePaint.color = Color.parseColor("#66000000")
            for (data in mDataList) {
                var angle: Float
                // Entries at index 7 and beyond draw nothing and add nothing to currentAngle.
                if (i < 7) {
                    mPaint.color = Color.parseColor(mColorRes[i])
                    // Sweep in degrees from MathUtil.mul of progress and 3.6; read as a product, a
                    // progress of 25 gives 90 degrees, a quarter turn.
                    angle = MathUtil.mul(data.progress, 3.6).toFloat()
                    // The seventh segment ignores its own progress and takes whatever remains up
                    // to 270, which is -90 plus a full turn; if the earlier segments total 270
                    // degrees, currentAngle is 180 and this segment gets 90.
                    if (i == 6) {
                        angle = 270 - currentAngle
                    }
                    // Leaves a 1-degree gap at the end of each segment, but a segment of 1 degree
                    // or less is drawn whole, so its sweep never drops to zero or below.
                    mArcIntervalAngle = if (angle <= 1) 0f else 1f
                    mPath.reset()
                    // Only the arc is in the path at this point; PathMeasure below relies on that,
                    // and lineTo and close after the label turn it into a wedge.
                    mPath.addArc(mRectF, currentAngle, angle - mArcIntervalAngle)
                    // Labels are drawn only for the first three entries whose progress is above
                    // zero.
                    if (i < 3 && data.progress > 0) {
                        val name = data.name ?: ""
                        val progress = FormatUtil.getFormatZero(data.progress) + "%"
                        val nameTxtLength = mTextPaint.measureText("$name ")
                        val proTxtLength = mText02Paint.measureText(progress)
                        // getPosTan writes into centerPoint the arc point at the distance
                        // MathUtil.div derives from the arc length; since mPath is still just the
                        // outer arc, the point lies on the outer edge of the ring.
                        mPathMeasure = PathMeasure(mPath, false)

                        (mPathMeasure as PathMeasure).getPosTan(
                            MathUtil.div(
                                (mPathMeasure as PathMeasure).length.toDouble(),
                                2.0, 1
                            ).toFloat(), centerPoint, null
                        )
                        // The quadrant comes from the angular midpoint, currentAngle + angle/2:
                        // -90 to 0 is upper right, 0 to 90 lower right, 90 to 180 lower left, and
                        // anything else upper left. For example, a first segment with a sweep of
                        // 60 has midpoint -60, which is upper right.
                        if (-90 <= currentAngle + angle / 2 && currentAngle + angle / 2 <= 0) {
                            //第一象限
                            renderR_T_Data(canvas, nameTxtLength, proTxtLength, progress, name)
                        } else if (0 <= currentAngle + angle / 2 && currentAngle + angle / 2 <= 90) {
                            //第二象限
                            canvas?.drawLine(
                                centerPoint[0], centerPoint[1] + mDpDis,
                                (centerPoint[0] + mDpMaxDis), (centerPoint[1] + mDpDis + mDpMaxDis),
                                mLinePaint
                            )
                            // Together with the diagonal above, the leader starts at a dot mDpDis
                            // below the arc point, runs down-right for mDpMaxDis, then goes
                            // horizontally to the right edge.
                            canvas?.drawLine(
                                (centerPoint[0] + mDpMaxDis), (centerPoint[1] + mDpDis + mDpMaxDis),
                                width.toFloat(), (centerPoint[1] + mDpDis + mDpMaxDis),
                                mLinePaint
                            )
                            canvas?.drawCircle(
                                centerPoint[0],
                                centerPoint[1] + mDpDis,
                                mDpRadius,
                                mPaint
                            )
                            // Right-aligned, so the text ends at x equal to width, the view's
                            // right edge.
                            mTextPaint.setTextAlign(Paint.Align.RIGHT)
                            mText02Paint.setTextAlign(Paint.Align.RIGHT)
                            // Compares the combined label width with the room from the end of the
                            // diagonal leg to the right edge; if both texts do not fit on one row,
                            // they are stacked.
                            if (nameTxtLength + proTxtLength > width - (centerPoint[0] + mDpMaxDis)) {
                                // Stacked layout: the percentage is centered half a row below the
                                // horizontal line.
                                canvas?.drawText(
                                    progress,
                                    width.toFloat(),
                                    (centerPoint[1]
                                            + mDpDis
                                            + mDpMaxDis
                                            + xProFontHeight / 2
                                            + xProFontTxtDistance),
                                    mText02Paint
                                )
                                // The name is centered half a row above the line, so the two rows
                                // straddle it.
                                canvas?.drawText(
                                    name,
                                    width.toFloat(),
                                    (centerPoint[1]
                                            + mDpDis
                                            + mDpMaxDis
                                            - xFontHeight / 2
                                            + xFontTxtDistance),
                                    mTextPaint
                                )
                            } else {
                                // One-row layout: both texts are centered half a row above the
                                // line, with the percentage flush right.
                                canvas?.drawText(
                                    progress,
                                    width.toFloat(),
                                    (centerPoint[1]
                                            + mDpDis
                                            + mDpMaxDis
                                            - xProFontHeight / 2
                                            + xProFontTxtDistance),
                                    mText02Paint
                                )
                                // The name, measured with its trailing space, ends exactly where
                                // the right-aligned percentage begins.
                                canvas?.drawText(
                                    "$name ",
                                    (width - proTxtLength),
                                    (centerPoint[1]
                                            + mDpDis
                                            + mDpMaxDis
                                            - xFontHeight / 2
                                            + xFontTxtDistance),
                                    mTextPaint
                                )
                            }
                        } else if (90 <= currentAngle + angle / 2 && currentAngle + angle / 2 <= 180) {
                            //第三象限
                            canvas?.drawLine(
                                centerPoint[0], (centerPoint[1] + mDpDis),
                                (centerPoint[0] - mDpMaxDis), (centerPoint[1] + mDpDis + mDpMaxDis),
                                mLinePaint
                            )
                            // Mirrors the lower-right leader: the leg runs down-left from the dot,
                            // and the horizontal line goes to x 0.
                            canvas?.drawLine(
                                (centerPoint[0] - mDpMaxDis), (centerPoint[1] + mDpDis + mDpMaxDis),
                                0f, (centerPoint[1] + mDpDis + mDpMaxDis),
                                mLinePaint
                            )
                            canvas?.drawCircle(
                                centerPoint[0],
                                centerPoint[1] + mDpDis,
                                mDpRadius,
                                mPaint
                            )
                            // Left-aligned, so the rows start at the left edge.
                            mTextPaint.setTextAlign(Paint.Align.LEFT)
                            mText02Paint.setTextAlign(Paint.Align.LEFT)
                            // The room here runs from the left edge to the end of the diagonal
                            // leg, at centerPoint x minus mDpMaxDis.
                            if (nameTxtLength + proTxtLength > (centerPoint[0] - mDpMaxDis)) {
                                canvas?.drawText(
                                    progress,
                                    (0f),
                                    (centerPoint[1]
                                            + mDpDis
                                            + mDpMaxDis
                                            + xProFontHeight / 2
                                            + xProFontTxtDistance),
                                    mText02Paint
                                )
                                canvas?.drawText(
                                    name,
                                    0f,
                                    (centerPoint[1]
                                            + mDpDis
                                            + mDpMaxDis
                                            - xFontHeight / 2
                                            + xFontTxtDistance),
                                    mTextPaint
                                )
                            } else {
                                // One-row layout: the name starts at x 0 and the percentage starts
                                // at nameTxtLength, which includes the trailing space as a
                                // separator.
                                canvas?.drawText(
                                    "$name ",
                                    0f,
                                    (centerPoint[1]
                                            + mDpDis
                                            + mDpMaxDis
                                            - xFontHeight / 2
                                            + xFontTxtDistance),
                                    mTextPaint
                                )
                                canvas?.drawText(
                                    progress,
                                    nameTxtLength,
                                    (centerPoint[1]
                                            + mDpDis
                                            + mDpMaxDis
                                            - xProFontHeight / 2
                                            + xProFontTxtDistance),
                                    mText02Paint
                                )
                            }
                        } else {
                            //第四象限
                            if (mIsLastLoc != 0f) {
                                //是否和上一个文案高度距离太小
                                if (abs(centerPoint[1] - mIsLastLoc) < xProFontHeight * 2) {
                                    //和上一个文案间隔小于字体，使用自适应模式
                                    renderR_T_Data(
                                        canvas,
                                        nameTxtLength,
                                        proTxtLength,
                                        progress, name
                                    )
                                } else {
                                    // Reached when the arc point is at least two row heights from
                                    // the previous left label; closer points are drawn on the
                                    // right by renderR_T_Data and leave mIsLastLoc at the earlier
                                    // y.
                                    mIsLastLoc = centerPoint[1]
                                    // Upper-left leader: the dot sits mDpDis above the arc point,
                                    // the leg runs up-left, and the line goes to x 0; the text
                                    // rows are centered on this raised line.
                                    canvas?.drawLine(
                                        centerPoint[0], (centerPoint[1] - mDpDis),
                                        (centerPoint[0] - mDpMaxDis),
                                        (centerPoint[1] - mDpDis - mDpMaxDis), mLinePaint
                                    )
                                    canvas?.drawLine(
                                        (centerPoint[0] - mDpMaxDis),
                                        (centerPoint[1] - mDpDis - mDpMaxDis),
                                        0f, (centerPoint[1] - mDpDis - mDpMaxDis), mLinePaint
                                    )
                                    canvas?.drawCircle(
                                        centerPoint[0],
                                        centerPoint[1] - mDpDis,
                                        mDpRadius,
                                        mPaint
                                    )
                                    mTextPaint.setTextAlign(Paint.Align.LEFT)
                                    mText02Paint.setTextAlign(Paint.Align.LEFT)
                                    // Stacked layout: the percentage sits half a row below the
                                    // line and the name half a row above it, both at x 0.
                                    if (nameTxtLength + proTxtLength > (centerPoint[0] - mDpMaxDis)) {
                                        canvas?.drawText(
                                            progress,
                                            (0f),
                                            (centerPoint[1]
                                                    - mDpDis
                                                    - mDpMaxDis
                                                    + xProFontHeight / 2
                                                    + xProFontTxtDistance),
                                            mText02Paint
                                        )
                                        canvas?.drawText(
                                            name,
                                            (0f),
                                            (centerPoint[1]
                                                    - mDpDis
                                                    - mDpMaxDis
                                                    - xFontHeight / 2
                                                    + xFontTxtDistance),
                                            mTextPaint
                                        )
                                    } else {
                                        // One-row layout: the name comes first, followed by the
                                        // percentage at the measured name width.
                                        canvas?.drawText(
                                            "$name ",
                                            0f,
                                            (centerPoint[1]
                                                    - mDpDis
                                                    - mDpMaxDis
                                                    - xFontHeight / 2
                                                    + xFontTxtDistance),
                                            mTextPaint
                                        )
                                        canvas?.drawText(
                                            progress,
                                            (nameTxtLength),
                                            (centerPoint[1]
                                                    - mDpDis
                                                    - mDpMaxDis
                                                    - xProFontHeight / 2
                                                    + xProFontTxtDistance),
                                            mText02Paint
                                        )
                                    }
                                }
                            } else {
                                // First upper-left label of this pass: there is no earlier y to
                                // compare against, so it is drawn on the left and its y is
                                // recorded for the next one.
                                mIsLastLoc = centerPoint[1]
                                canvas?.drawLine(
                                    centerPoint[0], (centerPoint[1] - mDpDis),
                                    (centerPoint[0] - mDpMaxDis),
                                    (centerPoint[1] - mDpDis - mDpMaxDis), mLinePaint
                                )
                                canvas?.drawLine(
                                    (centerPoint[0] - mDpMaxDis),
                                    (centerPoint[1] - mDpDis - mDpMaxDis),
                                    0f, (centerPoint[1] - mDpDis - mDpMaxDis), mLinePaint
                                )
                                canvas?.drawCircle(
                                    centerPoint[0],
                                    centerPoint[1] - mDpDis,
                                    mDpRadius,
                                    mPaint
                                )
                                mTextPaint.setTextAlign(Paint.Align.LEFT)
                                mText02Paint.setTextAlign(Paint.Align.LEFT)
                                if (nameTxtLength + proTxtLength > (centerPoint[0] - mDpMaxDis)) {
                                    canvas?.drawText(
                                        progress,
                                        (0f),
                                        (centerPoint[1]
                                                - mDpDis
                                                - mDpMaxDis
                                                + xProFontHeight / 2
                                                + xProFontTxtDistance),
                                        mText02Paint
                                    )
                                    canvas?.drawText(
                                        name,
                                        (0f),
                                        (centerPoint[1]
                                                - mDpDis
                                                - mDpMaxDis
                                                - xFontHeight / 2
                                                + xFontTxtDistance),
                                        mTextPaint
                                    )
                                } else {
                                    canvas?.drawText(
                                        "$name ",
                                        0f,
                                        (centerPoint[1]
                                                - mDpDis
                                                - mDpMaxDis
                                                - xFontHeight / 2
                                                + xFontTxtDistance),
                                        mTextPaint
                                    )
                                    canvas?.drawText(
                                        progress,
                                        (nameTxtLength),
                                        (centerPoint[1]
                                                - mDpDis
                                                - mDpMaxDis
                                                - xProFontHeight / 2
                                                + xProFontTxtDistance),
                                        mText02Paint
                                    )
                                }
                            }
                        }
                    }
                    // Closing through the center turns the arc into a pie wedge, and subtracting
                    // the hole leaves one ring segment in this entry's color.
                    mPath.lineTo((width / 2).toFloat(), (height / 2).toFloat())
                    mPath.close()
                    mPath.op(mInsidePath, Path.Op.DIFFERENCE)
                    canvas?.drawPath(mPath, mPaint)
                    // The next segment starts where this full angle ends, so the gap belongs to
                    // this segment and the start angles add up exactly.
                    currentAngle += angle
                }
                i++
            }
        }
    }

    /**
     * Draws the upper-right label for the point in centerPoint: a dot mDpDis above the arc point,
     * a leg up-right, a line to the right edge, and text either flush right above the line or
     * stacked around it. onDraw calls it for upper-right midpoints and as the upper-left fallback.
     */
    private fun renderR_T_Data(
        canvas: Canvas?,
        nameTxtLength: Float,
        proTxtLength: Float,
        progress: String,
        name: String?
    ) {
        canvas?.drawLine(
            (centerPoint[0]),
            (centerPoint[1] - mDpDis),
            (centerPoint[0] + mDpMaxDis),
            (centerPoint[1] - mDpDis - mDpMaxDis),
            mLinePaint
        )
        canvas?.drawLine(
            (centerPoint[0] + mDpMaxDis),
            (centerPoint[1] - mDpDis - mDpMaxDis),
            width.toFloat(),
            (centerPoint[1] - mDpDis - mDpMaxDis),
            mLinePaint
        )
        canvas?.drawCircle(centerPoint[0], centerPoint[1] - mDpDis, mDpRadius, mPaint)
        // Sets the alignment here because the shared paints may still be left-aligned from an
        // earlier label.
        mTextPaint.setTextAlign(Paint.Align.RIGHT)
        mText02Paint.setTextAlign(Paint.Align.RIGHT)
        // Same fit test as the lower-right branch: the rows are stacked when the name and
        // percentage together exceed the room to the right edge.
        if (nameTxtLength + proTxtLength > width - (centerPoint[0] + mDpMaxDis)) {
            canvas?.drawText(
                progress,
                (width).toFloat(),
                (centerPoint[1]
                        - mDpDis
                        - mDpMaxDis
                        + xProFontHeight / 2
                        + xProFontTxtDistance),
                mText02Paint
            )
            // name is nullable here, so both layouts substitute an empty string.
            canvas?.drawText(
                name ?: "",
                (width).toFloat(),
                (centerPoint[1]
                        - mDpDis
                        - mDpMaxDis
                        - xFontHeight / 2
                        + xFontTxtDistance),
                mTextPaint
            )
        } else {
            canvas?.drawText(
                progress,
                (width).toFloat(),
                (centerPoint[1]
                        - mDpDis
                        - mDpMaxDis
                        - xProFontHeight / 2
                        + xProFontTxtDistance),
                mText02Paint
            )
            // The name plus its trailing space ends where the right-aligned percentage starts.
            canvas?.drawText(
                "${name ?: ""} ",
                (width - proTxtLength),
                (centerPoint[1]
                        - mDpDis
                        - mDpMaxDis
                        - xFontHeight / 2
                        + xFontTxtDistance),
                mTextPaint
            )
        }
    }

    /**
     * Copies the entries into the view's own list, so later edits to the caller's list show only
     * after another setData. onDraw reads that list, so call this on the UI thread.
     */
    fun setData(data: ArrayList<SortConsumeData>) {
        mDataList.clear()
        mDataList.addAll(data)
        // postInvalidate only queues a redraw, so onDraw runs later and reads the copied list.
        postInvalidate()
    }
}
