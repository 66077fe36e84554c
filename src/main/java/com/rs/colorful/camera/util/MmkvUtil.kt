/*
 * Wraps the default MMKV store with typed setters and getters; the store is fetched on each call,
 * so MMKV must be initialized first.
 */
package com.rs.colorful.camera.util

import com.tencent.mmkv.MMKV

object MmkvUtil {
    private val kv get() = MMKV.defaultMMKV()

    fun set(key: String, value: Boolean) { kv.encode(key, value) }
    fun set(key: String, value: String?) { kv.encode(key, value) }
    fun set(key: String, value: Long) { kv.encode(key, value) }
    fun getBoolean(key: String) = kv.decodeBool(key)
    fun getLong(key: String) = kv.decodeLong(key)
    fun getString(key: String): String? = kv.decodeString(key)
}
