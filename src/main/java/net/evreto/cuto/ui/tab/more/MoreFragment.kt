/*
 * Builds the "More" settings screen from a preference XML and wires each entry to stored wallpaper
 * settings, background scheduling and other screens. onCreatePreferences fills list choices from
 * stored values and installs change listeners. onViewCreated adds the cache size, account status,
 * item refresh and update badge. Clicks are routed by key in onPreferenceTreeClick. While the
 * fragment is resumed, a time-tick receiver keeps the countdown to the next automatic wallpaper
 * change current. The auto-change switch enables or disables the mode, interval, fit and widget
 * entries together. Interval and mode choices outside a free subset are refused for non-premium
 * users.
 */
package net.evreto.cuto.ui.tab.more

import android.appwidget.AppWidgetManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Parcelable
import android.text.format.Formatter
import android.view.View
import androidx.core.content.edit
import androidx.lifecycle.lifecycleScope
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceGroup.PreferencePositionCallback
import androidx.preference.PreferenceManager
import dagger.hilt.android.AndroidEntryPoint
import app.data.DataRepository
import app.dialog.ProgressDialog
import app.more.AboutAppFragment
import app.more.MoreSettingsFragment
import settings.PreferenceBaseFragment
import app.notification.BackgroundWorkerManager
import update.InAppUpdateManager
import app.utils.clearCacheDir
import app.utils.folderSize
import app.utils.openUrl
import app.utils.DiagnosticUtil
import app.utils.ProUiHelper
import app.utils.SetWallpaperHelper
import app.utils.WallpaperPrefs
import app.wallpaper.WallpaperManager2
import app.widget.config.AddWidgetScreen
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.evreto.cuto.R
import net.evreto.cuto.database.main.AppDatabase
import net.evreto.cuto.service.LiveWallpaperService
import net.evreto.cuto.ui.imagesetting.ImageSettingActivity
import java.util.concurrent.TimeUnit
import worker.WorkerType

@AndroidEntryPoint
class MoreFragment : PreferenceBaseFragment() {

    /**
     * Injected by Hilt, so these fields are usable only from onCreatePreferences onward, after the
     * fragment is attached.
     */
    @Inject
    lateinit var backgroundWorkerManager: BackgroundWorkerManager

    @Inject
    lateinit var wallpaperManager: WallpaperManager2

    @Inject
    lateinit var appDatabase: AppDatabase

    @Inject
    lateinit var settingsStore: DataRepository

    @Inject
    lateinit var helper: SetWallpaperHelper

    @Inject
    lateinit var inAppUpdateManager: InAppUpdateManager

    /**
     * Assigned in onViewCreated rather than onCreatePreferences; updateCacheSize posts its summary
     * here from a background coroutine.
     */
    private var cacheSizePreference: Preference? = null
    private var appUpdatePreference: Preference? = null

    /**
     * These four depend on the auto-change switch: they start enabled only when auto change is on,
     * and its listener toggles them as a group.
     */
    var autoChangePreference: PreferenceSwitch? = null
    var modePreference: ListPreference? = null
    var intervalPreference: ListPreference? = null
    var fitPreference: ListPreference? = null
    private var liveWallpaperPreference: PreferenceSwitch? = null
    var widgetPreference: Preference? = null

    private var favoritePreference: Preference? = null
    private var itemPreference: PreferenceItem? = null


    /**
     * Resolved only on first use, because requireActivity() fails before the fragment is attached;
     * only the create-widgets entry reads it.
     */
    private val appWidgetManagerLazy: Lazy<AppWidgetManager> = lazy {
        AppWidgetManager.getInstance(requireActivity())
    }

    /**
     * Every lookup uses ?.apply, so any key missing from the XML just leaves its field null, and
     * later code tolerates that.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_more, rootKey)
        val autoChangeEnabled = WallpaperPrefs.isAutoChangeEnabled(requireContext())

        // interval
        intervalPreference = findPreference<ListPreference>(getString(R.string.pref_key_auto_change_interval))?.apply {
            // entryLabels and entryValues are parallel: index 2 is the number 6 for the plural
            // label and "6" for the stored value.
            val entryLabels = arrayOf(1, 3, 6, 12, 24)
            val entryValues = arrayOf("1", "3", "6", "12", "24")
            val freeModeEntryValues = arrayOf("1", "6", "24")

            this.entryValues = entryValues
            // Builds one plural-aware label per preset, for example 1 gives the singular form of
            // "x hr" and 12 the plural form.
            this.entries = Array(5) { index ->
                val presetHours = entryLabels[index]
                resources.getQuantityString(R.plurals.label_x_hr, presetHours, presetHours)
            }
            // Shows the stored interval even when it differs from the XML default, so the dialog
            // opens with the real current choice.
            value = WallpaperPrefs.getIntervalHours(requireContext()).toString()

            title = ProUiHelper.appendProLabel(title)
            dialogTitle = title
            // Premium users always pass. A free user's pick in freeModeEntryValues is written and
            // accepted. Any other pick writes back the existing stored value, or "1" if none is
            // stored, opens the upgrade screen and returns false so the list keeps its old value.
            // For example, picking "3" is refused, while "6" is accepted.
            onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    if (settingsStore.isPremium()) return@OnPreferenceChangeListener true

                    // A null value is accepted without writing anything.
                    val value = newValue as String? ?: return@OnPreferenceChangeListener true
                    val prefHelper =
                        WallpaperPrefs.sharedPreferences(preference.context)
                    val adjusted = freeModeEntryValues.contains(value)
                    prefHelper.edit {
                        putString(
                            preference.key,
                            if (adjusted) value else prefHelper.getString(
                                preference.key, freeModeEntryValues[0]
                            )
                        )
                    }
                    if (adjusted) {
                        true
                    } else {
                        ProUiHelper.openPro(preference.context, "time_interval")
                        false
                    }
                }
            isEnabled = autoChangeEnabled
        }

        // account
        favoritePreference = findPreference<Preference>(getString(R.string.pref_key_account))?.apply {
            // A single space rather than empty, so the summary row is laid out before the premium
            // observer sets its real text.
            summary = " "
        }

        // mode
        modePreference = findPreference<ListPreference>(getString(R.string.pref_key_auto_change_mode))?.apply {
            // entries and entryValues must stay in the same order; each value is the name of an
            // auto-change mode, matching how value is set from getAutoChangeMode().name below.
            entries = arrayOf(
                getString(R.string.label_mode_random),
                getString(R.string.label_mode_today),
                getString(R.string.label_mode_favorite),
                getString(R.string.label_mode_local),
                getString(R.string.label_mode_favorite_and_local)
            )
            entryValues = arrayOf(
                "RANDOM",
                "TODAY",
                "FAVORITE",
                "LOCAL",
                "FAVORITE_AND_LOCAL"
            )
            // Every mode except RANDOM is allowed on the free tier.
            val freeModes = arrayOf(
                "LOCAL",
                "FAVORITE_AND_LOCAL",
                "FAVORITE",
                "TODAY",
            )

            value = WallpaperPrefs.getAutoChangeMode(requireContext()).name
            isEnabled = autoChangeEnabled
            title = ProUiHelper.appendProLabel(title)
            dialogTitle = title
            // Same gate as the interval listener: a refused mode writes back the stored mode, or
            // "LOCAL" if none is stored, opens the upgrade screen and returns false.
            onPreferenceChangeListener =
                Preference.OnPreferenceChangeListener { preference, newValue ->
                    if (settingsStore.isPremium()) return@OnPreferenceChangeListener true

                    val value = newValue as String? ?: return@OnPreferenceChangeListener true
                    val prefHelper =
                        WallpaperPrefs.sharedPreferences(preference.context)
                    val adjusted = freeModes.contains(value)
                    prefHelper.edit {
                        putString(
                            preference.key,
                            if (adjusted) value else prefHelper.getString(
                                preference.key,
                                "LOCAL"
                            )
                        )
                    }
                    if (adjusted) {
                        true
                    } else {
                        ProUiHelper.openPro(preference.context, "wallpaper_mode")
                        false
                    }
                }
        }

        // widget
        widgetPreference = findPreference<Preference>(getString(R.string.pref_key_auto_change_widget))?.apply {
            isEnabled = autoChangeEnabled
        }

        // auto change enable
        autoChangePreference =
            findPreference<PreferenceSwitch>(getString(R.string.pref_key_auto_change_enable))?.apply {
                // Returns true at once, so the switch persists its new state before the coroutine
                // finishes. The dependent entries are toggled only after scheduling or cancelling
                // completes.
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    val shouldEnable: Boolean = newValue as Boolean

                    if (shouldEnable) {
                        lifecycleScope.launch {
                            // Worker scheduling runs off the main thread; the code after
                            // withContext resumes on lifecycleScope's main dispatcher, where
                            // touching preferences is allowed.
                            withContext(Dispatchers.Default) {
                                backgroundWorkerManager.schedule(WorkerType.AUTO_CHANGE)
                            }

                            modePreference?.isEnabled = true
                            fitPreference?.isEnabled = true
                            widgetPreference?.isEnabled = true
                            intervalPreference?.isEnabled = true
                        }
                    } else {
                        lifecycleScope.launch {
                            withContext(Dispatchers.Default) {
                                // Turning auto change off cancels all background work through the
                                // manager, not only the auto-change job.
                                backgroundWorkerManager.cancelAll()
                            }

                            modePreference?.isEnabled = false
                            fitPreference?.isEnabled = false
                            widgetPreference?.isEnabled = false
                            intervalPreference?.isEnabled = false
                        }
                    }
                    return@OnPreferenceChangeListener true
                }
            }

        // legacy mode
        findPreference<PreferenceSwitch>(getString(R.string.pref_key_auto_change_prefer_legacy))
            ?.apply {
                isChecked =
                    WallpaperPrefs.isLegacyWallpaperPreferred(context)
                // The new value is written to the wallpaper preferences store before re-applying
                // the wallpaper, so setCurrentWallpaper sees the new legacy choice.
                onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                    WallpaperPrefs.sharedPreferences(context)
                        .edit { putBoolean(context.getString(R.string.pref_key_auto_change_prefer_legacy), newValue as Boolean) }
                    lifecycleScope.launch {
                        helper.setCurrentWallpaper()
                    }
                    true
                }
            }

        itemPreference = findPreference<PreferenceItem>(getString(R.string.pref_key_display_item))?.apply {
            // The binder gets this fragment so the custom row can reach its state; the row is
            // refreshed by the dataChanged observer in onViewCreated.
            binder = ItemBinder(this@MoreFragment)
        }

        // fit mode
        fitPreference = findPreference<ListPreference>(getString(R.string.pref_key_auto_change_fit_mode))?.apply {
            entries = arrayOf(
                getString(R.string.label_fit_mode_x_screen),
                getString(R.string.label_fit_mode_y_screen),
                getString(R.string.label_fit_mode_no_resize)
            )
            // The values "1" to "3" map in order to the three fit-mode labels above.
            entryValues = arrayOf("1", "2", "3")
            value = WallpaperPrefs.getFitModeText(requireContext())
            isEnabled = autoChangeEnabled
        }

        // live wallpaper
        liveWallpaperPreference = findPreference<PreferenceSwitch>(getString(R.string.pref_key_live_wallpaper))?.apply {
            // Greyed out on devices without the live wallpaper system feature; isChecked still
            // reflects the stored setting.
            isEnabled = requireContext().packageManager.hasSystemFeature(
                PackageManager.FEATURE_LIVE_WALLPAPER
            )
            isChecked = WallpaperPrefs.isLiveWallpaperSupported(requireContext())
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val enabled: Boolean = newValue as Boolean
                updateLiveWallpaper(enabled)
                true
            }
        }

        // add widget
        findPreference<PreferenceSwitch>(getString(R.string.pref_key_add_widget))?.apply {
            // Shown as on only when the stored flag (default true) is set and the user is signed
            // in. The listener stores exactly what the user picked, regardless of sign-in.
            isChecked =
                PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean(
                    requireContext().getString(R.string.pref_key_add_widget), true
                ) && settingsStore.isSignedIn()

            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                val enabled: Boolean = newValue as Boolean

                PreferenceManager.getDefaultSharedPreferences(requireContext()).edit {
                    putBoolean(requireContext().getString(R.string.pref_key_add_widget), enabled)
                }
                true
            }
        }

        findPreference<PreferenceItem>(getString(R.string.pref_key_create_widgets))?.apply {
            // Disabled where the launcher cannot pin widgets on request.
            isEnabled = appWidgetManagerLazy.value.isRequestPinAppWidgetSupported
        }

        appUpdatePreference =
            findPreference<Preference>(getString(R.string.pref_key_more_in_app_update))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        cacheSizePreference = findPreference<Preference>(getString(R.string.pref_key_clear_cache))
            ?.apply { summary = " " }
        if (cacheSizePreference != null) {
            // Measuring the cache folder walks the file system, so it runs on the IO dispatcher.
            lifecycleScope.launch(Dispatchers.IO) {
                updateCacheSize()
            }
        }

        // Bound to the view lifecycle so the observer is removed when the view is destroyed, and
        // re-registered if the view is recreated.
        settingsStore.unlocked.observe(viewLifecycleOwner) { premium ->
            if (!premium) {
                favoritePreference?.summary = getString(R.string.account_description_free_user)
            } else {
                favoritePreference?.summary = getString(R.string.account_description_pro_user)
            }
        }

        // Re-binds only the custom item row. The adapter cast can fail and the item may be absent
        // (position -1), and both cases are skipped.
        settingsStore.dataChanged.observe(viewLifecycleOwner) {
            val preference = itemPreference ?: return@observe
            val adapter = (listView.adapter as? PreferencePositionCallback) ?: return@observe
            val position = adapter.getPreferenceAdapterPosition(preference)

            if (position == -1) return@observe
            listView.adapter?.notifyItemChanged(position)
        }

        // Marks the update entry's title with an extra icon when an update is reported available;
        // this is a one-time check per view creation.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            if (inAppUpdateManager.isUpdateAvailable()) {
                appUpdatePreference?.title =
                    ProUiHelper.appendProIcon(requireContext(), appUpdatePreference?.title ?: "")
            }
        }
    }

    /**
     * Every key, handled or not, returns true, so the default click handling of all preferences is
     * consumed here.
     */
    override fun onPreferenceTreeClick(preference: Preference): Boolean {
        when (preference.key) {
            getString(R.string.pref_key_clear_cache) -> {
                // Clearing and re-measuring happen in the same IO coroutine, so the new size is
                // read after the deletion.
                lifecycleScope.launch(Dispatchers.IO) {
                    clearCacheDir(requireContext())
                    updateCacheSize()
                }
            }
            getString(R.string.pref_key_account) -> {
                SubSettingActivity.IntentFactory
                    .createIntent(requireContext(), AccountFragment::class.java)
                    .let(::startActivity)
            }
            getString(R.string.pref_key_auto_change_widget) -> {
                startActivity(SubSettingActivity.IntentFactory.createIntent(requireContext(), MoreSettingsFragment::class.java))
            }
            getString(R.string.pref_key_adjust_current_pic) -> {
                val intent = Intent(requireContext(), ImageSettingActivity::class.java)
                    .putExtra("com.brilelia.cuto.android.wallpapepr", null as Parcelable?)
                startActivity(intent)
            }
            getString(R.string.pref_key_create_widgets) -> {
                startActivity(SubSettingActivity.IntentFactory.createIntent(requireContext(), AddWidgetScreen::class.java))
            }
            getString(R.string.pref_key_send_report) -> {
                // The dialog is shown before the report is sent and dismissed after sendBugReport
                // returns in the same coroutine.
                viewLifecycleOwner.lifecycleScope.launch {
                    val dialog = ProgressDialog()
                    dialog.show(childFragmentManager, "ProgressDialog")
                    DiagnosticUtil(requireActivity().application).sendBugReport()
                    dialog.dismissSafely()
                }
            }
            getString(R.string.pref_key_share_app) -> {
                // A chooser wrapping a plain-text ACTION_SEND, so the user picks the target app
                // for the share message.
                startActivity(
                    Intent.createChooser(
                        Intent().apply {
                            action = Intent.ACTION_SEND
                            putExtra(Intent.EXTRA_TEXT, getString(R.string.label_share_message))
                            type = "text/plain"
                        },
                        getString(R.string.label_share_title)
                    )
                )
            }
            getString(R.string.pref_key_more_in_app_update) -> {
                startActivity(SubSettingActivity.IntentFactory.createIntent(requireContext(), AboutAppFragment::class.java))
            }
            getString(R.string.pref_key_faq) -> {
                openUrl(requireContext(), "https://support.example/faq/")
            }
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        updateAutoChangeSummary()
        // Time-tick broadcasts arrive once a minute and must be registered in code; registering
        // here and unregistering in onPause keeps the pair balanced, since unregistering a
        // receiver that is not registered throws.
        requireContext().registerReceiver(timeTickReceiver, IntentFilter(Intent.ACTION_TIME_TICK))
    }

    override fun onPause() {
        super.onPause()
        requireContext().unregisterReceiver(timeTickReceiver)
    }

    /**
     * Leaves the summary untouched when the switch is missing or off.
     */
    fun updateAutoChangeSummary() {
        val pref = autoChangePreference ?: return
        if (!pref.isChecked) {
            return
        }

        // Read from the default preferences under a fixed key; 0 means no change has been recorded
        // yet.
        val lastAutoChangeWallpaperTime = PreferenceManager.getDefaultSharedPreferences(requireContext())
                .getLong("lastAutoChangeWallpaperTime", 0)

        val intervalHours = WallpaperPrefs.getIntervalHours(requireContext())
        val intervalMillis = TimeUnit.HOURS.toMillis(intervalHours.toLong())

        // A negative result means the change is overdue.
        val nextChangeIn = (lastAutoChangeWallpaperTime + intervalMillis) - System.currentTimeMillis()
        // Worked cases for a 6-hour interval. With no record, or with nextChangeIn of at least 6
        // hours, it shows "6 hr". From 10 up to 30 minutes left it shows about 30 minutes. Under
        // 10 minutes, including overdue, it shows the less-than-ten-minutes text. Otherwise whole
        // hours are rounded up: 2.5 hours left gives 2 + 1 = 3 hr, and exactly 30 minutes left
        // gives 0 + 1 = 1 hr.
        val intervalText = if (lastAutoChangeWallpaperTime == 0L || nextChangeIn >= intervalMillis) {
            // N hr
            resources.getQuantityString(
                R.plurals.label_x_hr,
                intervalHours,
                intervalHours
            )
        } else if (nextChangeIn < TimeUnit.MINUTES.toMillis(30) && nextChangeIn >= TimeUnit.MINUTES.toMillis(10)) {
            // ~30 min
            resources.getQuantityString(
                R.plurals.about_x_min,
                30,
                30
            )
        } else if (nextChangeIn < TimeUnit.MINUTES.toMillis(10)) {
            // less than ten minutes
            getString(R.string.label_less_than_ten_minutes)
        } else {
            // about N hours
            resources.getQuantityString(
                R.plurals.label_x_hr,
                (nextChangeIn / TimeUnit.HOURS.toMillis(1) + 1).toInt(),
                (nextChangeIn / TimeUnit.HOURS.toMillis(1) + 1).toInt()
            )
        }
        // The chosen text is inserted into a template that says about this long until the next
        // change.
        pref.summary = getString(R.string.about_x_until_next_change, intervalText)
    }

    /**
     * Created with the fragment and reused across each resume/pause registration.
     */
    private val timeTickReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            updateAutoChangeSummary()
        }
    }

    private val restrictedBrands = setOf("xiaomi", "huawei", "oppo", "vivo", "samsung")

    /**
     * Disabling only unchecks the switch. Enabling opens the system live wallpaper picker when the
     * stored main-screen setting has wallpaper info. Otherwise it enqueues a one-time worker using
     * the current auto-change mode.
     */
    fun updateLiveWallpaper(enabled: Boolean) {
        liveWallpaperPreference?.isChecked = enabled
        if (enabled) {
            val currentWallpaper =
                WallpaperPrefs.getMainScreenSetting(requireContext())
                    .wallpaperSetting
                    .wallpaperInfo
            if (currentWallpaper != null) {
                LiveWallpaperService.WallpaperChanger.openWallpaperPicker(requireContext())
            } else {
                backgroundWorkerManager.enqueueOneTimeWorker(
                    WallpaperPrefs.getAutoChangeMode(requireContext())
                )
            }
        }
    }

    /**
     * Called from IO coroutines. The size is computed on the calling thread, and only the summary
     * update is posted to the UI thread.
     */
    private fun updateCacheSize() {
        val context = requireContext()
        val size = folderSize(context.cacheDir)
        val readableSize = Formatter.formatFileSize(context, size)
        // activity?. means the update is dropped if the fragment has already been detached.
        activity?.runOnUiThread(Runnable { cacheSizePreference?.summary = readableSize })
    }
}
