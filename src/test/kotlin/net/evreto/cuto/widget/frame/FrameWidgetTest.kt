/*
 * Drives the photo-frame widget provider directly through onReceive in a Robolectric app and
 * checks three things. It shows a toast for a pinned widget. An update sent before any size is
 * known falls back to a tappable error view, and the tap re-sends an update for that widget alone.
 * A frame drawn after a larger one still shows its wallpaper. Helpers from WidgetTestBase bind,
 * resize and look up widgets; eventually polls until its block gives a non-null value and then
 * returns that value.
 */
package net.evreto.cuto.widget.frame

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import net.evreto.cuto.R
import net.evreto.cuto.widget.WidgetTestBase
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FrameWidgetTest : WidgetTestBase() {

    /**
     * Stays null until the wallpaper image view holds a bitmap drawable, so eventually keeps
     * polling while the frame has not drawn yet.
     */
    private fun wallpaperShown(id: Int) =
        view(id)?.findViewById<ImageView>(R.id.wallpaper_image_view)?.drawable as? BitmapDrawable

    @Test
    fun pinnedPhotoFrameRetriesFromItsErrorViewAndDrawsTheWallpaperInTheFrame() {
        // The pin callback that the add-widget screen hands the launcher.
        PhotoFrameWidget().onReceive(app, Intent(app, PhotoFrameWidget::class.java).setAction("net.evreto.cuto.widget.frame.SHOW_SUCCESS_TOAST"))
        // ShadowToast keeps the text of the latest toast, so this fails if the provider shows no
        // toast or a different message.
        assertEquals(app.getString(R.string.message_frame_widget_created), ShadowToast.getTextOfLatestToast())

        // Before the launcher reports a size, the update fails and the error view is shown.
        val id = bind(PhotoFrameWidget::class.java)
        // The widget is bound but not resized at this point, which is the state this part of the
        // test needs for the update to fail.
        PhotoFrameWidget().onReceive(app, updateIntent(id))
        val error = eventually { view(id)?.findViewById<TextView>(R.id.error_message) }
        assertEquals(app.getString(R.string.message_widget_error_update_failed), error.text.toString())

        // Tapping it asks the same provider to update this widget again.
        resize(id)
        // The size is reported first so the retried update can succeed. The tap sends the root
        // view's click intent, which then shows up in the application's recorded broadcasts.
        view(id)!!.findViewById<View>(R.id.root_view)!!.performClick()
        val retry = shadowOf(app).broadcastIntents.last()
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_UPDATE, retry.action)
        // The retry must carry exactly one id, this widget's, so it updates no other widget.
        assertArrayEquals(intArrayOf(id), retry.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
        deliver(retry)

        val wallpaper = eventually {
            view(id)?.findViewById<ImageView>(R.id.wallpaper_image_view)?.drawable as? BitmapDrawable
        }.bitmap
        // The centre pixel of the drawn bitmap must equal the colour that colourOf gives for the
        // wallpaper the widget saved, which ties the picture to the saved record.
        assertEquals(colourOf(savedWallpaper(id)!!), wallpaper.getPixel(wallpaper.width / 2, wallpaper.height / 2))
        // Besides the wallpaper, the frame's own image must be set and the loading view must be
        // hidden.
        assertNotNull(view(id)!!.findViewById<ImageView>(R.id.image_view)!!.drawable)
        assertEquals(View.GONE, view(id)!!.findViewById<View>(R.id.loading_view)!!.visibility)
    }

    @Test
    fun eachErrorViewRetriesItsOwnWidget() {
        // Two frames placed before the launcher reports their sizes both show the error view.
        val first = bind(PhotoFrameWidget::class.java, 7)
        // Explicit ids 7 and 8 keep the two widgets apart. Each is updated before any resize, so
        // both end on the error view.
        PhotoFrameWidget().onReceive(app, updateIntent(first))
        eventually { view(first)?.findViewById<TextView>(R.id.error_message) }
        val second = bind(PhotoFrameWidget::class.java, 8)
        PhotoFrameWidget().onReceive(app, updateIntent(second))
        eventually { view(second)?.findViewById<TextView>(R.id.error_message) }

        // The first widget is tapped after the second widget's error view was built. This checks
        // that the later widget's click intent did not replace the ids in the first one's.
        view(first)!!.findViewById<View>(R.id.root_view)!!.performClick()
        val retry = shadowOf(app).broadcastIntents.last()
        assertArrayEquals(intArrayOf(first), retry.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS))
    }

    @Test
    fun aSmallFrameDrawsAfterALargerOne() {
        val large = bind(PhotoFrameWidget::class.java, 7)
        // The larger widget gets biggerOptions and draws first. The smaller one is then resized to
        // the base size and must still draw.
        widgets.updateAppWidgetOptions(large, biggerOptions())
        PhotoFrameWidget().onReceive(app, updateIntent(large))
        eventually { wallpaperShown(large) }

        // Under half the larger frame's size, the small one still draws its wallpaper.
        val small = bind(PhotoFrameWidget::class.java, 8)
        resize(small)
        PhotoFrameWidget().onReceive(app, updateIntent(small))
        eventually { wallpaperShown(small) }
    }
}
