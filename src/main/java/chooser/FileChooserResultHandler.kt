package chooser

import android.net.Uri
import androidx.activity.result.ActivityResultCallback
import net.evreto.cuto.iap.view.OnlineSupportActivity

/**
 * Hands the file picked for a web page's file input back to the page. Kind 5: the support chat;
 * no pick hands back null, which the page reads as cancelled.
 */
class FileChooserResultHandler(private val kind: Int, private val target: Any) : ActivityResultCallback<Uri?> {
    override fun onActivityResult(uri: Uri?) {
        if (kind != 5) return
        val activity = target as OnlineSupportActivity
        activity.filePathCallback?.onReceiveValue(uri?.let { arrayOf(it) })
        activity.filePathCallback = null
    }
}
