/*
 * Gives every item a bottom offset and equal left and right offsets, so neighbours end up twice
 * the side offset apart and the outer edges get one.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesGridItem06Decoration extends RecyclerView.ItemDecoration {
    private int number;
    private int rightSpace;
    private int bottomSpace;

    /**
     * The first argument becomes the bottom offset and the second the side offset.
     */
    public SpacesGridItem06Decoration(int rightSpace, int bottomSpace, int number) {
        this.bottomSpace = rightSpace;
        this.rightSpace = bottomSpace;
        this.number = number;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // 设置item下方间距
        outRect.bottom = bottomSpace;
        outRect.left = rightSpace;
        outRect.right = rightSpace;
    }
}
