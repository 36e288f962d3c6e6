package favorite.screen

import android.content.Context
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.data.DataRepository
import app.log.LoggerFactory
import app.utils.FileCopier
import app.wallpaper.WallpaperManager2
import app.wallpaper.grid.ListItem
import net.evreto.cuto.database.WallpaperInfo

class FavoriteViewModel(
    val application: Context,
    val favoriteStore: WallpaperManager2,
    dataRepository: DataRepository,
    val fileResolver: FileCopier,
) : ViewModel() {
    val logger = LoggerFactory.getLogger("FavoriteViewModel")
    /**
     * The synced favourites as small cards. The header is shown while the purchase state is not
     * unlocked; a change to either source reaches this mediator.
     */
    val favoriteItems = MediatorLiveData<List<ListItem>>().also {
        it.addSource(favoriteStore.remoteWallpapers, ObserverAdapter(PrependSmallItems(it)))
        it.addSource(dataRepository.unlocked, ObserverAdapter(FavoriteHeaderToggle(it, this)))
    }
    /** The favourites imported from the device, as medium cards. */
    val localItems = MediatorLiveData<List<ListItem>>().also {
        it.addSource(favoriteStore.localWallpapers, ObserverAdapter(ToMediumItems(it)))
    }

    /**
     * This is the repository's own LiveData, not a copy: favourites are synced for an unlocked
     * user.
     */
    val syncEnabled: LiveData<Boolean> = dataRepository.unlocked

    /** The time of the last favourite change or sync; -1 after a failed sync. */
    val lastSyncTime: LiveData<Long> = favoriteStore.observeChanges()

    val loadingState = MutableLiveData<Boolean>()

    val savingState = MutableLiveData<Boolean>()

    /**
     * Removes one wallpaper at a time, in list order. If a removal throws, the wallpapers after it
     * are left in place.
     */
    suspend fun removeFromFavorite(wallpapers: List<WallpaperInfo>) {
        wallpapers.forEach { favoriteStore.deleteFavorite(it) }
    }

    /** Copies the picked images into the local favourites. */
    suspend fun addImages(uris: List<Uri>?) {
        SaveToFavoritesAction(uris, this).run()
    }
}
