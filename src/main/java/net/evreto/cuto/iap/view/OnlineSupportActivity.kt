/*
 * Shows an embedded support chat page in a WebView under a toolbar with a close button. onCreate
 * builds the layout and loads the chat URL, taking the website id from preferences. It then
 * installs a chrome client that grants the page's permission requests and handles file picking.
 * When the page asks for a file, the WebView's callback is stored in filePathCallback and an image
 * picker registered when the activity is built is launched. The home button finishes the activity.
 */
package net.evreto.cuto.iap.view

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Bundle
import android.view.MenuItem
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import app.utils.WallpaperPrefs
import chooser.FileChooserResultHandler
import net.evreto.cuto.databinding.WebViewBinding
import net.evreto.cuto.R

class OnlineSupportActivity : AppCompatActivity() {

    /**
     * Registered as a field initialiser because the activity result API needs registration before
     * the activity reaches STARTED.
     */
    private val fileChooser = registerForActivityResult(ActivityResultContracts.GetContent(), FileChooserResultHandler(5, this))
    var filePathCallback: ValueCallback<Array<Uri>>? = null

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = WebViewBinding.inflate(layoutInflater)
        setSupportActionBar(binding.toolbar)

        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_close)
        }
        setTitle(R.string.iap_settings_online_support)

        setContentView(binding.root)

        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.allowContentAccess = true
        // The chat's website id is a setting.
        val websiteId = WallpaperPrefs.sharedPreferences(this).getString("supportChatWebsiteId", "YOUR_CRISP_WEBSITE_ID")
        webView.loadUrl("https://go.crisp.chat/chat/embed/?website_id=$websiteId")
        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // Grants every resource named in the request, with no prompt of its own.
                request.grant(request.resources)
            }

            override fun onShowFileChooser(
                webView: WebView, filePathCallback: ValueCallback<Array<Uri>>, fileChooserParams: FileChooserParams,
            ): Boolean {
                this@OnlineSupportActivity.filePathCallback = filePathCallback
                fileChooser.launch("image/*")
                // Returning true tells the WebView the chooser is handled here, so the stored
                // callback must later receive a value, even null, before another chooser can open.
                return true
            }
        }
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

}
