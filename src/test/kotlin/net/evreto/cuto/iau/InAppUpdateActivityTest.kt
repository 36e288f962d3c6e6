package net.evreto.cuto.iau

import android.content.Intent
import net.evreto.cuto.R
import net.evreto.cuto.ui.tab.more.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class InAppUpdateActivityTest : AppTestBase() {

    @Test
    fun withoutAReleaseTheScreenClosesInsteadOfCrashing() {
        val activity = Robolectric.buildActivity(InAppUpdateActivity::class.java).setup().get()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aPackageTheBackendDoesNotServeEndsInDownloadFailed() {
        val intent = Intent(app, InAppUpdateActivity::class.java)
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_NAME", "9.9.9")
            .putExtra("com.brilelia.cuto.android.EXTRA_VERSION_CODE", "999")
        Robolectric.buildActivity(InAppUpdateActivity::class.java, intent).setup()

        eventually { ShadowToast.getTextOfLatestToast() != null }
        assertEquals(app.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast())
    }
}
