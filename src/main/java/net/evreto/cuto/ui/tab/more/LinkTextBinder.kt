/*
 * Turns the support preference's summary into text whose feedback email part is clickable and
 * colored; it runs each time PreferenceItem binds its view.
 */
package net.evreto.cuto.ui.tab.more

import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.more.FeedbackClickableSpan
import net.evreto.cuto.R

class LinkTextBinder(val fragment: AccountFragment ) : PreferenceItem.OnBindListener {

    override fun onBind(view: View?) {
        view?.findViewById<TextView>(R.id.preference_summary)?.apply {
            // Without LinkMovementMethod the TextView would not pass taps to the clickable span.
            movementMethod = LinkMovementMethod.getInstance()

            val email = fragment.getString(R.string.feedback_email)
            val summary = fragment.getString(R.string.preferences_support_summary, email)
            val spannableString = SpannableString(summary).apply {
                // The summary must contain the email, and both spans cover its first occurrence;
                // for example, a 12-character email at index 20 spans 20 until 32.
                val start = indexOf(email)
                setSpan(FeedbackClickableSpan(fragment), start, start + email.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                setSpan(ForegroundColorSpan(ContextCompat.getColor(fragment.requireContext(), R.color.btn_blue_primary)), start, start + email.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text = spannableString
        }
    }

}
