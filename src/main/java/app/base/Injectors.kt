/*
 * Declares the methods that fill injected fields of base activities and base fragments.
 */
package app.base

interface BaseActivityInjector {
    fun injectBaseActivity(activity: BaseActivity)
}

interface BaseFragmentInjector {
    fun injectBaseFragment(fragment: BaseFragment)
}
