/*
 * Declares one method that takes a ShortcutActivity instance for injection.
 */
package app.shortcut

import net.evreto.cuto.ui.ShortcutActivity

interface ShortcutActivityInjector {
    fun injectShortcutActivity(activity: ShortcutActivity)
}
