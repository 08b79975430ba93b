/*
 * Declares the preferences contract: each put, remove and clear returns an ISharePreferences, so
 * calls chain into a final commit() or apply(), and the getters read values back by key.
 */
package com.ralvato.widgetshow.util.SharedPre

/**
 * A chained editor over one preferences file: puts pile up until commit or apply writes them.
 */
interface ISharePreferences {
    fun putString(key: String, value: String): ISharePreferences
    fun putStringSet(key: String, values: Set<String>): ISharePreferences
    fun putInt(key: String, value: Int): ISharePreferences
    fun putLong(key: String, value: Long): ISharePreferences
    fun putFloat(key: String, value: Float): ISharePreferences
    fun putBoolean(key: String, value: Boolean): ISharePreferences
    fun remove(key: String): ISharePreferences
    fun clear(): ISharePreferences
    /**
     * commit() reports the write's outcome as a Boolean, while apply() returns nothing, so a
     * caller that must know the result uses commit().
     */
    fun commit(): Boolean
    fun apply()
    /**
     * Each getter takes a default of its own result type, and the non-null return types mean
     * callers never get null back.
     */
    fun getString(key: String, defValue: String): String
    fun getStringSet(key: String, defValue: Set<String>): Set<String>
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun getFloat(key: String, defValue: Float): Float
    fun getBoolean(key: String, defValue: Boolean): Boolean
}
