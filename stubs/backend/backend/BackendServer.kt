// Stand-in for the app's own backend REST API (the v2 API behind app.net.WallpaperApiClient,
// app.net.AccountApiClient and net.evreto.cuto.iap.api.PaymentApi). Test class path only.
// It answers from stubs/backend/data/wallpapers.json, draws the wallpapers' images as solid-colour
// PNGs, keeps accounts and favourites in memory, answers the payment endpoints as unpaid and serves
// the data file's newest release as a package of one entry (not an installable APK).
package backend

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import net.evreto.cuto.model.Config
import net.evreto.cuto.model.CutoResponse
import net.evreto.cuto.model.Error
import net.evreto.cuto.model.FavoriteItem
import net.evreto.cuto.model.Results
import net.evreto.cuto.model.Tag
import net.evreto.cuto.model.TagDetail
import net.evreto.cuto.model.Wallpaper
import net.evreto.cuto.model.Week
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.time.Instant
import java.time.LocalDate
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.zip.CRC32
import java.util.zip.DeflaterOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.random.Random

/**
 * Every request goes to one handler that strips /api/v2 from the path and routes on method and
 * path, so the image and checkout links, which sit outside /api/v2, still match. If routing
 * throws, the handler answers 500 with the exception text, and it always closes the exchange. The
 * data file is read once at start and the wallpapers are kept newest first; the home page groups
 * them into Monday-starting weeks, two weeks a page. Accounts and bearer tokens live only in
 * in-memory maps until the process ends. A login issues a random token that is never checked for
 * expiry, and the refresh token it returns is not stored. Each account's favourites are read and
 * changed under that account's lock.
 */
class BackendServer private constructor(private val server: HttpServer, data: DataFile) {
    private class TagData(val id: Int, val name: String, val order: Int?, val unlock: String?, val description: String?)
    private class WallpaperData(val id: Int, val date: String, val color: String, val tags: List<Int>, val pro: Boolean)
    private class Release(val version_code: Long, val version_name: String)
    private class DataFile(val config: Config, val tags: List<TagData>, val wallpapers: List<WallpaperData>, val release: Release)
    private class Account(val password: String, val favorites: MutableMap<Int, String> = LinkedHashMap())

    private val root = "http://127.0.0.1:${server.address.port}/"

    /** What the app's cuto.api.baseUrl setting is pointed at. */
    val baseUrl = root + "api/v2/"

    private val gson = GsonBuilder().disableHtmlEscaping().create()
    private val config = data.config.let { it.copy(notification = it.notification.copy(url = baseUrl + it.notification.url)) }
    private val colors = data.wallpapers.associate { it.id to it.color.toInt(16) }
    private val tags = data.tags.sortedBy { it.order }
    // Newest first, as the home page lists them.
    private val wallpapers = data.wallpapers.sortedByDescending { it.date }.map { w ->
        val image = "${root}images/${w.id}.png"
        Wallpaper(
            "${w.date}T00:00:00Z", image, w.id, image, image, w.pro, image,
            w.tags.map { id -> data.tags.first { it.id == id }.let { Tag(it.id, it.name) } },
            image, null, image,
        )
    }
    private val release = data.release
    private val accounts = ConcurrentHashMap<String, Account>()
    private val tokens = ConcurrentHashMap<String, String>()

    init {
        server.createContext("/") { exchange ->
            try {
                route(exchange)
            } catch (e: Exception) {
                exchange.sendJson(500, Error("server_error", e.toString()))
            } finally {
                exchange.close()
            }
        }
        server.executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun route(ex: HttpExchange) {
        val path = ex.requestURI.path.removePrefix("/api/v2")
        val query = params(ex.requestURI.rawQuery)
        val get = ex.requestMethod == "GET"
        var m: MatchResult? = null
        fun matches(regex: String) = Regex(regex).matchEntire(path)?.also { m = it } != null
        when {
            get && matches("/images/(\\d+)\\.png") -> colors[m!!.groupValues[1].toInt()]
                ?.let { ex.send(200, "image/png", png(64, 36, it)) } ?: ex.notFound()
            get && path == "/home/" -> ex.sendJson(200, homePage(query["cursor"]?.toIntOrNull() ?: 0))
            get && path == "/config/" -> ex.sendJson(200, config)
            get && path == "/collections/" -> ex.sendJson(200, tags.map { tagDetail(it) })
            get && path == "/today/" -> ex.sendJson(200, today())
            get && path == "/random/" -> ex.sendJson(200, wallpapers.random())
            get && matches("/tags/(\\d+)/") -> tag(m!!)?.let { ex.sendJson(200, tagDetail(it)) } ?: ex.notFound()
            get && matches("/tags/(\\d+)/random/") -> tag(m!!)
                ?.let { t -> ex.sendJson(200, listOfNotNull(wallpapers.filter { w -> w.tags!!.any { it.id == t.id } }.randomOrNull())) }
                ?: ex.notFound()
            !get && path == "/account/register/" -> register(ex)
            !get && path == "/account/token/" -> login(ex)
            get && path == "/account/me/" -> account(ex)?.let { (name, _) -> ex.sendJson(200, status(name)) }
            get && path == "/account/favorites/" -> account(ex)?.let { (_, acc) ->
                ex.sendJson(200, synchronized(acc) { acc.favorites.map { (id, at) -> FavoriteItem(at, wallpapers.first { it.id == id }) } })
            }
            !get && matches("/account/favorites/(add|remove)/") -> account(ex)?.let { (_, acc) ->
                val ids = ex.body<Map<String, List<Double>>>()["ids"].orEmpty().map { it.toInt() }
                synchronized(acc) {
                    if (m!!.groupValues[1] == "add") ids.filter { id -> wallpapers.any { it.id == id } }
                        .forEach { acc.favorites.putIfAbsent(it, Instant.now().toString()) }
                    else ids.forEach { acc.favorites.remove(it) }
                }
                ex.sendJson(200, mapOf("ids" to synchronized(acc) { acc.favorites.keys.toList() }))
            }
            // Payments: a checkout can be opened, but nothing is ever paid here.
            !get && path == "/account/payment/stripe/create/" -> UUID.randomUUID().toString().let { id ->
                ex.sendJson(200, mapOf("id" to id, "checkout_url" to "${root}checkout/$id/"))
            }
            !get && path == "/account/payment/stripe/query/email/" -> ex.notFound()
            get && matches("/checkout/[^/]+/") ->
                ex.send(200, "text/html", "<html><body>Payments are not taken by this stand-in.</body></html>".toByteArray())
            get && path == "/update/" -> ex.sendJson(200, release)
            get && path == "/update/${release.version_code}/apk/" -> ex.send(200, "application/vnd.android.package-archive", ByteArrayOutputStream().also {
                ZipOutputStream(it).use { zip -> zip.putNextEntry(ZipEntry("release.txt")); zip.write(release.version_name.toByteArray()) }
            }.toByteArray())
            else -> ex.notFound()
        }
    }

    /** Two issues (weeks) a page; the cursor is the index of the first issue of the page. */
    private fun homePage(cursor: Int): CutoResponse {
        val weeks = wallpapers.groupBy { LocalDate.parse(it.created_at!!.take(10)).let { d -> d.minusDays(d.dayOfWeek.value - 1L) } }
            .entries.mapIndexed { i, (monday, list) -> Week(monday.toString(), i, list) }
        val page = weeks.drop(cursor).take(2)
        fun link(c: Int) = "${baseUrl}home/?cursor=$c"
        return CutoResponse(
            next = if (cursor + 2 < weeks.size) link(cursor + 2) else null,
            previous = if (cursor > 0) link(maxOf(0, cursor - 2)) else null,
            results = Results(page, if (cursor == 0) wallpapers.take(4) else null, if (cursor == 0) today() else null),
        )
    }

    /** The wallpaper of the day: the day's number since 1970 picks one, so it changes daily. */
    private fun today() = wallpapers[Math.floorMod(LocalDate.now().toEpochDay(), wallpapers.size.toLong()).toInt()]

    private fun tag(m: MatchResult) = tags.firstOrNull { it.id == m.groupValues[1].toInt() }

    private fun tagDetail(t: TagData): TagDetail {
        val list = wallpapers.filter { w -> w.tags!!.any { it.id == t.id } }
        return TagDetail(t.id, t.name, list.size, list, t.order, t.description, t.unlock)
    }

    private fun status(name: String) = mapOf("username" to name, "android_stripe_pro" to false)

    private fun register(ex: HttpExchange) {
        val body = ex.body<Map<String, String>>()
        val name = body["username"].orEmpty()
        val password = body["password"].orEmpty()
        when {
            !name.contains('@') || password.length < 6 ->
                ex.sendJson(400, Error("invalid_request", "An email address and a password of 6 or more characters are needed."))
            accounts.putIfAbsent(name, Account(password)) != null ->
                ex.sendJson(400, Error("account_exists", "An account with this email already exists."))
            else -> ex.sendJson(201, status(name))
        }
    }

    private fun login(ex: HttpExchange) {
        val form = params(String(ex.requestBody.readBytes()))
        val account = accounts[form["username"]]
        if (form["grant_type"] != "password" || account == null || account.password != form["password"]) {
            ex.sendJson(400, Error("invalid_grant", "Invalid credentials given."))
            return
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = form["username"]!!
        ex.sendJson(200, mapOf("access_token" to token, "expires_in" to 36000, "refresh_token" to UUID.randomUUID().toString(), "token_type" to "Bearer"))
    }

    /** The account the request's bearer token belongs to; answers 401 itself when there is none. */
    private fun account(ex: HttpExchange): Pair<String, Account>? {
        val name = tokens[ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")]
        val account = name?.let { accounts[it] }
        if (account == null) ex.sendJson(401, Error("invalid_token", "Authentication credentials were not provided or are invalid."))
        return account?.let { name to it }
    }

    private inline fun <reified T> HttpExchange.body(): T = gson.fromJson(String(requestBody.readBytes()), T::class.java)

    private fun HttpExchange.notFound() = sendJson(404, Error("not_found", "Not found."))

    private fun HttpExchange.sendJson(code: Int, value: Any) = send(code, "application/json", gson.toJson(value).toByteArray())

    private fun HttpExchange.send(code: Int, type: String, bytes: ByteArray) {
        responseHeaders.set("Content-Type", type)
        sendResponseHeaders(code, bytes.size.toLong())
        responseBody.write(bytes)
    }

    companion object {
        /** Starts the stand-in on 127.0.0.1 (port 0: a free one) with the data file beside it. */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0, dataFile: File = File(System.getProperty("cuto.backend.data", "stubs/backend/data/wallpapers.json"))): BackendServer =
            BackendServer(
                HttpServer.create(InetSocketAddress("127.0.0.1", port), 0),
                Gson().fromJson(dataFile.readText(), DataFile::class.java),
            )

        /**
         * From the project root, after `mvn -q -o test-compile dependency:build-classpath
         * -Dmdep.outputFile=target/test-cp.txt -Dmdep.includeScope=test`:
         * `java -cp "target/test-classes:target/classes:$(cat target/test-cp.txt)" backend.BackendServer [port]`
         */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 0)
            println("Backend stand-in at ${server.baseUrl} (run the app with -Dcuto.api.baseUrl=${server.baseUrl})")
            Thread.currentThread().join()
        }

        private fun params(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "").take(2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

        /** A w x h PNG of one RGB colour, encoded by hand (8-bit truecolour, one deflated IDAT). */
        private fun png(w: Int, h: Int, rgb: Int): ByteArray {
            val pixels = ByteArrayOutputStream()
            DeflaterOutputStream(pixels).use { z ->
                repeat(h) {
                    z.write(0)
                    repeat(w) { z.write(rgb shr 16); z.write(rgb shr 8); z.write(rgb) }
                }
            }
            val out = ByteArrayOutputStream()
            val data = DataOutputStream(out)
            data.write(byteArrayOf(-119, 80, 78, 71, 13, 10, 26, 10))
            fun chunk(type: String, body: ByteArray) {
                val typed = type.toByteArray() + body
                data.writeInt(body.size)
                data.write(typed)
                data.writeInt(CRC32().apply { update(typed) }.value.toInt())
            }
            chunk("IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(8).put(2).put(0).put(0).put(0).array())
            chunk("IDAT", pixels.toByteArray())
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }
    }
}
