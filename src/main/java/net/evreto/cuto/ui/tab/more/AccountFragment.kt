/*
 * Shows the account settings screen and keeps it in step with the stored account.
 * PreferenceFragmentCompat runs onCreatePreferences before onViewCreated, so the preferences this
 * class toggles are cached before the account observer first fires. The observer switches between
 * the signed-in items (user, logout) and the signed-out ones (sign in, sign up, upsell). Clicks
 * are routed by preference key to a logout confirmation or to the login, register and upsell
 * dialogs.
 */
package net.evreto.cuto.ui.tab.more

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import app.dialog.LoginDialog
import app.dialog.RegisterDialog
import app.dialog.UpsellDialog
import app.notification.AccountManager
import app.data.DataRepository
import app.utils.WallpaperPrefs
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import kotlinx.coroutines.launch
import net.evreto.cuto.R
import net.evreto.cuto.database.main.AppDatabase
import settings.PreferenceBaseFragment

@AndroidEntryPoint
class AccountFragment : PreferenceBaseFragment() {

    @Inject
    lateinit var appDatabase: AppDatabase
    @Inject
    lateinit var accountManager: AccountManager
    @Inject
    lateinit var dataRepository: DataRepository

    /**
     * These are nullable because findPreference returns null when a key is absent from the XML;
     * every use goes through ?. so a missing item is skipped.
     */
    private var userPreference: Preference? = null
    private var logoutPreference: Preference? = null
    private var upsellPreference: Preference? = null
    private var signInPreference: Preference? = null
    private var signUpPreference: Preference? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The observer is bound to viewLifecycleOwner, so it stops with the view and is added
        // again each time the view is recreated.
        appDatabase.accountDao().observeAll().observe(viewLifecycleOwner) {
            // Only the first row counts: an empty list means signed out, and that row's email
            // fills the user summary.
            val hasLoggedIn = it.firstOrNull() != null
            userPreference?.isVisible = hasLoggedIn
            logoutPreference?.isVisible = hasLoggedIn
            // Inside let, it is the preference, and on the summary line below it is the account
            // list again. The upsell shows only when signed out, no paid email is stored and the
            // repository reports no synced data.
            upsellPreference?.let {
                it.isVisible = !hasLoggedIn
                        && WallpaperPrefs.getPaidEmail(requireContext()).isEmpty()
                        && !dataRepository.hasSyncedData()
            }
            signInPreference?.isVisible = !hasLoggedIn
            signUpPreference?.isVisible = !hasLoggedIn
            userPreference?.summary = it.firstOrNull()?.email
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        activity?.setTitle(R.string.account_preferences_title)
        setPreferencesFromResource(R.xml.preferences_account, rootKey)

        val supportSummary = findPreference<PreferenceItem>(getString(R.string.preferences_support_key))
        supportSummary?.binder = LinkTextBinder(this)

        upsellPreference = findPreference(getString(R.string.preferences_upsell_key))
        signInPreference = findPreference(getString(R.string.preferences_sign_in_key))
        signUpPreference = findPreference(getString(R.string.preferences_sign_up_key))

        val userPreference = findPreference<Preference>(getString(R.string.preferences_user_key))
        // non-empty placeholder summary until the account is known
        userPreference?.summary = " "
        this.userPreference = userPreference
        logoutPreference = findPreference(getString(R.string.preferences_logout_key))
    }

    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            getString(R.string.preferences_logout_key) -> {
                // The message embeds the current user summary: the email once the observer has
                // run, the single-space placeholder before that, or empty when the user item is
                // missing.
                AlertDialog.Builder(requireContext())
                    .setMessage(
                        getString(
                            R.string.preferences_logout_dialog_msg,
                            userPreference?.summary ?: ""
                        )
                    )
                    .setPositiveButton(android.R.string.ok) { _, _ ->
                        lifecycleScope.launch {
                            // This runs in the fragment's lifecycleScope, so it is cancelled if
                            // the fragment is destroyed; nothing here refreshes the screen.
                            accountManager.logout()
                        }
                    }
                    .setNegativeButton(android.R.string.cancel) { dialog, _ -> dialog.dismiss() }
                    .show()
            }

            getString(R.string.preferences_sign_up_key) -> {
                RegisterDialog().show(parentFragmentManager, "RegisterDialog")
            }

            getString(R.string.preferences_upsell_key) -> {
                UpsellDialog().show(parentFragmentManager, "upsell_dialog")
            }

            getString(R.string.preferences_sign_in_key) -> {
                LoginDialog().show(parentFragmentManager, "LoginDialog")
            }
        }
        // super is never called, and every key reports the click as consumed, whether it was
        // handled or not.
        return true
    }

    /** Checks the stored session; an expired one asks the user to sign in again. */
    suspend fun accountSync() {
        accountManager.accessToken()
    }
}
