/*
 * Hosts the app's Compose UI. onCreate fixes the tab list and sets the content, and Content builds
 * a scaffold with a bottom bar, a per-tab floating button and a NavHost wired by
 * MainNavGraphBuilder. Each navigation change feeds back through a LaunchedEffect into
 * onTabSwitched, which may suggest signing in when the route is a tab. The other public methods
 * open collection routes, deep links, the random wallpaper dialog and the gallery picker. The
 * injected managers and view models are read by top-level functions and route contents that
 * receive this activity.
 */
package net.evreto.cuto.ui.main

import app.utils.ItemActionHandler
import app.notification.AnalyticManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts.GetMultipleContents
import androidx.activity.viewModels
import androidx.compose.material.Scaffold
import androidx.compose.material.rememberScaffoldState
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import app.base.BaseActivity
import app.di.AppComponent
import app.di.Injection
import app.dialog.RandomWallpaperDialog
import app.feed.FeedViewModel
import app.navigation.EnterTransition
import app.navigation.ExitTransition
import app.navigation.BottomBarContent
import app.navigation.ReauthSnackbarEffect
import app.tags.CollectionViewModel
import app.utils.openUrl
import dagger.hilt.android.AndroidEntryPoint
import favorite.screen.FavoriteViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.notification.AccountManager
import app.notification.EventManager
import app.iap.manager.IapManager
import app.wallpaper.WallpaperManager2
import net.evreto.cuto.ui.collectiondetail.CollectionDetailViewModel
import ui.home.HomeViewModel

@AndroidEntryPoint
class MainActivity : BaseActivity() {
    /**
     * Read by onTabSwitchedSuggestLogin, where a null account from getAccount counts as not logged
     * in.
     */
    @Inject
    lateinit var accountManager: AccountManager

    @Inject
    lateinit var iapManager: IapManager

    @Inject
    lateinit var analyticManager: AnalyticManager

    @Inject
    lateinit var wallpaperManager: WallpaperManager2

    @Inject
    lateinit var eventManager: EventManager

    /**
     * Internal so MainActivityContent can route load-more and refresh to it.
     */
    internal val homeViewModel: HomeViewModel by viewModels()

    private val searchViewModel: FeedViewModel by viewModels()

    /**
     * Receives the gallery picks through selectImageFromGalleryResult.
     */
    internal val favoriteViewModel: FavoriteViewModel by viewModels()

    internal val collectionsViewModel: CollectionViewModel by viewModels()

    /** The collection route's view model (not one the app component lists, so built here). */
    internal val collectionDetailViewModel: CollectionDetailViewModel by viewModels {
        // Built by a local factory from an API client made from the app component plus the
        // activity's dataRepository.
        viewModelFactory {
            initializer {
                CollectionDetailViewModel(AppComponent.createWallpaperApiClient(Injection.component(this@MainActivity)), dataRepository)
            }
        }
    }

    // Images picked from the gallery are handed to the view model in a coroutine
    private val selectImageLauncher = registerForActivityResult(GetMultipleContents()) { uris: List<Uri> ->
        lifecycleScope.launch {
            // Runs in lifecycleScope, so the suspending hand-off is cancelled with the activity. A
            // cancelled pick yields an empty list, which is still passed on.
            selectImageFromGalleryResult(this@MainActivity, uris)
        }
    }

    /**
     * True only when the activity is recreated from a saved state.
     */
    private var wasInitialized: Boolean = false
    /**
     * Read by onTabSwitched to tell tab routes from inner routes; reading it before onCreate
     * throws.
     */
    internal lateinit var tabs: List<Screen>

    override fun onCreate(savedInstanceState: Bundle?) {
        wasInitialized = savedInstanceState != null
        // Assigned before super.onCreate and setContent, so it is ready when composition first
        // calls onTabSwitched.
        tabs = listOf(Screen.Home, Screen.Favorite, Screen.Settings, Screen.Collections)
        super.onCreate(savedInstanceState)

        // One handler per onCreate, shared by every route through Content and MainNavGraphBuilder.
        val itemActionHandler = ItemActionHandler(this)
        setContent {
            MainActivityContent(
                activity = this@MainActivity,
                itemActionHandler = itemActionHandler,
            )
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later getIntent calls see the newest one rather than the
        // launching one.
        setIntent(intent)
    }

    /** Opens the collection route of the nested graph. */
    fun openCategory(navigator: NavHostController, title: String, index: Int) {
        // For example, title "Sea & Sky" with index 12 gives "collections/12/Sea%20%26%20Sky",
        // which matches the "collections/{id}/{title}" destination. Encoding keeps a slash in a
        // title from splitting the route.
        navigator.navigate("collections/$index/${Uri.encode(title)}")
    }

    /** A banner link to a collection ("…/collections/{id}") opens its route; any other opens outside. */
    fun openDeepLink(deepLink: String, title: String, navController: NavHostController) {
        val uri = Uri.parse(deepLink)
        val segments = uri.pathSegments
        // For the path "/collections/42", the segments are [collections, 42] and id is 42, so the
        // route opens. With "/collections/abc" the id is null, and with a one-segment path the
        // second lookup is null, so both go to openUrl.
        val id = segments.getOrNull(segments.size - 1)?.toIntOrNull()
        if (id != null && segments.getOrNull(segments.size - 2) == "collections") {
            openCategory(navController, title, id)
        } else {
            openUrl(this, deepLink)
        }
    }

    /** The floating buttons open no menu in this layout, so there is nothing to close. */
    fun closeMenu() = Unit

    fun randomWallpaper() {
        // The tag lets the fragment manager find this dialog again.
        RandomWallpaperDialog().show(supportFragmentManager, "RandomWallpaperDialog")
    }

    fun importLocalWallpaper() {
        // The result arrives in the selectImageLauncher callback as a list of content URIs.
        selectImageLauncher.launch("image/*")
    }

    override fun onResume() {
        super.onResume()
    }

    fun onTabSwitched(route: String) {
        // Inner routes such as "collections/{id}/{title}" return here. Content maps the nested
        // start route "collections" to the tab route first.
        if (tabs.none { it.route == route }) return
        // Launched because the login check suspends; it is dropped if the activity is destroyed.
        lifecycleScope.launch {
            onTabSwitchedSuggestLogin(this@MainActivity)
        }
    }

    @Composable
    internal fun Content(
        windowSizeClass: WindowSizeClass,
        itemActionHandler: ItemActionHandler,
        onLoadMore: () -> Unit,
        onRefresh: () -> Unit,
    ) {
        val navController = rememberNavController()
        val backStackEntry by navController.currentBackStackEntryAsState()
        // Mirrors the destination as state so TabBarContent recomposes. It starts at Home to match
        // the NavHost start destination.
        val currentRoute = remember { mutableStateOf(Screen.Home.route) }
        // Shared with the Favorite route as tabState, so that route's inner index decides whether
        // TabBarContent shows the import button.
        val indexState = remember { mutableIntStateOf(0) }
        val scaffoldState = rememberScaffoldState()
        // The bottom bar gets its own separate index state, not indexState.
        val bottomBar = BottomBarContent(navController, this@MainActivity, remember { mutableIntStateOf(0) })
        // Shows the "sign in again" snackbar whenever the account reports an expired session.
        LaunchedEffect(scaffoldState) { ReauthSnackbarEffect(this@MainActivity, scaffoldState)(this) }

        LaunchedEffect(backStackEntry) {
            // Reruns on every back stack change; a null entry, before the graph is set, is
            // skipped.
            val route = backStackEntry?.destination?.route ?: return@LaunchedEffect
            currentRoute.value = route
            // The Collections tab is a nested graph; its start destination stands for the tab.
            onTabSwitched(if (route == "collections") Screen.Collections.route else route)
        }

        // The scaffold's top and bottom insets are handed to the graph as plain dp floats, as
        // padding and spacing respectively.
        Scaffold(
            scaffoldState = scaffoldState,
            bottomBar = { bottomBar() },
            floatingActionButton = {
                TabBarContent(
                    selectedTab = currentRoute,
                    indexState = indexState,
                    mainActivity = this@MainActivity,
                )
            },
        ) { tabBarPadding ->
            NavHost(
                navController = navController,
                startDestination = Screen.Home.route,
                enterTransition = EnterTransition,
                exitTransition = ExitTransition,
                builder = MainNavGraphBuilder(
                    mainActivity = this@MainActivity,
                    windowSizeClass = windowSizeClass,
                    padding = tabBarPadding.calculateTopPadding().value,
                    onFirstItemAction = { item -> itemActionHandler.handleItemMainAction(item) },
                    onSecondItemAction = { item -> itemActionHandler.handleItemSecondaryAction(item) },
                    onLoadMore = onLoadMore,
                    onRefresh = onRefresh,
                    navigator = navController,
                    spacing = tabBarPadding.calculateBottomPadding().value,
                    tabState = indexState,
                    itemActionHandler = itemActionHandler,
                ),
            )
        }
    }
}
