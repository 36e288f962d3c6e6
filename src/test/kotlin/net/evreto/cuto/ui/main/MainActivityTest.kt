/*
 * Drives MainActivity under Robolectric, with a Compose rule and the StandInBackend class rule, to
 * check three things: the tab bar, the once-a-day login suggestion, and the offer to sign in again
 * after a session expires. Dialogs are read through ShadowAlertDialog by polling the main looper
 * in latestDialog, because they appear only after work posted to the main thread has run. The
 * daily limit is tested by rewriting the stored "suggestLoginTime" preference rather than by
 * waiting.
 */
package net.evreto.cuto.ui.main

import android.app.AlertDialog
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.preference.PreferenceManager
import app.dialog.LoginDialog
import app.wallpaper.data.AccountEntity
import backend.StandInBackend
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import net.evreto.cuto.ui.tab.more.AccountFragment
import net.evreto.cuto.ui.tab.more.SubSettingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * An empty compose rule hosts no activity itself; it reads the Compose content of the activity
     * each test builds with Robolectric.
     */
    @get:Rule
    val compose = createEmptyComposeRule()


    /** Waits up to 30 s, looping the main thread, for the login suggestion (or its absence). */
    private fun latestDialog(waitMillis: Long = 30_000): AlertDialog? {
        // Each round idles the main looper and returns the latest dialog as soon as there is one.
        // Otherwise it sleeps 50 ms until the deadline passes, then returns whatever is latest,
        // which may be null. getLatestAlertDialog keeps the last dialog shown, so callers reset it
        // between checks.
        val end = System.currentTimeMillis() + waitMillis
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            val dialog = ShadowAlertDialog.getLatestAlertDialog()
            if (dialog != null || System.currentTimeMillis() > end) return dialog
            Thread.sleep(50)
        }
    }

    @Test
    fun drawsTheTabsAndSwitchingTabsSuggestsLoginOnceADay() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        for (tab in listOf(R.string.tab_home, R.string.tab_favorite, R.string.tab_settings, R.string.tab_collections)) {
            compose.onNodeWithContentDescription(activity.getString(tab)).assertExists()
        }

        // Opening on Home already suggests login to the signed-out user.
        val first = latestDialog()!!
        assertEquals(activity.getString(R.string.popup_login), shadowOf(first).message)
        first.dismiss()
        // reset forgets the dismissed dialog; without it, the next latestDialog call would return
        // it at once and the assertNull below would fail.
        ShadowAlertDialog.reset()

        // The same day, another tab asks no more.
        compose.onNodeWithContentDescription(activity.getString(R.string.tab_settings)).performClick()
        // The window is cut to 2 s because the expected answer is no dialog, and latestDialog only
        // returns null after its full wait.
        assertNull(latestDialog(waitMillis = 2_000))

        // A day later, switching to Collections suggests it again.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
            .putLong("suggestLoginTime", System.currentTimeMillis() - 25 * 60 * 60 * 1000L).commit()
        // The stored time was just set 25 hours back, more than a day, so this tab switch counts
        // as a new day and the suggestion returns.
        compose.onNodeWithContentDescription(activity.getString(R.string.tab_collections)).performClick()
        val again = latestDialog()!!
        assertEquals(activity.getString(R.string.popup_login), shadowOf(again).message)

        // Its login button opens the account page.
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs whatever the click posted to the main looper before the next started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(SubSettingActivity::class.java.name, opened.component!!.className)
        // The fragment to show travels as a string extra holding the fragment's class name.
        assertEquals(AccountFragment::class.java.name, opened.getStringExtra("com.brilelia.cuto.android.EXTRA_FRAGMENT"))
    }

    @Test
    fun anExpiredSessionOffersToSignInAgain() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        runBlocking {
            app.di.Injection.component(activity).databaseProvider.get().accountDao()
                .insert(AccountEntity("old@example.org", "token", tokenExpiry = 0L, refreshToken = ""))
            // An account with tokenExpiry 0 and an empty refresh token yields no access token;
            // that is the expired session the screen must react to.
            assertNull(activity.accountManager.accessToken())
        }
        val message = activity.getString(R.string.snackbar_need_reauth)
        // waitUntil retries until the snackbar text is in the semantics tree, idling the main
        // looper each time, and fails after 10 s.
        compose.waitUntil(10_000) {
            shadowOf(Looper.getMainLooper()).idle()
            compose.onAllNodesWithText(message).fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText(activity.getString(R.string.login_start_button)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The login dialog is found by its "LoginDialog" tag in the activity's fragment manager.
        assertTrue(activity.supportFragmentManager.findFragmentByTag("LoginDialog") is LoginDialog)
    }

    companion object {
        @JvmField
        @ClassRule
        val backend = StandInBackend()
    }
}
