/*
 * Opens today's backend wallpaper in the detail screen and tests three actions. They are toggling
 * the favourite, saving to a Pictures folder through a media provider the test registers, and
 * setting home and lock wallpaper through the plan picker dialog. openToday fetches the wallpaper
 * through the app's own component, builds the screen's intent for it and waits for the view
 * model's loading flag to turn false. DeviceWallpaperShadow keeps set wallpapers in bitmaps, keyed
 * by WallpaperManager flag, which the last test reads. The backend is a class rule shared by all
 * tests here.
 */
package net.evreto.cuto.ui.detail

import android.app.Application
import android.app.WallpaperManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import app.delegate.DeviceWallpaperShadow
import app.di.AppComponent
import app.dialog.PlanPickerDialog
import dagger.hilt.internal.GeneratedComponentManager
import app.notification.EventManager
import app.utils.ShortcutType
import backend.StandInBackend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.eventually
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.net.URL

/** Runs in the app's own CutoApplication against the backend stand-in, so the screen is injected as the app does it. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [DeviceWallpaperShadow::class])
class WallpaperActivityTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    /**
     * Casts the application to Hilt's generated component manager to reach the app's component, so
     * providers hand out the app's own instances.
     */
    private val component: AppComponent get() = (app as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    /** Today's wallpaper from the backend, opened in the detail screen; returns once its file is loaded. */
    private fun openToday(): Pair<WallpaperActivity, WallpaperInfo> {
        val info = runBlocking(Dispatchers.IO) {
            component.wallpaperManagerProvider.get().getNextWallpaper(ShortcutType.TODAY)
        }
        val activity = Robolectric.buildActivity(
            WallpaperActivity::class.java, WallpaperActivity.IntentFactory.createIntent(app, info)
        ).setup().get()
        // Returns only once loading is false; the tests then read loadedFile with !!.
        eventually { activity.viewModel.loading.value == false }
        return activity to info
    }

    @Test
    fun loadsTheBackendWallpaperAndTogglesTheFavorite() {
        val (activity, info) = openToday()
        val loaded = activity.viewModel.loadedFile!!
        // The loaded file must equal the full-size image fetched straight from its URL, byte for
        // byte.
        assertArrayEquals(URL(info.getUrl(WallpaperInfo.Image.Size.FULL)).readBytes(), loaded.readBytes())
        assertFalse(activity.isFinishing)

        // Each click toggles; the view state is awaited first, then the stored favourite is
        // checked through the wallpaper manager, so screen and storage agree.
        shadowOf(activity).clickMenuItem(R.id.favorite)
        eventually { activity.viewModel.isFavorite.value == true }
        assertTrue(runBlocking(Dispatchers.IO) { component.wallpaperManagerProvider.get().isInFavorite(info) })

        shadowOf(activity).clickMenuItem(R.id.favorite)
        eventually { activity.viewModel.isFavorite.value == false }
        assertFalse(runBlocking(Dispatchers.IO) { component.wallpaperManagerProvider.get().isInFavorite(info) })
    }

    @Test
    fun downloadSavesTheImageToPicturesCuto() {
        val pictures = File(app.filesDir, "media")
        // Registers MediaStoreStandIn under the media authority and points it at pictures, so the
        // screen's insert lands as a file under that folder.
        Robolectric.buildContentProvider(MediaStoreStandIn::class.java).create(MediaStore.AUTHORITY).get().root = pictures
        val (activity, _) = openToday()

        shadowOf(activity).clickMenuItem(R.id.download)
        // Path is root, then RELATIVE_PATH, then DISPLAY_NAME from the insert; the screen must use
        // the Pictures/Cuto folder and the loaded file's name.
        val saved = File(pictures, "Pictures/Cuto/" + activity.viewModel.loadedFile!!.name)
        eventually { saved.length() > 0 }
        assertArrayEquals(activity.viewModel.loadedFile!!.readBytes(), saved.readBytes())
    }

    @Test
    fun pickingHomeAndLockSetsTheDeviceWallpaper() {
        val (activity, info) = openToday()

        shadowOf(activity).clickMenuItem(R.id.fab)
        // Idling lets the dialog fragment transaction commit, so the picker is in the fragment
        // manager.
        shadowOf(Looper.getMainLooper()).idle()
        val picker = activity.supportFragmentManager.fragments.filterIsInstance<PlanPickerDialog>().single()
        // The lifetimeButton view carries the home-and-lock choice in this dialog; the text check
        // below confirms that mapping.
        val both = picker.requireView().findViewById<Button>(R.id.lifetimeButton)!!
        assertEquals(activity.getString(R.string.home_and_lock_screen), both.text.toString())
        both.performClick()

        eventually { activity.viewModel.eventState.value is EventManager.EventState.Success }
        assertEquals(info, activity.viewModel.eventState.value!!.info)
        // Both the system and the lock flag must have a recorded bitmap.
        assertNotNull(DeviceWallpaperShadow.bitmaps[WallpaperManager.FLAG_SYSTEM])
        assertNotNull(DeviceWallpaperShadow.bitmaps[WallpaperManager.FLAG_LOCK])
    }

    /** Stand-in for the device's media store: each inserted image is a file under RELATIVE_PATH in root. */
    class MediaStoreStandIn : ContentProvider() {
        /**
         * Set by the test right after creation; an insert before that throws, since root is
         * lateinit.
         */
        lateinit var root: File
        private val files = mutableListOf<File>()

        /**
         * true reports the provider as ready.
         */
        override fun onCreate() = true

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            // A null values, RELATIVE_PATH or DISPLAY_NAME throws here, so an insert must supply
            // both columns.
            val file = File(File(root, values!!.getAsString(MediaStore.MediaColumns.RELATIVE_PATH)),
                values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME))
            // Only the folders are made; the file itself appears when openFile opens it for
            // writing.
            file.parentFile!!.mkdirs()
            files += file
            // Ids are 1-based positions in files: the first insert returns uri/1, and openFile
            // maps id 1 back to files[0].
            return ContentUris.withAppendedId(uri, files.size.toLong())
        }

        /**
         * parseMode turns a mode string such as "w" into open flags, which for write modes include
         * create and truncate.
         */
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt() - 1], ParcelFileDescriptor.parseMode(mode))

        /**
         * The remaining calls answer nothing: query gives null, there is no type, and delete and
         * update touch zero rows.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }
}
