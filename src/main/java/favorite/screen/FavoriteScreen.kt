/*
 * Shows the favorites screen: a status line, a title row, and a two-page pager of wallpaper grids
 * fed from the view model's favorite and local item lists. The title row holds either selection
 * buttons or a tab switcher. Each page has its own drag-select state, and the state of the current
 * page drives the header, back handling and the delete dialog. Back presses and page changes end
 * drags and clear selection. While items are selected, pager swiping is off and the tabs are
 * hidden, so the selection stays on one page.
 */
package favorite.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.wallpaper.grid.ListItem
import app.wallpaper.grid.WallpaperGrid
import dragselect.DragSelectState
import dragselect.dragStartNoRange
import dragselect.rememberDragSelectState
import kotlinx.coroutines.CoroutineScope
import net.evreto.cuto.R
import org.threeten.bp.Instant
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import theme.Dimens

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoriteScreen(
  viewModel: FavoriteViewModel,
  windowSizeClass: WindowSizeClass,
  paddingTop: Dp = 0.dp,
  paddingBottom: Dp = 0.dp,
  onItemClickListener: (ListItem) -> Unit,
  onPageChanged: ((Int) -> Unit)? = null,
) {
  // The pager has exactly two pages: index 0 is synced favorites and index 1 is local items. The
  // status text, the select-all button and the page content all branch on these indices.
  val pagerState = rememberPagerState { 2 }

  val selectState = rememberDragSelectState<ListItem>()
  val tabSelectState = rememberDragSelectState<ListItem>()
  // Every page other than 1 maps to selectState, so page 0 uses selectState and page 1 uses
  // tabSelectState.
  val currentSelectState = if (pagerState.currentPage != 1) selectState else tabSelectState

  // Keyed on currentSelectState so the derived state is rebuilt when the page flips and reads the
  // current page's selection flag rather than the one captured at first composition.
  val backHandlerEnabled by remember(currentSelectState) {
    derivedStateOf {
      // Back is intercepted while the current page is selecting or while either page has a drag in
      // progress, meaning its drag start differs from dragStartNoRange.
      currentSelectState.isSelectionActive || selectState.dragRange.start != dragStartNoRange ||
        tabSelectState.dragRange.start != dragStartNoRange
    }
  }
  BackHandler(enabled = backHandlerEnabled) {
    // The drag is always stopped first. The selection is cleared only if it is active, so a back
    // press during a drag without a selection just ends the drag.
    currentSelectState.stopDrag()
    if (currentSelectState.isSelectionActive) {
      currentSelectState.selectedItemsState.value = emptyList()
      currentSelectState.setSelectionActive(false)
    }
  }

  // Switching pages ends any drag and selection on both pages.
  LaunchedEffect(pagerState.currentPage) {
    // This runs at first composition and again on every page change. It resets both states, not
    // only the one being left.
    selectState.stopDrag()
    tabSelectState.stopDrag()
    selectState.selectedItemsState.value = emptyList()
    selectState.setSelectionActive(false)
    tabSelectState.selectedItemsState.value = emptyList()
    tabSelectState.setSelectionActive(false)
  }

  val scope = rememberCoroutineScope()
  // This is null until the LiveData emits, and null counts as disabled, so the "sync disabled"
  // text shows until a value arrives.
  val syncEnabled = viewModel.syncEnabled.observeAsState().value ?: false

  val showDialog = remember { mutableStateOf(false) }
  val haptic = LocalHapticFeedback.current

  if (showDialog.value) {
    // The dialog acts on currentSelectState, so it deletes from whichever page is showing when it
    // is confirmed.
    AlertDialog(
      onDismissRequest = { showDialog.value = false },
      confirmButton = {
        TextButton(onClick = ConfirmDeleteAction(scope, showDialog, viewModel, currentSelectState)) {
          Text(text = stringResource(R.string.delete))
        }
      },
      dismissButton = {
        TextButton(
          onClick = remember(showDialog, currentSelectState) {
            // Remembered per showDialog and currentSelectState, so the dismiss action is rebuilt
            // after a page change. The confirm action above is instead created anew on every
            // recomposition.
            DismissAction(showDialog, currentSelectState)
          },
        ) {
          Text(text = stringResource(R.string.cancel))
        }
      },
      text = { Text(text = stringResource(R.string.delete_favorites_confirm)) },
      backgroundColor = Color.Black,
    )
  }

  // Invoked on every recomposition, not only when the page changes, so the callback can receive
  // the same index many times in a row.
  onPageChanged?.invoke(pagerState.currentPage)

  val statusText = when (pagerState.currentPage) {
    0 -> if (syncEnabled) {
      // A value of -1 shows the pending text and any positive value shows a formatted time. Zero,
      // null (read as 0) or any other negative value, such as -5, gives an empty status line.
      val lastSyncTime = viewModel.lastSyncTime.observeAsState().value ?: 0L
      when {
        lastSyncTime == -1L -> stringResource(R.string.favorite_sync_pending)
        lastSyncTime > 0L -> {
          // Epoch milliseconds are turned into a local date-time in the device's zone and then
          // formatted with the locale's short date-time style.
          val syncTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(lastSyncTime), ZoneId.systemDefault())
          stringResource(R.string.last_synced_at, DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT).format(syncTime))
        }
        else -> ""
      }
    } else {
      stringResource(R.string.favorite_sync_disabled)
    }
    1 -> stringResource(R.string.local_favorites_hint)
    else -> ""
  }

  // Only the top padding is applied here. The bottom padding is passed into each grid's content
  // padding instead.
  Column(modifier = Modifier.padding(start = 0.dp, top = paddingTop, end = 0.dp, bottom = 0.dp)) {
    val horizontalPadding = Dimens.horizontalPadding
    val contentPadding = PaddingValues(horizontalPadding, 0.dp, horizontalPadding, 0.dp)
    val selecting = currentSelectState.isSelectionActive
    // The count comes from the current page's state, so the header shows the selection of the
    // visible page only.
    val itemCount = currentSelectState.selectedItems.size
    val favoritesState = viewModel.favoriteItems.observeAsState()
    val localItemsState = viewModel.localItems.observeAsState()

    Column(modifier = Modifier.padding(contentPadding)) {
      Text(text = statusText, style = MaterialTheme.typography.subtitle1)
      Row(
        modifier = Modifier.height(48.dp),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        Text(
          text = if (selecting) stringResource(R.string.n_selected, itemCount) else stringResource(R.string.favorite_title),
          style = MaterialTheme.typography.h1,
        )
        Spacer(modifier = Modifier.weight(1f))
        if (selecting) {
          Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
          ) {
            // Select-all compares counts with the current page's list. With 5 items and 5
            // selected, the selection is cleared; with 5 items and 3 selected, all 5 become
            // selected.
            IconButton(
              onClick = {
                val items = (if (pagerState.currentPage == 0) favoritesState.value else localItemsState.value)
                  ?: emptyList()
                // Selecting all when everything is already selected clears the selection
                // but stays in selection mode.
                if (items.size == currentSelectState.selectedItems.size) {
                  currentSelectState.setSelectedItems(emptyList())
                  currentSelectState.setSelectionActive(true)
                } else {
                  currentSelectState.setSelectedItems(items)
                }
              },
            ) {
              Icon(painter = painterResource(R.drawable.ic_select_all), contentDescription = null)
            }
            // This only opens the confirmation dialog; deletion happens through its confirm
            // button.
            IconButton(onClick = { showDialog.value = true }) {
              Icon(painter = painterResource(R.drawable.ic_delete), contentDescription = null)
            }
          }
        } else {
          // The tabs replace the selection buttons when nothing is being selected, so pages can't
          // be switched through the tabs during a selection.
          FavoriteTabs(scope, pagerState)
        }
      }
    }

    Spacer(modifier = Modifier.height(16.dp))

    HorizontalPager(
      state = pagerState,
      modifier = Modifier.fillMaxSize(),
      contentPadding = contentPadding,
      pageSpacing = horizontalPadding,
      userScrollEnabled = !selecting,
    ) { page ->
      val gridPadding = PaddingValues(0.dp, 0.dp, 0.dp, paddingBottom)
      when (page) {
        0 -> {
          // Long clicks go through currentSelectState while dragging uses this page's own
          // selectState. On this page both refer to the same instance.
          WallpaperGrid(
            items = favoritesState.value ?: emptyList(),
            windowSizeClass = windowSizeClass,
            contentPadding = gridPadding,
            modifier = Modifier.fillMaxSize(),
            selectionEnabled = true,
            onItemClickListener = onItemClickListener,
            onItemLongClickListener = SelectFavoriteAction(currentSelectState) { haptic.performHapticFeedback(HapticFeedbackType.LongPress) },
            dragSelectState = selectState,
            selectionActions = { SelectionActionButton(selectState, viewModel, scope) },
          )
        }
        1 -> {
          // The spinner shows only for an explicit true, so a null before the first emission hides
          // it. It is composed after the grid within this page.
          val isLoading by viewModel.savingState.observeAsState()
          WallpaperGrid(
            items = localItemsState.value ?: emptyList(),
            windowSizeClass = windowSizeClass,
            contentPadding = gridPadding,
            modifier = Modifier.fillMaxSize(),
            selectionEnabled = true,
            onItemClickListener = onItemClickListener,
            onItemLongClickListener = SelectFavoriteCallback(currentSelectState) { haptic.performHapticFeedback(HapticFeedbackType.LongPress) },
            dragSelectState = tabSelectState,
            selectionActions = { SelectionActionButton(tabSelectState, viewModel, scope) },
          )
          if (isLoading == true) {
            CircularProgressIndicator()
          }
        }
      }
    }
  }
}

/**
 * The composable draws the remove icon itself as a 48 dp black circle. The 12 dp inner padding
 * leaves a 24 dp area for the glyph (48 − 2 × 12). Taps go to onClick only.
 */
@Composable
fun RoundIconButton(
  onDismiss: () -> Unit,
  onClick: () -> Unit,
) {
  Icon(
    painter = painterResource(R.drawable.ic_favorite_remove_24),
    contentDescription = stringResource(R.string.remove_from_favorites),
    modifier = Modifier
      .size(48.dp)
      .background(Color.Black, CircleShape)
      .clip(CircleShape)
      .clickable { onClick() }
      .padding(12.dp),
    tint = Color.White,
  )
}

/**
 * The tab row is fixed at 150 dp and split equally between the two tabs. Its pill-shaped indicator
 * is placed from the tab position at the pager's current index, so it follows swipes as well as
 * taps.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun FavoriteTabs(
  scope: CoroutineScope,
  pagerState: PagerState,
) {
  // The indicator sits under the pager's current page.
  TabRow(
    selectedTabIndex = pagerState.currentPage,
    modifier = Modifier
      .height(36.dp)
      .width(150.dp)
      .background(Color.LightGray, RoundedCornerShape(100)),
    containerColor = Color.Transparent,
    indicator = { tabPositions ->
      Box(
        modifier = Modifier
          .tabIndicatorOffset(tabPositions[pagerState.currentPage])
          .fillMaxHeight()
          .background(Color.White, RoundedCornerShape(100)),
      )
    },
    divider = {},
  ) {
    // Both tabs use black content whether selected or not, so only the white indicator marks the
    // current page.
    Tab(
      selected = pagerState.currentPage == 0,
      onClick = SyncedTabClickAction(pagerState, scope),
      text = { Text(text = stringResource(R.string.favorite_tab_synced)) },
      selectedContentColor = Color.Black,
      unselectedContentColor = Color.Black,
    )
    Tab(
      selected = pagerState.currentPage == 1,
      onClick = LocalTabClickAction(pagerState, scope),
      text = { Text(text = stringResource(R.string.favorite_tab_local)) },
      selectedContentColor = Color.Black,
      unselectedContentColor = Color.Black,
    )
  }
}

/**
 * The button is given the page's own select state. Its dismiss action is remembered per state
 * instance, while the click action is rebuilt on each recomposition with the current context.
 */
@Composable
fun SelectionActionButton(
  selectState: DragSelectState<ListItem>,
  viewModel: FavoriteViewModel,
  scope: CoroutineScope,
) {
  val context = LocalContext.current
  RoundIconButton(
    onDismiss = remember(selectState) { SelectPendingAction(selectState) },
    onClick = RemovePendingFavoriteAction(selectState, scope, viewModel, context),
  )
}
