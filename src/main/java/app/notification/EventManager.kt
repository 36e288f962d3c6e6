/*
 * Two shared flows without replay carry wallpaper events and auth events. send never suspends, and
 * an event reaches only the collectors subscribed at that moment.
 */
package app.notification

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import net.evreto.cuto.database.WallpaperInfo

/**
 * App-wide event bus: wallpaper state events and account (auth) events, as hot flows that
 * callers collect.
 */
class EventManager {
    /**
     * tryEmit buffers up to 64 events for slow collectors. When the buffer is full, it returns
     * false and the event is dropped, because the result is not checked.
     */
    private val eventFlow = MutableSharedFlow<EventState>(extraBufferCapacity = 64)
    /**
     * The same scheme applies to auth events, with room for 16 events.
     */
    private val authEventFlow = MutableSharedFlow<AuthEvent>(extraBufferCapacity = 16)

    /**
     * Read-only views, so only this class can emit.
     */
    val events: SharedFlow<EventState> = eventFlow
    val authEvents: SharedFlow<AuthEvent> = authEventFlow

    /**
     * The overload is chosen by the argument's type, and both can be called from non-suspending
     * code.
     */
    fun send(event: EventState) {
        eventFlow.tryEmit(event)
    }

    fun send(event: AuthEvent) {
        authEventFlow.tryEmit(event)
    }

    /**
     * info is non-null for Loading, Success, Failure and WallpaperChanged, may be null for
     * WallpaperMissing, and is always null for DrawFrame.
     */
    sealed class EventState(val info: WallpaperInfo?) {
        class Loading(info: WallpaperInfo) : EventState(info)
        class Success(info: WallpaperInfo) : EventState(info)
        class Failure(info: WallpaperInfo) : EventState(info)
        class WallpaperMissing(info: WallpaperInfo?) : EventState(info)
        class WallpaperChanged(info: WallpaperInfo, val which: Int) : EventState(info)
        object DrawFrame : EventState(null)
    }

    /**
     * AccountManager sends ACCOUNT_CHANGED on sign-in and sign-out, and NEEDS_REAUTH when the
     * stored token has expired.
     */
    enum class AuthEvent {
        ACCOUNT_CHANGED,
        NEEDS_REAUTH,
    }
}
