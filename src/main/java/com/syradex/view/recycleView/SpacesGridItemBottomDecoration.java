/*
 * Spaces a grid of number columns. Outer columns get centerSpace on their outer side, middle
 * columns get half of it on each side, and every item gets a bottom offset. Items in an incomplete
 * last row get maxBottom instead.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesGridItemBottomDecoration extends RecyclerView.ItemDecoration {

    private int number;
    private int centerSpace;
    private int bottomSpace;
    private int maxBottom;


    /**
     * The first argument is stored as the bottom offset and the second as the side spacing.
     */
    public SpacesGridItemBottomDecoration(int Space, int bottomSpace, int maxBottom, int number) {
        this.bottomSpace = Space;
        this.centerSpace = bottomSpace;
        this.maxBottom = maxBottom;
        this.number = number;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int n = parent.getAdapter().getItemCount();
        int rem = n % number;
        // With 10 items in 3 columns, rem is 1 and num is 9, so only position 9 gets maxBottom;
        // with 9 items num is 9 and no item does.
        int num = n - rem;
        outRect.bottom = bottomSpace;

        if (parent.getChildAdapterPosition(view) % number == 0) {
            outRect.left = centerSpace;
        } else if (parent.getChildAdapterPosition(view) % number == (number - 1)) {

            outRect.right = centerSpace;
        } else {
            // Integer halving: a centerSpace of 5 gives 2 on each side.
            outRect.left = centerSpace / 2;
            outRect.right = centerSpace / 2;
        }
        if (parent.getChildAdapterPosition(view) >= num) {
            outRect.bottom = maxBottom;
        }
    }
}
