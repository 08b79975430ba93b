package com.syradex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syradex.activity.SplashActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import kotlin.system.exitProcess

/**
 * The program's start, as Android would make it: `mvn -q test-compile exec:exec@run-app`
 * (add `-Dstart.agree=true` to tap Agree on the consent screen, `-Dstart.server=true` to run the
 * server stand-in on loopback for the app's sign-in and billing calls). Plays the host: launches the
 * launcher activity, lets the main looper run, follows each activity the app starts (each must be
 * declared in the manifest, as Android resolves it), prints the
 * activity that shows with the texts of its view tree and writes target/screen.png.
 */
fun main() {
    System.setProperty("robolectric.usePreinstrumentedJars", "false")
    val result = JUnitCore.runClasses(AppStart::class.java)
    result.failures.forEach { println(it.trace) }
    exitProcess(if (result.wasSuccessful()) 0 else 1)
}

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStart {
    @Test
    fun start() {
        val agree = System.getProperty("start.agree") == "true"
        if (System.getProperty("start.server") == "true") com.syradex.standin.ServerStandIn.start()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        shadowOf(app).checkActivities(true) // as Android: an activity the manifest lacks is not found
        var activity: Activity = launch(Intent(Intent.ACTION_MAIN).setClass(app, SplashActivity::class.java))
        var steps = 0
        while (steps++ < 6) {
            if (agree) activity.findViewById<View>(R.id.AskProtocol_AgreeBtn)?.let { tap(it) }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
            val next = shadowOf(activity).nextStartedActivity ?: break
            activity = launch(next)
        }
        println("showing: " + activity.javaClass.name)
        dump(activity.window.decorView, "")
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/screen.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/screen.png")
    }

    private fun launch(intent: Intent): Activity {
        val cls = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        val activity = Robolectric.buildActivity(cls, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return activity
    }

    private fun dump(v: View, indent: String) {
        if (v.visibility != View.VISIBLE) return
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"$it\"" } ?: ""
        if (id != null || text.isNotEmpty()) println(indent + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), "$indent  ")
    }
}
