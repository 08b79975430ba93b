package com.syradex

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.Shadows.shadowOf

/** An app the launcher lists (one MAIN/LAUNCHER activity), as the package manager reports it. */
fun installed(context: Context, pkg: String) {
    val main = ComponentName(pkg, "$pkg.Main")
    shadowOf(context.packageManager).addActivityIfNotPresent(main)
    shadowOf(context.packageManager).addIntentFilterForActivity(main,
        IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}

/** A list's row, laid out as on a phone screen (some pages run past Robolectric's small screen). */
fun row(list: RecyclerView, position: Int): View {
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
    list.layout(0, 0, 1080, list.measuredHeight)
    return list.findViewHolderForAdapterPosition(position)!!.itemView
}
