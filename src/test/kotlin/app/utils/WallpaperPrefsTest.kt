/*
 * Checks how WallpaperPrefs reads the default shared preferences. It covers per-screen visible
 * rectangles stored as JSON, blur levels, and the automatic change mode stored as a ShortcutType
 * name, with the fallbacks used when a stored value cannot be read.
 */
package app.utils

import android.app.Application
import android.graphics.Rect
import android.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import net.evreto.cuto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35], application = Application::class)
class WallpaperPrefsTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * Opened under the default preferences name, so the values written here are in the file that
     * WallpaperPrefs reads.
     */
    private val prefs = app.getSharedPreferences(PreferenceManager.getDefaultSharedPreferencesName(app), 0)

    @Test
    fun savedVisibleRectAndBlurAreReadBackPerScreen() {
        // apply updates the in-memory preferences at once, so the reads below see the values
        // without waiting for the disk write.
        prefs.edit()
            .putString("lockScreenVisibleRect", Gson().toJson(Rect(1, 2, 30, 40)))
            .putInt("lockScreenBlurLevel", 7)
            .putString("mainScreenVisibleRect", "not json")
            .apply()
        val lock = WallpaperPrefs.getLockScreenSetting(app)
        assertEquals(Rect(1, 2, 30, 40), lock.wallpaperSetting.visibleRect)
        assertEquals(7, lock.blurSetting.blurLevel)
        // A stored value that is not JSON must come back as no rectangle rather than throwing, and
        // it leaves the lock screen's setting unaffected.
        assertNull(WallpaperPrefs.getMainScreenSetting(app).wallpaperSetting.visibleRect)
    }

    @Test
    fun autoChangeModeFallsBackToRandomWhenUnknown() {
        val key = app.getString(R.string.auto_change_mode_key)
        prefs.edit().putString(key, "FAVORITE_AND_LOCAL").apply()
        assertEquals(ShortcutType.FAVORITE_AND_LOCAL, WallpaperPrefs.getAutoChangeMode(app))
        prefs.edit().putString(key, "HOURLY").apply()
        // HOURLY is not a ShortcutType name, so the mode falls back to RANDOM.
        assertEquals(ShortcutType.RANDOM, WallpaperPrefs.getAutoChangeMode(app))
    }
}
