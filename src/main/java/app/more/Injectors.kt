package app.more

import net.evreto.cuto.ui.tab.more.AccountFragment
import net.evreto.cuto.ui.tab.more.MoreFragment

interface MoreEntryAccess

interface AboutAppFragmentInjector {
    fun injectPreferenceTarget(arg0: AboutAppFragment)
}

interface AccountFragmentInjector {
    fun injectMoreTarget(arg0: AccountFragment)
}

interface MoreFragmentInjector {
    fun injectMoreFragment(arg0: MoreFragment)
}

interface MoreSettingsFragmentInjector {
    fun injectProfileTarget(arg0: MoreSettingsFragment)
}
