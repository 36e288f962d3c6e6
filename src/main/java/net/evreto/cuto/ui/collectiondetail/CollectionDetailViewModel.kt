package net.evreto.cuto.ui.collectiondetail

import androidx.lifecycle.ViewModel
import app.data.DataRepository
import app.net.WallpaperApiClient
import app.ui.state.LoadState
import app.ui.state.loadCollection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * One collection (tag) with its description and wallpapers; how many lead free comes from the
 * collection's unlock value.
 */
class CollectionDetailViewModel(
    val wallpaperApiClient: WallpaperApiClient,
    val dataRepository: DataRepository,
) : ViewModel() {
    /** An unlock value such as "p50" (kind p: a percentage of the total) or "n1" (a count). */
    val unlockParser = Regex("([a-z])(\\d+)")

    /** Loading, then the items of the collection (empty when the request failed). */
    fun load(collectionId: Int): Flow<LoadState> = flow { loadCollection(this, this@CollectionDetailViewModel, collectionId) }
}
