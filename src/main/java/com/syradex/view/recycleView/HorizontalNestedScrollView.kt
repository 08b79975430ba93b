/*
 * A NestedScrollView subclass that adds no behaviour of its own. Each constructor chains to the
 * three-argument one, which stores the platform touch slop.
 */
package com.syradex.view.recycleView

import android.content.Context
import android.util.AttributeSet
import android.view.ViewConfiguration

import androidx.core.widget.NestedScrollView

class HorizontalNestedScrollView : NestedScrollView {
    private var mTouchSlop: Int = 0
    private var downX: Float = 0.toFloat()
    private var downY: Float = 0.toFloat()

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // scaledTouchSlop is already in pixels for this display's density, so it needs no further
        // conversion.
        mTouchSlop = ViewConfiguration.get(context).scaledTouchSlop
    }

    private var moveX: Float = 0.toFloat()
    private var moveY: Float = 0.toFloat()
}
