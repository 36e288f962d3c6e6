/*
 * Fills a list scope for one tag. p1.b receives the wallpaper count, a key mapper, a content-type
 * mapper and a WallpaperGridItem wrapped by Y.a_2. p1.d then receives a TagItemContent built from
 * onTagClick and the tag.
 */
package app.tags

import kotlin.jvm.internal.Lambda
import net.evreto.cuto.model.TagDetail
import net.evreto.cuto.model.Wallpaper

class TagWallpaperRowContent(
  val onWallpaperClick: (Wallpaper) -> Unit,
  val onWallpaperSelect: (Wallpaper) -> Unit,
  val onTagClick: (tagId: Int, tagName: String) -> Unit,
  val tagDetail: TagDetail,
) : Lambda<Unit>(1), Function1<B.F_2, Unit> {
  override fun invoke(p1: B.F_2) {
    val wallpapers = tagDetail.wallpapers
    val size = wallpapers.size
    val wallpaperKey: WallpaperKey? = WallpaperKey
    val keyMapper = if (wallpaperKey != null) WallpaperKeyMapper(wallpaperKey, wallpapers) else null
    val contentTypeMapper = WallpaperContentTypeMapper(WallpaperContentType, wallpapers)
    val itemContent = WallpaperGridItem(wallpapers, onWallpaperClick, onWallpaperSelect)
    // The mappers and the item content index into wallpapers, so they stay in range only for
    // indexes below size.
    p1.b(size, keyMapper, contentTypeMapper, Y.a_2(-632812321, itemContent, true))
    val tagItemContent = TagItemContent(onTagClick, tagDetail)
    p1.d(null, null, Y.a_2(-499175828, tagItemContent, true))
  }
}
