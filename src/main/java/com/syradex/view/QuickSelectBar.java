/*
 * Draws a vertical strip of 27 index labels, A to Z then #, and reports which one the finger is
 * over. onDraw splits the height into equal slots and dispatchTouchEvent maps the touch y to a
 * slot. The shared choose index links the two, so the touched label is drawn bold in a darker
 * color. An optional TextView shows the current label during the touch and is hidden on release.
 */
package com.syradex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.syradex.R;

/**
 * 实现自定义右侧快速选择条的效果
 */
public class QuickSelectBar extends View {

    // 定义存储右侧导航字母的字符串数组
    private String[] characters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    // 当前高亮选择项的index，-1=未选中状态
    private int choose = -1;
    /**
     * Shared by every label and reset after each one, so the bold flag and color do not carry over
     * to the next label.
     */
    private Paint paint = new Paint();

    // TextDialog
    private TextView mTextDialog;
    // 定义监听事件
    private OnTouchLitterChangedListener mOnTouchLetterChangedListener;

    public QuickSelectBar(Context context) {
        super(context);
    }

    public QuickSelectBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QuickSelectBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // 添加自定义事件监听
    public void setOnTouchLitterChangedListener(OnTouchLitterChangedListener onTouchLetterChangedListener) {
        this.mOnTouchLetterChangedListener = onTouchLetterChangedListener;
    }

    // 设置Dialog
    public void setTextDialog(TextView textDialog) {
        this.mTextDialog = textDialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 获取当前view的宽
        int width = getWidth();
        // 获取每个字母绘制的高度
        int singleHeight = getHeight() / characters.length;

        for (int i = 0; i < characters.length; i++) {
            paint.setColor(this.getResources().getColor(R.color.BlackB3_98));
            paint.setAntiAlias(true);
            // Text size scales with the bar width: a 64 px wide bar gives 20 px text.
            paint.setTextSize(width * 100.0f / 320.0f);
            if (i == choose) {
                paint.setColor(this.getResources().getColor(R.color.BlackB1_16));
                paint.setFakeBoldText(true);
            }

            // 计算当前字母的x，y坐标
            float xPos = width / 2 - paint.measureText(characters[i]) / 2;
            // The baseline is the slot's bottom edge; with a 540 px height each slot is 20 px, so
            // label 3 sits at y = 80.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(characters[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(final MotionEvent event) {
        // 获取用户当前选择类型
        int action = event.getAction();

        float y = event.getY();
        // Maps y to a slot by proportion: on a 540 px bar, y = 100 gives 100 / 540 * 27 = 5, which
        // is F.
        int c = (int) (y / getHeight() * characters.length);

        switch (action) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                // Clears the selection, sets a transparent background and hides the preview.
                setBackgroundColor(0);
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(GONE);
                }
                break;
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Only a change of slot notifies the listener, so repeated events in one slot are
                // reported once; slots outside 0 to 26 are ignored and keep the previous choice.
                if (choose != c) {
                    if (c >= 0 && c < characters.length) {
                        if (mOnTouchLetterChangedListener != null) {
                            mOnTouchLetterChangedListener.touchLitter(characters[c]);
                        }
                        if (mTextDialog != null) {
                            mTextDialog.setText(characters[c]);
                            mTextDialog.setVisibility(VISIBLE);
                        }
                        choose = c;
                        invalidate();
                    }
                }

                break;
            default:
                break;
        }
        // Consumes every event so the whole gesture, including the release, comes to this view.
        return true;
    }

    public interface OnTouchLitterChangedListener {

        void touchLitter(String toc);
    }
}
