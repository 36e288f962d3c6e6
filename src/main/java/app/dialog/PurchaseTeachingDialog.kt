/*
 * Builds an AlertDialog whose body is a Compose view: two logos side by side on a white strip,
 * with the purchase_teaching text below them, and an OK button handled by SettingsClickListener.
 * The logger and the injected iapManager are public, and MakePurchaseCoroutine2 reads them to run
 * the purchase and log any failure.
 */
package app.dialog

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import iap.callbacks.SettingsClickListener
import app.iap.manager.IapManager
import theme.AppTheme
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import net.evreto.cuto.R
import app.log.Logger
import app.log.LoggerFactory

@AndroidEntryPoint
class PurchaseTeachingDialog : BaseDialog() {
    val logger: Logger = LoggerFactory.getLogger("PurchaseTeachingDialog")

    /**
     * Hilt injects this field, so it can be used only after the fragment is attached.
     */
    @Inject lateinit var iapManager: IapManager

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val composeView =
            ComposeView(requireContext()).apply {
                // AppTheme is passed the activity, and requireActivity throws if the fragment is
                // not attached when this content is composed.
                setContent { AppTheme(requireActivity()) { DialogContent() } }
            }

        val dialogBuilder = AlertDialog.Builder(requireContext())
        dialogBuilder.setView(composeView)
        dialogBuilder.setPositiveButton(android.R.string.ok, SettingsClickListener(4, this))

        return dialogBuilder.create()
    }

    @Composable
    private fun DialogContent() {
        Column {
            BoxWithConstraints {
                // Both logos share the available width equally
                val logoWidth = maxWidth / 2
                // In a box 300dp wide, each logo gets 150dp; the 8dp padding in drawLogo then
                // leaves 134dp for the image itself.
                Row(modifier = Modifier.fillMaxWidth().background(Color.White)) {
                    drawLogo(Modifier.width(logoWidth), R.raw.email)
                    drawLogo(Modifier.width(logoWidth), R.raw.google_playstore)
                }
            }

            Text(
                text = stringResource(R.string.purchase_teaching),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
            )
        }
    }

    /**
     * The padding is added after the caller's modifier, so it is taken out of the width the caller
     * gave rather than added to it. FillWidth scales the image to fill the width that remains.
     */
    @Composable
    private fun drawLogo(modifier: Modifier, resId: Int) {
        Image(
            painter = painterResource(resId),
            contentDescription = "",
            modifier =
                modifier.padding(8.dp),
            contentScale = ContentScale.FillWidth,
        )
    }
}
