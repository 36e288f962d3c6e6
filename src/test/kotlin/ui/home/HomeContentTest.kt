/*
 * Renders HomeContent with a real HomeViewModel fed by ManagerTestBase's test server. It checks
 * that taps reach the banner and item callbacks, and that a feed with a repeated entry still
 * draws. ComponentActivityHost runs first (rule order 0), so the activity that the compose rule
 * (order 1) launches is registered with the package manager. The view model is built with no
 * arguments and then given its repository and HTTP client.
 */
package ui.home

import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.data.DataRepository
import app.net.WallpaperApiClient
import app.wallpaper.ManagerTestBase
import app.wallpaper.grid.ListItem
import net.evreto.cuto.database.WallpaperInfo.Image.Size
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import testsupport.ComponentActivityHost
import org.robolectric.Shadows.shadowOf
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class HomeContentTest : ManagerTestBase() {
    @get:Rule(order = 0)
    val hostActivity = ComponentActivityHost()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Test
    fun feedIsDrawnAndTapsReachTheItemAndBannerActions() {
        val vm = HomeViewModel().apply {
            dataRepository = DataRepository(app)
            httpClient = WallpaperApiClient(app, OkHttpClient.Builder())
        }
        val tapped = mutableListOf<ListItem>()
        // Each banner tap is recorded as a link and title pair.
        val banners = mutableListOf<Pair<String, String>>()
        compose.setContent {
            HomeContent(
                viewModel = vm,
                windowSizeClass = WindowSizeClass.calculateFromSize(DpSize(400.dp, 800.dp)),
                onItemClickListener = { tapped += it },
                onItemLongClickListener = {},
                needMoreDataListener = { vm.loadMore() },
                refreshListener = { vm.refresh() },
                onBannerClick = { link, title -> banners += link to title },
            )
        }
        // The screen starts the first load itself.
        // LiveData posts land on the main looper, which the compose rule's wait does not run by itself.
        compose.waitUntil(30_000) { shadowOf(Looper.getMainLooper()).idle(); vm.wallpaperList.value != null }
        // Lets composition settle after the list arrives, so the click targets used below exist.
        compose.waitForIdle()

        // Clickable nodes come in screen order: index 0 is the backend's banner and index 1 is the
        // first wallpaper card, the large one.
        val clickable = compose.onAllNodes(hasClickAction())
        clickable[0].performClick()
        assertEquals(listOf(server.baseUrl + "collections/" to "Welcome"), banners)
        clickable[1].performClick()
        assertEquals(Size.LARGE, (tapped.single() as ListItem.WallpaperCardItem).size)

        // A later page may begin with the week the last one ended with: the same header twice.
        val feed = vm.wallpaperList.value!!
        // For a feed a, b, c, …, take(2) plus drop(1) gives a, b, b, c, …, so the item at index 1
        // appears twice in a row.
        vm.wallpapers.value = feed.take(2) + feed.drop(1)
        compose.waitForIdle()
        // The screen must still compose with the repeated item and show a second clickable node.
        compose.onAllNodes(hasClickAction())[1].assertExists()
    }
}
