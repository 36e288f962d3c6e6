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

    fun eventually(condition: () -> Boolean) = testsupport.eventually(condition)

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
