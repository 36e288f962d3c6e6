/*
 * Emits Loading, fetches a collection's details by id, then emits Success with a list: an optional
 * description text item, then one wallpaper card per wallpaper. A null reply still ends in
 * Success, with an empty list.
 */
package app.ui.state

import app.net.GetTagDetailAction
import app.wallpaper.grid.ListItem
import net.evreto.cuto.database.WallpaperInfo
import net.evreto.cuto.ui.collectiondetail.CollectionDetailViewModel

internal suspend fun loadCollection(
    collector: kotlinx.coroutines.flow.FlowCollector<LoadState>,
    viewModel: CollectionDetailViewModel,
    collectionId: Int,
) {
    collector.emit(LoadState.Loading)
    val response = viewModel.wallpaperApiClient.executeAndGetBody(
        GetTagDetailAction(viewModel.wallpaperApiClient, collectionId)
    )
    val listItems: List<ListItem> = if (response == null) {
        emptyList()
    } else {
        buildList {
            if (!response.description.isNullOrEmpty()) {
                add(ListItem.TextItem(response.description))
            }
            // When group 1 is "p", group 2 is a percentage of total capped at 100: a total of 40
            // with 25 gives 10 free wallpapers. Any other group 1 uses group 2 as the count
            // itself. An empty, missing or unmatched unlock string gives 5.
            val freeCount = response.unlock?.takeIf { it.isNotEmpty() }?.let { unlock ->
                viewModel.unlockParser.matchEntire(unlock)?.groupValues?.let {
                    when (it[1]) {
                        "p" -> (response.total * it[2].toInt().coerceAtMost(100) / 100f).toInt()
                        else -> it[2].toInt()
                    }
                }
            } ?: 5
            response.wallpapers.forEachIndexed { index, wallpaper ->
                add(
                    ListItem.WallpaperCardItem(
                        wallpaper = WallpaperInfo.fromWallpaper(wallpaper),
                        size = WallpaperInfo.Image.Size.SMALL,
                        isLocked = wallpaper.pro != false
                                && !viewModel.dataRepository.isPremium()
                                && index >= freeCount
                    )
                )
            }
        }
    }
    collector.emit(LoadState.Success(listItems))
}
