/*
 * A Preference that lets a caller hook into view binding through binder, hides the empty icon slot
 * and gives selectable items a ripple background.
 */
package net.evreto.cuto.ui.tab.more

import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import net.evreto.cuto.R

class PreferenceItem @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.preferenceStyle,
    defStyleRes: Int = 0
) : Preference(context, attrs, defStyleAttr, defStyleRes) {

    var binder: OnBindListener? = null

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)

        val itemView = holder.itemView

        // This runs after super.onBindViewHolder, so anything the binder sets, such as the summary
        // text, replaces what the base class bound.
        if (binder != null) {
            binder!!.onBind(itemView)
        }

        // Collapsing the icon view removes the blank space it would otherwise reserve.
        if (icon == null) (holder.findViewById(android.R.id.icon) as? ImageView)?.visibility = View.GONE

        if (isSelectable) {
            // ripple background for selectable items
            itemView.background = ContextCompat.getDrawable(context, R.drawable.ripple_preference_item) as RippleDrawable?
        }
    }
    fun interface OnBindListener {
        /**
         * Called when the preference's view has been bound.
         *
         * @param view the bound item view
         */
        fun onBind(view: View?)
    }
}
