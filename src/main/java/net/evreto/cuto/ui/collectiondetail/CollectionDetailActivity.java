package net.evreto.cuto.ui.collectiondetail;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.t_2;
import androidx.compose.runtime.Composer;
import androidx.lifecycle.ViewModelLazy;

import analytics.AnalyticManager;

import async.Launcher;

import collections.BaseCollectionDetailActivity;
import collections.LoadCollectionTask;

import composing.ComposeTrace;

import content.ContentSetter;

import helper.WallpaperActions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import kotlinx.coroutines.Dispatchers;

import scopes.ViewModelScopes;

import theme.AppThemeKt;

import wallpapers.WallpaperManager;

/**
 * Shows one collection. Its id comes from the "id" intent extra, and the screen is built with
 * Compose.
 */
public final class CollectionDetailActivity extends BaseCollectionDetailActivity {
    public static final int $stable;
    public AnalyticManager analyticManager;
    public WallpaperManager wallpaperManager;
    /**
     * The view model is created on first access in this activity's ViewModelStore, so it outlives
     * configuration changes.
     */
    public final ViewModelLazy viewModel;

    public CollectionDetailActivity(){
        Function0 factoryProducer = () -> getDefaultViewModelProviderFactory();
        this.viewModel = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CollectionDetailViewModel.class), () -> getViewModelStore(), factoryProducer, () -> getDefaultViewModelCreationExtras());
    }

    public final CollectionDetailViewModel getViewModel() {
        return (CollectionDetailViewModel) viewModel.getValue();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both managers must be injected before onCreate runs past super. Otherwise an
        // UninitializedPropertyAccessException is thrown before any content is set.
        AnalyticManager analyticManager2 = this.analyticManager;
        if (analyticManager2 != null) {
            AnalyticManager.logEvent("open_collection_detail");
            WallpaperManager wallpaperManager2 = this.wallpaperManager;
            if (wallpaperManager2 != null) {
                AnalyticManager analyticManager3 = this.analyticManager;
                if (analyticManager3 != null) {
                    WallpaperActions wallpaperResource = new WallpaperActions(this, wallpaperManager2, analyticManager3);
                    // A missing "id" extra gives -1, and -1 is still handed to the load task
                    // unchanged.
                    int intExtra = getIntent().getIntExtra("id", -1);
                    CollectionDetailViewModel viewModel = getViewModel();
                    // Loading is set before the task starts, so the first composition already sees
                    // the loading state.
                    viewModel.loading.k(Boolean.TRUE);
                    Launcher.launch(ViewModelScopes.scopeOf(viewModel), Dispatchers.b, 0, new LoadCollectionTask(viewModel, intExtra, null), 2);
                    // Content is set only after the load has been launched. The composable reads
                    // state from the same view model.
                    ContentSetter.setContent(this, t_2.s(-1311613277, new Content(wallpaperResource), true));
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("analyticManager");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("wallpaperManager");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("analyticManager");
        throw null;
    }

    /**
     * When this activity is reused for another collection, the new intent arrives here.
     * getIntent() would still return the old one, so the id is read from the argument.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        super.onNewIntent(intent);
        int intExtra = intent.getIntExtra("id", -1);
        CollectionDetailViewModel viewModel = getViewModel();
        viewModel.loading.k(Boolean.TRUE);
        // This repeats the onCreate load with the new id. The collection already shown is replaced
        // by whatever the new task produces.
        Launcher.launch(ViewModelScopes.scopeOf(viewModel), Dispatchers.b, 0, new LoadCollectionTask(viewModel, intExtra, null), 2);
    }


    // Root composable: wraps the collection detail screen in the app theme.
    final class Content extends Lambda implements Function2 {
        private final WallpaperActions wallpaperResource;

        public Content(WallpaperActions wallpaperResource) {
            super(2);
            this.wallpaperResource = wallpaperResource;
        }

        @Override
        public final Object invoke(Object o, Object o1) {
            Composer composer = (Composer) o;
            // The change flags masked with 11 and compared to 2 form the Compose skip test. The
            // theme and screen are emitted unless skipping is allowed.
            if ((((Number) o1).intValue() & 11) != 2 || !composer.w()) {
                ComposeTrace.Marker marker = ComposeTrace.marker;
                AppThemeKt.AppTheme(CollectionDetailActivity.this, t_2.r(composer, -1669072812, new CollectionDetailScreen(CollectionDetailActivity.this, wallpaperResource)), composer, 56);
                return Unit.INSTANCE;
            }
            composer.e();
            return Unit.INSTANCE;
        }
    }

    static {
        $stable = 0;
    }
}
