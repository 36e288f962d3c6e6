/*
 * Launches the gallery widget's configuration activity for a bound widget and drives its Compose
 * screen through an empty compose rule. That rule finds the hierarchy of the activity
 * ActivityScenario starts instead of launching one itself. One test picks the Today source and
 * checks the activity result, the saved preference and that the widget then shows an image. The
 * other closes the screen without a pick and expects a cancelled result and no saved source name.
 */
package net.evreto.cuto.widget.gallery

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Intent
import android.view.View
import android.widget.ImageView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import app.utils.widgetPreferences
import net.evreto.cuto.R
import net.evreto.cuto.widget.WidgetTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ConfigureGalleryWidgetActivityTest : WidgetTestBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun pickingASourceSavesItUpdatesTheWidgetAndReturnsOk() {
        val id = bind(GalleryWidget::class.java)
        resize(id)
        // launchActivityForResult keeps the result the activity finishes with, which is read later
        // through scenario.result. The widget id travels in the standard widget-id extra.
        val scenario = ActivityScenario.launchActivityForResult<ConfigureGalleryWidgetActivity>(
            Intent(app, ConfigureGalleryWidgetActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        )

        // The fixed sources come first, then the stand-in's collections under their own header.
        val today = app.getString(R.string.today)
        // The list fills asynchronously, so this waits up to 30 seconds for any node with the
        // Today text before touching the screen.
        compose.waitUntil(30_000) { compose.onAllNodesWithText(today).fetchSemanticsNodes().isNotEmpty() }
        val list = compose.onNode(hasScrollAction())
        // performScrollToNode fails when no item matches, so scrolling to the all-sources header
        // first proves the header is in the list. The second scroll brings Today back into view
        // for the click.
        list.performScrollToNode(hasText(app.getString(R.string.gallery_widget_all_sources_header)))
        list.performScrollToNode(hasText(today))
        compose.onNodeWithText(today).performClick()

        assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
        // The default of -1 makes a missing id extra fail the check instead of passing by chance.
        assertEquals(id, scenario.result.resultData.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1))
        assertEquals("TODAY", app.widgetPreferences(id).getString("PredefinedSource", null))
        // Picking a source must also refresh the widget, which shows as its image view becoming
        // visible.
        eventually { view(id)?.findViewById<ImageView>(R.id.iv_image)?.takeIf { it.visibility == View.VISIBLE } }
    }

    @Test
    fun closingWithoutAPickReturnsCanceledAndSavesNoSource() {
        val id = bind(GalleryWidget::class.java)
        // This widget is never resized; only the cancelled result and the absent source matter
        // here.
        val scenario = ActivityScenario.launchActivityForResult<ConfigureGalleryWidgetActivity>(
            Intent(app, ConfigureGalleryWidgetActivity::class.java).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
        )
        val today = app.getString(R.string.today)
        compose.waitUntil(30_000) { compose.onAllNodesWithText(today).fetchSemanticsNodes().isNotEmpty() }

        // The unlabelled close icon is the app bar's button; the sources are selectable rows.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)).performClick()

        assertEquals(Activity.RESULT_CANCELED, scenario.result.resultCode)
        // Closing without a pick must leave no SourceName entry in the widget's preferences.
        assertNull(app.widgetPreferences(id).getString("SourceName", null))
    }
}
