/*
 * Checks Home's floating random-wallpaper button from end to end. The feed must load first, then
 * the button opens RandomWallpaperDialog, and the dialog's set button starts WallpaperActivity
 * with the wallpaper it showed and closes the dialog. Because the main looper is driven by hand,
 * every wait idles it in a loop with a wall-clock deadline.
 */
package net.evreto.cuto.ui.main

import android.os.Looper
import android.view.View
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import app.dialog.RandomWallpaperDialog
import backend.StandInBackend
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.detail.WallpaperActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Home's random-wallpaper button (in a class of its own: its dialog's spinner keeps the main looper busy for later tests). */
@RunWith(RobolectricTestRunner::class)
class RandomWallpaperFabTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Opens MainActivity and runs the main looper until Home's first load is in (its refresh indicator animates till then). */
    private fun openLoaded(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val end = System.currentTimeMillis() + 30_000
        // The loop runs until wallpaperList has a value and isLoading is not true, so a null
        // isLoading also ends it. check fails the test with "home feed not loaded" once 30 s pass.
        while (activity.homeViewModel.wallpaperList.value == null || activity.homeViewModel.isLoading.value == true) {
            check(System.currentTimeMillis() < end) { "home feed not loaded" }
            idle()
            Thread.sleep(50)
        }
        return activity
    }

    @Test
    fun homeFabShowsARandomWallpaperWhoseSetButtonOpensItInTheDetailScreen() {
        val activity = openLoaded()
        // The floating button is drawn after the feed, so it is the last button on Home.
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).onLast().performClick()
        lateinit var dialog: RandomWallpaperDialog
        // The dialog is looked up by tag on each round, since it is added asynchronously. The wait
        // ends only once it has a wallpaperInfo and its image view holds a drawable, so the image
        // has been loaded as well.
        compose.waitUntil(30_000) {
            idle()
            dialog = activity.supportFragmentManager.findFragmentByTag("RandomWallpaperDialog") as? RandomWallpaperDialog
                ?: return@waitUntil false
            dialog.wallpaperInfo != null && dialog.imageView.drawable != null
        }
        // The shown wallpaper is kept before the click so its id can be compared with the one
        // handed to the detail screen.
        val shown = dialog.wallpaperInfo!!

        dialog.requireView().findViewById<View>(R.id.change_button)!!.performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, started.component!!.className)
        // The wallpaper travels as the Parcelable extra "extra_wallpaper"; only ids are compared.
        assertEquals(shown.id, started.getParcelableExtra("extra_wallpaper", WallpaperInfo::class.java)!!.id)
        idle()
        // After idling, the dialog's tag is no longer found, so the set button also dismissed the
        // dialog.
        assertNull(activity.supportFragmentManager.findFragmentByTag("RandomWallpaperDialog"))
    }

    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }
}
