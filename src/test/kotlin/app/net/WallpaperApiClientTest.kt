package app.net

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class WallpaperApiClientTest {
    private lateinit var server: BackendServer
    private val requested = mutableListOf<HttpUrl>()
    private lateinit var client: WallpaperApiClient

    @Before
    fun setUp() {
        server = BackendServer.start()
        System.setProperty("cuto.api.baseUrl", server.baseUrl)
        val builder = OkHttpClient.Builder().addNetworkInterceptor { chain ->
            requested += chain.request().url
            chain.proceed(chain.request())
        }
        client = WallpaperApiClient(ApplicationProvider.getApplicationContext<Application>(), builder)
    }

    @After
    fun tearDown() {
        System.clearProperty("cuto.api.baseUrl")
        server.stop()
    }

    @Test
    fun todayAndRandomWallpapers() = runBlocking {
        val today = client.executeAndGetBody(GetTodayWallpaperAction(client))!!
        val image = OkHttpClient().newCall(Request.Builder().url(today.url).build()).execute()
        assertEquals("image/png", image.header("Content-Type"))
        assertEquals(0x89.toByte(), image.body!!.bytes()[0])

        assertNotNull(client.getRandomWallpaper(null))
        val tagged = client.getRandomWallpaper(2)!!
        assertTrue(tagged.tags!!.any { it.id == 2 })
        // An unknown tag is an error response, which reaches the caller as null.
        assertNull(client.getRandomWallpaper(99))
    }

    @Test
    fun homePageCollectionsAndTagDetail() = runBlocking {
        val first = client.getHomePage(null, false)!!
        assertNotNull(first.results.today)
        val cursor = first.next!!.substringAfter("cursor=")
        val second = client.getHomePage(cursor, true)!!
        assertTrue(first.results.issues.none { week -> second.results.issues.any { it.date == week.date } })
        assertNotNull(client.getConfig()!!.notification)

        val collections = client.executeAndGetBody(GetCollectionsAction(client))!!
        assertEquals(3, collections.size)
        val detail = client.executeAndGetBody(GetTagDetailAction(client, collections[0].id))!!
        assertEquals(detail.total, detail.wallpapers.size)
        assertTrue(detail.wallpapers.all { w -> w.tags!!.any { it.id == detail.id } })
    }

    @Test
    fun commonParamsAreAddedToV2Calls() = runBlocking {
        client.getConfig()
        assertNotNull(requested.single().queryParameter("did"))
        assertEquals("android", requested.single().queryParameter("os"))
    }
}
