/*
 * Marks the viewed wallpaper as a favorite: a known info is added directly, or else the loaded
 * file is imported and becomes currentInfo.
 */
package app.detail.tasks

internal suspend fun WallpaperViewModel.addToFavorite() {
    val wallpaperInfo = this.currentInfo
    val loadedFile = this.loadedFile
    if (wallpaperInfo == null && loadedFile == null) {
        throw Exception("Noting to add to favorite")
    }

    if (wallpaperInfo != null) {
        favoriteManager.addFavorite(wallpaperInfo)
    } else {
        this.currentInfo = favoriteManager.importWallpaper(loadedFile!!)
    }
    isFavorite.postValue(true)
}
