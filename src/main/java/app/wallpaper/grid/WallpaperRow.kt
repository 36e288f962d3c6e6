/*
 * Draws a horizontal row of wallpaper thumbnails. Each WallpaperInfo becomes a small-size
 * WallpaperCardItem that carries the row's lock state, and WallpaperItem draws it with selection
 * turned off. A tap or long press hands that item back to the caller's callbacks.
 */
package app.wallpaper.grid

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import net.evreto.cuto.database.WallpaperInfo

/** A titled horizontal row of wallpaper cards; cards are wider on an expanded screen. */
@Composable
fun WallpaperRow(
    wallpapers: List<WallpaperInfo>,
    isLocked: Boolean,
    onItemClick: (ListItem) -> Unit,
    onItemLongClick: ((ListItem) -> Unit)?,
    title: String,
    isExpanded: Boolean,
    modifier: Modifier,
) {
    Column(modifier) {
        // An empty title leaves out the heading line entirely.
        if (title.isNotEmpty()) Text(title, style = MaterialTheme.typography.titleMedium)
        LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            items(wallpapers) { wallpaper ->
                val item = ListItem.WallpaperCardItem(wallpaper, WallpaperInfo.Image.Size.SMALL, isLocked)
                // Cards are 180 dp wide on an expanded screen and 120 dp otherwise. A null
                // onItemLongClick gives the card no long-press handler.
                WallpaperItem(
                    item = item,
                    modifier = Modifier.width(if (isExpanded) 180.dp else 120.dp),
                    isSelectionEnabled = false,
                    isPending = false,
                    isSelected = false,
                    onItemClick = { onItemClick(item) },
                    onLongPress = onItemLongClick?.let { { it(item) } },
                )
            }
        }
    }
}
