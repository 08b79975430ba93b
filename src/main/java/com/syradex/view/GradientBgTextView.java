/*
 * Draws a rounded-rectangle background behind a TextView's text, solid or a diagonal two-color
 * gradient, with an optional border, in the same way as the layout variant. Settings come from XML
 * attributes in the constructor or from the setters. onDraw resets the shared Paint, paints the
 * shape, then calls super.onDraw so the text lands on top. setInitInfo and setOnlyInitInfo switch
 * the border on in one call with a DisplayUtil.dip2px(1f) width.
 */
package com.syradex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.syradex.R;
import com.syradex.util.appUtil.DisplayUtil;

public class GradientBgTextView extends AppCompatTextView {

    private Context mContext;


    //渐变开始的颜色
    private int colorStart;
    //渐变结束的颜色
    private int colorEnd;
    //矩形框的圆角半径
    private float radio;
    //背景色
    private int BGColor;
    //是否为了填充颜色
    private boolean isGradient;
    //是否只有边框
    private boolean isOnlyHaveStroke;
    //边框色
    private int StrokeColor;
    //是否有边框
    private boolean isHaveStroke;
    //边框线宽
    private float mStrokeWidth;
    //画笔
    private Paint mPaint;
    /**
     * Two dp in pixels; widens the outer border radius in the filled-border mode.
     */
    private float mDp2;


    public GradientBgTextView(Context context) {
        this(context, null);
    }

    public GradientBgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        //获取自定义属性
        if (attrs != null) {
            // Read by index within GradientBgTextViewStyle, the same attribute set
            // GradientBgLayout uses. With no attrs all fields stay at Java defaults (colors 0,
            // radius 0), so nothing visible is painted until the setters supply colors.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GradientBgTextViewStyle);
            //渐变开始的颜色
            colorStart = a.getColor(4, ContextCompat.getColor(context, R.color.White));
            //渐变结束的颜色
            colorEnd = a.getColor(3, ContextCompat.getColor(context, R.color.White));
            //矩形框的圆角半径
            radio = a.getDimension(5, DisplayUtil.dip2px(context, 4.0f));
            //背景色
            BGColor = a.getColor(0, ContextCompat.getColor(context, R.color.transparent));

            //是否为了填充颜色
            isGradient = a.getBoolean(6, false);

            //是否只有边框
            isOnlyHaveStroke = a.getBoolean(9, false);
            //边框色
            StrokeColor = a.getColor(10, ContextCompat.getColor(context, R.color.transparent));
            //是否有边框
            isHaveStroke = a.getBoolean(8, false);
            //边框线宽
            mStrokeWidth = a.getDimension(11, DisplayUtil.dip2px(context, 0.5f));

            a.recycle();
        }
        init();
    }

    //初始化
    private void init() {
        mPaint = new Paint();
        //去掉边际的锯齿
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        //实心
        mPaint.setStyle(Paint.Style.FILL);

        mDp2 = DisplayUtil.dip2px(mContext, 2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The Paint is shared across frames: the stroke-only branch leaves it in STROKE style and
        // the gradient branches leave a shader set, so both are reset before any drawing.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setShader(null);


        if (isHaveStroke) {
            //只有边框
            if (isOnlyHaveStroke) {
                // Inset by the stroke width so the outline stays inside the bounds; BGColor and
                // the gradient are not used in this mode.
                RectF rectF = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);

                mPaint.setColor(StrokeColor);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mStrokeWidth);

                //绘制圆角矩形
                canvas.drawRoundRect(rectF, radio, radio, mPaint);
            } else {
                //画边框，矩形大一点。因为后面画会覆盖一部分
                RectF rectFStroke = new RectF(0, 0, getWidth(), getHeight());
                mPaint.setColor(StrokeColor);
                // Fills the whole view in StrokeColor, and the inner shape drawn next covers all
                // but an mStrokeWidth band; for example, a 1 px stroke on a 100 x 40 view puts the
                // inner rect at (1, 1, 99, 39).
                canvas.drawRoundRect(rectFStroke, radio + mDp2, radio + mDp2, mPaint);


                RectF rectFBG = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);
                if (isGradient) {
                    //渐变
                    int[] colors = {colorStart, colorEnd};
                    LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                            colors, null, Shader.TileMode.REPEAT);

                    // The shader overrides the paint color for this draw, so BGColor is ignored
                    // when isGradient is true.
                    mPaint.setShader(linearGradient);
                } else {
                    //非渐变
                    mPaint.setColor(BGColor);
                }


                //绘制圆角矩形
                canvas.drawRoundRect(rectFBG, radio, radio, mPaint);
            }

        } else {
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());

            if (isGradient) {
                //渐变
                int[] colors = {colorStart, colorEnd};
                LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                        colors, null, Shader.TileMode.REPEAT);

                mPaint.setShader(linearGradient);
            } else {
                //非渐变
                mPaint.setColor(BGColor);
            }

            canvas.drawRoundRect(rectF, radio, radio, mPaint);
        }


        //在背景之上绘制文字
        super.onDraw(canvas);
    }

    /**
     * Does not request a redraw; the change shows on the next draw.
     */
    public GradientBgTextView setHaveStroke(boolean haveStroke) {
        isHaveStroke = haveStroke;
        return this;
    }

    public void setStrokeColor(int StrokeColor) {
        this.StrokeColor = StrokeColor;
        postInvalidate();
    }

    public int getColorStart() {
        return colorStart;
    }

    public GradientBgTextView setColorStart(int colorStart) {

        this.colorStart = colorStart;
        return this;
    }

    public int getColorEnd() {
        return colorEnd;
    }

    public GradientBgTextView setColorEnd(int colorEnd) {
        this.colorEnd = colorEnd;
        return this;
    }

    public void setBGColor(int BGColor) {
        this.BGColor = BGColor;
        postInvalidate();
    }

    /**
     * Switches the border on or off and sets its color together, then repaints.
     */
    public void setStrokeAndStroke(boolean isHaveStroke, int StrokeColor) {
        this.isHaveStroke = isHaveStroke;
        this.StrokeColor = StrokeColor;
        postInvalidate();
    }

    /**
     * Turns the filled border on with a DisplayUtil.dip2px(1f) width, and uses the int radius as a
     * pixel value. isOnlyHaveStroke is left as it is, so after setOnlyInitInfo this still draws
     * only the outline.
     */
    public void setInitInfo(int BGColor, int StrokeColor, int cornerRadius) {
        this.isHaveStroke = true;
        this.mStrokeWidth = DisplayUtil.dip2px(1f);

        this.BGColor = BGColor;
        this.radio = cornerRadius;
        this.StrokeColor = StrokeColor;

        postInvalidate();
    }

    /**
     * Works like setInitInfo but also selects outline-only mode, where BGColor is stored but not
     * painted.
     */
    public void setOnlyInitInfo(int BGColor, int StrokeColor, int cornerRadius) {
        this.isHaveStroke = true;
        this.isOnlyHaveStroke = true;
        this.mStrokeWidth = DisplayUtil.dip2px(1f);

        this.BGColor = BGColor;
        this.radio = cornerRadius;
        this.StrokeColor = StrokeColor;

        postInvalidate();
    }

    /**
     * Ignores its argument and only schedules a redraw.
     */
    public void invalidate(int total) {
        postInvalidate();
    }
}
