/*
 * Replaces the mediator's list with a small card per wallpaper, keeping a leading header if one
 * was there.
 */
package favorite.screen

import androidx.lifecycle.MediatorLiveData
import app.wallpaper.grid.ListItem
import net.evreto.cuto.database.WallpaperInfo

class PrependSmallItems(private val target: MediatorLiveData<List<ListItem>>) :
    (List<WallpaperInfo>) -> Unit {
    override fun invoke(list: List<WallpaperInfo>) {
        // Read before the overwrite; an empty or null list gives no header.
        val header = target.value?.getOrNull(0)
        target.value = mutableListOf<ListItem>().apply {
            if (header is ListItem.Header) add(header)
            list.forEach { wallpaper ->
                add(ListItem.WallpaperCardItem(wallpaper, WallpaperInfo.Image.Size.SMALL, false))
            }
        }
    }

}
