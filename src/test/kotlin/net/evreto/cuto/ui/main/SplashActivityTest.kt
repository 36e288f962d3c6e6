package net.evreto.cuto.ui.main

import android.app.Application
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import net.evreto.cuto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun startSplash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun idle(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun acceptOpensMainAndALaterStartSkipsTheConsent() {
        val first = startSplash()
        // The splash holds for a second before anything happens.
        idle(900)
        assertNull(shadowOf(first).nextStartedActivity)
        idle(100)

        compose.onNodeWithText(app.getString(R.string.agree)).performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(first).nextStartedActivity.component?.className)
        assertTrue(first.isFinishing)

        // The stored consent is read on the next start, which goes straight to the main screen.
        val second = startSplash()
        idle(1_000)
        assertEquals(MainActivity::class.java.name, shadowOf(second).nextStartedActivity.component?.className)
        assertTrue(second.isFinishing)
    }
}
