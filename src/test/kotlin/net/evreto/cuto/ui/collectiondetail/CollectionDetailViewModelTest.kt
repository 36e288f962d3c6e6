/*
 * Loads collection 3 through CollectionDetailViewModel with a real WallpaperApiClient and
 * DataRepository. It checks the emitted states, the item order and the lock flags, then loads
 * again after the repository is unlocked.
 */
package net.evreto.cuto.ui.collectiondetail

import app.data.DataRepository
import app.net.WallpaperApiClient
import app.ui.state.LoadState
import app.wallpaper.ManagerTestBase
import app.wallpaper.grid.ListItem
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class CollectionDetailViewModelTest : ManagerTestBase() {
    @Test
    fun proWallpapersPastTheFreeCountAreLockedUntilPremium() = runBlocking {
        val repository = DataRepository(app)
        val vm = CollectionDetailViewModel(WallpaperApiClient(app, OkHttpClient.Builder()), repository)

        // Collection 3 ("Minimal", unlock "n1"): one leading wallpaper free; of the rest only the
        // pro one (105, second newest) is locked.
        val states = vm.load(3).toList()
        // toList collects the whole flow, so load must complete; its first state is Loading and
        // the second is Success.
        assertEquals(LoadState.Loading, states[0])
        val items = (states[1] as LoadState.Success).data
        // The description text comes first, ahead of the cards.
        assertEquals(ListItem.TextItem("Single colours and calm shapes."), items[0])
        val cards = items.filterIsInstance<ListItem.WallpaperCardItem>()
        assertEquals(listOf(108, 105, 104, 102), cards.map { it.wallpaper.id })
        // Lock flags line up with the ids above, so only 105 is locked.
        assertEquals(listOf(false, true, false, false), cards.map { it.isLocked })

        // After setting unlocked to true, a fresh load must lock no card, so the lock follows
        // premium state at load time.
        repository.unlocked.value = true
        val premium = (vm.load(3).toList()[1] as LoadState.Success).data
        assertEquals(0, premium.count { it is ListItem.WallpaperCardItem && it.isLocked })
    }
}
