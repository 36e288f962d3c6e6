/*
 * Shows one wallpaper in a zoomable view and lets the user favorite it, open its settings,
 * download it or set it as wallpaper. The view model reads the intent extras and loads the image
 * file. The loading observer shows a cancellable progress dialog and then passes the file to the
 * image view, or it reports failure and closes. Menu actions go to the view model. Picking a plan
 * sends the visible file rectangle to setWallpaper, and the outcome comes back through eventState
 * as a snackbar. Any tap, zoom or pan slides the bottom bar away.
 */
package net.evreto.cuto.ui.detail

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.HapticFeedbackConstants
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.core.content.IntentCompat
import androidx.lifecycle.lifecycleScope
import app.base.BaseActivity
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import com.google.android.material.bottomappbar.BottomAppBar
import com.google.android.material.snackbar.Snackbar
import dagger.hilt.android.AndroidEntryPoint
import app.data.DataRepository
import app.dialog.PlanPickerDialog
import app.dialog.ProgressDialog
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.log.LoggerFactory
import app.notification.AnalyticManager
import app.notification.EventManager.EventState
import net.evreto.cuto.R
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.databinding.ActivityWallpaperBinding
import net.evreto.cuto.ui.imagesetting.ImageSettingActivity
import app.detail.tasks.WallpaperViewModel
import app.detail.tasks.favoriteClicked

@AndroidEntryPoint
class WallpaperActivity : BaseActivity(), PlanPickerDialog.PlanSelectionListener {
    private lateinit var bottomAppBar: BottomAppBar
    internal lateinit var imageView: SubsamplingScaleImageView
    /**
     * Read from resources in onCreate as pixels. Hiding the bar moves it down by this distance.
     */
    private var bottomAppBarHeight = 0F
    /**
     * Only hideBottomAppBar sets this, and no code here clears it, so once hidden the bar stays
     * hidden for the life of the activity.
     */
    private var isBottomAppBarHidden = false
    /**
     * Copied from viewModel.isFavorite so that onPrepareOptionsMenu can choose the icon even if
     * the update arrived before the menu existed.
     */
    internal var isFavorite = false
    /**
     * Stays null until onCreateOptionsMenu runs, so icon updates made before then only change
     * isFavorite.
     */
    private var favoriteMenuItem: MenuItem? = null
    /**
     * Taken from the launch intent in onCreate and used only to cancel this wallpaper's
     * notification in onResume.
     */
    internal var wallpaperInfo: WallpaperInfo? = null

    @Inject
    lateinit var downloader: DataRepository

    @Inject
    lateinit var analyticManager: AnalyticManager

    internal val logger = LoggerFactory.getLogger("WallpaperActivity")

    internal val viewModel: WallpaperViewModel by viewModels()

    /**
     * The Activity Result API requires registration before the activity starts, so this is a field
     * initializer. A denied permission ends in downloadImageIfGranted doing nothing.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestPermission()
    ) { isGranted ->
        downloadImageIfGranted(isGranted)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        AnalyticManager.logEvent("open_wallpaper_activity")

        val binding = ActivityWallpaperBinding.inflate(layoutInflater)

        bottomAppBar = binding.bottomBar
        imageView = binding.imageView

        bottomAppBarHeight = resources.getDimension(R.dimen.wallpaper_bottomappbar_height)
        setSupportActionBar(bottomAppBar)
        supportActionBar?.setIcon(R.drawable.ic_brand_500_24dp)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // With center crop as the minimum scale, the image can never be zoomed out past filling
        // the view.
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP)
        imageView.setOrientation(SubsamplingScaleImageView.ORIENTATION_USE_EXIF)
        // Both the loaded callback and the error callback close the progress dialog that the
        // loading observer opened.
        imageView.setOnImageEventListener(object : SubsamplingScaleImageView.DefaultOnImageEventListener() {
            override fun onImageLoaded() {
                dismissProgressDialog(this@WallpaperActivity)
            }

            override fun onImageLoadError(e: Exception?) {
                dismissProgressDialog(this@WallpaperActivity)
            }
        })
        imageView.setOnClickListener { hideBottomAppBar() }
        imageView.setOnStateChangedListener(object : SubsamplingScaleImageView.OnStateChangedListener {
            override fun onScaleChanged(newScale: Float, origin: Int) {
                hideBottomAppBar()
            }

            override fun onCenterChanged(newCenter: PointF?, origin: Int) {
                hideBottomAppBar()
            }
        })

        // This setter is static, so it applies to every subsampling view that decodes afterwards,
        // not just this one.
        SubsamplingScaleImageView.setPreferredBitmapConfig(Bitmap.Config.ARGB_8888)

        setContentView(binding.root)

        // Keeps the field and the toolbar icon in step with the view model; the safe call covers
        // the time before the menu is inflated.
        viewModel.isFavorite.observe(this, { isFavoriteNew ->
            isFavorite = isFavoriteNew
            favoriteMenuItem?.setIcon(
                if (isFavorite) {
                    R.drawable.ic_favorite_24dp
                } else {
                    R.drawable.ic_outline_favorite_border_24dp
                }
            )
        })
        // Only Success and Failure produce a snackbar. Every other event is ignored here.
        viewModel.eventState.observe(this, { e ->
            val shouldShowSnackbar = e is EventState.Success || e is EventState.Failure
            if (!shouldShowSnackbar) return@observe

            if (e is EventState.Success) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    // The CONFIRM haptic constant exists only from Android R, so older devices
                    // just get the snackbar.
                    imageView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                }
                showSnackbar(R.string.message_wallpaper_reset)
            } else {
                showSnackbar(R.string.notice_no_wallpaper_settings)
            }
        })

        // Kept apart from the view model so that onResume can cancel the notification tied to this
        // wallpaper.
        val info = IntentCompat.getParcelableExtra(intent, EXTRA_WALLPAPER, WallpaperInfo::class.java)
        wallpaperInfo = info

        // The view model reads the same extras to start loading, and onNewIntent repeats this for
        // later intents.
        viewModel.handleIntent(intent.extras)
        // When loading is true, a dialog is shown, and cancelling it finishes the activity. When
        // loading is false and a file exists, the image is set, and onImageLoaded or
        // onImageLoadError closes the dialog. When loading is false with no file, the failure path
        // runs.
        viewModel.loading.observe(this, { isStreamLoading ->
            if (isStreamLoading) {
                ProgressDialog().apply {
                    cancelListener = object : ProgressDialog.CancelCallback { override fun cancel() = finish() }
                }.show(supportFragmentManager, PROGRESS_DIALOG_TAG)
            } else {
                val loadedFile = viewModel.loadedFile
                if (loadedFile != null) {
                    imageView.setImage(ImageSource.uri(Uri.fromFile(loadedFile)))
                    return@observe
                }

                // With no file, setImage is never called, so no image callback will close the
                // dialog; it is dismissed here before finishing.
                showSnackbar(R.string.error_fail_to_load_image)
                dismissProgressDialog(this)
                logger.error("Failed to load image file. Exit WallpaperActivity.")
                finish()
            }
        })
    }

    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        // Applies the icon again each time the menu is prepared, in case isFavorite changed while
        // the item did not yet exist. Returning true lets the menu show.
        favoriteMenuItem?.setIcon(
            if (isFavorite) {
                R.drawable.ic_favorite_24dp
            } else {
                R.drawable.ic_outline_favorite_border_24dp
            }
        )
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_wallpaper, menu)
        // Stored so that the isFavorite observer and onPrepareOptionsMenu can change this item's
        // icon later.
        favoriteMenuItem = menu.findItem(R.id.favorite)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
            R.id.favorite -> {
                // Runs in lifecycleScope, so the work is tied to this activity's lifecycle.
                lifecycleScope.launch {
                    favoriteClicked()
                }
            }
            R.id.setting -> {
                // Uses the view model's current info, not the wallpaperInfo field, so the settings
                // screen gets whatever the view model now holds.
                val wallpaper = viewModel.currentInfo
                val intent = Intent(this, ImageSettingActivity::class.java).apply {
                    putExtra("com.brilelia.cuto.android.wallpapepr", wallpaper)
                }
                startActivity(intent)
            }
            R.id.download -> {
                // From Android Q this calls downloadImage directly. Below Q,
                // WRITE_EXTERNAL_STORAGE is checked first, and if it is missing, the permission
                // request's callback starts the download once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    downloadImage()
                } else {
                    val permissionGranted =
                        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) ==
                            PackageManager.PERMISSION_GRANTED
                    if (permissionGranted) {
                        downloadImage()
                    } else {
                        permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    }
                }
            }
            R.id.fab -> {
                AnalyticManager.logEvent("set_wallpaper_manually")

                // The plan picker is not offered while a set is still loading.
                val isSettingWallpaper = viewModel.eventState.value is EventState.Loading

                if (!isSettingWallpaper) {
                    PlanPickerDialog().show(supportFragmentManager, SET_WALLPAPER_TAG)
                }
            }
            else -> {
                // Returning false leaves unknown items to the framework or to fragments.
                return false
            }
        }
        return true
    }

    /** The picked plan is the WallpaperManager flag mask: 1 home, 2 lock, 3 both. */
    override fun onPlanSelected(target: Int) {
        // Map the visible part of the image back to file coordinates
        val viewRect = Rect(0, 0, imageView.width, imageView.height)
        // Example: a 1080x1920 view showing the image at scale 2 with its top-left at file point
        // (500, 800) gives fileRect (500, 800, 1040, 1760).
        val fileRect = Rect()
        imageView.viewToFileRect(viewRect, fileRect)
        // The picked target is passed to the view model unchanged as the flag mask.
        viewModel.setWallpaper(fileRect, target)
    }

    override fun onResume() {
        super.onResume()

        wallpaperInfo?.let {
            // Runs on every resume and cancels the notification whose id is this wallpaper's hash
            // code.
            appNotificationManager.notificationManager.cancel(it.hashCode())
        }
    }

    private fun downloadImage() {
        AnalyticManager.logEvent("download_wallpaper")

        lifecycleScope.launch {
            // Any exception thrown by the view model's download becomes a failure snackbar and a
            // log entry, not a crash.
            try {
                viewModel.downloadImage()

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    imageView.performHapticFeedback(HapticFeedbackConstants.CONFIRM)
                }
                showSnackbar(R.string.message_download_success)
            } catch (e: Exception) {
                logger.error("Download failed", e)
                showSnackbar(R.string.message_download_failure)
            }
        }
    }

    private fun downloadImageIfGranted(isGranted: Boolean) {
        // A denied permission shows no message and starts no download.
        if (isGranted) {
            downloadImage()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        // Reloads through the view model for the new extras; the wallpaperInfo field still holds
        // the value read in onCreate.
        viewModel.handleIntent(intent.extras)
    }

    private fun hideBottomAppBar() {
        // This guard makes sure that repeated zoom and pan events start the slide-out animation
        // only once.
        if (isBottomAppBarHidden) return

        isBottomAppBarHidden = true
        // Slides the bar down by its own height and fades it out over 150 ms.
        bottomAppBar.animate()
            .translationY(bottomAppBarHeight)
            .alpha(0F)
            .setDuration(150L)
            .start()
    }

    internal fun showSnackbar(messageId: Int) {
        // Anchoring to the bottom bar makes the snackbar appear above the bar instead of covering
        // it.
        Snackbar.make(imageView, messageId, Snackbar.LENGTH_LONG)
            .setAnchorView(bottomAppBar)
            .show()
    }

    companion object {
        private const val PROGRESS_DIALOG_TAG = "ProgressDialog"
        private const val SET_WALLPAPER_TAG = "SetWallpaperDialog"
        private const val EXTRA_WALLPAPER = "extra_wallpaper"

        /**
         * The as? cast and ?. call do nothing when no progress dialog is attached, so both the
         * image callbacks and the failure path can call this.
         */
        private fun dismissProgressDialog(activity: WallpaperActivity) {
            (activity.supportFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG) as? ProgressDialog)?.dismissSafely()
        }
    }

    class IntentFactory {
        companion object {
            /**
             * onCreate reads this extra back directly, and handleIntent passes it on to the view
             * model.
             */
            fun createIntent(context: Context, wallpaper: WallpaperInfo): Intent {
                return Intent(context, WallpaperActivity::class.java)
                    .putExtra(EXTRA_WALLPAPER, wallpaper)
            }
        }
    }
}
