/*
 * Shows a full-screen wallpaper preview with a blur panel for the main and lock screens, and saves
 * the chosen levels to the default shared preferences. onCreate takes the wallpaper from an intent
 * extra or from the saved settings and asks the view model to render the main one at its saved
 * blur. It then hands these values to ImageSettingScreenContent, which calls back into
 * ImageSettingScreen. The slider values, the selected target and a changed flag live in Compose
 * state shared with the top bar and BlurSettingPanel. While that flag is true, Back opens the
 * confirm dialog.
 */
package net.evreto.cuto.ui.imagesetting

import android.os.Bundle
import android.view.View
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.BitmapPainter
import androidx.compose.ui.input.pointer.pointerInput
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.evreto.cuto.R
import app.base.BaseActivity
import app.imagesetting.BlurSettingPanel
import app.imagesetting.ImageSettingViewModel
import app.notification.AnalyticManager
import app.wallpaper.WallpaperManager2
import app.utils.SetWallpaperHelper
import app.utils.WallpaperPrefs
import net.evreto.cuto.database.WallpaperInfo
import theme.AppTheme

@AndroidEntryPoint
class ImageSettingActivity : BaseActivity() {

    companion object {
        fun isMainSelected(state: MutableState<Boolean>): Boolean = state.value

        fun getMainBlurLevel(state: MutableState<Float>): Float = state.value

        fun getLockBlurLevel(state: MutableState<Float>): Float = state.value

        /**
         * Picks the main or lock wallpaper and its matching blur level from the selected-target
         * flag, then asks the view model to render that pair.
         */
        fun applyWallpaper(
            isMainSelected: MutableState<Boolean>,
            mainBlurLevel: MutableState<Float>,
            lockBlurLevel: MutableState<Float>,
            mainWallpaper: WallpaperInfo?,
            lockWallpaper: WallpaperInfo?,
            viewModel: ImageSettingViewModel
        ) {
            val info =
                if (isMainSelected(isMainSelected)) mainWallpaper else lockWallpaper
            val blur =
                if (isMainSelected.value) getMainBlurLevel(mainBlurLevel) else getLockBlurLevel(
                    lockBlurLevel
                )
            // toInt truncates, so a slider value of 7.9 renders at blur 7. A null wallpaper skips
            // the call entirely.
            info?.let { viewModel.applyWallpaper(it, blur.toInt()) }
        }

        /**
         * OK saves both levels, re-applies the current wallpaper and finishes the activity. Cancel
         * finishes it without saving. Dismissing the dialog any other way does neither, and the
         * screen stays open.
         */
        fun showConfirmDialog(activity: ImageSettingActivity, mainBlurLevel: Int, lockBlurLevel: Int) {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle(R.string.image_setting_blur_confirm)
            builder.setPositiveButton(android.R.string.ok) { _, _ ->
                activity.saveBlurLevels(mainBlurLevel, lockBlurLevel)
                activity.finish()
            }
            builder.setNegativeButton(android.R.string.cancel) { _, _ -> activity.finish() }
            builder.show()
        }
    }

    val viewModel: ImageSettingViewModel by viewModels()

    @Inject
    lateinit var wallpaperHelper: SetWallpaperHelper

    @Inject
    lateinit var wallpaperManager: WallpaperManager2

    @Inject
    lateinit var analyticManager: AnalyticManager

    /**
     * mainBlurLevel and lockBlurLevel only seed the slider state. Once that state is remembered,
     * later argument values do not reset the sliders.
     */
    @Composable
    fun ImageSettingScreen(
        viewModel: ImageSettingViewModel,
        mainWallpaper: WallpaperInfo?,
        lockWallpaper: WallpaperInfo?,
        mainBlurLevel: Int,
        lockBlurLevel: Int
    ) {
        // The slider values survive activity recreation through rememberSaveable. isChanged and
        // showControls use plain remember, so recreation resets them to false and true while the
        // slider values persist.
        val mainBlur = rememberSaveable { mutableStateOf(mainBlurLevel.toFloat()) }
        val lockBlur = rememberSaveable { mutableStateOf(lockBlurLevel.toFloat()) }
        val isChanged = remember { mutableStateOf(false) }
        val showControls = remember { mutableStateOf(true) }

        Box(modifier = Modifier.fillMaxSize()) {
            // The Image is composed only once the view model's LiveData holds a bitmap, so nothing
            // is drawn before the first render.
            val bitmap = viewModel.bitmapLiveData.observeAsState()
            // Starts on the main-screen target, and BlurSettingPanel receives this same holder.
            val isMainSelected = rememberSaveable { mutableStateOf(true) }
            // Tapping the image toggles both control overlays at once. A null indication removes
            // the ripple.
            bitmap.value?.let { image ->
                Image(
                    painter = BitmapPainter(image.asImageBitmap()),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable(
                            interactionSource = remember { MutableInteractionSource() },
                            indication = null
                        ) { showControls.value = !showControls.value }
                )
            }
            AnimatedVisibility(
                visible = showControls.value,
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .fillMaxWidth(),
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                ImageSettingTopBar(this@ImageSettingActivity, isChanged, mainBlur, lockBlur)
            }
            AnimatedVisibility(
                visible = showControls.value,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    // Takes the touches on the panel so they don't reach the image below
                    .pointerInput(Unit) { },
                enter = fadeIn(),
                exit = fadeOut()
            ) {
                BlurSettingPanel(
                    isMainSelected,
                    mainBlur,
                    lockBlur,
                    isChanged,
                    mainWallpaper,
                    lockWallpaper,
                    viewModel
                )
            }
        }
        // When isChanged is false the handler is disabled, so Back falls through to the default
        // behaviour. Here "this" is the activity, because ImageSettingScreen is a member function.
        // The float levels are truncated to Int before they reach the dialog.
        BackHandler(enabled = isChanged.value) {
            showConfirmDialog(this, mainBlur.value.toInt(), lockBlur.value.toInt())
        }
    }

    /**
     * Each level is saved in its own edit. apply updates the in-memory preferences at once and
     * writes to disk in the background, so any preference read after this point sees both values.
     * After that, setCurrentWallpaper is called.
     */
    fun saveBlurLevels(mainBlurLevel: Int, lockBlurLevel: Int) {
        AnalyticManager.logEvent("Save blur level setting")
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putInt("mainScreenBlurLevel", mainBlurLevel).apply()
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putInt("lockScreenBlurLevel", lockBlurLevel).apply()

        wallpaperHelper.setCurrentWallpaper()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Transparent system bars together with LAYOUT_STABLE and LAYOUT_HIDE_NAVIGATION let the
        // content draw behind the status and navigation bars, which lets the preview fill the
        // window.
        window.statusBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        window.navigationBarColor = ContextCompat.getColor(this, android.R.color.transparent)
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION

        val bundle = intent.extras
        // When present, the extra replaces both the main and the lock wallpaper, so both targets
        // preview the same image.
        val parcelableExtra: WallpaperInfo? = bundle?.getParcelable("com.brilelia.cuto.android.wallpapepr")
        val lockSetting = WallpaperPrefs.getLockScreenSetting(this)
        val mainSetting = WallpaperPrefs.getMainScreenSetting(this)
        val lockWallpaper = parcelableExtra ?: lockSetting.wallpaperSetting.wallpaperInfo
        val mainWallpaper = parcelableExtra ?: mainSetting.wallpaperSetting.wallpaperInfo
        // The blur levels always come from the saved settings, even when the wallpaper comes from
        // the extra.
        val mainBlurLevel = mainSetting.blurSetting.blurLevel
        val lockBlurLevel = lockSetting.blurSetting.blurLevel
        // Only the main wallpaper is rendered here, matching the main target that the screen
        // selects first. With no main wallpaper, no render is requested.
        viewModel.apply {
            mainWallpaper?.let { applyWallpaper(it, mainBlurLevel) }
        }

        // The content object is built once per onCreate and carries these starting values into
        // ImageSettingScreen.
        val page = ImageSettingScreenContent(
            activity = this@ImageSettingActivity,
            mainWallpaper,
            lockWallpaper,
            mainBlurLevel,
            lockBlurLevel
        )
        setContent {
            AppTheme(this@ImageSettingActivity) { page() }
        }
    }
}
