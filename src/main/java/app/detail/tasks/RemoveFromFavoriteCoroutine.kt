package app.detail.tasks

internal suspend fun WallpaperViewModel.removeFromFavorite() {
    // currentInfo becomes whatever deleteFavorite returns; null currentInfo throws first.
    this.currentInfo = favoriteManager.deleteFavorite(
        currentInfo ?: throw Exception("Noting to remove from favorite")
    )

    isFavorite.postValue(false)
}
