// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), an outside service: it only
// records the events the app reports.
package com.umeng.analytics

import android.content.Context

object MobclickAgent {
    val events = mutableListOf<String>()

    @JvmStatic
    fun onEvent(context: Context?, id: String) { events.add(id) }
}
