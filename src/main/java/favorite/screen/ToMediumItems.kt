/*
 * Replaces the mediator's whole list with one medium card per wallpaper, in the same order; an
 * empty input yields an empty list.
 */
package favorite.screen

import androidx.lifecycle.MediatorLiveData
import app.wallpaper.grid.ListItem
import net.evreto.cuto.database.WallpaperInfo

class ToMediumItems(private val target: MediatorLiveData<List<ListItem>>) :
    (List<WallpaperInfo>) -> Unit {
    override fun invoke(list: List<WallpaperInfo>) {
        target.value = list.mapTo(mutableListOf<ListItem>()) {
            ListItem.WallpaperCardItem(it, WallpaperInfo.Image.Size.MEDIUM, false)
        }
    }
}
