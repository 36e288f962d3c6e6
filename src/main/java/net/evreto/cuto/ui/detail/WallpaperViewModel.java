/*
 * Holds the state of the wallpaper detail screen and starts loading its image. loadWallpaper reads
 * the screen's argument Bundle. It launches a LoadWallpaperTask in the view model's scope for a
 * parceled WallpaperInfo under "extra_wallpaper", or a LoadUriTask for a shared Uri under
 * Intent.EXTRA_STREAM, and keeps the returned Job in loadJob. The loading, canSave and eventState
 * LiveData carry state to observers. Once tempFile is set, later loadWallpaper calls return at
 * once, and onCleared deletes that file.
 */
package net.evreto.cuto.ui.detail;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import analytics.AnalyticManager;
import analytics.EventManager;

import async.Launcher;

import detailtasks.LoadUriTask;
import detailtasks.LoadWallpaperTask;

import helper.FileHelper;
import helper.WallpaperHelper;

import java.io.File;

import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import logging.AppLogger;
import logging.AppLoggers;

import net.evreto.cuto.model.WallpaperInfo;

import scopes.ViewModelScopes;

import wallpapers.WallpaperManager;

public final class WallpaperViewModel extends AndroidViewModel {
    public final AnalyticManager analyticManager;
    public final Application application;
    /**
     * Job of the most recent load task; loadWallpaper replaces it each time it launches another
     * one.
     */
    public Job loadJob;
    public final FileHelper fileHelper;
    public final WallpaperManager wallpaperManager;
    public final WallpaperManager favoriteManager;
    public final WallpaperHelper wallpaperHelper;
    public final AppLogger logger;
    /**
     * Last wallpaper received through the arguments, compared by equals with the next one to
     * decide whether a new task is needed.
     */
    public WallpaperInfo currentWallpaper;
    public final MutableLiveData<Boolean> loading;

    public final MutableLiveData<Boolean> canSave;
    /**
     * Once non-null, loadWallpaper returns without doing anything, and onCleared deletes the file.
     */
    public File tempFile;
    public final MutableLiveData<EventManager.Event> eventState;
    public final EventManager eventManager;

    public WallpaperViewModel(Application application, WallpaperHelper wallpaperHelper, AnalyticManager analyticManager, WallpaperManager wallpaperManager, WallpaperManager favoriteManager, EventManager eventManager, FileHelper fileHelper) {
        super(application);
        Intrinsics.checkNotNullParameter(wallpaperHelper, "wallpaperHelper");
        Intrinsics.checkNotNullParameter(analyticManager, "analyticManager");
        Intrinsics.checkNotNullParameter(wallpaperManager, "wallpaperManager");
        Intrinsics.checkNotNullParameter(favoriteManager, "favoriteManager");
        Intrinsics.checkNotNullParameter(eventManager, "eventManager");
        Intrinsics.checkNotNullParameter(fileHelper, "fileHelper");
        this.wallpaperHelper = wallpaperHelper;
        this.analyticManager = analyticManager;
        this.wallpaperManager = wallpaperManager;
        this.favoriteManager = favoriteManager;
        this.eventManager = eventManager;
        this.fileHelper = fileHelper;
        this.logger = AppLoggers.named("WallpaperViewModel");
        Application app = getApplication();
        // Null check on getApplication, so the application field is the same object the superclass
        // holds.
        Intrinsics.checkNotNullExpressionValue(app, "getApplication<Application>()");
        this.application = app;
        this.canSave = new MutableLiveData<>();
        this.loading = new MutableLiveData<>();
        this.eventState = new MutableLiveData<>();
    }

    @Override
    public final void onCleared() {
        // Read into a local before the check; the boolean result of delete is ignored, so a file
        // that cannot be removed stays on disk.
        File file = this.tempFile;
        if (file != null) {
            file.delete();
        }
    }

    public final void loadWallpaper(final Bundle args) {
        // Checked before anything else, so a screen that already has its file neither raises the
        // loading flag nor starts a task.
        if (tempFile != null) {
            return;
        }
        loading.k(Boolean.TRUE);

        // A parceled WallpaperInfo takes priority; the shared Uri is only read when none is
        // present, and a null args skips both.
        final WallpaperInfo wallpaper = args == null ? null : (WallpaperInfo)args.getParcelable("extra_wallpaper");
        if (wallpaper != null) {
            // Launches when the wallpaper differs from the last one or no file exists yet;
            // otherwise only the loading flag is set back to false.
            if (!Intrinsics.areEqual(wallpaper, currentWallpaper) || this.tempFile == null) {
                this.currentWallpaper = wallpaper;

                Job job = loadJob;
                if (job != null && job.b()) {
                    job.e(null);
                }

                this.loadJob = Launcher.launch(ViewModelScopes.scopeOf(this), Dispatchers.b, 0, new LoadWallpaperTask(this, wallpaper, null), 2);

            } else {
                loading.i(Boolean.FALSE);
            }
        } else {

            Uri uri = null;
            if (args != null) {
                uri = (Uri) args.getParcelable(Intent.EXTRA_STREAM);
            }
            if (uri != null) {
                Job job = loadJob;
                if (job != null && job.b()) {
                    job.e(null);
                }
                // A wallpaper opened from a shared Uri starts with canSave false before its task
                // runs.
                canSave.i(Boolean.FALSE);

                this.loadJob = Launcher.launch(ViewModelScopes.scopeOf(this), Dispatchers.b, 0,
                        new LoadUriTask(this, uri, null),
                        2);
                return;
            }

            // Neither a wallpaper nor a Uri was given, so nothing loads and the flag raised at the
            // start is reset.
            loading.k(Boolean.FALSE);
        }
    }


}
