/*
 * Adds bottomSpace under every item and no other offset, giving a uniform vertical gap between
 * rows.
 */
package com.syradex.view.recycleView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpacesGridItem05Decoration extends RecyclerView.ItemDecoration {
    private int bottomSpace;

    public SpacesGridItem05Decoration(int Space) {
        this.bottomSpace = Space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = bottomSpace;
    }
}
