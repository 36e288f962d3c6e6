/*
 * Turns wallpaper change events for one wallpaper into notifications for up to one minute. run
 * collects the shared event flow and skips events whose info differs from wallpaperInfo. On
 * Loading it shows an indeterminate progress notification. On a result event it hands off to
 * AppNotificationManager.postWallpaperNotification and cancels the given scope. Collection ends
 * only through the timeout or an exception, and the scope is then cancelled as well.
 */
package app.notification

import androidx.core.app.NotificationCompat
import app.notification.EventManager.EventState
import app.utils.ShortcutType
import app.utils.isWallpaperChangeEnabled
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.withTimeout
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo

class ChangeWallpaperCollector(
    private val scope: CoroutineScope,
    private val flow: SharedFlow<EventState>,
    private val wallpaperInfo: WallpaperInfo,
    private val notificationManager: AppNotificationManager,
    private val source: ShortcutType,
) {
    suspend fun run() {
        try {
            // SharedFlow.collect never returns on its own, so this 60-second limit bounds a change
            // whose result never arrives.
            withTimeout(60000L) {
                flow.collect {
                    // Compares with equals, so events for any other wallpaper are ignored.
                    if (it.info != wallpaperInfo) {
                        return@collect
                    }

                    when (it) {
                        is EventState.Loading -> {
                            val context = notificationManager.application
                            // Checked for each Loading event, so the progress notification follows
                            // the current setting.
                            if (!isWallpaperChangeEnabled(context)) {
                                return@collect
                            }

                            notificationManager.notificationManager.cancel(WALLPAPER_NOTIFICATION_ID)
                            // setProgress(0, 0, true) makes the bar indeterminate, since the event
                            // carries no percentage.
                            val builder = NotificationCompat.Builder(
                                context,
                                INFORMATION_CHANNEL_ID
                            )
                                .setSmallIcon(R.drawable.ic_notification_24)
                                .setContentTitle(
                                    context.getString(R.string.notification_applying_wallpaper)
                                )
                                .setNumber(0)
                                .setProgress(0, 0, true)

                            notificationManager.notificationManager.notify(
                                WALLPAPER_NOTIFICATION_ID,
                                builder.build()
                            )
                        }
                        // Success and WallpaperChanged (the live wallpaper drew it) post the
                        // "new wallpaper" notification; Failure and WallpaperMissing the retry one.
                        is EventState.Success, is EventState.WallpaperChanged,
                        is EventState.Failure, is EventState.WallpaperMissing -> {
                            notificationManager.postWallpaperNotification(
                                it is EventState.Success || it is EventState.WallpaperChanged,
                                source,
                                wallpaperInfo,
                            )
                            // A result event is final for this wallpaper, so collection
                            // ends here.
                            scope.cancel()
                        }

                        else -> {
                            // Any other state clears the progress notification without posting a
                            // result.
                            notificationManager.notificationManager.cancel(WALLPAPER_NOTIFICATION_ID)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            // timeout or cancellation ends the collection
        }
        // Reached after the timeout or any caught exception, including one thrown while posting.
        // Cancelling an already cancelled scope has no further effect.
        scope.cancel()
    }
}
