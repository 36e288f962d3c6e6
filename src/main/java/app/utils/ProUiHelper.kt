/*
 * Builds Android text spans that mark a label as premium, either with a trailing icon or with a
 * small raised "PRO", and opens the upsell dialog. The confirmation dialog's positive button hands
 * off to DialogClickListener with kind 0, which shows the upsell dialog. openPro reaches the same
 * dialog directly from any context that wraps a FragmentActivity.
 */
package app.utils

import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.style.DynamicDrawableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.SuperscriptSpan
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.dialog.UpsellDialog
import net.evreto.cuto.R

object ProUiHelper {

    fun appendProIcon(context: Context, text: CharSequence): SpannableString {
        val resources = context.resources
        // The icon is a square of four density-independent pixels, so a density of 2.0 gives an 8
        // px square.
        val size = (resources.displayMetrics.density * 4).toInt()
        // Two spaces are appended and the span covers only the last one: "Go" becomes "Go  " of
        // length 4, and the icon replaces the character in range 3 until 4, leaving one space as a
        // gap.
        val spannableString = SpannableString("$text  ")
        spannableString.setSpan(
            object : DynamicDrawableSpan(ALIGN_CENTER) {
                override fun getDrawable(): Drawable {
                    // The drawable is looked up again and given fresh bounds each time the span
                    // asks for it.
                    val drawable = ContextCompat.getDrawable(context, R.drawable.ic_pro)!!
                    drawable.setBounds(0, 0, size, size);
                    return drawable
                }
            },
            spannableString.length - 1 /* -1 for `text + "  "` */,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun appendProLabel(text: CharSequence?): SpannableString {
        // Null or empty text gives an empty string, so no span is set on a range that does not
        // exist.
        if (text.isNullOrEmpty()) return SpannableString("")
        val spannableString = SpannableString("$text PRO")
        // Both spans cover the last three characters, which are exactly "PRO". With "Go" the
        // result is "Go PRO" of length 6 and the spans run from 3 until 6, raised and at half
        // size.
        spannableString.setSpan(
            SuperscriptSpan(),
            spannableString.length - 3,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        spannableString.setSpan(
            RelativeSizeSpan(0.5f),
            spannableString.length - 3,
            spannableString.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    fun showUpsellDialog(activity: FragmentActivity) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.upsell_dialog_title)
        builder.setPositiveButton(
            R.string.upsell_dialog_ok, DialogClickListener(activity, 0)
        )
        // A null listener leaves the cancel button with no action of its own.
        builder.setNegativeButton(R.string.upsell_dialog_cancel, null)
        builder.show()
    }

    /**
     * Offers the premium package where a free user asks for a premium feature ([source] names
     * it): the upsell dialog over the activity behind [context].
     */
    fun openPro(context: Context, source: String) {
        var host = context
        // Walks the chain of ContextWrapper base contexts until it finds a FragmentActivity. If
        // the chain ends without one, no dialog is shown.
        while (host !is FragmentActivity && host is ContextWrapper) host = host.baseContext
        if (host is FragmentActivity) UpsellDialog().show(host.supportFragmentManager, "upsell_dialog")
    }
}
