/*
 * Holds a preview Bitmap in LiveData for the image settings screen, together with the
 * WallpaperHelper and Application it was built with, and has no methods beyond its constructor.
 */
package net.evreto.cuto.ui.imagesetting;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import helper.WallpaperHelper;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;
import logging.AppLoggers;

public final class ImageSettingViewModel extends AndroidViewModel {
    public final Application application;
    public final AppLogger logger;
    public final MutableLiveData<Bitmap> previewBitmap;
    public final WallpaperHelper wallpaperHelper;

    public ImageSettingViewModel(Application application, WallpaperHelper wallpaperHelper) {
        super(application);
        // Only wallpaperHelper is null-checked; application goes to the superclass and is stored
        // as given.
        Intrinsics.checkNotNullParameter(wallpaperHelper, "wallpaperHelper");
        this.application = application;
        this.wallpaperHelper = wallpaperHelper;
        this.logger = AppLoggers.named("ImageSettingViewModel");
        this.previewBitmap = new MutableLiveData<>();
    }
}
