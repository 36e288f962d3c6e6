package net.evreto.cuto.ui.tab.home;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import api.ApiClient;

import com.brilelia.cuto.android.R;

import data.DataRepository;

import homeitems.HomeItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import listutil.ListChecks;

import logging.AppLogger;
import logging.AppLoggers;

import net.evreto.cuto.model.Results;
import net.evreto.cuto.model.Wallpaper;
import net.evreto.cuto.model.WallpaperInfo;
import net.evreto.cuto.model.WallpaperInfo.Companion.ThumbnailSize;
import net.evreto.cuto.model.Week;

import paging.Paginator;

/**
 * Builds the home feed from API results. Items can be flat or grouped into rows, and issues past
 * the free range are locked.
 */
public final class HomeViewModel extends ViewModel {
    public final Application application;
    public String category;
    public final DataRepository dataRepository;
    public final ApiClient client;
    public final AppLogger logger;
    public final MutableLiveData<List<HomeItem>> wallpaperItems;
    /**
     * The read-only views point to the same objects. Posting to wallpaperItems or loadingState
     * reaches observers of the view fields.
     */
    public final MutableLiveData wallpaperItemsView;
    public final Paginator paginator;
    public final MutableLiveData<Boolean> loadingState;
    public final MutableLiveData<Boolean> loadingStateView;

    public HomeViewModel(Application application2, ApiClient client, DataRepository cutoDataRepository) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(cutoDataRepository, "cutoDataRepository");
        this.application = application2;
        this.client = client;
        this.dataRepository = cutoDataRepository;
        Boolean bool = Boolean.FALSE;
        this.paginator = new Paginator(false);
        this.logger = AppLoggers.named("HomeViewModel");
        MutableLiveData<List<HomeItem>> items = new MutableLiveData<>();
        this.wallpaperItems = items;
        this.wallpaperItemsView = items;
        this.loadingState = new MutableLiveData<>(bool);
        this.loadingStateView = this.loadingState;
    }

    /**
     * flatList emits one item per wallpaper; otherwise each group becomes one WallpaperRow. A null
     * category means the main feed with today, recent and the unlock banner. A non-null category
     * lists issues only.
     */
    public static final ArrayList buildItems(HomeViewModel homeViewModel, Results results, boolean flatList) {
        if (flatList) {
            // Issue wallpapers use the small thumbnail. Today uses large and recent uses medium.
            ThumbnailSize thumbnailSize = ThumbnailSize.SMALL;
            ArrayList arrayList = new ArrayList();
            if (homeViewModel.category == null) {
                Wallpaper today = results.getToday();
                if (today != null) {
                    String string = homeViewModel.application.getString(R.string.today);
                    Intrinsics.checkNotNullExpressionValue(string, "application.getString(R.string.today)");
                    // Style 0 is DateFormat.FULL in the default locale, so the header shows the
                    // weekday, day, month and year.
                    String format = DateFormat.getDateInstance(0).format(new Date());
                    Intrinsics.checkNotNullExpressionValue(format, "getDateInstance(\n       …         ).format(Date())");
                    arrayList.add(new HomeItem.Header(string, format));
                    arrayList.add(new HomeItem.WallpaperItem(WallpaperInfo.Companion.toRemoteInfo(today), ThumbnailSize.LARGE, false));
                }
                Iterable<Wallpaper> recent = results.getRecent();
                if (recent != null) {
                    for (Wallpaper toRemoteInfo : recent) {
                        arrayList.add(new HomeItem.WallpaperItem(WallpaperInfo.Companion.toRemoteInfo(toRemoteInfo), ThumbnailSize.MEDIUM, false));
                    }
                }
                int i = 0;
                for (Object next : results.getIssues()) {
                    // A negative index can only come from int overflow, and that case throws.
                    int index = i++;
                    if (index >= 0) {
                        Week week = (Week) next;
                        // While locked, one banner goes before the eighth issue (index 7). With 10
                        // issues, indexes 0–6 stay open and indexes 7–9 follow the banner locked.
                        if (!homeViewModel.dataRepository.isUnlocked() && index == 7) {
                            String string2 = homeViewModel.application.getString(R.string.unlock_previous_wallpapers);
                            Intrinsics.checkNotNullExpressionValue(string2, "application.getString(R.…lock_previous_wallpapers)");
                            arrayList.add(new HomeItem.UnlockBanner(string2));
                        }
                        // Each issue gets a header with its own week index. The date text is left
                        // empty.
                        String string3 = homeViewModel.application.getString(R.string.week, Integer.valueOf(week.getIndex()));
                        Intrinsics.checkNotNullExpressionValue(string3, "application.getString(R.string.week, week.index)");
                        arrayList.add(new HomeItem.Header(string3, ""));
                        boolean locked = !homeViewModel.dataRepository.isUnlocked() && index >= 7;
                        for (Wallpaper remoteInfo : week.getWallpapers()) {
                            arrayList.add(new HomeItem.WallpaperItem(WallpaperInfo.Companion.toRemoteInfo(remoteInfo), thumbnailSize, locked));
                        }
                    } else {
                        ListChecks.throwIndexOverflow();
                        throw null;
                    }
                }
            } else {
                // In a category, no banner is added. Every wallpaper is locked whenever the
                // repository is not unlocked, whatever its position.
                for (Week week2 : results.getIssues()) {
                    String string4 = homeViewModel.application.getString(R.string.week, Integer.valueOf(week2.getIndex()));
                    Intrinsics.checkNotNullExpressionValue(string4, "application.getString(R.string.week, week.index)");
                    arrayList.add(new HomeItem.Header(string4, ""));
                    for (Wallpaper remoteInfo2 : week2.getWallpapers()) {
                        arrayList.add(new HomeItem.WallpaperItem(WallpaperInfo.Companion.toRemoteInfo(remoteInfo2), thumbnailSize, !homeViewModel.dataRepository.isUnlocked()));
                    }
                }
            }
            return arrayList;
        }
        ArrayList arrayList2 = new ArrayList();
        if (homeViewModel.category == null) {
            // Today and recent share one row. The header is added only when today exists, so
            // recent items without today appear with no header.
            ArrayList arrayList3 = new ArrayList();
            Wallpaper today2 = results.getToday();
            if (today2 != null) {
                String string5 = homeViewModel.application.getString(R.string.today);
                Intrinsics.checkNotNullExpressionValue(string5, "application.getString(R.string.today)");
                String format2 = DateFormat.getDateInstance(0).format(new Date());
                Intrinsics.checkNotNullExpressionValue(format2, "getDateInstance(\n       …         ).format(Date())");
                arrayList2.add(new HomeItem.Header(string5, format2));
                arrayList3.add(WallpaperInfo.Companion.toRemoteInfo(today2));
            }
            Iterable<Wallpaper> recent2 = results.getRecent();
            if (recent2 != null) {
                for (Wallpaper toRemoteInfo2 : recent2) {
                    arrayList3.add(WallpaperInfo.Companion.toRemoteInfo(toRemoteInfo2));
                }
            }
            // An empty row is not added, for example when both today and recent are missing.
            if (!arrayList3.isEmpty()) {
                arrayList2.add(new HomeItem.WallpaperRow(arrayList3, false));
            }
            int i2 = 0;
            for (Object next2 : results.getIssues()) {
                int index2 = i2++;
                if (index2 >= 0) {
                    Week week3 = (Week) next2;
                    if (!homeViewModel.dataRepository.isUnlocked() && index2 == 7) {
                        String string6 = homeViewModel.application.getString(R.string.unlock_previous_wallpapers);
                        Intrinsics.checkNotNullExpressionValue(string6, "application.getString(R.…lock_previous_wallpapers)");
                        arrayList2.add(new HomeItem.UnlockBanner(string6));
                    }
                    ArrayList arrayList4 = new ArrayList();
                    String string7 = homeViewModel.application.getString(R.string.week, Integer.valueOf(week3.getIndex()));
                    Intrinsics.checkNotNullExpressionValue(string7, "application.getString(R.string.week, week.index)");
                    arrayList2.add(new HomeItem.Header(string7, ""));
                    // Rows follow the same rule as flat mode: locked only when not unlocked and
                    // the index is 7 or more.
                    boolean locked2 = !homeViewModel.dataRepository.isUnlocked() && index2 >= 7;
                    for (Wallpaper wallpaper : week3.getWallpapers()) {
                        arrayList4.add(WallpaperInfo.Companion.toRemoteInfo(wallpaper));
                    }
                    arrayList2.add(new HomeItem.WallpaperRow(arrayList4, locked2));
                } else {
                    ListChecks.throwIndexOverflow();
                    throw null;
                }
            }
        } else {
            for (Week week4 : results.getIssues()) {
                String string8 = homeViewModel.application.getString(R.string.week, Integer.valueOf(week4.getIndex()));
                Intrinsics.checkNotNullExpressionValue(string8, "application.getString(R.string.week, week.index)");
                arrayList2.add(new HomeItem.Header(string8, ""));
                ArrayList arrayList5 = new ArrayList();
                for (Wallpaper wallpaper2 : week4.getWallpapers()) {
                    arrayList5.add(WallpaperInfo.Companion.toRemoteInfo(wallpaper2));
                }
                // A category row's lock depends only on the unlock state.
                arrayList2.add(new HomeItem.WallpaperRow(arrayList5, !homeViewModel.dataRepository.isUnlocked()));
            }
        }
        return arrayList2;
    }
}
