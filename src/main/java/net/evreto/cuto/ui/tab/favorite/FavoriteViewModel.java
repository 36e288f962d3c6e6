/*
 * Exposes the favorites, history and storage size data for the favorites tab, all derived from one
 * WallpaperManager. The favorites mediator listens to two sources: the manager's favorites through
 * a RelayObserver, and the repository's unlocked state through a CombinedObserver that also
 * receives this view model. History gets its own mediator fed by the manager's history list.
 * totalSize and unlockedState are taken as is, and loadingState starts at false.
 */
package net.evreto.cuto.ui.tab.favorite;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import callbacks.ListObserver;
import callbacks.RelayObserver;

import data.DataRepository;

import helper.FileHelper;

import kotlin.jvm.internal.Intrinsics;

import logging.AppLogger;
import logging.AppLoggers;

import observers.CombinedObserver;

import wallpapers.WallpaperManager;

public final class FavoriteViewModel extends ViewModel {
    public final Application application;
    public final LiveData<Long> totalSize;
    /**
     * Raw MediatorLiveData, so observers see whatever values the observers below post, without a
     * declared element type.
     */
    public final MediatorLiveData favorites;
    public final MediatorLiveData history;

    public final AppLogger logger;
    public final MutableLiveData<Boolean> unlockedState;
    public final FileHelper fileHelper;
    public final WallpaperManager wallpaperManager;
    public final MutableLiveData<Boolean> loadingState;

    public FavoriteViewModel(
            Application application,
            WallpaperManager wallpaperManager,
            DataRepository dataRepository,
            FileHelper fileHelper) {
        Intrinsics.checkNotNullParameter(wallpaperManager, "wallpaperManager");
        Intrinsics.checkNotNullParameter(dataRepository, "dataRepository");
        Intrinsics.checkNotNullParameter(fileHelper, "fileHelper");
        // Extends plain ViewModel, so the application is kept here rather than in a superclass,
        // and it is not null-checked.
        this.application = application;
        this.wallpaperManager = wallpaperManager;
        this.fileHelper = fileHelper;
        this.logger = AppLoggers.named("FavoriteViewModel");
        MediatorLiveData favoriteList = new MediatorLiveData();
        favoriteList.addSource(wallpaperManager.getFavorites(), new RelayObserver(2, favoriteList));
        // Registering the unlocked state as a second source makes the favorites re-evaluate when
        // it changes, not only when the favorites list does.
        favoriteList.addSource(dataRepository.unlocked, new CombinedObserver(favoriteList, 2, this));
        this.favorites = favoriteList;
        MediatorLiveData historyList = new MediatorLiveData();
        historyList.addSource(wallpaperManager.getHistory(), new ListObserver(3, historyList));
        this.history = historyList;
        this.totalSize = wallpaperManager.getTotalSize();
        // The repository's own LiveData object, so changes made there reach observers of this
        // field directly.
        this.unlockedState = dataRepository.unlocked;
        this.loadingState = new MutableLiveData<>(Boolean.FALSE);
    }
}
