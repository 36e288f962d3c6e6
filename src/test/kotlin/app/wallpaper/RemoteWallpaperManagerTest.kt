package app.wallpaper

import android.app.Application
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import app.di.AppComponent
import app.generated.InjectorOwner
import app.utils.ShortcutType
import backend.StandInBackend
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import net.evreto.cuto.ui.detail.WallpaperActivity
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import testsupport.eventually

/**
 * Runs in the app's own CutoApplication: the process lifecycle, attached by the manifest's startup
 * provider (which the host makes before the first activity, as a device does), starts the
 * favourite sync when a screen comes to the foreground.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RemoteWallpaperManagerTest {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun favoriteAndUnfavoriteAreSyncedToServer() {
        Robolectric.setupContentProvider(InitializationProvider::class.java, "net.evreto.cuto.androidx-startup")
        val component = (app as InjectorOwner).injector as AppComponent
        val accounts = component.repositoryProvider.get()
        val info = runBlocking(Dispatchers.IO) {
            accounts.register("fan@example.org", "secret-1")
            component.settingsRepositoryProvider.get().getNextWallpaper(ShortcutType.TODAY)
        }
        val auth = "Bearer ${runBlocking { accounts.accessToken() }}"
        fun onServer() = runBlocking { component.accountApiClientProvider.get().api.getFavorites(auth).map { it.wallpaper.id } }

        // Signed in, the user favourites today's wallpaper on the detail screen, then takes it back.
        val activity = Robolectric.buildActivity(
            WallpaperActivity::class.java, WallpaperActivity.IntentFactory.createIntent(app, info)
        ).setup().get()
        eventually { activity.viewModel.loading.value == false }
        shadowOf(activity).clickMenuItem(R.id.favorite)
        // The pass that pushed it ends by clearing the pending flag: the removal comes after that.
        val remote = component.remoteWallpaperManagerProvider.get()
        eventually { onServer() == listOf(info.id) && !remote.needsSync }

        shadowOf(activity).clickMenuItem(R.id.favorite)
        eventually { onServer().isEmpty() }
    }

    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }
}
