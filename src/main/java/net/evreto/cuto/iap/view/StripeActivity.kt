package net.evreto.cuto.iap.view

import app.notification.AnalyticManager
import android.Manifest
import android.annotation.SuppressLint
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Message
import android.view.MenuItem
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.core.content.ContextCompat
import app.base.BaseActivity
import app.iap.manager.PurchaseResultHandler
import app.iap.manager.PurchaseState
import app.log.LoggerFactory
import net.evreto.cuto.databinding.WebViewBinding
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.notification.AccountManager
import manager.QrDownloadHelper
import net.evreto.cuto.R
import permission.PermissionResultHandler
import iap.callbacks.CancelledPurchaseCoroutine
import iap.callbacks.FailedPurchaseCoroutine

class StripeActivity : BaseActivity() {
    val viewModel: StripeViewModel by viewModels()
    private val logger = LoggerFactory.getLogger("StripeActivity")

    /** Where the cancel and failure paths report: this screen's log and context. */
    val iapResultHandler by lazy { PurchaseResultHandler(logger, this, PurchaseState(dataRepository)) }

    @Inject
    lateinit var qrDownloadHelper: QrDownloadHelper

    @Inject
    lateinit var stripeSession: AccountManager

    @Inject
    lateinit var stripeConfig: AnalyticManager

    /**
     * downloadQrCode reads this, so it has to be set first; onCreateWindow assigns it before
     * asking for any download.
     */
    private lateinit var qrUri: Uri

    private val webViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(webView: WebView?, request: WebResourceRequest?): Boolean {
            // A null request or URL lets the WebView load normally.
            val url = request?.url?.toString() ?: return false
            return if (url.startsWith("alipay:") || url.startsWith("alipays:")) {
                try {
                    // Any failure to start an activity, such as no app handling the scheme, is
                    // swallowed, and the link is still consumed.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                } catch (e: Exception) {
                    // no-op
                }

                true
            } else if (url == "http://cuto/stripe/success") {
                // These exact strings are the URLs passed to createStripePayment in onCreate, so a
                // redirect to them ends the checkout here instead of being loaded.
                lifecycleScope.launch(Dispatchers.Main, block = StripePaymentSuccessCoroutine(this@StripeActivity))
                true
            } else if (url == "http://cuto/stripe/cancel") {
                lifecycleScope.launch(Dispatchers.Main, block = CancelledPurchaseCoroutine(this@StripeActivity))
                true
            } else {
                // Any other URL loads in this WebView.
                false
            }
        }

        override fun onPageFinished(view: WebView, url: String) {
            // Runs after every page load and uses the activity's webView field, not the view
            // parameter. The script watches the tab panel container and removes the option whose
            // value is 'TW' on each subtree change. If the container is absent, querySelector
            // returns null and the script throws inside the page.
            webView.loadUrl(
                (
                    """
                javascript:(function() {
                    document.querySelector('.Tabs-TabPanelContainer').addEventListener("DOMSubtreeModified", function() {
    document.querySelector("option[value='TW']").remove()
});
                })()""".trimIndent()
                )
            )
        }
    }

    /**
     * The granted or refused result goes to PermissionResultHandler, not back to onCreateWindow.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), PermissionResultHandler(12, this))

    private lateinit var webView: WebView

    override fun onBackPressed() {
        super.onBackPressed()

        finish()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = WebViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_close)
        }
        setTitle(R.string.iap_settings_stripe_self_purchase)

        val webView = binding.webView
        webView.webViewClient = webViewClient

        webView.webChromeClient = object : WebChromeClient() {
            override fun onCreateWindow(
                webView: WebView,
                isDialog: Boolean,
                isUserGesture: Boolean,
                message: Message?,
            ): Boolean {
                // hitTestResult describes what lies under the last touch; for a link, extra holds
                // its URL.
                val result = webView.hitTestResult
                // A window opened from script has no link under the touch, so no extra.
                val uri = result.extra?.let { Uri.parse(it) }
                if (uri?.host == "qr.stripe.com") {
                    qrUri = uri
                    logger.info("QR code url: $qrUri")
                    // From Q on, no write permission is requested before downloading into the
                    // public Downloads folder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        downloadQrCode()
                    } else {
                        val granted = ContextCompat.checkSelfPermission(this@StripeActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)

                        if (granted == PackageManager.PERMISSION_GRANTED) {
                            downloadQrCode()
                        } else {
                            permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        }
                    }
                }

                // Returning false creates no new window; a QR link is only downloaded, and the
                // current page stays.
                return false
            }
        }

        webView.settings.javaScriptEnabled = true
        // Without this, links opening a new window would not reach onCreateWindow above.
        webView.settings.setSupportMultipleWindows(true)
        // Kept in the field so onPageFinished and onDestroy reach this same WebView.
        this.webView = webView

        viewModel.state.observe(this) { state ->
            when (state) {
                is StripeViewModel.PaymentState.Success -> {
                    webView.loadUrl(state.payment.url)
                }

                is StripeViewModel.PaymentState.NoContent -> {
                    // NoContent takes the same path as a success redirect.
                    lifecycleScope.launch(Dispatchers.Main, block = StripePaymentSuccessCoroutine(this@StripeActivity))
                }

                is StripeViewModel.PaymentState.Failed -> {
                    lifecycleScope.launch(Dispatchers.Main, block = FailedPurchaseCoroutine(this@StripeActivity))
                }
            }
        }

        // Runs on every onCreate, so a recreated activity asks for a new payment.
        viewModel.createStripePayment("http://cuto/stripe/success", "http://cuto/stripe/cancel")
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes cached files on disk, not only the in-memory cache.
        webView.clearCache(true)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                finish()
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    fun downloadQrCode() {
        val downloadManager = getSystemService(DOWNLOAD_SERVICE) as DownloadManager

        val request = DownloadManager.Request(qrUri).apply {
            setVisibleInDownloadsUi(true)
            setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            setDestinationInExternalPublicDir(
                Environment.DIRECTORY_DOWNLOADS,
                qrUri.lastPathSegment,
            )
        }
        downloadManager.enqueue(request)
    }

}
