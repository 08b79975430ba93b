/*
 * A NestedScrollView that, when fitting system windows, keeps only the bottom inset and zeroes the
 * left, top and right insets. Content can then extend under the top and side system bars while its
 * padding still clears the bottom one.
 */
package com.syradex.view

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.AttributeSet
import android.view.WindowInsets
import androidx.core.widget.NestedScrollView

class MyNestedScrollView : NestedScrollView{
    constructor(context: Context): super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * On API 19 and above, this mutates the incoming Rect in place before passing it on.
     */
    override fun fitSystemWindows(insets: Rect?): Boolean {
        if (Build.VERSION.SDK_INT >= 19) {
            insets?.left = 0
            insets?.top = 0
            insets?.right = 0
        }
        return super.fitSystemWindows(insets)
    }

    /**
     * On API 19 and above, builds new insets that keep only the bottom system-window value.
     */
    override fun onApplyWindowInsets(insets: WindowInsets?): WindowInsets {
        if (Build.VERSION.SDK_INT >= 19) {
            return super.onApplyWindowInsets(insets?.replaceSystemWindowInsets(0, 0, 0,
                insets.systemWindowInsetBottom))
        }
        return super.onApplyWindowInsets(insets)
    }
}
