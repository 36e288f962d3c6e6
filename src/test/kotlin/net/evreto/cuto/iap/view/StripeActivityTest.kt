/*
 * Drives the checkout screen's WebView by hand. The test waits for the first page load, then calls
 * the WebViewClient and WebChromeClient the way the WebView would. redirect builds a main-frame
 * GET redirect for a given URL with no gesture and no headers. The first test follows the cancel
 * redirect and checks the toast and that the user is still not premium. The second checks that a
 * script-opened window with nothing under the touch is refused.
 */
package net.evreto.cuto.iap.view

import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.di.Injection
import net.evreto.cuto.R
import net.evreto.cuto.ui.tab.more.AppTestBase
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView

@RunWith(RobolectricTestRunner::class)
class StripeActivityTest : AppTestBase() {

    /** The checkout page's redirect to [url], as the WebView hands it over. */
    private fun redirect(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun checkoutPageLoadsAndCancellingClosesUnpaid() {
        val activity = Robolectric.buildActivity(StripeActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        val page = shadowOf(webView)
        eventually { page.lastLoadedUrl?.startsWith(backend.baseUrl.removeSuffix("api/v2/") + "checkout/") == true }

        // The return value is ignored; what matters is that the cancel URL makes the activity
        // finish.
        page.webViewClient.shouldOverrideUrlLoading(webView, redirect("http://cuto/stripe/cancel"))
        eventually { activity.isFinishing }

        // The cancel path must show the purchase_cancelled text and leave the app's data
        // repository not premium.
        assertEquals(app.getString(R.string.purchase_cancelled), ShadowToast.getTextOfLatestToast())
        assertFalse(Injection.component(activity).dataRepositoryProvider.get().isPremium())
    }

    @Test
    fun aWindowOpenedByScriptWithoutALinkIsIgnored() {
        val activity = Robolectric.buildActivity(StripeActivity::class.java).setup().get()
        val webView = activity.findViewById<WebView>(R.id.web_view)
        val page = shadowOf(webView)
        // A window opened from script: nothing is under the touch, so the hit test has no extra.
        page.setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null))

        // false means no new window is created, and the screen stays open.
        assertFalse(page.webChromeClient.onCreateWindow(webView, false, false, null))
        assertFalse(activity.isFinishing)
    }
}
