/*
 * Shows the home wallpaper grid with pull-to-refresh. HomeContent observes the view model's
 * loading flag and wallpaper list. It hands the list to WallpaperGrid with padding that clears the
 * system bars and the given bar heights, and draws a refresh indicator above the grid. Pull
 * refresh calls refreshListener, while the first load calls viewModel.refresh directly. Item,
 * banner and paging events go to the caller's listeners.
 */
package ui.home

import app.wallpaper.grid.WallpaperGrid
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import app.wallpaper.grid.ListItem

/**
 * appBarHeight and bottomNavigationBarHeight become the grid's top and bottom content padding.
 * Both default to 0.dp.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun HomeContent(
    viewModel: HomeViewModel,
    windowSizeClass: WindowSizeClass,
    appBarHeight: androidx.compose.ui.unit.Dp = 0.dp,
    bottomNavigationBarHeight: androidx.compose.ui.unit.Dp = 0.dp,
    onItemClickListener : (ListItem) -> Unit,
    onItemLongClickListener : (ListItem) -> Unit,
    needMoreDataListener: () -> Unit,
    refreshListener: () -> Unit,
    onBannerClick: (String, String) -> Unit,
) {
    val insets = WindowInsets.systemBars.asPaddingValues()
    // The larger of the two side insets is applied to both sides. For example, start 0.dp and end
    // 48.dp give 48.dp on each side. The max with 16.dp below then ensures at least 16.dp.
    val horizontalInset = max(insets.calculateStartPadding(LayoutDirection.Ltr), insets.calculateEndPadding(LayoutDirection.Ltr))

    // A null loading value, which occurs before anything is posted, counts as not refreshing.
    val isRefreshing = viewModel.isLoading.observeAsState().value ?: false
    // This stays null until a list is posted, or after a failed load posts null. In both cases it
    // is shown as an empty grid.
    val wallpapers by viewModel.wallpaperList.observeAsState()
    val pullRefreshState = rememberPullRefreshState(isRefreshing, refreshListener)
    // The feed loads once when first shown; later loads come from refresh and load more.
    LaunchedEffect(viewModel) {
        // The effect reruns whenever viewModel changes or the composable re-enters composition. A
        // list that is already loaded is not fetched again.
        if (viewModel.wallpaperList.value == null) viewModel.refresh()
    }
    Box(modifier = Modifier.fillMaxSize().pullRefresh(pullRefreshState)) {
        WallpaperGrid(
            items = wallpapers ?: emptyList(),
            windowSizeClass,
            contentPadding = PaddingValues(
                start = max(16.dp, horizontalInset),
                top = appBarHeight,
                end = max(16.dp, horizontalInset),
                bottom = bottomNavigationBarHeight),
            modifier = Modifier,
            needMoreDataListener = needMoreDataListener,
            onItemClickListener = onItemClickListener,
            onBannerClickListener = onBannerClick,
            onItemLongClickListener = onItemLongClickListener,
        )
        // Drawn after the grid, so it sits on top of the grid at the Box's top centre.
        PullRefreshIndicator(isRefreshing, pullRefreshState, Modifier.align(Alignment.TopCenter))
    }
}
