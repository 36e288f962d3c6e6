package favorite.screen

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataRepository
import app.logging.Logger2
import app.utils.FileCopier
import app.wallpaper.WallpaperManager2
import app.wallpaper.grid.ListItem
import net.evreto.cuto.database.WallpaperInfo

class FavoriteViewModel internal constructor(
    val application: Application,
    val favoriteStore: WallpaperManager2,
    dataRepository: DataRepository,
    val fileResolver: FileCopier,
) : ViewModel() {
    val logger = Logger2("FavoriteViewModel")
    val favoriteItems = MediatorLiveData<List<ListItem>>()
    val displayItems = MediatorLiveData<List<ListItem>>()
    /**
     * This count comes from the DAO query, separately from favoriteItems and displayItems.
     */
    val favoriteCount: LiveData<Long> = dataRepository.wallpaperInfoDao.countFavorites()

    val loadingState = MutableLiveData<Boolean>()

    val savingState = MutableLiveData<Boolean>()

    /**
     * Removes one wallpaper at a time, in list order. If a removal throws, the wallpapers after it
     * are left in place.
     */
    suspend fun removeFromFavorite(wallpapers: List<WallpaperInfo>) {
        wallpapers.forEach { favoriteStore.remove(it) }
    }
}
