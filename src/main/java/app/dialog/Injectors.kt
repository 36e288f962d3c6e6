/*
 * Declares one injector method per dialog; Injection.injectFragment calls these through the
 * fragment injector when a matching dialog attaches.
 */
package app.dialog

interface RegisterDialogInjector {
    fun injectRegisterDialog(dialog: RegisterDialog)
}

interface PurchaseTeachingDialogInjector {
    fun injectPurchaseTeachingDialog(dialog: PurchaseTeachingDialog)
}

interface RandomWallpaperDialogInjector {
    fun injectRandomWallpaperDialog(dialog: RandomWallpaperDialog)
}

interface LoginDialogInjector {
    fun injectLoginDialog(dialog: LoginDialog)
}

interface UpsellDialogInjector {
    fun injectUpsellDialog(dialog: UpsellDialog)
}
