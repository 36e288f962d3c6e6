/*
 * Builds CollectionViewModel over a WallpaperApiClient that talks to ManagerTestBase's backend. It
 * checks that the first load fills tagDetails with three named tags, and that a refresh clears
 * both the refreshing and the loading flag.
 */
package app.tags

import app.net.WallpaperApiClient
import app.wallpaper.ManagerTestBase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CollectionViewModelTest : ManagerTestBase() {
    @Test
    fun collectionsLoadAndRefreshOffTheMainThread() {
        // Built as ViewModelComponentImpl builds it; the first load starts on creation.
        val vm = CollectionViewModel(WallpaperApiClient(app, OkHttpClient.Builder()))
        // Both conditions are needed: tagDetails can already be set while loading has not yet
        // turned false.
        eventually { vm.tagDetails.value != null && vm.loading.value == false }
        val tags = vm.tagDetails.value!!
        assertEquals(listOf("Nature", "City", "Minimal"), tags.map { it.name })
        assertEquals(listOf(4, 4, 4), tags.map { it.total })

        // The pull gesture runs the refresh on the IO dispatcher.
        vm.refreshing.value = true
        // Even after refresh returns, the flags may not have changed yet, so they are polled below
        // instead of read once.
        runBlocking(Dispatchers.IO) { vm.refresh() }
        eventually { vm.refreshing.value == false && vm.loading.value == false }
        assertEquals(3, vm.tagDetails.value!!.size)
    }
}
