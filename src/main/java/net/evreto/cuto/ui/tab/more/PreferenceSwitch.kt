/*
 * A SwitchPreference that hides its icon view whenever no icon is set, so switches without an icon
 * leave no blank space.
 */
package net.evreto.cuto.ui.tab.more

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.preference.PreferenceViewHolder
import androidx.preference.SwitchPreference

class PreferenceSwitch @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = android.R.attr.switchPreferenceStyle,
    defStyleRes: Int = 0
) : SwitchPreference(context, attrs, defStyleAttr, defStyleRes) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        if (icon == null) (holder.findViewById(android.R.id.icon) as? ImageView)?.visibility = View.GONE
    }
}
