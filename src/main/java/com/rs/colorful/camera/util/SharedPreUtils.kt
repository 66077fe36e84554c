/*
 * Reads and writes the private share_data preferences: typed single values chosen by the runtime
 * type of the value or default, and lists stored as Gson JSON. getInstance builds a new wrapper on
 * each call, reading the application context.
 */
package com.rs.colorful.camera.util

import android.content.Context
import com.google.gson.Gson
import com.rs.colorful.camera.CameraApplication

class SharedPreUtils private constructor() {
    private val sp = CameraApplication.context.getSharedPreferences("share_data", Context.MODE_PRIVATE)

    /** The list stored as JSON under [key]; empty when there is none. */
    @Suppress("UNCHECKED_CAST")
    fun <T> getDataList(key: String): MutableList<T> =
        sp.getString(key, null)?.let { Gson().fromJson(it, ArrayList::class.java) as MutableList<T> } ?: ArrayList()

    fun <T> setDataList(key: String, list: MutableList<T>) {
        sp.edit().putString(key, Gson().toJson(list)).apply()
    }

    /**
     * Unlisted types are read as strings; a value of another type stored under the key makes the
     * typed getter throw.
     */
    fun getParam(key: String, default: Any): Any = when (default) {
        is Int -> sp.getInt(key, default)
        is Long -> sp.getLong(key, default)
        is Boolean -> sp.getBoolean(key, default)
        is Float -> sp.getFloat(key, default)
        else -> sp.getString(key, default.toString())!!
    }

    fun setParam(key: String, value: Any) {
        val e = sp.edit()
        when (value) {
            is Int -> e.putInt(key, value)
            is Long -> e.putLong(key, value)
            is Boolean -> e.putBoolean(key, value)
            is Float -> e.putFloat(key, value)
            else -> e.putString(key, value.toString())
        }
        // apply writes to disk in the background; the in-memory value changes at once.
        e.apply()
    }

    fun clearAllData() { sp.edit().clear().apply() }

    companion object {
        fun getInstance() = SharedPreUtils()
    }
}
