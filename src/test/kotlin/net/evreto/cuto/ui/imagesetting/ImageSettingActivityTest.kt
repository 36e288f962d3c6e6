package net.evreto.cuto.ui.imagesetting

import android.app.Application
import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.generated.InjectorOwner
import app.utils.ShortcutType
import backend.BackendServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImageSettingActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun slider(level: Float) = SemanticsMatcher.expectValue(
        SemanticsProperties.ProgressBarRangeInfo, ProgressBarRangeInfo(level, 0f..100f, 0)
    )

    @Test
    fun eachScreenShowsItsOwnBlurAndTheChangedLevelIsSaved() {
        val component = (app as InjectorOwner).injector as AppComponent
        val info = runBlocking(Dispatchers.IO) { component.settingsRepositoryProvider.get().getNextWallpaper(ShortcutType.TODAY) }
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.edit()
            .putString("mainScreenWallpaper", WallpaperInfo.wallpaperInfoGson.toJson(info, WallpaperInfo::class.java))
            .putString("lockScreenWallpaper", WallpaperInfo.wallpaperInfoGson.toJson(info, WallpaperInfo::class.java))
            .putInt("mainScreenBlurLevel", 10)
            .putInt("lockScreenBlurLevel", 70)
            .commit()

        val scenario = ActivityScenario.launch<ImageSettingActivity>(Intent(app, ImageSettingActivity::class.java))
        compose.waitUntil(30_000) {
            var loaded = false
            scenario.onActivity { loaded = it.viewModel.bitmapLiveData.value != null }
            loaded
        }
        compose.onNode(slider(10f)).assertExists()
        compose.onNodeWithText(app.getString(R.string.lock_screen)).performClick()
        compose.onNode(slider(70f)).performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }

        // Back with an unsaved change asks to confirm; OK saves both levels.
        scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(10, prefs.getInt("mainScreenBlurLevel", -1))
        assertEquals(40, prefs.getInt("lockScreenBlurLevel", -1))
    }

    companion object {
        private lateinit var server: BackendServer

        @JvmStatic
        @BeforeClass
        fun startBackend() {
            server = BackendServer.start()
            System.setProperty("cuto.api.baseUrl", server.baseUrl)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("cuto.api.baseUrl")
            server.stop()
        }
    }
}
