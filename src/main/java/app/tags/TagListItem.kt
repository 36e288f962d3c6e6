/*
 * Builds tag cards for a lazy grid and single wallpaper rows for a lazy list. TagListItem captures
 * the tag list and the callbacks, and returns a grid item lambda that is called with an index.
 * Each card has a header that opens the tag and up to five thumbnails. A tap on a thumbnail passes
 * its Wallpaper to onWallpaperClick, and a long press passes it to onWallpaperAction.
 * TagWallpaperItem looks up one wallpaper by index and puts its thumbnail inside an ActionPanel
 * whose actions are remembered.
 */
package app.tags

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowRight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.remember
import app.cards.IconButton
import theme.CardBackground
import net.evreto.cuto.model.TagDetail
import net.evreto.cuto.model.Wallpaper

/**
 * This is a plain function that returns the composable lambda, so the lookup tags[index] happens
 * only when the grid calls that lambda. An index outside the list throws. A tag with no wallpapers
 * emits nothing, which leaves that grid cell empty.
 */
fun TagListItem(
    tags: List<TagDetail>,
    onWallpaperClick: (Wallpaper) -> Unit,
    onWallpaperAction: (Wallpaper) -> Unit,
    onTagClick: (Int, String) -> Unit
): @Composable LazyGridItemScope.(Int) -> Unit = { index ->
    val tagDetail = tags[index]
    if (tagDetail.wallpapers.isNotEmpty()) {
        // The card has no top padding, so the header row sits against the card's top edge.
        Card(shape = RoundedCornerShape(5), backgroundColor = CardBackground) {
            Column(modifier = Modifier.padding(start = 8.dp, end = 8.dp, bottom = 8.dp)) {
                // Header: tag name and a button that opens the tag
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = tagDetail.name,
                        modifier = Modifier.padding(start = 4.dp),
                        style = MaterialTheme.typography.h6
                    )
                    // The weighted spacer takes up all the width that is left, which pushes the
                    // arrow button to the row's end.
                    Spacer(modifier = Modifier.weight(1f))
                    // Passes both the id and the name, so the caller can open the tag without
                    // looking it up again.
                    TextButton(onClick = { onTagClick(tagDetail.id, tagDetail.name) }) {
                        // The tag name is used as the icon's content description, because the
                        // button has no visible text.
                        Icon(imageVector = Icons.Filled.KeyboardArrowRight, contentDescription = tagDetail.name)
                    }
                }
                // First two wallpapers, medium thumbnails
                Row {
                    // getOrNull lets tags with fewer than five wallpapers render safely. A missing
                    // position gets a null thumbnail, and its click handlers do nothing.
                    val firstWallpaper = tagDetail.wallpapers.getOrNull(0)
                    // Each of the two buttons has weight 1f, so each takes half of the row's
                    // width, minus 4dp of padding on each side.
                    IconButton(
                        firstWallpaper?.medium_thumbnail,
                        "",
                        1.618123f,
                        false,
                        Modifier.weight(1f).padding(4.dp),
                        onItemClickListener = { firstWallpaper?.let(onWallpaperClick) },
                        onLongPressListener = { firstWallpaper?.let(onWallpaperAction) }
                    )
                    // The second slot works the same way as the first, but uses index 1.
                    val secondWallpaper = tagDetail.wallpapers.getOrNull(1)
                    IconButton(
                        secondWallpaper?.medium_thumbnail,
                        "",
                        1.618123f,
                        false,
                        Modifier.weight(1f).padding(4.dp),
                        onItemClickListener = { secondWallpaper?.let(onWallpaperClick) },
                        onLongPressListener = { secondWallpaper?.let(onWallpaperAction) }
                    )
                }
                // Next three wallpapers, small thumbnails
                Row(horizontalArrangement = Arrangement.SpaceEvenly) {
                    // Wallpapers at indexes 2 to 4 use the small thumbnail and a different numeric
                    // argument from the top row. Any wallpapers from index 5 onward are never
                    // shown.
                    val thirdWallpaper = tagDetail.wallpapers.getOrNull(2)
                    // In this row there are three buttons of weight 1f each, so each gets about a
                    // third of the width.
                    IconButton(
                        thirdWallpaper?.small_thumbnail,
                        "",
                        0.618f,
                        false,
                        Modifier.weight(1f).padding(4.dp),
                        onItemClickListener = { thirdWallpaper?.let(onWallpaperClick) },
                        onLongPressListener = { thirdWallpaper?.let(onWallpaperAction) }
                    )
                    // This slot holds the wallpaper at index 3. It is empty and does nothing for
                    // tags with three wallpapers or fewer.
                    val fourthWallpaper = tagDetail.wallpapers.getOrNull(3)
                    IconButton(
                        fourthWallpaper?.small_thumbnail,
                        "",
                        0.618f,
                        false,
                        Modifier.weight(1f).padding(4.dp),
                        onItemClickListener = { fourthWallpaper?.let(onWallpaperClick) },
                        onLongPressListener = { fourthWallpaper?.let(onWallpaperAction) }
                    )
                    // This slot holds the wallpaper at index 4. It is empty for tags with four
                    // wallpapers or fewer.
                    val fifthWallpaper = tagDetail.wallpapers.getOrNull(4)
                    IconButton(
                        fifthWallpaper?.small_thumbnail,
                        "",
                        0.618f,
                        false,
                        Modifier.weight(1f).padding(4.dp),
                        onItemClickListener = { fifthWallpaper?.let(onWallpaperClick) },
                        onLongPressListener = { fifthWallpaper?.let(onWallpaperAction) }
                    )
                }
            }
        }
    }
}

@Composable
fun LazyItemScope.TagWallpaperItem(
    wallpapers: List<Wallpaper>,
    index: Int,
    onWallpaperClick: (Wallpaper) -> Unit,
    onWallpaperAction: (Wallpaper) -> Unit,
) {
    // Indexing directly means an index outside the list's range throws.
    val wallpaper = wallpapers[index]
    // The action is keyed on both the callback and the wallpaper. It is rebuilt only when one of
    // them changes, so recompositions keep passing the same object to ActionPanel.
    val onClick = remember(onWallpaperClick, wallpaper) { WallpaperClickAction(onWallpaperClick, wallpaper) }
    // This works like the click action above, but wraps the long-press callback.
    val onLongClick = remember(onWallpaperAction, wallpaper) { WallpaperLongClickAction(onWallpaperAction, wallpaper) }
    // The content lambda is the thumbnail, and the two remembered actions are handed to the panel
    // that wraps it.
    ActionPanel(onClick, onLongClick) {
        WallpaperThumbnail(wallpaper)
    }
}
