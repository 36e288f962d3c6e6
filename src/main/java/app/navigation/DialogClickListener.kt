/*
 * Handles a dialog button click whose effect is chosen by clickType. Case 0 opens the wallpaper
 * picker. Case 1 starts SubSettingActivity showing AccountFragment. Any other value starts the
 * periodic worker and turns auto-change back on in a MoreFragment.
 */
package app.navigation

import android.content.Context
import android.content.DialogInterface
import net.evreto.cuto.service.LiveWallpaperService
import net.evreto.cuto.ui.main.MainActivity
import net.evreto.cuto.ui.tab.more.AccountFragment
import net.evreto.cuto.ui.tab.more.MoreFragment
import net.evreto.cuto.ui.tab.more.SubSettingActivity

class DialogClickListener(
    private val clickType: Int,
    private val target: Any,
) : DialogInterface.OnClickListener {
    /**
     * The button index `which` is ignored. A target of the wrong type for clickType throws
     * ClassCastException.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (clickType) {
            0 -> {
                val activity = target as MainActivity
                LiveWallpaperService.WallpaperChanger.openWallpaperPicker(activity)
            }
            1 -> {
                val context: Context = target as MainActivity
                context.startActivity(
                    SubSettingActivity.IntentFactory.createIntent(context, AccountFragment::class.java),
                )
            }
            else -> {
                val fragment = target as MoreFragment
                // Queues the worker first, then enables and checks the preferences, skipping null
                // ones. Finally it refreshes the summary to match.
                fragment.backgroundWorkerManager.enqueuePeriodicWorker(null)
                fragment.intervalPreference?.isEnabled = true
                fragment.modePreference?.isEnabled = true
                fragment.widgetPreference?.isEnabled = true
                fragment.fitPreference?.isEnabled = true
                fragment.autoChangePreference?.isChecked = true
                fragment.updateAutoChangeSummary()
            }
        }
    }
}
