/*
 * Gives the first item a left offset of space, every later item centerSpace on the left, and the
 * last item space on the right. Both ends of the row share one margin, and items sit centerSpace
 * apart.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesHorItemDecoration extends RecyclerView.ItemDecoration {
    private int space;
    private int centerSpace;

    public SpacesHorItemDecoration(int space, int centerSpace) {
        this.space = space;
        this.centerSpace = centerSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int viewLayoutPosition = params.getViewLayoutPosition();
        if(viewLayoutPosition == 0){
            outRect.left = space;
        }else{
            outRect.left = centerSpace;
        }

        // A single item matches both checks, since position 0 equals itemCount - 1 = 0, so it gets
        // space on both sides.
        if(viewLayoutPosition == itemCount - 1){
            outRect.right = space;
        }
    }
}
