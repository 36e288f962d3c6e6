package net.evreto.cuto.ui.tab.more

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import backend.StandInBackend
import net.evreto.cuto.R
import org.junit.ClassRule
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Runs in the app's own CutoApplication against the backend stand-in, so screens are injected and
 * reach the backend as the app does it.
 */
abstract class AppTestBase {
    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** Opens [fragment] in the sub-settings screen, by its intent, and returns it. */
    fun <T : Fragment> openSubSetting(fragment: Class<T>): T {
        val activity = Robolectric.buildActivity(
            SubSettingActivity::class.java,
            SubSettingActivity.IntentFactory.createIntent(app, fragment),
        ).setup().get()
        settle()
        return fragment.cast(activity.supportFragmentManager.findFragmentById(R.id.main_container))!!
    }

    /** Runs the main looper until [condition] holds (background work included), up to 30 s. */
    fun eventually(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not reached" }
            Thread.sleep(50)
        }
    }

    /** Lets started work (database reads, prefill) finish. */
    fun settle() {
        repeat(10) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(30)
        }
    }

    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }
}
