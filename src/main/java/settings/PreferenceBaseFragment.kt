package settings

import android.content.Context
import android.os.Bundle
import androidx.preference.PreferenceFragmentCompat

/**
 * Base of the settings screens: injects the fragment's fields before it attaches, and lets a
 * screen build its preferences from [onCreatePreferences] with the root key alone.
 */
abstract class PreferenceBaseFragment : PreferenceFragmentCompat() {

    override fun onAttach(context: Context) {
        app.di.Injection.inject(this)
        super.onAttach(context)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        onCreatePreferences(rootKey)
    }

    open fun onCreatePreferences(rootKey: String?) {}
}
