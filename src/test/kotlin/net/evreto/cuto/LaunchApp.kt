package net.evreto.cuto

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.startup.InitializationProvider
import androidx.test.core.app.ApplicationProvider
import backend.StandInBackend
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.time.Duration

/**
 * Starts the app as a launcher does: the launcher intent of the manifest, through the real
 * CutoApplication, against the backend stand-in on 127.0.0.1. It accepts the consent screen, then
 * visits each tab of the main screen, and writes a PNG of each screen to target/screenshots/.
 * Run it alone with: mvn -B test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
class LaunchApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: CutoApplication = ApplicationProvider.getApplicationContext()
    private val shots = File(System.getProperty("screenshot.dir", "target/screenshots"))

    /** Runs the main thread for a while, so that loads from the stand-in arrive and are drawn. */
    private fun settle(millis: Long) {
        val end = System.currentTimeMillis() + millis
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(50)
        }
    }

    private fun screenshot(activity: Activity, name: String) {
        ShadowAlertDialog.getLatestAlertDialog()?.dismiss()
        compose.waitForIdle()
        settle(500)
        compose.waitForIdle()
        val root = activity.window.decorView.rootView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        shots.mkdirs()
        val out = File(shots, "$name.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("LaunchApp: ${activity.javaClass.simpleName} -> ${out.absolutePath}")
        assertTrue(out.length() > 0)
    }

    private fun start(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun launch() {
        // The host's part of the manifest's startup provider: it attaches the process lifecycle.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "net.evreto.cuto.androidx-startup")
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val splash = start(launcher)
        settle(2_000)
        screenshot(splash, "1-consent")

        compose.onNodeWithText(app.getString(R.string.agree)).performClick()
        val next = shadowOf(splash).nextStartedActivity
        assertEquals("net.evreto.cuto.ui.main.MainActivity", next.component!!.className)
        val main = start(next)
        settle(5_000)
        screenshot(main, "2-home")

        val tabs = listOf(R.string.tab_collections to "3-collections", R.string.tab_favorite to "4-favorite",
            R.string.tab_settings to "5-settings")
        for ((tab, name) in tabs) {
            compose.onNodeWithContentDescription(app.getString(tab)).performClick()
            settle(2_000)
            screenshot(main, name)
        }
    }

    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }
}
