/*
 * A RecyclerView that accepts only a GridLayoutManager and gives each child grid-style layout
 * animation parameters. With these, a GridLayoutAnimationController can animate items by row and
 * column rather than by list index alone.
 */
package com.syradex.view.recycleView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.GridLayoutAnimationController;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class GridRecyclerView extends RecyclerView {

    public GridRecyclerView(Context context) {
        super(context);
    }

    public GridRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        // Any other manager, including null, throws, since instanceof is false for null.
        if (!(layout instanceof GridLayoutManager)) {
            throw new ClassCastException("You should only use a GridLayoutManager with GridRecyclerView.");
        }
        super.setLayoutManager(layout);
    }

    @Override
    protected void attachLayoutAnimationParameters(View child, ViewGroup.LayoutParams params, int index, int count) {
        // Without an adapter or a grid manager, RecyclerView's default list-style parameters are
        // used.
        if (getAdapter() != null && getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutAnimationController.AnimationParameters animationParams = (GridLayoutAnimationController.AnimationParameters) params.layoutAnimationParameters;

            if (animationParams == null) {
                // If there are no animation parameters, create new ones and attach them to the LayoutParams.
                animationParams = new GridLayoutAnimationController.AnimationParameters();
                params.layoutAnimationParameters = animationParams;
            }

            int columns = ((GridLayoutManager) getLayoutManager()).getSpanCount();
            animationParams.count = count;
            animationParams.index = index;
            animationParams.columnsCount = columns;
            // Ceiling division: 10 items in 3 columns give (10 + 2) / 3 = 4 rows.
            animationParams.rowsCount = (count + columns - 1) / columns;

            // Row-major placement: index 7 with 3 columns sits in row 2, column 1.
            animationParams.column = index % columns;
            animationParams.row = index / columns;
        } else {
            super.attachLayoutAnimationParameters(child, params, index, count);
        }
    }
}
