/*
 * Filters a flow of auth events and passes only NEEDS_REAUTH on to the wrapped collector.
 */
package app.navigation

import app.notification.EventManager
import kotlinx.coroutines.flow.FlowCollector

/**
 * Forwards only [EventManager.AuthEvent.NEEDS_REAUTH] events to the
 * wrapped collector.
 */
class NeedsReauthFilter<T>(private val upstream: FlowCollector<T>) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // The cast to AuthEvent is unchecked against T, so any other value throws
        // ClassCastException.
        val event = value as EventManager.AuthEvent
        if (event == EventManager.AuthEvent.NEEDS_REAUTH) {
            upstream.emit(value)
        }
    }
}
