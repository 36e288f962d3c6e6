package app.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import app.log.LoggerFactory
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.databinding.DialogRandomWallpaperBinding
import net.evreto.cuto.ui.detail.WallpaperActivity
import app.notification.AnalyticManager
import app.wallpaper.WallpaperManager2
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RandomWallpaperDialog :
    BaseDialog() {

    val logger = LoggerFactory.getLogger("RandomWallpaperDialog")

    @Inject
    lateinit var wallpaperManager: WallpaperManager2
    @Inject
    lateinit var analyticManager: AnalyticManager

    lateinit var imageView: ImageView

    /** The wallpaper shown, once fetched. */
    var wallpaperInfo: WallpaperInfo? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DialogRandomWallpaperBinding.inflate(inflater, container, false)
        imageView = binding.wallpaperPreview
        // The action is started before the dialog is dismissed. dismissAllowingStateLoss does not
        // throw if the host's state has already been saved.
        binding.downloadButton.setOnClickListener {
            downloadWallpaper()
            dismissAllowingStateLoss()
        }
        binding.changeButton.setOnClickListener {
            setWallpaper()
            dismissAllowingStateLoss()
        }

        // Tied to the view lifecycle, so it is cancelled when the view is destroyed. It runs on
        // Main because it works with the views.
        viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
            RandomWallpaperCoroutine(this@RandomWallpaperDialog).run()
        }

        // Logged on every view creation, so a recreated dialog logs the event again.
        AnalyticManager.logEvent("open_random_dialog")
        return binding.root
    }

    /**
     * This runs after onCreateDialog and before the dialog is shown. If there is no dialog, the
     * safe call skips the whole call, including its argument.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        dialog?.setOnShowListener(
            DialogShowListener(dialog!!)
        )
    }

    /** Saving is the detail screen's: it opens on the fetched wallpaper. */
    private fun downloadWallpaper() = openDetail()

    /** Setting is the detail screen's: it opens on the fetched wallpaper. */
    private fun setWallpaper() = openDetail()

    fun openDetail() {
        val info = wallpaperInfo ?: return
        startActivity(WallpaperActivity.IntentFactory.createIntent(requireContext(), info))
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Replaces the default window background so only the inflated layout is drawn.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        return dialog
    }
}
