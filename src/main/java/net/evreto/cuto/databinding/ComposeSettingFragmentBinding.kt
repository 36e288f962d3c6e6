/*
 * Builds a ViewBinding for the setting layout, whose root is itself the FragmentContainerView that
 * hosts the settings fragment; inflate always inflates the layout unattached and then hands it to
 * bind, which casts it.
 */
package net.evreto.cuto.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentContainerView
import androidx.viewbinding.ViewBinding
import net.evreto.cuto.R

/**
 * View binding of res/layout/compose_setting_fragment.xml, in the form the view-binding generator
 * gives (no generator runs in this build).
 */
class ComposeSettingFragmentBinding private constructor(
    private val rootView: FragmentContainerView,
    val settingFragment: FragmentContainerView,
) : ViewBinding {
    override fun getRoot(): FragmentContainerView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ComposeSettingFragmentBinding {
            val root = inflater.inflate(R.layout.compose_setting_fragment, parent, false)
            // The layout is inflated with attach false and added afterwards because LayoutInflater
            // returns the parent, not the new view, when asked to attach, and bind needs the
            // inflated view.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ComposeSettingFragmentBinding {
            val view = rootView as FragmentContainerView
            // The same view fills both root and settingFragment, so the two properties refer to
            // one container.
            return ComposeSettingFragmentBinding(view, view)
        }
    }
}
