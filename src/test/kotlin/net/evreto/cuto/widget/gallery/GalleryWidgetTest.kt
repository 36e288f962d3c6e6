/*
 * Exercises the gallery widget provider by calling onReceive with update, options-changed, deleted
 * and custom set-wallpaper intents. It then reads the widget's views, the wallpaper it saved and
 * the app's preferences. Each widget is first bound, resized and given a source in its own
 * preferences. The tests cover showing and opening the wallpaper, the next button, redrawing at a
 * new size, a small widget after a large one, applying the shown wallpaper to both screens and
 * dropping preferences on removal.
 */
package net.evreto.cuto.widget.gallery

import android.appwidget.AppWidgetManager.ACTION_APPWIDGET_DELETED
import android.appwidget.AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_ID
import android.appwidget.AppWidgetManager.EXTRA_APPWIDGET_OPTIONS
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.widget.ImageView
import app.utils.WallpaperPrefs
import app.utils.widgetPreferences
import net.evreto.cuto.R
import net.evreto.cuto.ui.detail.WallpaperActivity
import net.evreto.cuto.widget.WidgetTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GalleryWidgetTest : WidgetTestBase() {

    /**
     * Writes SourceName and PredefinedSource with the same value, using commit so the write
     * finishes before the update runs. widgetId defaults to 7, so a second widget needs another
     * id.
     */
    private fun placeWithSource(source: String, widgetId: Int = 7): Int {
        val id = bind(GalleryWidget::class.java, widgetId)
        resize(id)
        app.widgetPreferences(id).edit().putString("SourceName", source).putString("PredefinedSource", source).commit()
        return id
    }

    /**
     * Stays null until the image view is visible, so eventually waits until the widget has drawn.
     */
    private fun shownImage(id: Int): ImageView? =
        view(id)?.findViewById<ImageView>(R.id.iv_image)?.takeIf { it.visibility == View.VISIBLE }

    @Test
    fun updateShowsTheSourcesWallpaperAndTapOpensIt() {
        val id = placeWithSource("TODAY")
        GalleryWidget().onReceive(app, updateIntent(id))

        val image = eventually { shownImage(id) }
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        val wallpaper = savedWallpaper(id)!!
        // Matching the centre pixel to colourOf the saved wallpaper ties the drawn bitmap to the
        // record the widget saved.
        assertEquals(colourOf(wallpaper), bitmap.getPixel(bitmap.width / 2, bitmap.height / 2))

        // A tap on the image starts the detail activity. Robolectric records the start, and
        // nextStartedActivity returns it without launching anything.
        image.performClick()
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(WallpaperActivity::class.java.name, opened.component!!.className)
    }

    @Test
    fun nextButtonShowsAnotherWallpaper() {
        val id = placeWithSource("RANDOM")
        GalleryWidget().onReceive(app, updateIntent(id))
        eventually { shownImage(id) }
        // The id saved after the first draw is the baseline the next button must move away from.
        val first = savedWallpaper(id)!!.id

        // A random pick may repeat: press again until another one comes (8 wallpapers served).
        var presses = 0
        do {
            // presses++ compares before it increments, so presses 0 to 9 pass and the eleventh try
            // fails the test; at most ten presses happen.
            check(presses++ < 10) { "next never changed the wallpaper" }
            view(id)!!.findViewById<View>(R.id.btn_next)!!.performClick()
            // The button's click intent is taken from the recorded broadcasts and delivered by
            // hand. waitFor then gives null if the saved id has not changed within 3 seconds, and
            // the loop runs again.
            deliver(shadowOf(app).broadcastIntents.last())
        } while (waitFor(3_000) { savedWallpaper(id)!!.id.takeIf { it != first } } == null)
        assertNotEquals(first, savedWallpaper(id)!!.id)
    }

    @Test
    fun resizeRedrawsTheSavedWallpaperAtTheNewSize() {
        val id = placeWithSource("RANDOM")
        GalleryWidget().onReceive(app, updateIntent(id))
        eventually { shownImage(id) }
        val shown = savedWallpaper(id)!!.id

        val bigger = biggerOptions()
        // The new options are stored with the widget manager and also sent in the options-changed
        // broadcast, under the widget-id and options extras that the framework uses for that
        // action.
        widgets.updateAppWidgetOptions(id, bigger)
        GalleryWidget().onReceive(
            app,
            Intent(ACTION_APPWIDGET_OPTIONS_CHANGED).putExtra(EXTRA_APPWIDGET_ID, id).putExtra(EXTRA_APPWIDGET_OPTIONS, bigger)
        )

        // Waits until the shown bitmap is 250 by 250, the size this test expects for
        // biggerOptions. The saved id must stay the same, so a resize redraws the same wallpaper
        // rather than picking a new one.
        eventually { (shownImage(id)?.drawable as? BitmapDrawable)?.bitmap?.takeIf { it.width == 250 && it.height == 250 } }
        assertEquals(shown, savedWallpaper(id)!!.id)
    }

    @Test
    fun aSmallWidgetDrawsAfterALargerOne() {
        val large = placeWithSource("TODAY")
        widgets.updateAppWidgetOptions(large, biggerOptions())
        GalleryWidget().onReceive(app, updateIntent(large))
        eventually { shownImage(large) }

        // Under half the larger widget's size, the small one still draws its wallpaper.
        val small = placeWithSource("TODAY", 8)
        GalleryWidget().onReceive(app, updateIntent(small))
        eventually { shownImage(small) }
    }

    @Test
    fun setWallpaperActionAppliesTheShownWallpaperToBothScreens() {
        val id = placeWithSource("TODAY")
        GalleryWidget().onReceive(app, updateIntent(id))
        eventually { shownImage(id) }

        // This custom action names its widget through the CutoAppWidgetId extra, not the
        // framework's widget-id extra.
        GalleryWidget().onReceive(
            app, Intent(app, GalleryWidget::class.java).setAction("ActionSetWallpaper").putExtra("CutoAppWidgetId", id)
        )
        val shown = savedWallpaper(id)
        // Both the main-screen and the lock-screen settings must hold exactly the wallpaper the
        // widget saved.
        assertEquals(shown, WallpaperPrefs.getMainScreenWallpaperSetting(app).wallpaperInfo)
        assertEquals(shown, WallpaperPrefs.getLockScreenWallpaperSetting(app).wallpaperInfo)
    }

    @Test
    fun removingTheWidgetDropsItsPreferences() {
        val id = placeWithSource("TODAY")
        // The deleted broadcast carries a single EXTRA_APPWIDGET_ID. Afterwards that widget's
        // preferences must no longer hold PredefinedSource.
        GalleryWidget().onReceive(app, Intent(ACTION_APPWIDGET_DELETED).putExtra(EXTRA_APPWIDGET_ID, id))
        assertFalse(app.widgetPreferences(id).contains("PredefinedSource"))
    }
}
