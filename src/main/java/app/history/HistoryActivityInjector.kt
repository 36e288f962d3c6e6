/*
 * Declares the method that fills the history activity's injected fields.
 */
package app.history

import net.evreto.cuto.ui.history.HistoryActivity

interface HistoryActivityInjector {
    fun injectHistoryActivity(activity: HistoryActivity)
}
