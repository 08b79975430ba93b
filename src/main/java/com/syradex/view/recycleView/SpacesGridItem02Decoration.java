/*
 * Sets a bottom offset on every grid item and a side offset only on the outer columns: left for
 * the first column, right for the last. Middle columns get no side offset.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesGridItem02Decoration extends RecyclerView.ItemDecoration {
    private int number;
    private int Space;
    private int bottomSpace;

    public SpacesGridItem02Decoration(int Space, int bottomSpace, int number) {
        // The first argument is stored as the bottom offset and the second as the side offset.
        this.bottomSpace = Space;
        this.Space = bottomSpace;
        this.number = number;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 设置item下方间距
        outRect.bottom = bottomSpace;
        // number must be nonzero or the modulo throws.
        if (parent.getChildAdapterPosition(view) % number == 0) {
            outRect.left = Space;
        } else if (parent.getChildAdapterPosition(view) % number == (number - 1)) {
            outRect.right = Space;
        }
    }
}
