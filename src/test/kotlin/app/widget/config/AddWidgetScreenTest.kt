/*
 * Opens AddWidgetScreen inside SubSettingActivity and taps its add-widget entry in two cases. When
 * the shadowed widget manager supports pin requests, the tap must lead to
 * ConfigureGalleryWidgetActivity with a GalleryWidget id that the manager knows. When pinning is
 * unsupported, the screen must show the not-supported message instead.
 */
package app.widget.config

import android.content.ComponentName
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import net.evreto.cuto.R
import net.evreto.cuto.ui.tab.more.SubSettingActivity
import net.evreto.cuto.widget.WidgetTestBase
import net.evreto.cuto.widget.gallery.ConfigureGalleryWidgetActivity
import net.evreto.cuto.widget.gallery.GalleryWidget
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AddWidgetScreenTest : WidgetTestBase() {
    /**
     * createEmptyComposeRule launches no activity itself. The ActivityScenario in openScreen
     * supplies the content that the rule then searches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun openScreen() {
        ActivityScenario.launch<SubSettingActivity>(SubSettingActivity.IntentFactory.createIntent(app, AddWidgetScreen::class.java))
    }

    @Test
    fun pinningTheGalleryWidgetOpensItsConfigureScreenForTheNewId() {
        shadowOf(widgets).setRequestPinAppWidgetSupported(true)
        openScreen()
        compose.onNodeWithText(app.getString(R.string.add_widget_activity_label)).performClick()

        // The launcher placed the widget and hands its id to the configure screen.
        val configure = generateSequence { shadowOf(app).nextStartedActivity }
            .first { it.component?.className == ConfigureGalleryWidgetActivity::class.java.name }
        // The sequence drains started activities until the configure screen appears, and first()
        // throws if it never started. The -1 default makes the check below fail when the id extra
        // is missing.
        val id = configure.getIntExtra("appWidgetId", -1)
        // The id must be one of the GalleryWidget provider's ids, so the configure screen was
        // opened for a widget that was actually pinned.
        assertTrue(id in widgets.getAppWidgetIds(ComponentName(app, GalleryWidget::class.java)))
    }

    @Test
    fun withoutPinningTheScreenExplainsHowToAddTheWidget() {
        shadowOf(widgets).setRequestPinAppWidgetSupported(false)
        openScreen()
        compose.onNodeWithText(app.getString(R.string.add_widget_activity_label)).performClick()
        compose.onNodeWithText(app.getString(R.string.pin_widget_not_supported)).assertExists()
    }
}
