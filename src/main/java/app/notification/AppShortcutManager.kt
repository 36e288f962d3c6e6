/*
 * Rebuilds the app's dynamic launcher shortcuts from the premium flag and the favourite count.
 * registerShortcuts clears every dynamic shortcut right away, then builds and adds the new set on
 * an IO coroutine, so for a short time no shortcuts are registered. Each shortcut comes from
 * buildShortcut and launches ShortcutActivity for its source.
 */
package app.notification

import android.app.Application
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import app.data.DataRepository
import app.utils.ShortcutType
import app.wallpaper.WallpaperManager2
import dagger.Lazy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evreto.cuto.R
import net.evreto.cuto.ui.ShortcutActivity

class AppShortcutManager(
    private val application: Application,
    private val dataRepository: Lazy<DataRepository>,
    private val wallpaperManager: WallpaperManager2,
) {
    private fun buildShortcut(
        application: Application,
        source: ShortcutType,
        iconRes: Int,
        labelRes: Int
    ): ShortcutInfoCompat {
        // The enum name is the shortcut id, so each source has at most one shortcut, and adding
        // one again replaces it.
        return ShortcutInfoCompat.Builder(application, source.name)
            .setIcon(
                IconCompat.createWithResource(
                    application.resources,
                    application.packageName,
                    iconRes,
                )
            )
            .setShortLabel(application.getString(labelRes))
            .setIntent(
                ShortcutActivity.IntentFactory.createIntent(application, source, false)
            )
            .build()
    }

    fun registerShortcuts() {
        ShortcutManagerCompat.removeAllDynamicShortcuts(application)

        // A fresh scope per call keeps `isPremium` and `getWallpaperCount` off the caller's thread. Nothing
        // cancels it.
        CoroutineScope(Dispatchers.IO).launch {
            // Premium adds RANDOM and LOCAL. Without premium the list starts empty.
            val shortcuts = ArrayList<ShortcutInfoCompat>().apply {
                // The Lazy repository is resolved here on the IO thread, not when the manager is
                // constructed.
                if (dataRepository.get().isPremium()) {
                    add(
                        buildShortcut(
                            application,
                            ShortcutType.RANDOM,
                            R.mipmap.ic_autorenew_24dp,
                            R.string.notification_shortcut_random,
                        )
                    )
                    add(
                        buildShortcut(
                            application,
                            ShortcutType.LOCAL,
                            R.mipmap.ic_smartphone_24dp,
                            R.string.notification_shortcut_local
                        )
                    )
                }
            }

            // A favourites shortcut needs at least two favourites. For example, a non-premium user
            // with 3 favourites gets only FAVORITE, and one with 1 favourite gets no shortcuts.
            if (wallpaperManager.getWallpaperCount(ShortcutType.FAVORITE) >= 2) {
                shortcuts.add(
                    buildShortcut(
                        application,
                        ShortcutType.FAVORITE,
                        R.mipmap.ic_favorite_filled_24dp,
                        R.string.notification_shortcut_favorite,
                    )
                )
            }

            // The list may be empty, which leaves no dynamic shortcuts after the earlier removal.
            ShortcutManagerCompat.addDynamicShortcuts(application, shortcuts)
        }
    }
}
