/*
 * Tests FavoriteActivity's two lists: a gallery import that adds a local favourite and then
 * removes it, and multi-select deletion of remote favourites. State is read from FavoriteViewModel
 * or from the remote favourite DAO. Every wait idles the main looper inside compose.waitUntil,
 * because Room hands its updates to that looper. Remote favourites are inserted straight into the
 * database from the app's Hilt-generated AppComponent before the activity is launched.
 */
package net.evreto.cuto.ui.tab.favorite

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.longClick
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import app.wallpaper.data.RemoteFavoriteEntity
import app.wallpaper.grid.ListItem
import favorite.screen.FavoriteViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import net.evreto.cuto.database.LocalWallpaperInfo
import net.evreto.cuto.database.RemoteWallpaperInfo
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FavoriteActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Room hands its changes to the main looper. */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun imageImportedFromTheGalleryBecomesALocalFavoriteAndCanBeRemoved() {
        // A 900×1600 JPEG in the files directory plays the picked image; a file URI to it comes
        // back as the picker's result.
        val image = File(app.filesDir, "picked.jpg")
        image.outputStream().use {
            Bitmap.createBitmap(900, 1600, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) }
                .compress(Bitmap.CompressFormat.JPEG, 95, it)
        }
        val scenario = ActivityScenario.launch(FavoriteActivity::class.java)
        lateinit var viewModel: FavoriteViewModel
        // The ViewModel comes from the activity's own ViewModelProvider, so it is the instance the
        // screen draws from.
        scenario.onActivity { viewModel = ViewModelProvider(it)[FavoriteViewModel::class.java] }

        // The button opens the system picker; the picked image comes back as its result.
        compose.onNodeWithContentDescription(app.getString(R.string.favorite_import_from_gallery)).performClick()
        // The click only queues the picker request. onActivity answers it on the main thread with
        // RESULT_OK and the image URI set as the intent's data, the form of a single pick.
        scenario.onActivity {
            val picker = shadowOf(it).nextStartedActivityForResult
            shadowOf(it).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        }
        // One item in localItems means the import was stored and the list update has reached the
        // ViewModel.
        compose.waitUntil(30_000) { idle(); viewModel.localItems.value?.size == 1 }
        // single fails unless there is exactly one item, and the cast fails if that item is not a
        // wallpaper card.
        val card = viewModel.localItems.value!!.single() as ListItem.WallpaperCardItem
        assertTrue(card.wallpaper is LocalWallpaperInfo)


        // Removal goes through the ViewModel directly, so only the data path is tested, not a
        // delete button.
        runBlocking { viewModel.removeFromFavorite(listOf(card.wallpaper)) }
        compose.waitUntil(30_000) { idle(); viewModel.localItems.value?.isEmpty() == true }
    }

    @Test
    fun favoritesSelectedByLongPressAndSelectAllAreDeletedOnConfirmation() {
        // The DAO comes from the application's generated Hilt component, so it writes to the same
        // database the activity reads.
        val dao = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).databaseProvider.get().remoteFavoriteDao()
        runBlocking(Dispatchers.IO) {
            // Inserts two remote favourites, ids 1 and 2, with 1001 and 1002 as the second
            // argument.
            for (id in 1..2) dao.insert(RemoteFavoriteEntity(RemoteWallpaperInfo(id, "l", "m", "s", "u"), 1000L + id, false, false))
        }
        ActivityScenario.launch(FavoriteActivity::class.java)
        // Cards are matched as nodes that define a long-click action, so the number of such nodes
        // is the number of cards on screen.
        val card = SemanticsMatcher.keyIsDefined(SemanticsActions.OnLongClick)
        compose.waitUntil(30_000) { idle(); compose.onAllNodes(card).fetchSemanticsNodes().size == 2 }

        // A long press starts the selection; the header then holds its two unlabelled buttons,
        // select all and delete, in that order (the import button is labelled).
        compose.onAllNodes(card)[0].performTouchInput { longClick() }
        // A button role with no content description matches only the header's unlabelled buttons,
        // so index 0 is select all and index 1 is delete.
        val headerButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            !SemanticsMatcher.keyIsDefined(SemanticsProperties.ContentDescription)
        compose.onAllNodes(headerButton)[0].performClick()
        compose.onAllNodes(headerButton)[1].performClick()
        // Delete only opens a confirmation; the dialog's delete text confirms it.
        compose.onNodeWithText(app.getString(R.string.delete)).performClick()

        // Deletion is checked first in the database, then in the semantics tree once the list
        // redraws.
        compose.waitUntil(30_000) { idle(); runBlocking(Dispatchers.IO) { dao.countAll() } == 0 }
        compose.waitUntil(30_000) { idle(); compose.onAllNodes(card).fetchSemanticsNodes().isEmpty() }
    }
}
