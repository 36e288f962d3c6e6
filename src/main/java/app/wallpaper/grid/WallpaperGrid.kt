/*
 * Lays out wallpaper content in Compose grids. The first WallpaperGrid shows a mixed list of
 * ListItem variants in a lazy vertical grid. Its column count follows the window width, and each
 * variant picks its own span and renderer. Drag selection is optional, and a load-more callback
 * fires once per list size. The second WallpaperGrid fills app.cards.pickGrid with one large image
 * and the rest as medium images, wrapping each in a WallpaperCardItem for the click and long-press
 * callbacks. The grid state comes from dragSelectState when one is given, so the drag gesture and
 * the grid read the same scroll and layout.
 */
package app.wallpaper.grid

import android.annotation.SuppressLint
import androidx.compose.animation.core.Spring
import androidx.compose.animation.core.VisibilityThreshold
import androidx.compose.animation.core.spring
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import app.cards.EmptyPlaceholder
import app.cards.ItemHeader
import app.cards.TitledCard
import app.cards.IconButton
import app.wallpaper.grid.ListItem.WallpaperCardItem
import dragselect.DragSelectState
import dragselect.dragSelect
import net.evreto.cuto.database.WallpaperInfo

/**
 * Each entry in items is addressed by its index for its key, its span and its content, so items
 * must not change while a composition is in progress.
 */
@OptIn(ExperimentalFoundationApi::class)
@SuppressLint("UnrememberedMutableState")
@Composable
fun WallpaperGrid(
    items: List<ListItem>,
    windowSizeClass: WindowSizeClass,
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    selectionEnabled: Boolean = false,
    onItemClickListener: (ListItem) -> Unit,
    onItemLongClickListener: ((ListItem) -> Unit)? = null,
    needMoreDataListener: (() -> Unit)? = null,
    onBannerClickListener: ((String, String) -> Unit)? = null,
    dragSelectState: DragSelectState<ListItem>? = null,
    selectionActions: (@Composable () -> Unit)? = null
) {
    // An empty list draws no grid at all, and needMoreDataListener never fires.
    if (items.isEmpty()) return

    // Compact gives 2 columns, Medium gives 4, and Expanded or any other class gives 6. For
    // example, on a Medium window four SMALL cards fit in a row, while a card of another size
    // takes half the row.
    val columns = when {
        windowSizeClass.widthSizeClass == WindowWidthSizeClass.Compact -> 2
        windowSizeClass.widthSizeClass == WindowWidthSizeClass.Medium -> 4
        else -> 6
    }

    // Only WallpaperRow reads this flag.
    val isExpandedWidth = windowSizeClass.widthSizeClass == WindowWidthSizeClass.Expanded

    // Load More - reset the trigger when the list size changes
    var hasTriggeredNearEnd by remember { mutableStateOf(false) }
    // The starting value is the first size, so the first composition does not clear the flag. For
    // example, if a load grows the list from 40 to 60 items, the flag resets and the item at index
    // 50 can trigger the callback again.
    val previousSize = remember { mutableIntStateOf(items.size) }
    if (previousSize.intValue != items.size) {
        previousSize.intValue = items.size
        hasTriggeredNearEnd = false
    }

    // Reusing the drag state's gridState keeps the gesture's hit testing in line with what the
    // grid has laid out.
    val gridState = dragSelectState?.gridState ?: rememberLazyGridState()

    // Track near-end scroll (Load More)
    val shouldLoadMore by derivedStateOf {
        // Reading layoutInfo inside derivedStateOf makes the check rerun as the grid scrolls. For
        // example, with 50 items it turns true while index 40 is laid out.
        val info = gridState.layoutInfo
        val visible = info.visibleItemsInfo
        // Fires only when the item exactly ten positions before the end is laid out, so a list of
        // fewer than ten items never calls needMoreDataListener.
        visible.any { it.index == items.size - 10 }
    }

    // This runs during composition, so needMoreDataListener is called at most once per list size. If a load
    // adds no items, it will not fire again.
    if (shouldLoadMore && !hasTriggeredNearEnd) {
        // The callback runs before the flag is set, so a listener that changes items in place
        // still sees the flag cleared through previousSize.
        needMoreDataListener?.invoke()
        hasTriggeredNearEnd = true
    }

    LazyVerticalGrid(
        state = gridState,
        columns = GridCells.Fixed(columns),
        contentPadding = contentPadding,
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        modifier = modifier.then(
            // Drag-to-select gesture, only when a selection state is supplied
            if (dragSelectState != null) {
                // The gesture gets the same list as the grid, so grid positions map to the same
                // ListItem objects.
                Modifier.dragSelect(
                    items = items,
                    state = dragSelectState,
                    enabled = selectionEnabled
                )
            } else {
                Modifier
            }
        )
    ) {
        // The key pairs the item's hashCode with its index, so moving an item to another index
        // gives it a new key.
        items(
            count = items.size,
            // Equal items may repeat in a list, so the position keeps each key unique.
            key = { index -> items[index].hashCode() to index },
            span = { index ->
                val item = items[index]
                when (item) {
                    is ListItem.WallpaperCardItem -> {
                        // A SMALL card takes one column and any other size takes two, while every
                        // variant that is not a card spans the whole row. In Compact, with 2
                        // columns, a non-SMALL card fills a row on its own.
                        if (item.size == WallpaperInfo.Image.Size.SMALL) {
                            GridItemSpan(1)
                        } else {
                            GridItemSpan(2)
                        }
                    }

                    else -> GridItemSpan(columns)
                }
            }
        ) { index ->
            when (val item = items[index]) {
                is ListItem.Header -> {
                    // Header items are drawn with EmptyPlaceholder, using the header's title and
                    // subtitle across the full width.
                    EmptyPlaceholder(
                        title = item.title,
                        subtitle = item.subtitle
                    )
                }

                is ListItem.WallpaperCardItem -> {
                    // derivedStateOf passes on only changes to the Boolean result, so a selection
                    // change recomposes this card only when its own membership flips.
                    val isSelected by remember {
                        derivedStateOf { dragSelectState?.containsItem(item) ?: false }
                    }

                    val isPending by remember {
                        // This uses an equality test against the drag state's pending item, so an
                        // equal card also shows as pending.
                        derivedStateOf { dragSelectState?.pendingItem?.value == item }
                    }

                    // This value is read directly on every recomposition rather than derived.
                    val isSelectingEnabled = dragSelectState?.isSelectionActive ?: false

                    // The spring animates a card to its new position when the list reorders, and
                    // it relies on the keys above to follow each card.
                    WallpaperItem(
                        item = item,
                        modifier = Modifier.animateItemPlacement(
                            animationSpec = spring(
                                stiffness = Spring.StiffnessMediumLow,
                                visibilityThreshold = IntOffset.VisibilityThreshold
                            )
                        ),
                        isSelected = isSelected,
                        isSelectionEnabled = isSelectingEnabled,
                        isPending = isPending,
                        onItemClick = remember(item, onItemClickListener) { {
                            // Remembering the lambda keyed on item and listener keeps its identity
                            // stable between recompositions.
                            onItemClickListener(item)
                        } },
                        onLongPress = if (onItemLongClickListener != null) remember(
                            item,
                            onItemLongClickListener
                        ) {
                            { onItemLongClickListener(item) }
                        } else null,
                        onToggleSelection = remember(item, dragSelectState) {
                            { selected: Boolean ->
                                if (selected) {
                                    // Selecting goes through addSelection. Deselecting writes a
                                    // new set straight into selectedItemsState. With no
                                    // dragSelectState, neither branch does anything.
                                    dragSelectState?.addSelection(item)
                                } else {
                                    dragSelectState?.run {
                                        // The set minus the item removes the element equal to the
                                        // item, not only this instance.
                                        val newSet = selectedItems - item
                                        selectedItemsState.value = newSet
                                    }
                                }
                            }
                        },
                        footer = selectionActions,
                    )
                }

                is ListItem.PlaceholderItem -> {
                    // A PlaceholderItem's button forwards the item to onItemClickListener, the
                    // same path a card tap takes.
                    ItemHeader(
                        onButtonClick = remember(item, onItemClickListener) { {
                            onItemClickListener(item)
                        } },
                        modifier = Modifier,
                        title = item.message,
                    )
                }

                is ListItem.WallpaperListItem -> {
                    // The row gets the grid's listeners as they are, with no remember wrapper.
                    WallpaperRow(
                        wallpapers = item.wallpapers,
                        isLocked = item.isLocked,
                        onItemClick = onItemClickListener,
                        onItemLongClick = onItemLongClickListener,
                        title = item.title,
                        isExpanded = isExpandedWidth,
                        modifier = Modifier
                    )
                }

                is ListItem.TextItem -> {
                    // A TextItem is a title-styled line that spans the full row.
                    Text(
                        text = item.text,
                        style = MaterialTheme.typography.titleLarge
                    )
                }

                is ListItem.TitledCardItem -> {
                    // When onBannerClickListener is null, a tap does nothing.
                    val onCopy: () -> Unit = remember(item, onBannerClickListener) {
                        {
                            // The copy label is passed first and the title second.
                            onBannerClickListener?.invoke(item.copyLabel, item.title)
                        }
                    }
                    // The item's tags fill the card's images parameter.
                    TitledCard.showCard(
                        title = item.title,
                        subTitle = item.subtitle,
                        color = MaterialTheme.colorScheme.secondaryContainer,
                        images = item.tags,
                        onClick = onCopy,
                    )
                }
            }
        }
    }
}

/**
 * This overload expects at least one image, because images[0] is read without a check. The same
 * modifier goes to pickGrid and to every button.
 */
@Composable
fun WallpaperGrid(
    images: List<WallpaperInfo>,
    onItemClickListener: (ListItem) -> Unit,
    onOpenDialog: ((ListItem) -> Unit)?,
    shouldFocusMode: Boolean,
    pickGrid: Boolean,
    modifier: Modifier,
) {
    // pickGrid is passed straight through as sevenUp.
    app.cards.pickGrid(
        modifier = modifier,
        sevenUp = pickGrid,
    ) {
        // Large Wallpaper Item
        val largeItem = WallpaperCardItem(
            images[0],
            WallpaperInfo.Image.Size.LARGE,
            isLocked = shouldFocusMode,
        )
        // A long press calls onOpenDialog when it is non-null and otherwise does nothing. The
        // large item is built once and shared by both callbacks.
        IconButton(
            iconPath = images[0].getUrl(WallpaperInfo.Image.Size.LARGE),
            contentDescription = "",
            aspectRatio = 0.618f,
            locked = shouldFocusMode,
            modifier = modifier,
            onItemClickListener = {
                onItemClickListener(largeItem)
            },
            onLongPressListener = {
                onOpenDialog?.invoke(largeItem)
            },
        )
        // Medium Wallpaper Items
        for (i in 1 until images.size) {
            // The loop starts at 1, so every image after the first becomes a medium card. For
            // example, 4 images give 1 large and 3 medium, and 1 image gives only the large one.
            val mediumItem = WallpaperCardItem(
                images[i],
                WallpaperInfo.Image.Size.MEDIUM,
                isLocked = shouldFocusMode,
            )
            // Each medium button captures its own mediumItem, so a tap reports the image at that
            // position with size MEDIUM.
            IconButton(
                iconPath = images[i].getUrl(WallpaperInfo.Image.Size.MEDIUM),
                contentDescription = "",
                aspectRatio = 1.618123f,
                locked = shouldFocusMode,
                modifier = modifier,
                onItemClickListener = {
                    onItemClickListener(mediumItem)
                },
                onLongPressListener = {
                    onOpenDialog?.invoke(mediumItem)
                },
            )
        }
    }
}
