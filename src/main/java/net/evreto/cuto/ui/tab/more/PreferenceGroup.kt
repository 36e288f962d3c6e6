/*
 * Preference category that hides the icon slot when no icon is set and gives each category row a
 * fixed 16dp top margin, keeping any side margins it had.
 */
package net.evreto.cuto.ui.tab.more

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceViewHolder

class PreferenceGroup @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.preferenceCategoryStyle,
    defStyleRes: Int = 0
) : PreferenceCategory(context, attrs, defStyleAttr, defStyleRes) {

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // Without GONE the empty icon view would still reserve space and indent the title.
        if (icon == null) {
            (holder.findViewById(android.R.id.icon) as? ImageView)?.visibility = View.GONE
        }
        // Margin is in pixels: 16 × density, so 32 px at density 2.0. The bottom margin is forced
        // to 0. Rows whose layout params are not margin params are left unchanged.
        holder.itemView.run {
            (layoutParams as? ViewGroup.MarginLayoutParams)?.setMargins(
                (layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0,
                (16 * context.resources.displayMetrics.density).toInt(),
                (layoutParams as? ViewGroup.MarginLayoutParams)?.rightMargin ?: 0,
                0
            )
        }
    }

}
