/*
 * Renders one tag as a header row above a horizontal strip of its wallpapers, and the strip ends
 * in a card that opens the tag. Clicking the header count and clicking the trailing card both call
 * the tag handler with the tag's id and name. Wallpaper items receive the wallpaper click and
 * action handlers.
 */
package app.tags

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import net.evreto.cuto.R
import net.evreto.cuto.model.TagDetail
import net.evreto.cuto.model.Wallpaper

@Composable
fun TagItem(
    tag: TagDetail,
    onTagClick: (Int, String) -> Unit,
    onWallpaperClick: (Wallpaper) -> Unit,
    onWallpaperAction: (Wallpaper) -> Unit,
) {
    Column {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(tag.name)
            TextButton(onClick = TagClickAction(onTagClick, tag)) {
                TagCountButton(tag)
            }
        }
        val wallpapers = tag.wallpapers
        LazyRow {
            // Items are addressed by index, and the mappers look up the wallpaper at that index,
            // so keys come from each wallpaper's hashCode and every content type is null.
            items(
                count = wallpapers.size,
                key = WallpaperKeyMapper(WallpaperKeyFunction.instance, wallpapers),
                contentType = WallpaperContentTypeMapper(WallpaperContentTypeFunction.instance, wallpapers),
            ) { index ->
                TagWallpaperItem(wallpapers, index, onWallpaperClick, onWallpaperAction)
            }
            // Added after the wallpaper items, so the open-tag card always sits last in the row.
            item { TagItemContent(onTagClick, tag) }
        }
    }
}

// Trailing card of a tag's row that opens the whole tag
@Composable
fun LazyItemScope.TagItemContent(onSelect: (Int, String) -> Unit, tag: TagDetail) {
    // Remembered per handler and tag, so the same click object is reused across recompositions
    // until either one changes.
    val onClick = remember(onSelect, tag) { TagItemClickAction(onSelect, tag) }
    // Long click does nothing on this card.
    ActionPanel(onClick, EmptyAction.instance) {
        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Image(painterResource(R.drawable.baseline_navigate_next_24), contentDescription = "")
        }
    }
}
