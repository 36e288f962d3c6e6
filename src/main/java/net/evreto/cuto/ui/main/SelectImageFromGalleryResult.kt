package net.evreto.cuto.ui.main

import android.net.Uri

/**
 * Hands the images picked from the gallery to the view model.
 */
internal suspend fun selectImageFromGalleryResult(activity: MainActivity, uris: List<Uri>) {
    // The list is passed on unchanged and is empty when the picker is cancelled.
    val viewModel = activity.favoriteViewModel
    viewModel.addImages(uris)
}
