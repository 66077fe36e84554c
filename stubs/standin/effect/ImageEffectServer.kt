// Stand-in for the image-effect (AI) service the app calls; the AI itself is not rebuilt. It issues
// access tokens to the app's client credentials and answers each effect with a plain pixel change.
package standin.effect

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong
import javax.imageio.ImageIO

object ImageEffectServer {
    /** The client it knows: the same values as the app's res/values/effect_values.xml. */
    const val CLIENT_ID = "colorful-camera"
    const val CLIENT_SECRET = "9f1676cccb448d22"

    private var server: HttpServer? = null
    /**
     * Issued tokens are kept in memory and never expire, so each one is accepted until the process
     * ends. The token reply still states expires_in, which under OAuth 2.0 is the token's lifetime
     * in seconds, after which the token lapses.
     */
    private val tokens = ConcurrentHashMap.newKeySet<String>()
    private val logIds = AtomicLong(System.currentTimeMillis())

    @Synchronized
    fun start(port: Int = 18766) {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/oauth/token") { token(it) }
            createContext("/rest/image-process/") { effect(it) }
            start()
        }
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun form(s: String?): Map<String, String> = (s ?: "").split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun token(ex: HttpExchange) {
        val f = form(String(ex.requestBody.readBytes()))
        if (f["grant_type"] != "client_credentials" || f["client_id"] != CLIENT_ID || f["client_secret"] != CLIENT_SECRET)
            return send(ex, 401, """{"error":"invalid_client","error_description":"unknown client id or secret"}""")
        val t = UUID.randomUUID().toString().replace("-", "")
        tokens.add(t)
        send(ex, 200, """{"access_token":"$t","expires_in":2592000}""")
    }

    private fun effect(ex: HttpExchange) {
        if (form(ex.requestURI.rawQuery)["access_token"] !in tokens)
            return send(ex, 200, """{"error_msg":"unknown access token"}""")
        val img = try {
            ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(form(String(ex.requestBody.readBytes()))["image"])))
        } catch (e: IllegalArgumentException) { null }
            ?: return send(ex, 200, """{"error_msg":"unreadable image"}""")
        val f = effects[ex.requestURI.path.substringAfterLast('/')]
            ?: return send(ex, 404, """{"error_msg":"unknown effect"}""")
        val res = BufferedImage(img.width, img.height, BufferedImage.TYPE_INT_ARGB)
        for (y in 0 until img.height) for (x in 0 until img.width) {
            val p = img.getRGB(x, y)
            val c = IntArray(3) { p shr (16 - 8 * it) and 255 }
            val n = f(c)
            res.setRGB(x, y, (p and 0xFF000000.toInt()) or (n[0] shl 16) or (n[1] shl 8) or n[2])
        }
        val out = ByteArrayOutputStream()
        ImageIO.write(res, "png", out)
        send(ex, 200, """{"log_id":${logIds.incrementAndGet()},"image":"${Base64.getEncoder().encodeToString(out.toByteArray())}"}""")
    }

    /** The plain pixel change standing for each effect, on (r, g, b). */
    private val effects: Map<String, (IntArray) -> List<Int>> = mapOf(
        "style" to { c -> c.map { 255 - it } },
        "cartoon" to { c -> c.map { it and 0xC0 } },
        "colorize" to { c -> List(3) { (c[0] * 299 + c[1] * 587 + c[2] * 114) / 1000 } },
        "dehaze" to { c -> c.map { minOf(255, it + 60) } },
        "enhance" to { c -> c.map { ((it - 128) * 3 / 2 + 128).coerceIn(0, 255) } }
    )

    private fun send(ex: HttpExchange, code: Int, json: String) {
        val b = json.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(code, b.size.toLong())
        ex.responseBody.use { it.write(b) }
    }
}
