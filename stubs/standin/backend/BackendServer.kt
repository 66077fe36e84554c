// Stand-in for the app's backend (R.string.backend_base_url): the feedback, update-config and
// agreement-list service. It is not the real service; it runs on this machine for the app and its
// tests, keeps what it receives in memory and answers from the entries of the data files beside it
// (update_config.json, agreement_list.json, read from the class path).
package standin.backend

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.rs.colorful.camera.bean.Feedback
import com.rs.colorful.camera.bean.WmUpdateBean
import com.rs.colorful.camera.bean.WmUpdateRequest
import com.rs.colorful.camera.bean.XcAgreementConfig
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.util.concurrent.CopyOnWriteArrayList

object BackendServer {

    private val gson = Gson()
    private var server: HttpServer? = null

    /** Every feedback received since the last start. */
    val feedbacks = CopyOnWriteArrayList<Feedback>()

    /** Update config entries, loaded from update_config.json at start; tests may replace them. */
    @Volatile
    var updates: List<WmUpdateBean> = emptyList()

    /** Agreement links, loaded from agreement_list.json at start; tests may replace them. */
    @Volatile
    var agreements: List<XcAgreementConfig> = emptyList()

    @Synchronized
    fun start(port: Int = 18765) {
        if (server != null) return
        updates = load("update_config.json", WmUpdateBean::class.java)
        agreements = load("agreement_list.json", XcAgreementConfig::class.java)
        feedbacks.clear()
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            route("/api/feedback", "POST") {
                val f = gson.fromJson(body(it), Feedback::class.java)
                if (f?.content.isNullOrBlank()) {
                    reply(it, 400, "content is required", null)
                } else {
                    feedbacks.add(f)
                    reply(it, 200, "success", "反馈已收到")
                }
            }
            route("/api/config/update", "POST") {
                val r = gson.fromJson(body(it), WmUpdateRequest::class.java)
                val hit = updates.firstOrNull { u ->
                    u.configKey == r?.configKey && u.appSource == r?.appSource && u.channelName == r?.channelName
                }
                if (hit == null) reply(it, 404, "no config found", null) else reply(it, 200, "success", hit)
            }
            route("/api/agreement/list", "GET") { reply(it, 200, "success", agreements) }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun HttpServer.route(path: String, method: String, handle: (HttpExchange) -> Unit) =
        createContext(path) {
            if (it.requestMethod != method) reply(it, 405, "method not allowed", null) else handle(it)
        }

    private fun body(ex: HttpExchange) = ex.requestBody.readBytes().toString(Charsets.UTF_8)

    private fun reply(ex: HttpExchange, code: Int, message: String, data: Any?) {
        val bytes = gson.toJson(mapOf("code" to code, "message" to message, "data" to data)).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(200, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun <T> load(name: String, type: Class<T>): List<T> =
        javaClass.getResourceAsStream(name)!!.reader(Charsets.UTF_8).use {
            gson.fromJson(it, TypeToken.getParameterized(List::class.java, type).type)
        }
}
