/*
 * Asks the launcher to pin the widget type shown on the current pager page, with a success
 * callback chosen by provider class.
 */
package app.widget.config

import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableState
import net.evreto.cuto.widget.gallery.ConfigureGalleryWidgetActivity
import net.evreto.cuto.widget.gallery.GalleryWidget

class RequestPinWidgetAction(
    private val screen: AddWidgetScreen,
    private val pagerState: PagerState,
    private val pinRequested: MutableState<Boolean>
) {

    operator fun invoke() {
        // On devices whose manufacturer string matches, no pin request is made. Only the flag is
        // raised for the UI, and ResetPinRequestAction lowers it again.
        if (Build.MANUFACTURER.equals("xiaomi", ignoreCase = true)) {
            pinRequested.value = true
            return
        }

        val context = screen.requireContext()

        // The page index goes straight into widgetTypes, which holds because the pager's page
        // count is that list's size.
        val selectedProviderClass = screen.widgetTypes[pagerState.currentPage].klass

        val componentName = ComponentName(context, selectedProviderClass)

        val successCallback = if (selectedProviderClass == GalleryWidget::class.java) {
            val intent = Intent(context, ConfigureGalleryWidgetActivity::class.java)
            // The gallery widget's callback opens its configuration activity. FLAG_MUTABLE lets
            // the system add the new widget id to the intent when pinning succeeds.
            PendingIntent.getActivity(
                context,
                selectedProviderClass.hashCode(),
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        } else {
            // Other providers get a broadcast back to themselves carrying the success-toast
            // action.
            val intent =
                Intent(context, selectedProviderClass).apply {
                    action = "net.evreto.cuto.widget.frame.SHOW_SUCCESS_TOAST"
                }
            PendingIntent.getBroadcast(
                context,
                selectedProviderClass.hashCode(),
                intent,
                PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
        }

        screen.appWidgetManager.requestPinAppWidget(componentName, null, successCallback)
    }
}
