// Stand-in for com.aigestudio.wheelpicker.WheelPicker (not served): a vertical wheel over a list
// of items, shown by their toString(), with the selected one in the middle. Dragging turns it; on
// release it settles on the nearest item and tells the listener when that item changed. Members
// the app calls only.
package com.aigestudio.wheelpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelPicker extends View {
    private static final int VISIBLE_ITEMS = 5;

    public interface OnItemSelectedListener {
        void onItemSelected(WheelPicker picker, Object data, int position);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float mItemHeight;
    private List<?> mData = new ArrayList<>();
    private int mSelected;
    private float mOffset;
    private float mLastY;
    private OnItemSelectedListener mListener;

    public WheelPicker(Context context) {
        this(context, null);
    }

    public WheelPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        float sp = context.getResources().getDisplayMetrics().scaledDensity;
        mPaint.setTextSize(16 * sp);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setColor(0xFF9E9E9E);
        mSelectedPaint.setTextSize(18 * sp);
        mSelectedPaint.setTextAlign(Paint.Align.CENTER);
        mSelectedPaint.setColor(Color.BLACK);
        mItemHeight = 40 * context.getResources().getDisplayMetrics().density;
    }

    public List<?> getData() {
        return mData;
    }

    /** Shows the list; the selection stays, moved to the last item if the list got shorter. */
    public void setData(List<?> data) {
        mData = data == null ? new ArrayList<>() : data;
        mSelected = Math.max(0, Math.min(mSelected, mData.size() - 1));
        mOffset = 0f;
        requestLayout();
        invalidate();
    }

    /**
     * The animated flag is ignored and the wheel jumps straight to the item, unlike the library,
     * which scrolls there when animated is true.
     */
    public void setSelectedItemPosition(int position, boolean animated) {
        mSelected = Math.max(0, Math.min(position, mData.size() - 1));
        mOffset = 0f;
        invalidate();
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        mListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = resolveSize(Math.round(mItemHeight * VISIBLE_ITEMS), heightMeasureSpec);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float centre = getHeight() / 2f;
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float toBaseline = -(metrics.ascent + metrics.descent) / 2f;
        int around = VISIBLE_ITEMS / 2 + 1;
        for (int i = mSelected - around; i <= mSelected + around; i++) {
            if (i < 0 || i >= mData.size()) continue;
            float y = centre + (i - mSelected) * mItemHeight + mOffset;
            boolean middle = Math.abs(y - centre) < mItemHeight / 2f;
            canvas.drawText(String.valueOf(mData.get(i)), cx, y + toBaseline, middle ? mSelectedPaint : mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mData.isEmpty()) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                // Keep the offset within the list's ends.
                mOffset = Math.min(mOffset, mSelected * mItemHeight);
                mOffset = Math.max(mOffset, -(mData.size() - 1 - mSelected) * mItemHeight);
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release only rounds to the nearest item with no fling, unlike the library, where
                // a fast swipe keeps the wheel turning before it settles.
                int position = mSelected - Math.round(mOffset / mItemHeight);
                position = Math.max(0, Math.min(position, mData.size() - 1));
                boolean changed = position != mSelected;
                mSelected = position;
                mOffset = 0f;
                invalidate();
                if (changed && mListener != null) mListener.onItemSelected(this, mData.get(position), position);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
