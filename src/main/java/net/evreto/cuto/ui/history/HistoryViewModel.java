package net.evreto.cuto.ui.history;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MediatorLiveData;

import kotlin.jvm.internal.Intrinsics;

import net.evreto.cuto.database.main.AppDatabase;

import observers.CombinedObserver;

/**
 * Exposes history rows from the database. The observer receives the application and the mediator
 * it feeds.
 */
public final class HistoryViewModel extends AndroidViewModel {
    public final MediatorLiveData wallpapers;

    public HistoryViewModel(Application application, AppDatabase appDatabase) {
        super(application);
        // A null database fails here, reported under the name "database".
        Intrinsics.checkNotNullParameter(appDatabase, "database");
        MediatorLiveData mediator = new MediatorLiveData();
        mediator.addSource(appDatabase.historyDao().getAll(), new CombinedObserver(application, 1, mediator));
        this.wallpapers = mediator;
    }
}
