package net.evreto.cuto.ui.progress

import android.app.Application
import android.app.WallpaperManager
import android.graphics.Color
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.delegate.DeviceWallpaperShadow
import helper.PreferenceUtils
import net.evreto.cuto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceWallpaperShadow::class])
class ProgressWallpaperActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun countdownWallpaperIsSetOnHomeAndLock() {
        ActivityScenario.launch(ProgressWallpaperActivity::class.java)
        compose.onNodeWithText(app.getString(R.string.progress_mode_countdown)).performClick()
        // Only what this screen sets counts, not a wallpaper the app set on its own at start.
        DeviceWallpaperShadow.bitmaps.clear()
        compose.onNodeWithText(app.getString(R.string.menu_set_wallpaper)).performScrollTo().performClick()

        compose.waitUntil(30_000) { DeviceWallpaperShadow.bitmaps[WallpaperManager.FLAG_LOCK]?.isRecycled == false }
        val home = DeviceWallpaperShadow.bitmaps[WallpaperManager.FLAG_SYSTEM]
        assertNotNull(home)
        // A countdown that starts today has no day gone: the bar's left end is still the track
        // colour, not the white fill, on the black background.
        val bar = home!!.getPixel((home.width * 0.16f).toInt(), home.height / 2)
        assertEquals(Color.BLACK, home.getPixel(2, 2))
        assertTrue("bar ${Integer.toHexString(bar)}", Color.red(bar) in 0x30..0x50)
        // Kept for ProgressWallpaperWorker to renew each day.
        compose.waitUntil(5_000) { PreferenceUtils.getProgressWallpaperConfig(app)?.mode == "countdown" }
        assertTrue(PreferenceUtils.isProgressWallpaperEnabled(app))
    }
}
