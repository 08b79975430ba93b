/*
 * Wraps one private SharedPreferences file, named by PREFERENCE_NAME, with chainable setters and
 * typed getters. Each put stages a change on a single editor created at construction, and nothing
 * is stored until commit or apply runs on that same instance. When the context is null, both
 * handles stay null: every put does nothing, commit reports false, and the getters return a fixed
 * fallback instead of defValue.
 */
package com.syradex.util.SharedPre

import android.content.Context
import android.content.SharedPreferences

class PreferenceManager(context: Context?) {
    private var sharedPreferences: SharedPreferences?
    private var editor: SharedPreferences.Editor?
    val PREFERENCE_NAME = "guard_app_Info"

    init {
        sharedPreferences = context?.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE)
        // Each instance has its own editor, so edits staged on different instances are never
        // combined, and the getters see staged edits only after commit or apply.
        editor = sharedPreferences?.edit()
    }

    fun putString(key: String, value: String): PreferenceManager {
        editor?.putString(key, value)
        return this
    }

    fun putStringSet(key: String, values: Set<String>): PreferenceManager {
        editor?.putStringSet(key, values)
        return this
    }

    fun putInt(key: String, value: Int): PreferenceManager {
        editor?.putInt(key, value)
        return this
    }

    fun putLong(key: String, value: Long): PreferenceManager {
        editor?.putLong(key, value)
        return this
    }

    fun putFloat(key: String, value: Float): PreferenceManager {
        editor?.putFloat(key, value)
        return this
    }

    fun putBoolean(key: String, value: Boolean): PreferenceManager {
        editor?.putBoolean(key, value)
        return this
    }

    fun remove(key: String): PreferenceManager {
        editor?.remove(key)
        return this
    }

    fun clear(): PreferenceManager {
        editor?.clear()
        return this
    }

    fun commit(): Boolean {
        // Writes synchronously; it also returns false when no editor exists.
        return editor?.commit() ?: false
    }

    fun apply() {
        // Queues the write in the background and reports no result.
        editor?.apply()
    }

    fun getString(key: String, defValue: String): String {
        // Null preferences give "" here rather than defValue; the getters below follow the same
        // pattern with their own zero value.
        return sharedPreferences?.getString(key, defValue) ?: ""
    }

    fun getStringSet(key: String, defValue: Set<String>): Set<String> {
        return sharedPreferences?.getStringSet(key, defValue) ?: emptySet()
    }

    fun getInt(key: String, defValue: Int): Int {
        return sharedPreferences?.getInt(key, defValue) ?: 0
    }

    fun getLong(key: String, defValue: Long): Long {
        return sharedPreferences?.getLong(key, defValue) ?: 0
    }

    fun getFloat(key: String, defValue: Float): Float {
        return sharedPreferences?.getFloat(key, defValue) ?: 0f
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return sharedPreferences?.getBoolean(key, defValue) ?: false
    }

    companion object {
        var mUtils: PreferenceManager? = null

        // Always replaces the cached instance with a fresh one
        fun getInstance(context: Context?): PreferenceManager {
            mUtils = PreferenceManager(context)
            // mUtils is a shared mutable property, so the compiler cannot treat it as non-null
            // right after assignment; the elvis only satisfies the non-null return type.
            return mUtils ?: PreferenceManager(context)
        }
    }
}
