// Stand-in for MMKV (com.tencent.mmkv.MMKV): its native library cannot load on this JVM, so the
// values are kept in the app's own SharedPreferences.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val sp: SharedPreferences) {
    fun encode(key: String, value: Boolean) = sp.edit().putBoolean(key, value).commit()
    fun encode(key: String, value: String?) = sp.edit().putString(key, value).commit()
    fun encode(key: String, value: Long) = sp.edit().putLong(key, value).commit()
    fun decodeBool(key: String) = sp.getBoolean(key, false)
    fun decodeLong(key: String) = sp.getLong(key, 0L)
    fun decodeString(key: String): String? = sp.getString(key, null)

    companion object {
        private lateinit var context: Context

        @JvmStatic
        fun initialize(context: Context) { this.context = context }

        @JvmStatic
        fun defaultMMKV() = MMKV(context.getSharedPreferences("mmkv_default", Context.MODE_PRIVATE))
    }
}
