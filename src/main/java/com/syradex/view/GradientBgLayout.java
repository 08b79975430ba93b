/*
 * Paints a rounded-rectangle background behind a ConstraintLayout's children, either solid or a
 * two-color diagonal gradient, with an optional border. The constructor reads the shape settings
 * from XML attributes, init() prepares one shared Paint, and dispatchDraw() paints the shape
 * before super.dispatchDraw draws the children on top. The setters change the shared fields; those
 * that call postInvalidate repaint right away, while setColorStart and setColorEnd wait for the
 * next redraw.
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

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.syradex.R;
import com.syradex.util.appUtil.DisplayUtil;

public class GradientBgLayout extends ConstraintLayout {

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
     * Two dp in pixels, added to the outer border radius so its corners stay rounded around the
     * inner shape's corners.
     */
    private float mDp2;

    public GradientBgLayout(Context context) {
        this(context, null);
    }

    public GradientBgLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GradientBgLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        //获取自定义属性
        if (attrs != null) {
            // Values are read by index position in the GradientBgTextViewStyle attribute array.
            // Without attrs this block is skipped and every field keeps its Java default: colors
            // 0, radius and stroke width 0, all flags false.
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

            // Releases the TypedArray; the fields hold primitive values, so nothing reads the
            // array afterwards.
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
    public void dispatchDraw(Canvas canvas) {
        if (isHaveStroke) {
            //只有边框
            if (isOnlyHaveStroke) {
                // Inset by the stroke width so the outline sits inside the view bounds; only
                // StrokeColor is drawn in this mode, and BGColor and the gradient go unused.
                RectF rectF = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);

                mPaint.setColor(StrokeColor);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setStrokeWidth(mStrokeWidth);

                //绘制圆角矩形
                canvas.drawRoundRect(rectF, radio, radio, mPaint);
            } else {
                //画边框，矩形大一点。因为后面画会覆盖一部分
                RectF rectFStroke = new RectF(0, 0, getWidth(), getHeight());
                // Clears any gradient shader left from an earlier frame so the border band is
                // painted in plain StrokeColor.
                mPaint.setShader(null);
                mPaint.setColor(StrokeColor);
                // The outer fill covers the whole view, and the inner shape then covers all but a
                // band of mStrokeWidth. For example, with a 200 px wide view, a 1 px stroke, an 8
                // px radius and an mDp2 of 4 px, the outer corners use 12 px and the inner rect
                // spans x from 1 to 199.
                canvas.drawRoundRect(rectFStroke, radio + mDp2, radio + mDp2, mPaint);


                RectF rectFBG = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);
                if (isGradient) {
                    //渐变
                    int[] colors = {colorStart, colorEnd};
                    // Runs from the top-left to the bottom-right corner; because it spans the
                    // whole view, the REPEAT mode never shows a second cycle.
                    LinearGradient linearGradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                            colors, null, Shader.TileMode.REPEAT);

                    mPaint.setShader(linearGradient);
                } else {
                    //非渐变
                    mPaint.setColor(BGColor);
                }


                //绘制圆角矩形
                canvas.drawRoundRect(rectFBG, radio, radio, mPaint);
            }

        } else {
            // No border: the shape fills the full view bounds.
            RectF rectF = new RectF(0, 0, getWidth(), getHeight());
            mPaint.setStyle(Paint.Style.FILL);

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


        //必须有这句，是绘制child必须的
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

    }

    public void setHaveStroke(boolean haveStroke) {
        isHaveStroke = haveStroke;
        postInvalidate();
    }

    public int getColorStart() {
        return colorStart;
    }

    public GradientBgLayout setColorStart(int colorStart) {

        this.colorStart = colorStart;
        return this;
    }

    public int getColorEnd() {
        return colorEnd;
    }

    public GradientBgLayout setColorEnd(int colorEnd) {
        this.colorEnd = colorEnd;
        return this;
    }

    public void setBGColor(int BGColor) {
        this.BGColor = BGColor;
        postInvalidate();
    }

    public void setStrokeColor(int StrokeColor) {
        this.StrokeColor = StrokeColor;
        postInvalidate();
    }


    /**
     * Ignores its argument and only schedules a redraw.
     */
    public void invalidate(int total) {
        postInvalidate();
    }

    /**
     * Sets both colors before a single repaint request.
     */
    public void setBgWithStroke(int backgroundColor, int strokeColor) {
        BGColor = backgroundColor;
        StrokeColor = strokeColor;
        postInvalidate();
    }
}
