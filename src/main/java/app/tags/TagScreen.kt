/*
 * Shows the view model's tag list with pull-to-refresh and picks either a single column or a
 * two-column grid from the window width. Both layouts render each tag with the same item
 * composable and pass the three click handlers straight through. ActionPanel supplies the
 * fixed-size bordered card, with click and long-click handling, that tag rows use.
 */
package app.tags

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.pullrefresh.PullRefreshIndicator
import androidx.compose.material.pullrefresh.pullRefresh
import androidx.compose.material.pullrefresh.rememberPullRefreshState
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme.BorderColor
import theme.LocalSpacing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.evreto.cuto.model.TagDetail
import net.evreto.cuto.model.Wallpaper

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun WallpaperTagsScreen(
    viewModel: CollectionViewModel,
    contentPadding: Dp = 0.dp,
    contentPaddingBottom: Dp = 0.dp,
    windowSizeClass: WindowSizeClass,
    onViewMoreClicked: (Int, String) -> Unit,
    onItemClickListener: (Wallpaper) -> Unit,
    onItemLongClickListener: (Wallpaper) -> Unit,
) {
    // A null LiveData value before the first emission becomes an empty list, so only the top
    // spacer is shown.
    val tags = viewModel.tagDetails.observeAsState().value ?: emptyList()
    val padding = PaddingValues(start = 0.dp, top = contentPadding, end = 0.dp, bottom = contentPaddingBottom)
    // Loading drives both the refresh state and the indicator, and a null value counts as not
    // loading.
    val loading = viewModel.loading.observeAsState().value ?: false
    // A pull first sets the refreshing flag, then runs refresh in a new IO coroutine scope that is
    // not tied to this composable.
    val refreshState = rememberPullRefreshState(loading, onRefresh = {
        viewModel.refreshing.value = true
        CoroutineScope(Dispatchers.IO).launch { viewModel.refresh() }
    })

    Box(Modifier.fillMaxSize().pullRefresh(refreshState)) {
        // Compact and medium widths get the column, and only the Expanded width gets the grid.
        if (windowSizeClass.widthSizeClass != WindowWidthSizeClass.Expanded) {
            TagLazyColumn(
                tags = tags,
                contentPadding = padding,
                onTagClick = onViewMoreClicked,
                onWallpaperClick = onItemClickListener,
                onWallpaperAction = onItemLongClickListener
            )
        } else {
            TagLazyGrid(
                tags = tags,
                contentPadding = padding,
                onTagClick = onViewMoreClicked,
                onWallpaperClick = onItemClickListener,
                onWallpaperAction = onItemLongClickListener
            )
        }

        // It is declared after the list inside the Box, so it draws on top, centered at the top
        // edge.
        PullRefreshIndicator(loading, refreshState, Modifier.align(Alignment.TopCenter))
    }
}

@Composable
fun TagLazyColumn(
    tags: List<TagDetail>,
    contentPadding: PaddingValues,
    onTagClick: (Int, String) -> Unit,
    onWallpaperClick: (Wallpaper) -> Unit,
    onWallpaperAction: (Wallpaper) -> Unit,
) {
    LazyColumn(contentPadding = contentPadding) {
        // Leading 8dp gap above the first tag, placed inside the content padding.
        item { Spacer(Modifier.height(8.dp)) }
        // Keys come from each tag's hashCode, so tags in one list need distinct hashes, because
        // Compose rejects duplicate keys.
        items(tags, key = TagKeyFunction.instance) { tag ->
            TagItem(tag, onTagClick, onWallpaperClick, onWallpaperAction)
        }
    }
}

@Composable
fun TagLazyGrid(
    tags: List<TagDetail>,
    contentPadding: PaddingValues,
    onTagClick: (Int, String) -> Unit,
    onWallpaperClick: (Wallpaper) -> Unit,
    onWallpaperAction: (Wallpaper) -> Unit,
) {
    // One spacing value both insets the grid horizontally and separates its rows and columns.
    val spacing = LocalSpacing.current.padding
    LazyVerticalGrid(
        columns = GridCells.Fixed(2),
        modifier = Modifier.padding(horizontal = spacing),
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(spacing),
        horizontalArrangement = Arrangement.spacedBy(spacing),
    ) {
        // The top spacer spans the full line, so the tags begin on the next row in both columns.
        item(span = { GridItemSpan(maxLineSpan) }) { Spacer(Modifier.height(8.dp)) }
        // Uses the same hash-code keys as the column, and each tag fills one of the two cells.
        items(tags, key = { it.hashCode() }, span = { GridItemSpan(1) }) { tag ->
            TagItem(tag, onTagClick, onWallpaperClick, onWallpaperAction)
        }
    }
}

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ActionPanel(
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Fixed 124 by 200dp card with a transparent background and a 1dp border, and its corner
    // radius is 5 percent of its size.
    Card(
        modifier = Modifier
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .width(124.dp)
            .height(200.dp),
        shape = RoundedCornerShape(5),
        backgroundColor = Color.Transparent,
        border = BorderStroke(1.dp, BorderColor),
        content = content,
    )
}
