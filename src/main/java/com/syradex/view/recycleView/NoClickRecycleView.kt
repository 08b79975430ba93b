/*
 * A RecyclerView whose own onTouchEvent refuses every event, so touches never scroll it directly.
 */
package com.syradex.view.recycleView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NoClickRecycleView : RecyclerView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet)
    constructor(context: Context, attributeSet: AttributeSet?, def: Int) : super(context, attributeSet, def)

    /**
     * 不响应点击
     */
    override fun onTouchEvent(e: MotionEvent?): Boolean {
        // False marks the event as unconsumed, which passes it back to the parent view.
        return false;
    }
}
