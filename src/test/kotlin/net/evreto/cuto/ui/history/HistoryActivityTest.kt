/*
 * Seeds three history rows with times 1000, 3000 and 2000 and opens the history screen. It checks
 * that the screen lists them newest first and that the select listener opens the detail screen for
 * the tapped wallpaper. It then checks that the delete listener removes only the history row and
 * leaves the favourite in place.
 */
package net.evreto.cuto.ui.history

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import app.utils.ItemActionHandler
import app.wallpaper.data.HistoryEntity
import app.wallpaper.grid.ListItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.database.RemoteWallpaperInfo
import net.evreto.cuto.ui.detail.WallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.eventually

@RunWith(RobolectricTestRunner::class)
class HistoryActivityTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun info(id: Int) = RemoteWallpaperInfo(id, "l$id", "m$id", "s$id", "https://127.0.0.1/$id.png")

    @Test
    fun listsWallpapersSetBeforeNewestFirstAndOpensOne() {
        val database = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).databaseProvider.get()
        runBlocking(Dispatchers.IO) {
            // Inserted out of time order, so the expected 3, 2, 1 can only come from ordering by
            // time.
            database.historyDao().insert(HistoryEntity(info(1), 1_000))
            database.historyDao().insert(HistoryEntity(info(3), 3_000))
            database.historyDao().insert(HistoryEntity(info(2), 2_000))
        }

        val activity = Robolectric.buildActivity(HistoryActivity::class.java).setup().get()
        var items: List<ListItem>? = null
        // observeForever needs no lifecycle owner; the observer stays for the rest of the test.
        activity.viewModel.wallpapers.observeForever { items = it }
        val end = System.currentTimeMillis() + 30_000
        // Idling the looper lets LiveData deliver; check stops the loop with a message after 30
        // seconds.
        while (items?.size != 3) {
            check(System.currentTimeMillis() < end) { "history not listed" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
        val cards = items!!.map { it as ListItem.WallpaperCardItem }
        assertEquals(listOf(3, 2, 1), cards.map { it.wallpaper.id })

        // A tap goes through the screen's select listener to the detail screen of that wallpaper.
        val handler = ItemActionHandler(activity, activity.wallpaperManager, activity.analyticManager)
        // After sorting, cards[1] is the wallpaper with id 2.
        HistoryItemSelectListener(handler)(cards[1])
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, started.component!!.className)
        // The detail intent carries the wallpaper as a parcelable under extra_wallpaper.
        assertEquals(2, (started.getParcelableExtra("extra_wallpaper", RemoteWallpaperInfo::class.java))!!.id)

        // Its delete listener removes that history row, and the grid follows; the favourite stays.
        runBlocking { activity.wallpaperManager.addFavorite(info(3)) }
        // cards[0] is id 3, the newest row.
        HistoryItemDeleteListener(handler)(cards[0])
        eventually { items?.map { (it as ListItem.WallpaperCardItem).wallpaper.id } == listOf(2, 1) }
        assertTrue(runBlocking { activity.wallpaperManager.isInFavorite(info(3)) })
    }
}
