/*
 * Sets a bottom offset on every grid item. The first column gets a left offset, the last column a
 * right offset, and middle columns half the side offset on both sides.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesGridItemDecoration extends RecyclerView.ItemDecoration {

    private int number;
    private int rightSpace;
    private int bottomSpace;


    /**
     * The first argument is stored as the bottom offset and the second as the side offset.
     */
    public SpacesGridItemDecoration(int rightSpace, int bottomSpace, int number) {
        this.bottomSpace = rightSpace;
        this.rightSpace = bottomSpace;
        this.number = number;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        // 设置item下方间距
        outRect.bottom = bottomSpace;
        // With number 1 every item matches this first branch and gets only a left offset.
        if (parent.getChildAdapterPosition(view) % number == 0) {
            outRect.left = rightSpace;
        } else if (parent.getChildAdapterPosition(view) % number == (number - 1)) {
            outRect.right = rightSpace;
        } else {
            // Integer halving: a side offset of 9 gives 4 per side.
            outRect.left = rightSpace / 2;
            outRect.right = rightSpace / 2;
        }
    }
}
