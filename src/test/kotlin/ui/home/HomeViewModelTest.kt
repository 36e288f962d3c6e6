package ui.home

import app.data.DataRepository
import app.net.WallpaperApiClient
import app.wallpaper.ManagerTestBase
import app.wallpaper.grid.ListItem
import net.evreto.cuto.database.WallpaperInfo.Image.Size
import net.evreto.cuto.model.Results
import net.evreto.cuto.model.Wallpaper
import net.evreto.cuto.model.Week
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HomeViewModelTest : ManagerTestBase() {
    /** Built as ViewModelComponentImpl builds it: no-argument constructor, then the two fields. */
    private fun viewModel() = HomeViewModel().apply {
        dataRepository = DataRepository(app)
        httpClient = WallpaperApiClient(app, OkHttpClient.Builder())
    }

    private fun HomeViewModel.cards() = wallpaperList.value!!.filterIsInstance<ListItem.WallpaperCardItem>()

    @Test
    fun feedLoadsFromTheBackendThenMore() {
        val vm = viewModel()
        vm.refresh()
        eventually { vm.wallpaperList.value != null && vm.isLoading.value == false }

        val first = vm.wallpaperList.value!!
        // The backend's notification leads as a banner whose tap hands on its link.
        val banner = first[0] as ListItem.TitledCardItem
        assertEquals("Welcome", banner.title)
        assertEquals(server.baseUrl + "collections/", banner.copyLabel)
        assertEquals("Today", (first[1] as ListItem.Header).title)
        assertEquals(Size.LARGE, (first[2] as ListItem.WallpaperCardItem).size)
        // Today, four recent and the two weeks of the first page.
        assertEquals(listOf(Size.LARGE) + List(4) { Size.MEDIUM } + List(4) { Size.SMALL }, vm.cards().map { it.size })
        assertEquals("2", vm.nextPage)

        vm.loadMore()
        eventually { vm.cards().size == 13 && vm.isLoading.value == false }
        // The next page lands in a new list; the one already shown is not changed under the screen.
        assertEquals(9, first.count { it is ListItem.WallpaperCardItem })
        val headers = vm.wallpaperList.value!!.filterIsInstance<ListItem.Header>().map { it.title }
        assertEquals(listOf("Today", "Week 0", "Week 1", "Week 2", "Week 3"), headers)
        // All eight wallpapers appear once in the weeks; the last page has no next cursor.
        assertEquals(8, vm.cards().filter { it.size == Size.SMALL }.map { it.wallpaper.id }.toSet().size)
        assertNull(vm.nextPage)
    }

    @Test
    fun issuesFromTheEighthOnAreLockedBehindABannerUntilPremium() {
        val vm = viewModel()
        val w = Wallpaper(null, null, 1, "l", "m", false, "s", null, null, null, "u")
        val results = Results(List(9) { Week("", it, listOf(w.copy(id = it))) }, null, null)

        val items = HomeViewModel.buildItems(vm, results, true)
        val banner = items.indexOfFirst { it is ListItem.PlaceholderItem }
        assertEquals(ListItem.Header("Week 7", ""), items[banner + 1])
        val cards = items.filterIsInstance<ListItem.WallpaperCardItem>()
        assertEquals(List(7) { false } + List(2) { true }, cards.map { it.isLocked })

        vm.dataRepository.unlocked.value = true
        val unlocked = HomeViewModel.buildItems(vm, results, true)
        assertTrue(unlocked.none { it is ListItem.PlaceholderItem || (it is ListItem.WallpaperCardItem && it.isLocked) })
    }
}
