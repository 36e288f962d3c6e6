package app.base

interface BaseActivityInjector {
    fun injectCommonTarget(arg0: BaseActivity)
}

interface BaseFragmentInjector {
    fun injectHostTarget(arg0: BaseFragment)
}
