/*
 * Renders WallpaperTagsScreen in Compose under Robolectric, with a CollectionViewModel fed by
 * ManagerTestBase's backend. It checks that the tags are shown, and that tapping the second tag's
 * count button reports that tag's id and name through onViewMoreClicked.
 */
package app.tags

import androidx.activity.ComponentActivity
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import app.net.WallpaperApiClient
import app.wallpaper.ManagerTestBase
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Rule
import testsupport.ComponentActivityHost
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(sdk = [35])
class TagScreenTest : ManagerTestBase() {
    /**
     * Order 0 makes this the outer rule, so it is set up before the compose rule and torn down
     * after it.
     */
    @get:Rule(order = 0)
    val hostActivity = ComponentActivityHost()

    @get:Rule(order = 1)
    val compose = createComposeRule()

    @OptIn(ExperimentalMaterial3WindowSizeClassApi::class)
    @Test
    fun tagsAreListedAndTheCountButtonOpensTheTag() {
        val vm = CollectionViewModel(WallpaperApiClient(app, OkHttpClient.Builder()))
        val opened = mutableListOf<Pair<Int, String>>()
        compose.setContent {
            // A size of 400 by 800 dp falls in the compact width class, which is below 600 dp, so
            // the screen uses its narrow layout.
            WallpaperTagsScreen(
                viewModel = vm,
                windowSizeClass = WindowSizeClass.calculateFromSize(DpSize(400.dp, 800.dp)),
                onViewMoreClicked = { id, name -> opened += id to name },
                onItemClickListener = {},
                onItemLongClickListener = {},
            )
        }
        // The tags load over the network, so the wait allows up to 30 seconds before the test
        // fails.
        compose.waitUntil(30_000) { vm.tagDetails.value != null }
        compose.onNodeWithText("City").assertExists()
        // Every tag shows the same count text, so the button is picked by position: index 1 is the
        // second tag, City, which must report id 2.
        compose.onAllNodesWithText("4 collections")[1].performClick()
        assertEquals(listOf(2 to "City"), opened)
    }
}
