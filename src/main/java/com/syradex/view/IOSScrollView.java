/*
 * Adds an elastic pull to a NestedScrollView: when the content is at its top or bottom edge,
 * dragging past a 200 px threshold moves the first child with the finger, and releasing animates
 * it back. onFinishInflate picks the child and onLayout records its rest bounds.
 * dispatchTouchEvent then records the start point on ACTION_DOWN, shifts the child on ACTION_MOVE,
 * and restores it on ACTION_UP or ACTION_CANCEL. Every event is still passed to the superclass, so
 * normal scrolling keeps working.
 */
package com.syradex.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import androidx.core.widget.NestedScrollView;

public class IOSScrollView extends NestedScrollView {

    private Context context;

    /**
     * The first child, and the only view that gets shifted. It stays null if the view is inflated
     * empty or built in code, and then touch handling is plain scrolling.
     */
    private View contentView;

    // 记录首次按下位置
    private float startY;

    // 记录是否下拉
    private boolean isCanPullDown;

    // 记录是否上拉
    private boolean isCanPullUp;

    // 初始状态
    private int leftPosition, topPosition, rightPosition, bottomPosition;

    //布局拉动
    private int distance = 200;

    //控制是否启用上拉动跑
    private boolean isHavePullUp = true;
    //控制是否启用下拉动跑
    private boolean isHavePullDown = true;


    public IOSScrollView(Context context) {
        this(context, null);
    }

    public IOSScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IOSScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // The bounds are re-captured on each layout pass and serve as the rest position that drags
        // offset from and return to.
        if (contentView != null) {
            // 获取子View的布局位置
            leftPosition = contentView.getLeft();
            topPosition = contentView.getTop();
            rightPosition = contentView.getRight();
            bottomPosition = contentView.getBottom();
        }
    }

    /**
     * 判断ScrollView（View）是否滑动到了顶部
     */
    private boolean isScrollViewTop() {
        // Returns false whenever pull-down is disabled, so that edge never starts an elastic drag.
        if (!isHavePullDown) {
            return false;
        }

        return getScrollY() == 0;
    }

    /**
     * 判断ScrollView（View）是否滑动到了底部
     */
    private boolean isScrollViewBottom() {
        if (!isHavePullUp) {
            return false;
        }

        // Counts as the bottom when the child's measured height fits within the scroll offset plus
        // the visible height; a child shorter than the view makes both edges true at scroll 0.
        return contentView.getMeasuredHeight() <= getScrollY() + getHeight();
    }

    public void setHavePullUp(boolean havePullUp) {
        isHavePullUp = havePullUp;
    }

    public void setHavePullDown(boolean havePullDown) {
        isHavePullDown = havePullDown;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        if (contentView == null) {
            return super.dispatchTouchEvent(event);
        }


        switch (event.getAction()) {

            // 手指抬起
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:

                // 上拉或下拉后回弹作动画
                if ((event.getY() > startY && isCanPullDown) || (event.getY() < startY && isCanPullUp)) {
                    // translationY animates from the drag offset to 0 while the layout is
                    // restored at once, so the child appears to slide back from where it was
                    // dragged.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTop() - topPosition, 0);
                    animator.setDuration(400);
                    animator.setInterpolator(new AccelerateInterpolator());//加速滚动
                    animator.start();

                    contentView.layout(leftPosition, topPosition, rightPosition, bottomPosition);
                }
                break;
            case MotionEvent.ACTION_DOWN:

                startY = event.getY();
                // 判断是否下拉或者上拉
                isCanPullDown = isScrollViewTop();
                isCanPullUp = isScrollViewBottom();

                break;
            case MotionEvent.ACTION_MOVE: {

                // 判断是否需要重新记录首次按下位置
                if (!isCanPullDown && !isCanPullUp) {
                    // Neither edge was reached when the finger went down, so the start point and
                    // edge flags are re-captured on each move until the scroll reaches one; the
                    // threshold then counts from that point.
                    startY = event.getY();
                    // 判断是否下拉或者上拉
                    isCanPullDown = isScrollViewTop();
                    isCanPullUp = isScrollViewBottom();
                } else {

                    //下拉
                    // 对ScrollView进行Y轴的移动（下拉）
                    if (isCanPullDown && event.getY() > startY+ distance) {

                        // The first 200 px of pull are ignored; for example, pressing at y = 100
                        // and moving to y = 350 gives an offset of 50, shifting the child 50 px
                        // down.
                        int offset = (int) (event.getY() - startY - distance);
                        // 对子View进行移动
                        contentView.layout(leftPosition, topPosition + offset, rightPosition, bottomPosition + offset);
                    }

                    //上拉
                    // 对ScrollView进行Y轴的移动（上拉）
                    if (isCanPullUp && event.getY() < startY - distance) {
                        // A negative offset moves the child up: pressing at 600 and moving to 350
                        // gives 350 - 600 + 200 = -50.
                        int offset = (int) (event.getY() - startY + distance);

                        // 对子View进行移动
                        contentView.layout(leftPosition, topPosition + offset, rightPosition, bottomPosition + offset);
                    }
                }
            }
            // ACTION_MOVE falls through to this empty default case because its block has no break
            // of its own.
            default:
                break;
        }

        return super.dispatchTouchEvent(event);
    }
}
