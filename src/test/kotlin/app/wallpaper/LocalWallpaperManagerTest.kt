/*
 * Drives local favourites through a CompositeWallpaperManager that holds real remote, local and
 * random managers. Each test writes a solid-colour JPEG into the app's files, imports it, and
 * checks the result through the composite. One test runs the full cycle: listing, counting,
 * opening, thumbnailing, picking, then deleting until picks throw NoWallpaperException. The other
 * tests check that adding an imported favourite again keeps one row, and that night mode darkens a
 * white image's thumbnail. The local manager and the composite refer to each other, so they are
 * wired through a lateinit variable and factory lambdas.
 */
package app.wallpaper

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.core.net.toFile
import app.data.DataRepository
import app.net.AccountApiClient
import app.net.WallpaperApiClient
import app.notification.AccountManager
import app.notification.AnalyticManager
import app.notification.EventManager
import app.notification.RandomWallpaperDelegate
import app.utils.FileCopier
import app.utils.ShortcutType
import app.utils.WallpaperBitmapHelper
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.database.LocalWallpaperInfo
import net.evreto.cuto.database.WallpaperInfo
import okhttp3.OkHttpClient
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LocalWallpaperManagerTest : ManagerTestBase() {

    /**
     * The local manager's helper factory captures the lateinit composite. That factory must only
     * run after composite is assigned below; an earlier call would throw
     * UninitializedPropertyAccessException.
     */
    private fun composite(): CompositeWallpaperManager {
        lateinit var composite: CompositeWallpaperManager
        val local = LocalWallpaperManager(app, db, { WallpaperBitmapHelper(app, composite) }, FileCopier(app))
        composite = CompositeWallpaperManager(
            {
                val accountApi = AccountApiClient(OkHttpClient.Builder())
                RemoteWallpaperManager(
                    app, db, accountApi, AccountManager(db, accountApi, EventManager(), DataRepository(app)), AnalyticManager(app),
                    OkHttpClient.Builder(), DataRepository(app)
                )
            },
            { local },
            {
                val client = WallpaperApiClient(app, OkHttpClient.Builder())
                RandomWallpaperManager(client, db, RandomWallpaperDelegate(app, db, client, DataRepository(app)))
            },
        )
        return composite
    }

    /**
     * Writes a bitmap of one colour, at the given size, as a quality-95 JPEG under filesDir, so
     * imports read a real file from app storage.
     */
    private fun deviceImage(name: String, width: Int, height: Int, color: Int): File {
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        val file = File(app.filesDir, name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 95, it) }
        return file
    }

    @Test
    fun importListPickAndDeleteLocalFavorites() = runBlocking {
        val manager = composite()
        // The red image is landscape (1400x1000) and the blue one portrait (800x1200), so import
        // and thumbnailing handle both orientations.
        val red = deviceImage("red.jpg", 1400, 1000, Color.RED)
        val blue = deviceImage("blue.jpg", 800, 1200, Color.BLUE)
        val copier = FileCopier(app)
        // Import is given the cached copy that copyToCache returns, not the device file. The cast
        // requires a LocalWallpaperInfo, whose url and thumbnail are parsed as file URIs further
        // down.
        val redInfo = manager.importWallpaper(copier.copyToCache(Uri.fromFile(red))) as LocalWallpaperInfo
        val blueInfo = manager.importWallpaper(copier.copyToCache(Uri.fromFile(blue)))

        var listed: List<WallpaperInfo>? = null
        // observeForever keeps the LiveData active without a lifecycle. The list arrives
        // asynchronously, so eventually polls until exactly the two imported ids are present.
        manager.localWallpapers.observeForever { listed = it }
        eventually { listed?.map { it.id }?.toSet() == setOf(redInfo.id, blueInfo.id) }
        assertEquals(2, manager.getWallpaperCount(ShortcutType.LOCAL))

        // The copy holds the device file's bytes; the thumbnail is a 700x400 crop of the image.
        assertArrayEquals(red.readBytes(), manager.openWallpaperStream(redInfo)!!.use { it.readBytes() })
        val thumbnail = BitmapFactory.decodeFile(Uri.parse(redInfo.thumbnail).toFile().path)
        assertEquals(700, thumbnail.width)
        assertEquals(400, thumbnail.height)
        // At the centre pixel (350, 200), a red channel above 200 and a blue channel below 50
        // allow for JPEG colour error. The same check rules out a thumbnail taken from the blue
        // image.
        assertTrue(Color.red(thumbnail.getPixel(350, 200)) > 200 && Color.blue(thumbnail.getPixel(350, 200)) < 50)
        assertTrue(manager.getNextWallpaper(ShortcutType.LOCAL).id in setOf(redInfo.id, blueInfo.id))

        // The stored file is resolved before deletion because its parent folder is checked
        // afterwards.
        val redFile = Uri.parse(redInfo.url).toFile()
        // The test expects null on a successful delete. After it, the copied file, its thumbnail
        // and the folder that held the copy must all be gone.
        assertEquals(null, manager.deleteFavorite(redInfo))
        assertFalse(redFile.exists())
        assertFalse(Uri.parse(redInfo.thumbnail).toFile().exists())
        assertFalse(redFile.parentFile!!.exists())
        assertFalse(manager.isInFavorite(redInfo))
        // With red removed, blue is the only local favourite, so the pick must return it.
        assertEquals(blueInfo.id, manager.getNextWallpaper(ShortcutType.LOCAL).id)

        manager.deleteFavorite(blueInfo)
        eventually { listed?.isEmpty() == true }
        assertEquals(0, manager.getWallpaperCount(ShortcutType.LOCAL))
        // An empty store makes the pick throw NoWallpaperException rather than return a value;
        // runCatching captures the exception for the type check.
        assertTrue(runCatching { manager.getNextWallpaper(ShortcutType.LOCAL) }.exceptionOrNull() is NoWallpaperException)
    }

    @Test
    fun addingAStoredLocalFavoriteAgainKeepsItsRow() = runBlocking {
        val manager = composite()
        // Here the device File is imported directly, without the cache copy step.
        val info = manager.importWallpaper(deviceImage("green.jpg", 800, 600, Color.GREEN))

        // A long press on a local favourite's card adds it again.
        manager.addFavorite(info)

        assertTrue(manager.isInFavorite(info))
        // A count of one shows that adding the stored favourite again did not insert a second row.
        assertEquals(1, manager.getWallpaperCount(ShortcutType.LOCAL))
    }

    @Test
    @Config(qualifiers = "night")
    fun brightImageIsDimmedInNightMode() = runBlocking {
        val info = composite().importWallpaper(deviceImage("white.jpg", 1400, 1000, Color.WHITE)) as LocalWallpaperInfo
        val thumbnail = BitmapFactory.decodeFile(Uri.parse(info.thumbnail).toFile().path)
        // A pure white image has a luminance near 255. A result between 170 and 190 shows that
        // night mode lowered the brightness of the stored thumbnail without making it dark.
        val luminance = WallpaperBitmapHelper.averageLuminance(thumbnail, null)!!
        assertTrue("luminance $luminance", luminance in 170..190)
    }
}
