package app.feed

import android.content.Context
import androidx.lifecycle.ViewModel
import app.data.DataRepository
import app.net.WallpaperApiClient

/**
 * The view model that the app component builds for the main screen's search (MainActivity's
 * searchViewModel), with the client and repository it is given.
 */
class FeedViewModel(
    val context: Context,
    val client: WallpaperApiClient,
    val dataRepository: DataRepository,
) : ViewModel()
