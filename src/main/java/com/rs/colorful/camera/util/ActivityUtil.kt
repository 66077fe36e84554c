package com.rs.colorful.camera.util

import android.app.Activity

/** Keeps every open activity so that they can all be finished at once. */
class ActivityUtil private constructor() {
    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun popAllActivity() {
        activities.toList().forEach { it.finish() }
        activities.clear()
    }

    companion object {
        private val instance = ActivityUtil()
        fun getInstance() = instance
    }
}
