/*
 * A test gets a widget onto the launcher by calling place for a provider, saveRow for a widget
 * row, then bind, which writes the row's l_id under the preference key "<id>_ID"; update then
 * clears the record and calls onUpdate with the recording context. Every layout the provider
 * inflates through that context's inflater is appended to inflated as its resource id and root
 * view, and widgetView returns what the provider finally handed to the shadow manager. The
 * constructor prepares a fresh database and clears the pending-add flag, so each kit starts
 * without stored rows or a pending pin.
 */
package com.syradex.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import com.syradex.bean.widget.WidgetInfoData
import com.syradex.freshDaoManager
import com.syradex.greendao.dao.WidgetInfoDaoUtil
import com.syradex.util.SharedPre.PreferenceWidgetManager
import org.robolectric.Shadows.shadowOf

/**
 * The launcher side of the widget tests: places a widget of a provider, calls the provider as the
 * system does, and records which layouts the drawing inflated (the drawn bitmap itself is
 * recycled once it is sent).
 */
class WidgetTestKit {
    val app: Context = ApplicationProvider.getApplicationContext()
    val manager: AppWidgetManager = AppWidgetManager.getInstance(app)
    /**
     * Resource id and root view of each inflation since the last update, in order; first() is the
     * first layout inflated.
     */
    val inflated = ArrayList<Pair<Int, View>>()
    // Ids differ per test: the widget preferences singleton outlives a test.
    private var nextId = (System.nanoTime() % 1_000_000).toInt() + 1000

    init {
        freshDaoManager(app)
        PreferenceWidgetManager.getInstance(app)?.putBoolean("DefNew_Add", false)?.commit() // no pin is pending
    }

    /**
     * cloneInContext returns another recorder, so inflaters derived from this one keep recording.
     */
    private inner class RecordingInflater(original: LayoutInflater, ctx: Context) : LayoutInflater(original, ctx) {
        override fun cloneInContext(newContext: Context) = RecordingInflater(this, newContext)
        /**
         * Bare tag names such as TextView are tried under android.widget and then android.webkit;
         * createView throws ClassNotFoundException on a miss, and only then is the default lookup
         * used.
         */
        override fun onCreateView(name: String, attrs: AttributeSet): View {
            for (prefix in arrayOf("android.widget.", "android.webkit.")) {
                try {
                    return createView(name, prefix, attrs)!!
                } catch (e: ClassNotFoundException) {
                }
            }
            return super.onCreateView(name, attrs)
        }

        override fun inflate(resource: Int, root: ViewGroup?): View {
            // Only inflations made through this two-argument overload are recorded.
            return super.inflate(resource, root).also { inflated += resource to it }
        }
    }

    /** The context the providers are called with. */
    val context: Context = object : ContextWrapper(app) {
        private val inflater = RecordingInflater(LayoutInflater.from(app), this)
        // Returning this keeps provider code that asks for the application context on the
        // recording inflater.
        override fun getApplicationContext(): Context = this
        override fun getSystemService(name: String): Any? =
            if (name == Context.LAYOUT_INFLATER_SERVICE) inflater else super.getSystemService(name)
    }

    fun place(provider: Class<out AppWidgetProvider>): Int {
        // Ids only increase, so widgets placed within one test never share an id.
        val id = nextId++
        shadowOf(manager).bindAppWidgetId(id, ComponentName(app, provider))
        return id
    }

    fun update(provider: AppWidgetProvider, id: Int) {
        // Cleared first so the record holds only this update's inflations.
        inflated.clear()
        provider.onUpdate(context, manager, intArrayOf(id))
    }

    fun layoutName(id: Int): String = app.resources.getResourceEntryName(id)

    fun inflatedNames() = inflated.map { layoutName(it.first) }

    private var saved = 0L

    fun saveRow(style: String, sort: String, size: String, title: String = "T"): WidgetInfoData {
        val row = WidgetInfoData(style, sort, size, 0, 0, 0)
        row.title = title
        // Ten days ahead: 10 × 24 × 3600 × 1000 = 864,000,000 ms.
        row.planTime = System.currentTimeMillis() + 10L * 24 * 3600 * 1000
        row.createTime = System.currentTimeMillis() + saved++ // newest first needs distinct times
        row.l_id = WidgetInfoDaoUtil.instance(app).insertOrReplaceBean(row)
        return row
    }

    fun bind(id: Int, row: WidgetInfoData) {
        // Widget 1042 bound to row 7 stores 7 under "1042_ID".
        PreferenceWidgetManager.getInstance(app)?.putLong("${id}_ID", row.l_id)?.commit()
    }

    /**
     * -1 when the id has no binding.
     */
    fun bound(id: Int) = PreferenceWidgetManager.getInstance(app)?.getLong("${id}_ID", -1L)

    /**
     * The view the provider last sent for the id; null until one has been sent.
     */
    fun widgetView(id: Int): View? = shadowOf(manager).getViewFor(id)
}
