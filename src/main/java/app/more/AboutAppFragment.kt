/*
 * Shows the About preference screen. It loads the preference list, sets the version summary and
 * hides the filing record entry. Once the view exists, it asks the in-app update manager whether
 * an update is available and, if so, marks the version row. Taps on link rows are matched by
 * preference key and open external pages.
 */
package app.more

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import app.utils.openUrl
import app.utils.openUrlWithFallback
import app.utils.ProUiHelper
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evreto.cuto.ui.tab.more.PreferenceItem
import net.evreto.cuto.R
import settings.PreferenceBaseFragment
import update.InAppUpdateManager

class AboutAppFragment : PreferenceBaseFragment() {
  private var versionPreference: Preference? = null

  @Inject
  lateinit var inAppUpdateManager: InAppUpdateManager

  override fun onCreatePreferences(rootKey: String?) {
    activity?.setTitle(R.string.prefs_category_about)
    setPreferencesFromResource(R.xml.about_prefs, rootKey)
    // The safe calls leave the field null when the version preference is missing. onViewCreated
    // reads this field later, so it has to be set here first.
    versionPreference =
      findPreference<Preference>(getString(R.string.prefs_key_about_version)).apply {
        this?.summary = "2.6.15"
      }
    // The filing record entry is always hidden in this build
    findPreference<PreferenceItem>(getString(R.string.prefs_key_beian_url))?.isVisible = false
  }

  override fun onViewCreated(
    view: View,
    savedInstanceState: Bundle?,
  ) {
    super.onViewCreated(view, savedInstanceState)
    // The coroutine is bound to the view lifecycle, so the update check is cancelled if the view
    // is destroyed before it finishes.
    viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
      val isUpdateAvailable = inAppUpdateManager.isUpdateAvailable()
      if (isUpdateAvailable) {
        versionPreference?.run {
          // A null title becomes an empty string before the icon is appended.
          this.title = ProUiHelper.appendProIcon(requireContext(), title ?: "")
        }
        versionPreference?.onPreferenceClickListener =
          Preference.OnPreferenceClickListener {
            true
          }
      }
    }
  }

  override fun onPreferenceTreeClick(preference: Preference): Boolean {
    // Every key, matched or not, ends by returning true. Unmatched rows therefore count as handled
    // and never reach the superclass.
    when (preference.key) {
      getString(R.string.prefs_key_privacy_policy) -> {
        openUrl(requireContext(), "https://www.vendor.example/privacy/android/")
      }
      getString(R.string.prefs_key_app_id) -> {
        // Passes both an app link and a web link; openUrlWithFallback decides which one is opened.
        openUrlWithFallback(
          requireContext(),
          "sinaweibo://userinfo?uid=1000000001",
          "https://weibo.com/appvendor",
        )
      }
      getString(R.string.prefs_key_design_id) -> {
        openUrlWithFallback(
          requireContext(),
          "sinaweibo://userinfo?uid=1000000002",
          "https://weibo.com/example_designer",
        )
      }
      getString(R.string.prefs_key_icon_id) -> {
        openUrlWithFallback(
          requireContext(),
          "sinaweibo://userinfo?uid=1000000003",
          "https://weibo.com/u/1000000003",
        )
      }
      getString(R.string.prefs_key_web_id) -> {
        openUrlWithFallback(
          requireContext(),
          "sinaweibo://userinfo?uid=1000000004",
          "https://weibo.com/u/1000000004",
        )
      }
      getString(R.string.prefs_key_beian_url) -> {
        openUrl(requireContext(), "https://beian.miit.gov.cn/")
      }
    }
    return true
  }
}
