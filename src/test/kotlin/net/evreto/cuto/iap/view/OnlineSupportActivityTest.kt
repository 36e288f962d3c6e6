/*
 * Checks that the support screen's WebView turns a file chooser request from the page into a
 * picker started for result, and hands the picked content Uri back to the page. The test calls
 * onShowFileChooser on the installed chrome client directly, with a lambda as the ValueCallback.
 * It then takes the started activity from the activity's shadow and feeds a result back to it.
 */
package net.evreto.cuto.iap.view

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.webkit.WebChromeClient
import android.webkit.WebView
import net.evreto.cuto.R
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OnlineSupportActivityTest {

    /** The chat page's file input, as the WebView describes it. */
    private val imagePick = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT)
    }

    @Test
    fun pickedFileReachesThePage() {
        val activity = Robolectric.buildActivity(OnlineSupportActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        var delivered: Array<Uri>? = null

        // The lambda records whatever array the chrome client delivers, so a cancelled pick (null)
        // or a later second delivery shows in the assertion below.
        shadowOf(webView).webChromeClient.onShowFileChooser(webView, { delivered = it }, imagePick)
        // This is null when nothing was started for result, and the next line then fails on
        // picker.intent.
        val picker = shadowOf(activity).nextStartedActivityForResult
        val picked = Uri.parse("content://media/external/images/1")
        // receiveResult matches the result to the request by its intent, so the activity gets it
        // with the request code it used itself.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))

        // The page must receive exactly one Uri, the picked one; a null or empty array fails.
        assertArrayEquals(arrayOf(picked), delivered)
    }
}
