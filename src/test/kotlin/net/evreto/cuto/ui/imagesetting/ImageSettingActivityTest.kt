/*
 * Stores the same wallpaper for home and lock with a home blur of 10, then opens the image setting
 * screen. It switches to the lock tab, sets the blur slider to 40 and confirms Apply. It checks
 * that both blur levels are saved and that the device wallpaper is set again for both flags.
 * nextPreview waits for a bitmap other than the last one seen, so each step is confirmed by a
 * fresh preview from the view model.
 */
package net.evreto.cuto.ui.imagesetting

import android.app.WallpaperManager
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.preference.PreferenceManager
import androidx.test.core.app.ActivityScenario
import app.delegate.DeviceWallpaperShadow
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import app.utils.RenderedImageShadow
import app.utils.ShortcutType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.tab.more.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/** The blur runs in Robolectric's native graphics; RenderedImageShadow hands back the frame it draws. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RenderedImageShadow::class, RenderedImageShadow.WrapShadow::class])
class ImageSettingActivityTest : AppTestBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun lockBlurAppliedAfterConfirmIsSavedAndTheWallpaperSetAgain() {
        val component = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        val info = runBlocking(Dispatchers.IO) { component.wallpaperManagerProvider.get().getNextWallpaper(ShortcutType.TODAY) }
        // Serialised with the declared WallpaperInfo type, so the JSON has the shape the screen
        // parses back.
        val json = WallpaperInfo.wallpaperInfoGson.toJson(info, WallpaperInfo::class.java)
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        // Only the home blur is preset, so lockScreenBlurLevel starts absent; commit() writes
        // before the screen opens.
        prefs.edit().putString("mainScreenWallpaper", json).putString("lockScreenWallpaper", json)
            .putInt("mainScreenBlurLevel", 10).commit()

        // Opened as the detail screen opens it.
        val scenario = ActivityScenario.launch<ImageSettingActivity>(
            Intent(app, ImageSettingActivity::class.java).putExtra("com.brilelia.cuto.android.wallpapepr", info)
        )
        var preview: Bitmap? = null
        // Compares by identity, so the same Bitmap posted again does not satisfy the wait; the
        // first call only needs a non-null preview.
        fun nextPreview() {
            val before = preview
            // onActivity runs on the main thread, so the LiveData value is read there.
            eventually { scenario.onActivity { preview = it.viewModel.bitmapLiveData.value }; preview != null && preview !== before }
        }
        nextPreview()
        // Apply, the top bar's second button, waits for a change.
        val apply = compose.onAllNodes(hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button))[1]
        apply.assertIsNotEnabled()
        compose.onNodeWithText(app.getString(R.string.lock_screen)).performClick()
        nextPreview()
        // Letting go of the slider loads the lock preview again, blurred.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).performSemanticsAction(SemanticsActions.SetProgress) { it(40f) }
        nextPreview()

        // OK in apply's dialog saves both levels and sets the wallpaper again.
        apply.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the work posted by the positive button before the preferences are read.
        shadowOf(Looper.getMainLooper()).idle()
        // The home level keeps its preset 10; -1 would mean the key was never written.
        assertEquals(10, prefs.getInt("mainScreenBlurLevel", -1))
        assertEquals(40, prefs.getInt("lockScreenBlurLevel", -1))
        // Waits until exactly the system and lock flags hold bitmaps; any other flag key makes the
        // sets differ.
        eventually { DeviceWallpaperShadow.bitmaps.keys == setOf(WallpaperManager.FLAG_SYSTEM, WallpaperManager.FLAG_LOCK) }
    }
}
