/*
 * Turns the database's history rows into grid cards and republishes them through a
 * MediatorLiveData. The constructor subscribes to the DAO's observable query, and each emission
 * rebuilds the whole list in the same order, so observers of wallpapers get a fresh list whenever
 * history changes.
 */
package app.history;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.wallpaper.data.HistoryEntity;
import app.wallpaper.grid.ListItem;

import net.evreto.cuto.database.WallpaperInfo;
import net.evreto.cuto.database.main.AppDatabase;

/**
 * Exposes history rows from the database, newest first, as grid items.
 */
public final class HistoryViewModel extends AndroidViewModel {
    /**
     * Has no value until the DAO source first emits, and sources are only observed while this has
     * an active observer.
     */
    public final MediatorLiveData<List<ListItem>> wallpapers;

    public HistoryViewModel(Context context, AppDatabase appDatabase) {
        super((Application) context.getApplicationContext());
        // A null database fails here, reported under the name "database".
        Intrinsics.checkNotNullParameter(appDatabase, "database");
        MediatorLiveData<List<ListItem>> mediator = new MediatorLiveData<>();
        mediator.addSource(appDatabase.historyDao().observeAll(), entities -> {
            List<ListItem> items = new ArrayList<>(entities.size());
            for (HistoryEntity entity : entities) {
                // Every history card uses the medium size and is never locked.
                items.add(new ListItem.WallpaperCardItem(entity.getWallpaperInfo(), WallpaperInfo.Image.Size.MEDIUM, false));
            }
            // addSource callbacks run on the main thread, so setValue is allowed here.
            mediator.setValue(items);
        });
        this.wallpapers = mediator;
    }
}
