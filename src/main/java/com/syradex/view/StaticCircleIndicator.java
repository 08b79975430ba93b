/*
 * A horizontal row of round dots that marks the current page, building at most MaxShowCount (13)
 * dots however many items there are. initIndex must run first: it creates a fresh inner
 * LinearLayout and one dot per shown item, all at normal size and colour. setSelectedTextColor
 * then resets every dot and enlarges and recolours one of them. It runs from setSelectPos and
 * again from onLayout whenever the bounds change. With more items than dots, the highlighted dot
 * tracks the real position at the two ends of the list and stays in the middle slot in between.
 */
package com.syradex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.syradex.R;
import com.syradex.util.appUtil.DisplayUtil;
import com.syradex.util.appUtil.MathUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 静态小点
 */

public class StaticCircleIndicator extends FrameLayout {
    /*最大显示数量*/
    private int MaxShowCount = 13;

    private LinearLayout tabContainer;
    private float MAX_SCALE = 1.0f;

    private int currPos = 0;//当前选择位置
    /**
     * 指示剂的位置
     */
    private int pointerPos = 0;

    /**
     * 数量
     */
    private int mItemSize = 0;
    /**
     * Number of dots actually built, the smaller of mItemSize and MaxShowCount.
     */
    private int mShowItemSize = 0;
    /**
     * 引导提示背景色
     */
    private int itemBgColor;
    /**
     * 选中引导提示背景色
     */
    private int itemSelectBgColor;
    /**
     * 引导提示间隔
     */
    private float itemMargin;
    /**
     * 引导提示点宽度
     */
    private int itemWidth;
    /**
     * 选中引导提示宽度
     */
    private int itemSelectItemWidth;
    private List<CircleBgView> tabs;//指示器元素
    private ViewPager.OnPageChangeListener delegateListener;

    public StaticCircleIndicator(Context context) {
        this(context, null);
    }

    public StaticCircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Defaults are 4dp for margin and dot width and 6dp for the selected width; with the
            // one-argument constructor, attrs is null and these fields all stay zero.
            TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.SpringCircleIndicator);
            itemBgColor = ta.getColor(R.styleable.SpringCircleIndicator_itemBgColor, ContextCompat.getColor(context, R.color.transparent50));
            itemSelectBgColor = ta.getColor(R.styleable.SpringCircleIndicator_itemSelectBgColor, ContextCompat.getColor(context, R.color.White));

            itemMargin = ta.getDimension(R.styleable.SpringCircleIndicator_itemMargin, DisplayUtil.dip2px(4.0f));

            itemWidth = ta.getDimensionPixelOffset(R.styleable.SpringCircleIndicator_itemWidth, DisplayUtil.dip2px(4.0f));

            itemSelectItemWidth = ta.getDimensionPixelOffset(R.styleable.SpringCircleIndicator_itemSelectItemWidth, DisplayUtil.dip2px(6.0f));

            ta.recycle();
        }
        MAX_SCALE = (float) MathUtil.div(itemSelectItemWidth, itemWidth, 1);
    }

    /**
     * Stores the item count and selection, then rebuilds every dot; for example, a count of 20
     * gives 13 dots and a count of 5 gives 5.
     */
    public void initIndex(int count, int currPos) {
        this.currPos = currPos;
        this.mItemSize = count;
        if (count > MaxShowCount) {
            mShowItemSize = MaxShowCount;
        } else {
            mShowItemSize = count;
        }
        initSpringView();
    }


    /**
     * 初始化View
     */
    private void initSpringView() {
        addTabContainerView();
        notifyTabItems();
    }

    /**
     * 添加父容器linearLayout
     */
    private void addTabContainerView() {
        // Removing the previous container keeps a repeated initIndex from stacking a second row of
        // dots.
        if (tabContainer != null) {
            removeView(tabContainer);
        }
        tabContainer = new LinearLayout(getContext());
        tabContainer.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabContainer);
    }

    /**
     * 开始加载指示器的Item;
     */
    private void notifyTabItems() {
        // Each dot gets a left margin except the first, so itemMargin appears only between dots.
        tabs = new ArrayList<CircleBgView>();
        tabContainer.removeAllViews();
        int showItemCount = mShowItemSize;
        for (int i = 0; i < showItemCount; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            CircleBgView item_text = new CircleBgView(getContext());
            if (i != 0) {
                layoutParams.leftMargin = (int) itemMargin;
            }
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            item_text.setBgColor(itemBgColor);
            item_text.setLayoutParams(layoutParams);
            tabs.add(item_text);
            tabContainer.addView(item_text);
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplying only on a bounds change keeps the setLayoutParams calls inside
        // setSelectedTextColor from requesting layout again on every pass.
        if (changed) {
            setSelectedTextColor(currPos);
        }
    }

    /**
     * Does nothing before initIndex has built the dots; otherwise every dot returns to normal size
     * and colour before one is highlighted, so only one is ever enlarged.
     */
    private void setSelectedTextColor(int position) {
        /*初始化指示器位置*/
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        currPos = position;
        pointerPos = position;
        for (int i = 0; i < tabs.size(); i++) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabs.get(i).getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
            tabs.get(i).setBgColor(itemBgColor);
            tabs.get(i).setLayoutParams(layoutParams);
        }

        // Example with 20 items: 13 / 2 is 6, so positions 0 to 6 map to themselves, positions 14
        // to 19 (above 20 - 6 - 1 = 13) map to position - 7, giving 7 to 12, and positions 7 to 13
        // all sit on slot 6.
        if (mItemSize > MaxShowCount) {
            if (currPos >= 0 && currPos < MaxShowCount / 2 + 1) {//前移动
                pointerPos = currPos;
            } else if (currPos < mItemSize && currPos > mItemSize - MaxShowCount / 2 - 1) {//后移动
                pointerPos = currPos - (mItemSize - MaxShowCount);
            } else {//中间
                pointerPos = MaxShowCount / 2;
            }
        }

        // With 13 items or fewer, pointerPos is the raw position, so an out-of-range value is
        // caught here and every dot stays unselected.
        try {
            if (tabs.get(pointerPos) != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tabs.get(pointerPos).getLayoutParams();
                layoutParams.width = itemSelectItemWidth;
                layoutParams.height = itemSelectItemWidth;
                tabs.get(pointerPos).setBgColor(itemSelectBgColor);
                tabs.get(pointerPos).setLayoutParams(layoutParams);
            }

        } catch (Exception e) {
            // index out of bounds
        }

    }

    /**
     * Public entry for moving the highlight, for example from a page-change callback.
     */
    public void setSelectPos(int selectPos) {
        setSelectedTextColor(selectPos);
    }


}
