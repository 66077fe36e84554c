package com.rs.colorful.camera.util

object AppSizeUtils {

    /**
     * True when the dotted version [remote] is higher than [current], compared number by number
     * ("1.10.0" > "1.9.2"); a missing part counts as 0.
     */
    fun isUpdate(current: String, remote: String): Boolean {
        val c = current.split(".")
        val r = remote.split(".")
        for (i in 0 until maxOf(c.size, r.size)) {
            val a = c.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            val b = r.getOrNull(i)?.trim()?.toIntOrNull() ?: 0
            if (a != b) return b > a
        }
        return false
    }
}
