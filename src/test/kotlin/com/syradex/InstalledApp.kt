package com.syradex

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import org.robolectric.Shadows.shadowOf

/** An app the launcher lists (one MAIN/LAUNCHER activity), as the package manager reports it. */
fun installed(context: Context, pkg: String) {
    val main = ComponentName(pkg, "$pkg.Main")
    shadowOf(context.packageManager).addActivityIfNotPresent(main)
    shadowOf(context.packageManager).addIntentFilterForActivity(main,
        IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
}
