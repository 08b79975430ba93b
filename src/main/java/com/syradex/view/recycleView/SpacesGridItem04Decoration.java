/*
 * Sets a bottom offset on every grid item and puts side offsets on the inner edges of the outer
 * columns: right for the first column, left for the last.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesGridItem04Decoration extends RecyclerView.ItemDecoration {
    private int number;
    private int Space;
    private int bottomSpace;

    /**
     * The first argument is stored as the bottom offset and the second as the side offset.
     */
    public SpacesGridItem04Decoration(int Space, int bottomSpace, int number) {
        this.bottomSpace = Space;
        this.Space = bottomSpace;
        this.number = number;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 设置item下方间距
        outRect.bottom = bottomSpace;
        if (parent.getChildAdapterPosition(view) % number == 0) {
            outRect.right = Space;
        } else if (parent.getChildAdapterPosition(view) % number == (number - 1)) {
            outRect.left = Space;
        }
    }
}
