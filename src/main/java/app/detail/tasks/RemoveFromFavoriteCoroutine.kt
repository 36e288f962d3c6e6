package app.detail.tasks

internal suspend fun WallpaperViewModel.removeFromFavorite() {
    // currentInfo becomes whatever removeFavorite returns; null currentInfo throws first.
    this.currentInfo = favoriteManager.removeFavorite(
        currentInfo ?: throw Exception("Noting to remove from favorite")
    )

    streamLoading.i(false)
}
