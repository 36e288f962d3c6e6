/*
 * Builds the more-settings preference screen and puts the people switch behind premium: turning it
 * on without premium opens StripeActivity instead. The feedback row sends a bug report while a
 * progress dialog is shown. The shortcut row starts ShortcutActivity with the saved auto-change
 * mode.
 */
package app.more

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import app.dialog.ProgressDialog
import app.notification.AppNotificationManager
import app.utils.DiagnosticUtil
import app.utils.ProUiHelper
import app.utils.WallpaperPrefs
import app.data.DataRepository
import javax.inject.Inject
import settings.PreferenceBaseFragment
import kotlinx.coroutines.launch
import net.evreto.cuto.R
import net.evreto.cuto.iap.view.StripeActivity
import net.evreto.cuto.ui.ShortcutActivity
import net.evreto.cuto.ui.tab.more.PreferenceSwitch

class MoreSettingsFragment : PreferenceBaseFragment() {
  @Inject
  lateinit var appNotificationManager: AppNotificationManager

  @Inject
  lateinit var prefsStore: DataRepository

  private var switchPreference: PreferenceSwitch? = null
  /**
   * Registered in a property initializer because the Activity Result API needs registration before
   * the fragment is started.
   */
  private val activityLauncher =
    registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
    }

  override fun onCreatePreferences(rootKey: String?) {
    setPreferencesFromResource(R.xml.more_prefs, rootKey)
    activity?.setTitle(R.string.settings_long_press_context_menu)

    switchPreference = findPreference<PreferenceSwitch>(getString(R.string.prefs_key_show_people)).apply {
      this?.title = ProUiHelper.appendProLabel(this?.title)
      this?.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
        if (newValue == true && !prefsStore.isPremium()) {
          val intent =
            Intent(requireContext(), StripeActivity::class.java).apply {
              putExtra("ENTRANCE_SOURCE", "long_press_context_menu")
            }
          activityLauncher.launch(intent)
          false
        } else {
          true
        }
      }
    }
  }

  override fun onPreferenceTreeClick(preference: Preference): Boolean {
    // The feedback and shortcut rows are consumed by returning true; every other key goes to the
    // superclass.
    return when (preference.key) {
      getString(R.string.prefs_key_feedback) ->
        {
          viewLifecycleOwner.lifecycleScope.launch {
            val progressDialog = ProgressDialog()
            progressDialog.show(childFragmentManager, "ProgressDialog")
            DiagnosticUtil(requireActivity().application).sendBugReport()
            progressDialog.dismissSafely()
          }
          true
        }

      getString(R.string.prefs_key_launched_by_ghostrun) ->
        {
          startActivity(
            ShortcutActivity.IntentFactory.createIntent(
              requireContext(),
              WallpaperPrefs.getAutoChangeMode(requireContext()),
              false,
            ),
          )
          true
        }

      else -> super.onPreferenceTreeClick(preference)
    }
  }
}
