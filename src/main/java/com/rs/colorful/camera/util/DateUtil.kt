/*
 * Checks whether a date falls on today's calendar day in the device's default time zone.
 */
package com.rs.colorful.camera.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object DateUtil {
    fun isToday(date: Date): Boolean {
        val f = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        return f.format(date) == f.format(Date())
    }
}
