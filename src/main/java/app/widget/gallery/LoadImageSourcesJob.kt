/*
 * Builds the list of wallpaper sources offered for the gallery and publishes it to the view
 * model's imageSources. Five predefined sources come first, always in the same order. When the
 * repository reports being online, collections fetched over HTTP are appended after them.
 */
package app.widget.gallery

import android.content.Context
import app.gallery.GalleryViewModel
import app.net.GetCollectionsAction
import app.utils.ShortcutType
import app.widget.config.WallpaperSource
import kotlinx.coroutines.CoroutineScope
import net.evreto.cuto.R

class LoadImageSourcesJob(private val viewModel: GalleryViewModel, private val context: Context) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val gradientSources = arrayListOf<WallpaperSource>()
        gradientSources.add(WallpaperSource.PredefinedSource(context.getString(R.string.random), ShortcutType.RANDOM))
        gradientSources.add(WallpaperSource.PredefinedSource(context.getString(R.string.today), ShortcutType.TODAY))
        gradientSources.add(WallpaperSource.PredefinedSource(context.getString(R.string.favorite), ShortcutType.FAVORITE))
        gradientSources.add(WallpaperSource.PredefinedSource(context.getString(R.string.local), ShortcutType.LOCAL))
        gradientSources.add(WallpaperSource.PredefinedSource(context.getString(R.string.favorite_and_local), ShortcutType.FAVORITE_AND_LOCAL))

        // Collections are fetched only while online. Otherwise no request is made.
        if (!viewModel.dataRepository.isOnline()) {
            viewModel.imageSources.value = gradientSources
        } else {
            // A null response body becomes an empty list, so only the five predefined sources are
            // published. Collections are appended in the order the server returns them.
            val sources = viewModel.httpClient.executeAndGetBody(GetCollectionsAction(viewModel.httpClient)).orEmpty()
            sources.forEach { gradientSources.add(WallpaperSource.CollectionSource(it.name, it.id)) }
            viewModel.imageSources.value = gradientSources
        }
    }

}
