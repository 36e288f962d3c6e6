package testsupport

import android.app.Application
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf

/** The compose rule hosts the content in a bare ComponentActivity, which the app's manifest does not list. */
class ComponentActivityHost : ExternalResource() {
    override fun before() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(context.packageManager).addOrUpdateActivity(
            ActivityInfo().apply { name = ComponentActivity::class.java.name; packageName = context.packageName },
        )
    }
}
