package app.base

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.di.Injection

/** Base of the app's fragments: injected when attached, view models built by the app component. */
open class BaseFragment : Fragment() {
    override fun onAttach(context: Context) {
        Injection.inject(this)
        super.onAttach(context)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = Injection.viewModelFactory(requireActivity(), super.defaultViewModelProviderFactory)
}
