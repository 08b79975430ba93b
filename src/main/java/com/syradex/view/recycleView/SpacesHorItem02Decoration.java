/*
 * Puts centerSpace to the left of every item and space to the right of the last one, comparing
 * layout position with the adapter's item count.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesHorItem02Decoration extends RecyclerView.ItemDecoration {
    private int space;
    private int centerSpace;

    public SpacesHorItem02Decoration(int space, int centerSpace) {
        this.space = space;
        this.centerSpace = centerSpace;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemCount = parent.getAdapter().getItemCount();
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        int viewLayoutPosition = params.getViewLayoutPosition();
        outRect.left = centerSpace;
        // The first item also gets only centerSpace on its left, and a single-item list gets both
        // offsets.
        if(viewLayoutPosition == itemCount - 1){
            outRect.right = space;
        }
    }
}
