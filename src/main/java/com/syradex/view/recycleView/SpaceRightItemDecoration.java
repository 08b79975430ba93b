/*
 * Gives every item a right offset of space and the item at adapter position 0 a left offset as
 * well, so the leading edge gets the same gap as the gaps between items.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceRightItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public SpaceRightItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.right = space;
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space;
        }
    }
}
