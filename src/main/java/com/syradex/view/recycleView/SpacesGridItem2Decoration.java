/*
 * Pads every item with the same side offset on both left and right plus a bottom offset, so
 * adjacent items are separated by double the side offset.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesGridItem2Decoration extends RecyclerView.ItemDecoration {
    private int number;
    private int rightSpace;
    private int bottomSpace;

    /**
     * rightSpace is stored as the bottom offset and bottomSpace as the side offset.
     */
    public SpacesGridItem2Decoration(int rightSpace,int bottomSpace,int number){
        this.bottomSpace = rightSpace;
        this.rightSpace = bottomSpace;
        this.number = number;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state){
        // 设置item下方间距
        outRect.bottom = bottomSpace;
        outRect.right = rightSpace;
        outRect.left = rightSpace;
    }
}
