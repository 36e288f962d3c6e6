package app

import android.app.Application
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.di.AppComponent
import dagger.hilt.internal.GeneratedComponentManager
import app.utils.getRealScreenSize
import helper.PreferenceUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.evreto.cuto.ui.progress.ProgressWallpaperOptions
import java.time.LocalDate

/**
 * The progress wallpaper being edited: its options, a preview of it, and setting it as the
 * wallpaper of the target screens.
 */
class ProgressWallpaperViewModel(application: Application) : AndroidViewModel(application) {
    val options = MutableLiveData(
        ProgressWallpaperOptions(
            wallpaperTarget = WallpaperManager.FLAG_SYSTEM or WallpaperManager.FLAG_LOCK,
            mode = "year",
            styleType = "default",
            foregroundColor = Color.WHITE,
            backgroundColor = Color.BLACK,
            showPercentage = true,
            showName = true,
            showDayCount = true,
            countdownTitle = "",
            countdownTargetDateEpochDay = LocalDate.now().withDayOfYear(LocalDate.now().lengthOfYear()).toEpochDay(),
            countdownStartDateEpochDay = LocalDate.now().toEpochDay(),
            hasBackgroundImage = false,
        )
    )

    /** The wallpaper as the options draw it, at a quarter of the screen size. */
    fun preview(options: ProgressWallpaperOptions): Bitmap {
        val size = getRealScreenSize(getApplication())
        return options.toYearProgressStyle(null).render(size.x / 4, size.y / 4)
    }

    /**
     * Draws the wallpaper at screen size and sets it on the target screens; false when it failed.
     * Once set, its options are stored for ProgressWallpaperWorker to renew it each day.
     */
    suspend fun setWallpaper(): Boolean = withContext(Dispatchers.Default) {
        val chosen = options.value!!
        val component = (getApplication<Application>() as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        component.setWallpaperHelperProvider.get().setProgressWallpaper(chosen)
            .also { if (it) PreferenceUtils.setProgressWallpaper(getApplication(), chosen) }
    }
}
