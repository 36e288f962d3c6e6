/*
 * Checks that the main screen's import action turns several gallery picks into local favourites.
 * The test writes two small JPEG files into the app's files directory and starts MainActivity. It
 * calls importLocalWallpaper, then answers the pending picker request with a result whose ClipData
 * carries both file URIs, as a multi-select gallery returns them. Success is read from the local
 * favourite DAO in the injected database and polled with eventually, because the count only
 * settles after the import's work finishes.
 */
package net.evreto.cuto.ui.main

import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import app.di.Injection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.ui.tab.more.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/** The main screen's import button (Favorite tab, local page): images picked in the gallery become local favourites. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImportLocalWallpaperTest : AppTestBase() {

    @Test
    fun picturesPickedFromTheGalleryBecomeLocalFavorites() {
        val picked = (1..2).map { i ->
            File(app.filesDir, "picked$i.jpg").also { file ->
                file.outputStream().use {
                    // Each file gets real JPEG bytes, so whatever reads the picked URI finds an
                    // image it can decode rather than an empty file.
                    Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
                        .compress(Bitmap.CompressFormat.JPEG, 95, it)
                }
            }
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.importLocalWallpaper()

        val picker = shadowOf(activity).nextStartedActivityForResult
        val result = Intent().apply {
            // newRawUri takes the first URI and addItem appends the second, so the clip holds two
            // items, which is why the expected count below is 2.
            clipData = ClipData.newRawUri(null, Uri.fromFile(picked[0])).apply { addItem(ClipData.Item(Uri.fromFile(picked[1]))) }
        }
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, result)

        val local = Injection.component(activity).databaseProvider.get().localFavoriteDao()
        // count() is a suspending DAO call, run on Dispatchers.IO inside runBlocking on each retry
        // until it returns 2.
        eventually { runBlocking(Dispatchers.IO) { local.count() } == 2 }
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
    }
}
