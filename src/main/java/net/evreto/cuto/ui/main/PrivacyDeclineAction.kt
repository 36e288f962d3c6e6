package net.evreto.cuto.ui.main

import kotlin.system.exitProcess

/**
 * Declining the privacy policy closes the app; it is asked again on the next start.
 */
object PrivacyDeclineAction : () -> Unit {
    override fun invoke() {
        exitProcess(0)
    }
}
