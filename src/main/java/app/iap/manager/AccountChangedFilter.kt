/*
 * Passes only ACCOUNT_CHANGED auth events on to the wrapped collector and silently drops every
 * other event value.
 */
package app.iap.manager

import app.notification.EventManager
import kotlinx.coroutines.flow.FlowCollector

class AccountChangedFilter(
    private val downstream: FlowCollector<EventManager.AuthEvent>,
) : FlowCollector<EventManager.AuthEvent> {

    override suspend fun emit(value: EventManager.AuthEvent) {
        if (value == EventManager.AuthEvent.ACCOUNT_CHANGED) {
            downstream.emit(value)
        }
    }
}
