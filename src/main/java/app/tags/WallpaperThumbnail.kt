/*
 * Loads a wallpaper's small thumbnail asynchronously with Coil and crops it to fill whatever space
 * its parent allows.
 */
package app.tags

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import coil.compose.AsyncImage
import net.evreto.cuto.model.Wallpaper

@Composable
fun WallpaperThumbnail(wallpaper: Wallpaper) {
    AsyncImage(
        model = wallpaper.small_thumbnail,
        contentDescription = "",
        modifier = Modifier.fillMaxSize(),
        contentScale = ContentScale.Crop,
    )
}
