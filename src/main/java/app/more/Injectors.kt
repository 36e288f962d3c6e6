/*
 * A marker interface and four one-method interfaces, each of which accepts one kind of More-tab
 * fragment.
 */
package app.more

import net.evreto.cuto.ui.tab.more.AccountFragment
import net.evreto.cuto.ui.tab.more.MoreFragment

/**
 * It has no members and serves only as a type.
 */
interface MoreEntryAccess

interface AboutAppFragmentInjector {
    fun injectAboutAppFragment(fragment: AboutAppFragment)
}

interface AccountFragmentInjector {
    fun injectAccountFragment(fragment: AccountFragment)
}

interface MoreFragmentInjector {
    fun injectMoreFragment(fragment: MoreFragment)
}

interface MoreSettingsFragmentInjector {
    fun injectMoreSettingsFragment(fragment: MoreSettingsFragment)
}
