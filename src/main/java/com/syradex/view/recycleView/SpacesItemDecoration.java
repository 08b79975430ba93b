/*
 * Adds space below every item and topSpace above the first, so a vertical list opens with topSpace
 * and each item is followed by space.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int topSpace;

    public SpacesItemDecoration(int space, int topSpace) {
        this.space = space;
        this.topSpace = topSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = space;
        // only the first item gets the top space
        if (parent.getChildPosition(view) == 0) {
            outRect.top = topSpace;
        }
    }
}
