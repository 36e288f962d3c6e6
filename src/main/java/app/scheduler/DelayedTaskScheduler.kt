/*
 * Delays a callback for each token by ninety minutes. At most one pending runnable per token is
 * kept in a map guarded by lock, so rescheduling or cancelling a token withdraws its earlier
 * runnable from the scheduler.
 */
package app.scheduler

import java.util.concurrent.TimeUnit
import work.Callback
import work.RunnableScheduler
import work.Token

class DelayedTaskScheduler(
    private val runnableScheduler: RunnableScheduler,
    private val callback: Callback,
) {
    private val delayMillis = TimeUnit.MINUTES.toMillis(90L)
    private val pendingRunnables = mutableMapOf<Token, Runnable>()
    private val lock = Any()

    fun schedule(token: Token) {
        lateinit var runnable: Runnable
        runnable = Runnable {
            // Removes the entry only while it still holds this runnable, so a newer one scheduled
            // for the same token stays registered.
            synchronized(lock) { pendingRunnables.remove(token, runnable) }
            callback.execute(token)
        }
        synchronized(lock) {
            pendingRunnables.put(token, runnable)
        }?.let { runnableScheduler.cancel(it) }
        runnableScheduler.schedule(runnable, delayMillis)
    }

    fun cancel(token: Token) {
        synchronized(lock) {
            pendingRunnables.remove(token)
        }?.let {
            runnableScheduler.cancel(it)
        }
    }
}
