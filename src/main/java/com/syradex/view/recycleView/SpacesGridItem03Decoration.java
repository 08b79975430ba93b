/*
 * Adds mSpace below and to the right of every item, whatever its position, so each item is one gap
 * away from its right and lower neighbours.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesGridItem03Decoration extends RecyclerView.ItemDecoration {
    //获取item中心间距
    private int mSpace;
    private int number;

    public SpacesGridItem03Decoration(int Space, int number) {
        this.mSpace = Space;
        this.number = number;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = mSpace;
        outRect.right = mSpace;
    }
}
