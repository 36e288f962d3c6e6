/*
 * Builds the home screen's wallpaper feed as ListItem rows and exposes it through LiveData.
 * refresh and loadMore each launch a LoadHomeDataCoroutine in the view model scope with different
 * flags; loadMore does nothing while nextPage is null. collectResults turns one page of Results,
 * plus an optional Notification, into rows through buildItems. buildItems lays out either one card
 * per wallpaper (flatList) or one WallpaperListItem per group, marking cards locked from the
 * premium state and the week's position. The injected dataRepository must be set before buildItems
 * runs, since it reads the Application and premium state from it.
 */
package ui.home;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelKt;

import app.data.DataRepository;
import app.log.Logger;
import app.log.LoggerFactory;
import app.net.WallpaperApiClient;
import app.wallpaper.grid.ListItem;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.sync.Mutex;
import kotlinx.coroutines.sync.MutexKt;

import net.evreto.cuto.R;
import net.evreto.cuto.database.WallpaperInfo;
import net.evreto.cuto.database.WallpaperInfo.Image.Size;
import net.evreto.cuto.model.Notification;
import net.evreto.cuto.model.Results;
import net.evreto.cuto.model.Wallpaper;
import net.evreto.cuto.model.Week;

public final class HomeViewModel extends ViewModel {
    /**
     * Null selects the main feed with today, recent and a paywall after seven weeks; any non-null
     * value lists only week issues, all locked for non-premium users.
     */
    public String category;
    /** Set by the DI (ViewModelComponentImpl) right after construction, with httpClient. */
    @Inject
    public DataRepository dataRepository;
    @Inject
    public WallpaperApiClient httpClient;
    public final Logger logger;
    /** Serializes loads, so two of them cannot read and advance nextPage at once. */
    public final Mutex mutex;
    /** Cursor of the next page; null loads the first page. */
    public String nextPage;
    public final MutableLiveData<List<ListItem>> wallpapers;
    /**
     * The read-only views point to the same objects. Posting to wallpapers or loadingState
     * reaches observers of the view fields.
     */
    public final MutableLiveData<List<ListItem>> wallpaperList;
    public final MutableLiveData<Boolean> loadingState;
    /**
     * Alias of loadingState, typed the same.
     */
    public final MutableLiveData<Boolean> isLoading;

    public HomeViewModel() {
        this.mutex = MutexKt.Mutex(false);
        this.logger = LoggerFactory.getLogger("HomeViewModel");
        MutableLiveData<List<ListItem>> items = new MutableLiveData<>();
        this.wallpapers = items;
        this.wallpaperList = items;
        this.loadingState = new MutableLiveData<>(Boolean.FALSE);
        this.isLoading = this.loadingState;
    }

    public final void showLoading(boolean loading) {
        // postValue may be called from any thread; the value reaches observers later on the main
        // thread, and several posts before that keep only the last one.
        loadingState.postValue(loading);
    }

    /** Pull to refresh (and the first load): reloads the first page, bypassing the HTTP cache. */
    public final void refresh() {
        // Differs from loadMore only in the first two flags passed to the coroutine.
        load(new LoadHomeDataCoroutine(this, true, true, true));
    }

    /** Near the end of the grid: appends the page at nextPage, nothing when there is none. */
    public final void loadMore() {
        // A null cursor would fetch the first page again, so nothing is requested.
        if (nextPage == null) {
            return;
        }
        load(new LoadHomeDataCoroutine(this, false, false, true));
    }

    private void load(LoadHomeDataCoroutine coroutine) {
        // EmptyCoroutineContext adds nothing to the scope's context, so the load runs on the
        // viewModelScope dispatcher and is cancelled when the view model is cleared.
        BuildersKt.launch(ViewModelKt.getViewModelScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> coroutine.run(continuation));
    }

    /**
     * The feed of one page. On the first page the backend's notification goes first as a banner
     * card, whose tap opens its link.
     */
    public final List<ListItem> collectResults(Results results, Notification notification, boolean flatList) {
        ArrayList<ListItem> items = new ArrayList<>();
        // A notification without a title adds no banner; a null subtitle or url becomes "" and
        // null images an empty list, so the card holds no nulls for those.
        if (notification != null && notification.getTitle() != null) {
            items.add(new ListItem.TitledCardItem(notification.getId(), notification.getTitle(),
                    notification.getSubtitle() == null ? "" : notification.getSubtitle(),
                    notification.getImages() == null ? new ArrayList<>() : notification.getImages(),
                    notification.getUrl() == null ? "" : notification.getUrl()));
        }
        // Wallpaper rows always follow the banner, which stays at position 0 when present.
        items.addAll(buildItems(this, results, flatList));
        return items;
    }

    /**
     * Static and given the view model explicitly; reads category and dataRepository from it, which
     * must be set.
     */
    public static final ArrayList<ListItem> buildItems(HomeViewModel homeViewModel, Results results, boolean flatList) {
        if (flatList) {
            // SMALL applies only to week cards; today uses LARGE and recent cards MEDIUM.
            Size thumbnailSize = Size.SMALL;
            ArrayList<ListItem> arrayList = new ArrayList<>();
            Application application = homeViewModel.dataRepository.getApplication();
            if (homeViewModel.category == null) {
                Wallpaper today = results.getToday();
                if (today != null) {
                    String string = application.getString(R.string.today);
                    Intrinsics.checkNotNullExpressionValue(string, "application.getString(R.string.today)");
                    // DateFormat.FULL in the default locale, so the header shows the weekday, day,
                    // month and year.
                    String format = DateFormat.getDateInstance(DateFormat.FULL).format(new Date());
                    Intrinsics.checkNotNullExpressionValue(format, "getDateInstance(\n       …         ).format(Date())");
                    arrayList.add(new ListItem.Header(string, format));
                    arrayList.add(new ListItem.WallpaperCardItem(WallpaperInfo.fromWallpaper(today), Size.LARGE, false));
                }
                Iterable<Wallpaper> recent = results.getRecent();
                if (recent != null) {
                    for (Wallpaper wallpaper : recent) {
                        arrayList.add(new ListItem.WallpaperCardItem(WallpaperInfo.fromWallpaper(wallpaper), Size.MEDIUM, false));
                    }
                }
                // The counter stays non-negative unless it overflows past Integer.MAX_VALUE, where
                // throwIndexOverflow throws; the following throw null is never reached.
                int i = 0;
                for (Object next : results.getIssues()) {
                    int index = i++;
                    if (index >= 0) {
                        Week week = (Week) next;
                        // Example: ten weeks and no premium give weeks 0 to 6 unlocked, a
                        // placeholder before week 7, then weeks 7 to 9 locked. With premium, or
                        // seven weeks or fewer, no placeholder appears.
                        if (!homeViewModel.dataRepository.isPremium() && index == 7) {
                            String string2 = application.getString(R.string.unlock_previous_wallpapers);
                            Intrinsics.checkNotNullExpressionValue(string2, "application.getString(R.…lock_previous_wallpapers)");
                            arrayList.add(new ListItem.PlaceholderItem(string2));
                        }
                        // The week's own index fills the resource's format argument; the header
                        // subtitle is empty.
                        String string3 = application.getString(R.string.week, Integer.valueOf(week.getIndex()));
                        Intrinsics.checkNotNullExpressionValue(string3, "application.getString(R.string.week, week.index)");
                        arrayList.add(new ListItem.Header(string3, ""));
                        // Same threshold as the placeholder, so every card after it is locked and
                        // none before it.
                        boolean locked = !homeViewModel.dataRepository.isPremium() && index >= 7;
                        for (Wallpaper remoteInfo : week.getWallpapers()) {
                            arrayList.add(new ListItem.WallpaperCardItem(WallpaperInfo.fromWallpaper(remoteInfo), thumbnailSize, locked));
                        }
                    } else {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
            } else {
                // Category feed: no today, recent or placeholder rows.
                for (Week week2 : results.getIssues()) {
                    String string4 = application.getString(R.string.week, Integer.valueOf(week2.getIndex()));
                    Intrinsics.checkNotNullExpressionValue(string4, "application.getString(R.string.week, week.index)");
                    arrayList.add(new ListItem.Header(string4, ""));
                    for (Wallpaper remoteInfo2 : week2.getWallpapers()) {
                        // isPremium is asked once per wallpaper, so every card in the category is
                        // locked for a non-premium user.
                        arrayList.add(new ListItem.WallpaperCardItem(WallpaperInfo.fromWallpaper(remoteInfo2), thumbnailSize, !homeViewModel.dataRepository.isPremium()));
                    }
                }
            }
            return arrayList;
        }
        // Grouped layout: the same order as above, but each group becomes one WallpaperListItem
        // instead of separate cards.
        ArrayList<ListItem> arrayList2 = new ArrayList<>();
        Application application = homeViewModel.dataRepository.getApplication();
        if (homeViewModel.category == null) {
            // Today and recent share this one group, so they form a single row below the today
            // header.
            ArrayList arrayList3 = new ArrayList();
            Wallpaper today2 = results.getToday();
            if (today2 != null) {
                String string5 = application.getString(R.string.today);
                Intrinsics.checkNotNullExpressionValue(string5, "application.getString(R.string.today)");
                String format2 = DateFormat.getDateInstance(DateFormat.FULL).format(new Date());
                Intrinsics.checkNotNullExpressionValue(format2, "getDateInstance(\n       …         ).format(Date())");
                arrayList2.add(new ListItem.Header(string5, format2));
                arrayList3.add(WallpaperInfo.fromWallpaper(today2));
            }
            Iterable<Wallpaper> recent2 = results.getRecent();
            if (recent2 != null) {
                for (Wallpaper wallpaper : recent2) {
                    arrayList3.add(WallpaperInfo.fromWallpaper(wallpaper));
                }
            }
            // With no today and no recent entries the group row is left out entirely.
            if (!arrayList3.isEmpty()) {
                arrayList2.add(new ListItem.WallpaperListItem(arrayList3, false, ""));
            }
            int i2 = 0;
            for (Object next2 : results.getIssues()) {
                int index2 = i2++;
                if (index2 >= 0) {
                    Week week3 = (Week) next2;
                    if (!homeViewModel.dataRepository.isPremium() && index2 == 7) {
                        String string6 = application.getString(R.string.unlock_previous_wallpapers);
                        Intrinsics.checkNotNullExpressionValue(string6, "application.getString(R.…lock_previous_wallpapers)");
                        arrayList2.add(new ListItem.PlaceholderItem(string6));
                    }
                    ArrayList arrayList4 = new ArrayList();
                    String string7 = application.getString(R.string.week, Integer.valueOf(week3.getIndex()));
                    Intrinsics.checkNotNullExpressionValue(string7, "application.getString(R.string.week, week.index)");
                    arrayList2.add(new ListItem.Header(string7, ""));
                    // Same rule as the flat layout: with no premium, every week from index 7 on is
                    // locked as a whole row.
                    boolean locked2 = !homeViewModel.dataRepository.isPremium() && index2 >= 7;
                    for (Wallpaper wallpaper : week3.getWallpapers()) {
                        arrayList4.add(WallpaperInfo.fromWallpaper(wallpaper));
                    }
                    // Added even when the week has no wallpapers, so each week header is followed
                    // by exactly one row.
                    arrayList2.add(new ListItem.WallpaperListItem(arrayList4, locked2, ""));
                } else {
                    kotlin.collections.CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
        } else {
            for (Week week4 : results.getIssues()) {
                String string8 = application.getString(R.string.week, Integer.valueOf(week4.getIndex()));
                Intrinsics.checkNotNullExpressionValue(string8, "application.getString(R.string.week, week.index)");
                arrayList2.add(new ListItem.Header(string8, ""));
                ArrayList arrayList5 = new ArrayList();
                for (Wallpaper wallpaper2 : week4.getWallpapers()) {
                    arrayList5.add(WallpaperInfo.fromWallpaper(wallpaper2));
                }
                // Every row in a category is locked for non-premium users, matching the flat
                // category layout.
                arrayList2.add(new ListItem.WallpaperListItem(arrayList5, !homeViewModel.dataRepository.isPremium(), ""));
            }
        }
        return arrayList2;
    }
}
