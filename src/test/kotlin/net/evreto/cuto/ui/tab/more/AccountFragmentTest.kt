/*
 * Tests AccountFragment inside SubSettingActivity through AppTestBase: sign-up, logout, and a
 * sign-in that fails. Preference rows are found and clicked by their key string resources, and
 * each click is followed by settle so dialogs and database reads can finish. Dialogs are filled
 * through their EditText ids and confirmed with their positive button. Results are checked on the
 * rows' visibility and summary and in the account DAO.
 */
package net.evreto.cuto.ui.tab.more

import android.app.AlertDialog
import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.preference.Preference
import app.di.Injection
import kotlinx.coroutines.runBlocking
import net.evreto.cuto.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AccountFragmentTest : AppTestBase() {

    /**
     * Calls onPreferenceTreeClick directly, as a tap on the row does, then settles the main
     * looper.
     */
    private fun AccountFragment.click(key: Int) {
        onPreferenceTreeClick(findPreference<Preference>(getString(key))!!)
        settle()
    }

    private fun AccountFragment.row(key: Int) = findPreference<Preference>(getString(key))!!

    /**
     * The cast expects a platform AlertDialog; the logout confirmation is an AppCompat dialog and
     * is cast on its own below.
     */
    private fun latestDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun AlertDialog.type(id: Int, text: String) = findViewById<EditText>(id)!!.setText(text)

    @Test
    fun signUpShowsTheAccountAndLogOutEndsTheSession() {
        val fragment = openSubSetting(AccountFragment::class.java)
        assertTrue(fragment.row(R.string.preferences_sign_in_key).isVisible)

        fragment.click(R.string.preferences_sign_up_key)
        latestDialog().apply {
            // A new user gets the register form, not the account update.
            assertEquals(app.getString(R.string.title_register), shadowOf(this).title.toString())
            type(R.id.emailInput, "new.user@example.org")
            type(R.id.nameInput, "secret-1")
            type(R.id.confirmInput, "secret-1")
            getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        }
        // Sign-up also signs the user in: the user row appears with the email as its summary, and
        // the sign-in row hides.
        eventually { fragment.row(R.string.preferences_user_key).isVisible }
        assertEquals("new.user@example.org", fragment.row(R.string.preferences_user_key).summary)
        assertFalse(fragment.row(R.string.preferences_sign_in_key).isVisible)
        // The settings' add-widget switch is on for a signed-in user.
        val settings = openSubSetting(MoreFragment::class.java)
        // The settings screen opens in a second SubSettingActivity and reads the same stored
        // account.
        assertTrue(settings.findPreference<PreferenceSwitch>(app.getString(R.string.pref_key_add_widget))!!.isChecked)

        fragment.click(R.string.preferences_logout_key)
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        eventually { fragment.row(R.string.preferences_sign_in_key).isVisible }
        val accounts = Injection.component(fragment.requireActivity()).databaseProvider.get().accountDao()
        // An empty list from getAll means logout removed the stored account, not just hid the
        // rows.
        assertTrue(runBlocking { accounts.getAll() }.isEmpty())
    }

    @Test
    fun wrongPasswordShowsTheServersErrorAndKeepsTheLoginOpen() {
        val fragment = openSubSetting(AccountFragment::class.java)
        val accountManager = Injection.component(fragment.requireActivity()).accountManagerProvider.get()
        // Registering and then logging out through the injected account manager leaves a known
        // account on the backend with nobody signed in when the dialog opens.
        runBlocking { accountManager.register("known@example.org", "secret-1") }
        runBlocking { accountManager.logout() }
        settle()

        fragment.click(R.string.preferences_sign_in_key)
        val dialog = latestDialog()
        dialog.type(R.id.username_edit_text, "known@example.org")
        dialog.type(R.id.password_edit_text, "wrong-one")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val error = dialog.findViewById<TextView>(R.id.error_text_view)!!
        eventually { error.text.isNotEmpty() }
        // The error text is shown as the backend returns it.
        assertEquals("Invalid credentials given.", error.text.toString())
        // After the failure the dialog stays open, so the user can try again.
        assertTrue(dialog.isShowing)
    }
}
