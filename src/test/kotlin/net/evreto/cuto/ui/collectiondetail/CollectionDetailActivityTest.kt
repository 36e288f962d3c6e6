/*
 * Launches the collection detail screen with the Int extra id set to 3 and waits until the Compose
 * tree shows that collection's description. Seeing the description confirms the id reached the
 * load and the backend answered. createEmptyComposeRule starts no activity itself;
 * ActivityScenario does, and the rule then finds its compose content.
 */
package net.evreto.cuto.ui.collectiondetail

import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import net.evreto.cuto.ui.tab.more.AppTestBase
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CollectionDetailActivityTest : AppTestBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun showsTheCollectionNamedByTheIdExtra() {
        // The extra is an Int; the test relies on the screen reading it as one.
        ActivityScenario.launch<CollectionDetailActivity>(
            Intent(app, CollectionDetailActivity::class.java).putExtra("id", 3)
        )
        // Collection 3 of the backend stand-in is "Minimal"; its description heads the grid.
        eventually { compose.onAllNodesWithText("Single colours and calm shapes.").fetchSemanticsNodes().isNotEmpty() }
    }
}
