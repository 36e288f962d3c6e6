package app.base

/**
 * Base of the splash activity: the app's activity base, whose component fills the injected fields
 * before super.onCreate.
 */
open class BaseSplashActivity : BaseActivity()
