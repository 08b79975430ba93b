/*
 * A TextView that paints three layers behind its text before drawing the text itself: a filled
 * rounded background, a horizontal line across the middle, and an inset rounded outline. All three
 * colours default to transparent and can be replaced together through setBGColor, which asks for a
 * redraw.
 */
package com.syradex.view.diy;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import com.syradex.R;
import com.syradex.util.appUtil.DisplayUtil;

public class CountDownBgTextView extends AppCompatTextView {

    private Context mContext;
    private Paint mPaint;

    /*背景圆角*/
    private float radio;
    /*背景颜色*/
    private int BGColor;

    private float mDp2;
    private float LineWidth;

    private float mStrokeWidth;
    private int StrokeColor;//画笔颜色
    private int LineColor;//画笔颜色

    public CountDownBgTextView(Context context) {
        this(context, null);
    }

    public CountDownBgTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownBgTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CountDownBgTextView);
            // Defaults are a 4dp corner radius, a 1dp outline and a 0.5dp middle line; without
            // attrs these stay zero and every colour is 0, so nothing visible is painted.
            radio = ta.getDimension(R.styleable.CountDownBgTextView_bgradio, DisplayUtil.dip2px(context, 4.0f));

            BGColor = ta.getColor(R.styleable.CountDownBgTextView_BGColor, ContextCompat.getColor(context, R.color.transparent));
            StrokeColor = ta.getColor(R.styleable.CountDownBgTextView_StrokeColor, ContextCompat.getColor(context, R.color.transparent));
            LineColor = ta.getColor(R.styleable.CountDownBgTextView_LineColor, ContextCompat.getColor(context, R.color.transparent));

            mStrokeWidth = ta.getDimension(R.styleable.CountDownBgTextView_mStrokeWidth, DisplayUtil.dip2px(context, 1.0f));

            LineWidth = ta.getDimension(R.styleable.CountDownBgTextView_LineWidth, DisplayUtil.dip2px(context, 0.5f));

            ta.recycle();
        }
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        // The 2dp extra is added to the fill's corner radius only.
        mDp2 = DisplayUtil.dip2px(mContext, 2.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        /*背景*/
        RectF Bgrect = new RectF(0, 0, getWidth(), getHeight());
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(BGColor);
        // The fill's corners are 2dp rounder than the outline's; for example, a 4dp radius gives
        // 6dp here.
        canvas.drawRoundRect(Bgrect, radio + mDp2, radio + mDp2, mPaint);

        /*中间横线*/
        mPaint.setColor(LineColor);
        mPaint.setStrokeWidth(LineWidth);
        // getHeight() / 2 is integer division, so with an odd height the line sits half a pixel
        // above the true centre.
        canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, mPaint);


        // A stroke is centred on its path, so an inset of one full stroke width leaves a gap of
        // half a stroke width between the outline's outer edge and the view edge.
        RectF rect = new RectF(mStrokeWidth, mStrokeWidth, getWidth() - mStrokeWidth, getHeight() - mStrokeWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
        mPaint.setColor(StrokeColor);
        canvas.drawRoundRect(rect, radio, radio, mPaint);


        // Calling super last draws the text over the painted layers.
        super.onDraw(canvas);
    }

    public void setBGColor(int BGColor, int StrokeColor, int LineColor) {
        this.BGColor = BGColor;
        this.StrokeColor = StrokeColor;
        this.LineColor = LineColor;
        // postInvalidate lets callers change the colours from a non-UI thread.
        postInvalidate();
    }
}
