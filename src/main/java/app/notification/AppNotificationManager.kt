/*
 * Posts the app's wallpaper notifications on one information channel, which is registered when the
 * manager is constructed. postWallpaperNotification reports the outcome of a wallpaper change. It
 * first drops the notification under WALLPAPER_NOTIFICATION_ID. It then builds a title and one or
 * two actions from the reset flag and the shortcut source, and adds a rounded thumbnail when reset
 * is true. showMainNotification posts a notification that opens MainActivity under that same id,
 * so it, ChangeWallpaperCollector's progress notification and the result posts replace one another
 * there.
 */
package app.notification

import android.app.Application
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Point
import androidx.core.app.NotificationCompat
import app.utils.ShortcutType
import app.utils.WallpaperBitmapHelper
import app.utils.WallpaperStreamProvider
import app.utils.decodeSampledBitmap
import app.utils.isWallpaperChangeEnabled
import app.utils.roundBitmapCorners
import net.evreto.cuto.R
import net.evreto.cuto.database.RemoteWallpaperInfo
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.ShortcutActivity
import net.evreto.cuto.ui.detail.WallpaperActivity
import net.evreto.cuto.ui.main.MainActivity

/**
 * Every notification in the package uses this channel, and init registers it.
 */
internal const val INFORMATION_CHANNEL_ID = "information_channel"
/**
 * The progress and main notifications share this id, so whichever is posted last replaces the
 * others.
 */
internal const val WALLPAPER_NOTIFICATION_ID = 1
/**
 * Results posted with reset false always use this fixed id, so each new one replaces the last
 * instead of stacking.
 */
internal const val WALLPAPER_NOTIFICATION_ID_CLEANABLE = 2

class AppNotificationManager(
    val application: Application,
    private val wallpaperBitmapHelper: WallpaperBitmapHelper,
) {
    val notificationManager =
        application.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * Runs before any notify call on this instance, and registering an existing channel id again
     * does not create a second channel.
     */
    init {
        val name = application.getString(R.string.notification_channel_name)
        val informationChannel = NotificationChannel(
            INFORMATION_CHANNEL_ID,
            name,
            NotificationManager.IMPORTANCE_DEFAULT
        )
        notificationManager.createNotificationChannel(informationChannel)
    }

    /**
     * Returns without posting anything when isWallpaperChangeEnabled is false. Otherwise the
     * title, first action, thumbnail and notification id all branch on reset.
     */
    suspend fun postWallpaperNotification(
        reset: Boolean,
        source: ShortcutType,
        wallpaperInfo: WallpaperInfo,
    ) {
        if (!isWallpaperChangeEnabled(application)) {
            return
        }

        notificationManager.cancel(WALLPAPER_NOTIFICATION_ID)

        // The title expression below assigns both vals in each of its branches, and Kotlin checks
        // this before they are read.
        val firstActionLabelRes: Int
        val wallpaperIntent: Intent

        val title = if (reset) {
            val sourceName = application.resources.getString(
                when (source) {
                    ShortcutType.REMOTE, ShortcutType.TODAY -> R.string.notification_source_remote
                    ShortcutType.LOCAL -> R.string.notification_source_local
                    ShortcutType.FAVORITE -> R.string.notification_source_favorite
                    // A preset (or the favourites-and-local mix) names no source of its own, so
                    // the label follows the wallpaper's type.
                    ShortcutType.PRESET, ShortcutType.FAVORITE_AND_LOCAL -> {
                        if (wallpaperInfo is RemoteWallpaperInfo) {
                            R.string.notification_source_remote
                        } else {
                            R.string.notification_source_local
                        }
                    }
                    ShortcutType.RANDOM -> R.string.notification_source_random
                }
            )

            firstActionLabelRes = R.string.notification_keep
            wallpaperIntent = WallpaperActivity.IntentFactory.createIntent(
                application,
                wallpaperInfo,
            )
            application.resources.getString(R.string.notification_wallpaper_deleted, sourceName)
        } else {
            firstActionLabelRes = R.string.notification_shortcut_shortcuts
            wallpaperIntent = ShortcutActivity.IntentFactory.createIntent(
                application,
                source,
                true,
            )
            application.resources.getString(R.string.notification_wallpaper_added)
        }

        // Serves as the PendingIntent request code and, for reset, as the notification id.
        // Wallpapers with different hash codes get separate notifications, while equal hash codes
        // replace each other.
        val requestCode = wallpaperInfo.hashCode()

        // Only the reset notification gets a thumbnail, decoded to a 128 by 128 target and
        // corner-rounded. With null, setLargeIcon sets no large icon.
        val previewBitmap: Bitmap? = if (reset) {
            // fetch thumbnail
            val rawPreviewBitmap = decodeSampledBitmap(
                WallpaperStreamProvider(wallpaperBitmapHelper, wallpaperInfo),
                wallpaperBitmapHelper,
                Point(128, 128),
                false,
                null,
            )
            roundBitmapCorners(rawPreviewBitmap, 25f)
        } else {
            null
        }

        val builder = NotificationCompat.Builder(
            application,
            INFORMATION_CHANNEL_ID
        )
            .setSmallIcon(R.drawable.ic_notification_24)
            .setLargeIcon(previewBitmap)
            .setContentTitle(title)
            .setNumber(0)
            .addAction(
                0,
                application.getString(firstActionLabelRes),
                PendingIntent.getActivity(
                    application,
                    requestCode,
                    wallpaperIntent,
                    PendingIntent.FLAG_IMMUTABLE,
                )
            )

        // Only reset posts a second action. It opens ShortcutActivity for the same source with the
        // flag false, while the first action on the non-reset path passes true.
        if (reset) {
            val copyLinkLabel = application.getString(R.string.notification_copy_link)
            builder.addAction(
                0,
                copyLinkLabel,
                PendingIntent.getActivity(
                    application,
                    requestCode + 1, // prevent pending intent collision
                    ShortcutActivity.IntentFactory.createIntent(application, source, false),
                    PendingIntent.FLAG_IMMUTABLE,
                )
            )
        }

        // For example, reset with a requestCode of 42 posts under id 42 and leaves earlier reset
        // notifications in place, while reset false overwrites id 2.
        val notificationId = if (reset) requestCode else WALLPAPER_NOTIFICATION_ID_CLEANABLE
        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Replaces whatever sits under WALLPAPER_NOTIFICATION_ID with a notification that opens
     * MainActivity when tapped.
     */
    fun showMainNotification() {
        notificationManager.cancel(WALLPAPER_NOTIFICATION_ID)

        val intent = PendingIntent.getActivity(
            application,
            100,
            Intent(application, MainActivity::class.java),
            PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(
            application,
            INFORMATION_CHANNEL_ID
        )
            .setSmallIcon(R.drawable.ic_notification_24)
            .setContentTitle(
                application.getString(R.string.notification_main_ongoing)
            )
            .setNumber(0)
            .setContentIntent(intent)
        notificationManager.notify(WALLPAPER_NOTIFICATION_ID, builder.build())
    }
}
