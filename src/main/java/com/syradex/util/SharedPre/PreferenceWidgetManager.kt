/*
 * Provides the ISharePreferences operations over a private SharedPreferences file, named by
 * PREFERENCE_NAME, kept as one shared instance for the process. Setters stage changes on one
 * editor created in init and return this for chaining, and commit or apply must follow before the
 * getters can see the changes. The context is required here, so the preferences handle is never
 * null, and the primitive getters return the stored value or defValue directly.
 */
package com.syradex.util.SharedPre

import android.content.Context
import android.content.SharedPreferences

import com.ralvato.widgetshow.util.SharedPre.ISharePreferences

class PreferenceWidgetManager(context: Context) : ISharePreferences {
    private var sharedPreferences: SharedPreferences
    /**
     * Declared nullable but always assigned in init, so the safe calls below never skip their
     * work.
     */
    private var editor: SharedPreferences.Editor?
    val PREFERENCE_NAME = "Widget_Info"

    init {
        sharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
    }

    override fun putString(key: String, value: String): PreferenceWidgetManager {
        editor?.putString(key, value)
        return this
    }

    override fun putStringSet(key: String, values: Set<String>): PreferenceWidgetManager {
        editor?.putStringSet(key, values)
        return this
    }

    override fun putInt(key: String, value: Int): PreferenceWidgetManager {
        editor?.putInt(key, value)
        return this
    }

    override fun putLong(key: String, value: Long): PreferenceWidgetManager {
        editor?.putLong(key, value)
        return this
    }

    override fun putFloat(key: String, value: Float): PreferenceWidgetManager {
        editor?.putFloat(key, value)
        return this
    }

    override fun putBoolean(key: String, value: Boolean): PreferenceWidgetManager {
        editor?.putBoolean(key, value)
        return this
    }

    override fun remove(key: String): PreferenceWidgetManager {
        editor?.remove(key)
        return this
    }

    override fun clear(): PreferenceWidgetManager {
        editor?.clear()
        return this
    }

    override fun commit(): Boolean {
        return editor?.commit() ?: false
    }

    override fun apply() {
        editor?.apply()
    }

    override fun getString(key: String, defValue: String): String {
        // The elvis turns a null result from the platform call into "" instead of passing the null
        // on.
        return sharedPreferences.getString(key, defValue) ?: ""
    }

    override fun getStringSet(key: String, defValue: Set<String>): Set<String> {
        return sharedPreferences.getStringSet(key, defValue) ?: emptySet()
    }

    override fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences.getLong(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return sharedPreferences.getFloat(key, defValue)
    }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences.getBoolean(key, defValue)
    }

    companion object {
        var mUtils: PreferenceWidgetManager? = null

        /**
         * Double-checked locking: the outer check skips the lock once the instance exists, and the
         * inner check stops two threads that both saw null from each building an instance. Only
         * the first call's context is used, and later contexts are ignored.
         */
        fun getInstance(context: Context): PreferenceWidgetManager? {
            if (mUtils == null) {
                synchronized(PreferenceWidgetManager::class.java) {
                    if (mUtils == null) {
                        mUtils = PreferenceWidgetManager(context)
                    }
                }
            }
            return mUtils
        }
    }
}
