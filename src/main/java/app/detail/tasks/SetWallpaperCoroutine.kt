/*
 * Sets a wallpaper on user request and then waits for its outcome on the shared event stream.
 * invoke logs the analytics event, passes a forced WallpaperSetting to the helper, and posts
 * Loading. It then collects eventManager.events through SetWallpaperCollector, which forwards the
 * first Success or Failure for the same WallpaperInfo to eventState and cancels the scope. That
 * cancellation is what ends the collect call.
 */
package app.detail.tasks

import android.graphics.Rect
import app.notification.AnalyticManager
import app.notification.EventManager
import app.model.WallpaperSetting
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.cancel
import net.evreto.cuto.database.WallpaperInfo

class SetWallpaperCoroutine(
    private val viewModel: WallpaperViewModel,
    private val wallpaperInfo: WallpaperInfo,
    private val rect: Rect,
    private val wallpaperTarget: Int,
    private val scope: CoroutineScope
) {
    suspend operator fun invoke() {
        viewModel.analyticManager.logSetWallpaper(AnalyticManager.Source.MANUAL)
        val wallpaperSetting = WallpaperSetting(
            wallpaperInfo,
            rect
        )
        // The outcome is not returned here. It arrives later as an event from eventManager.
        viewModel.setWallpaperHelper.set(viewModel.context, wallpaperSetting, wallpaperTarget, force = true)
        viewModel.eventState.postValue(EventManager.EventState.Loading(wallpaperInfo))
        viewModel.eventManager.events.collect(SetWallpaperCollector(wallpaperInfo, viewModel, scope))
    }

    class SetWallpaperCollector constructor(
        private val wallpaperInfo: WallpaperInfo,
        private val viewModel: WallpaperViewModel,
        private val scope: CoroutineScope
    ) : FlowCollector<EventManager.EventState> {
        override suspend fun emit(value: EventManager.EventState) {
            // Events for other wallpapers and states other than Success or Failure are ignored, so
            // collection keeps waiting.
            if (value.info == wallpaperInfo && (value is EventManager.EventState.Success || value is EventManager.EventState.Failure)) {
                viewModel.eventState.postValue(value)
                // Cancelling the scope passed in stops the collect in invoke; without it the
                // coroutine would stay suspended on the event flow.
                scope.cancel()
            }
        }
    }
}
