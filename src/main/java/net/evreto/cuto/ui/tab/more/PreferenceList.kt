/*
 * A ListPreference that, on every bind, hides the icon view when no icon is set and always hides
 * the widget frame.
 */
package net.evreto.cuto.ui.tab.more

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.preference.ListPreference
import androidx.preference.PreferenceViewHolder

class PreferenceList(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int,
    defStyleRes: Int
) : ListPreference(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * This two-argument constructor is the one used when the preference is inflated from XML; it
     * supplies a default style attribute and no style resource.
     */
    constructor(context: Context, attrs: AttributeSet) :
            this(context, attrs, android.R.attr.switchPreferenceStyle, 0)

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        if (icon == null) (holder.findViewById(android.R.id.icon) as? ImageView)?.visibility =
            View.GONE

        (holder.findViewById(android.R.id.widget_frame) as? LinearLayout)?.visibility =
            View.GONE
    }
}
