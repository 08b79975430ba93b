package com.syradex

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** An app the launcher lists (one MAIN/LAUNCHER activity), as the package manager reports it. */
fun installed(context: Context, pkg: String) {
    val main = ComponentName(pkg, "$pkg.Main")
    shadowOf(context.packageManager).addActivityIfNotPresent(main)
    shadowOf(context.packageManager).addIntentFilterForActivity(main,
        IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

/** A list's row as its page laid it out, scrolled to as a finger would. */
fun row(list: RecyclerView, position: Int): View {
    list.scrollToPosition(position)
    shadowOf(Looper.getMainLooper()).idle()
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}

/**
 * A tap as a finger makes it: the view is scrolled into view, must have a size (and, as an image,
 * something to draw) and lie inside its window and each of its parents, and gets a touch down and
 * up at its centre through the window's root view.
 */
fun tap(view: View) {
    val looper = shadowOf(Looper.getMainLooper())
    looper.idle()
    view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
    looper.idle()
    val name = if (view.id == View.NO_ID) view.javaClass.simpleName else view.resources.getResourceEntryName(view.id)
    assertTrue("$name has no size", view.isShown && view.width > 0 && view.height > 0)
    assertTrue("$name draws nothing", view !is ImageView || view.drawable != null || view.background != null)
    val root = view.rootView
    val origin = IntArray(2).also { root.getLocationInWindow(it) }
    fun box(v: View) = IntArray(2).also { v.getLocationInWindow(it) }
        .let { Rect(it[0] - origin[0], it[1] - origin[1], it[0] - origin[0] + v.width, it[1] - origin[1] + v.height) }
    val bounds = box(view)
    val x = bounds.exactCenterX()
    val y = bounds.exactCenterY()
    // The centre must lie inside every parent, up to the window, or the touch lands elsewhere.
    var parent: View? = view
    while (parent != null) {
        assertTrue("$name lies outside its window", box(parent).contains(x.toInt(), y.toInt()))
        parent = parent.parent as? View
    }
    val down = SystemClock.uptimeMillis()
    for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
        val event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0)
        root.dispatchTouchEvent(event)
        event.recycle()
    }
    looper.idle()
}
