package app.dialog

interface RegisterDialogInjector {
    fun injectListTarget(arg0: RegisterDialog)
}

interface PurchaseTeachingDialogInjector {
    fun injectDialogTarget(arg0: PurchaseTeachingDialog)
}

interface RandomWallpaperDialogInjector {
    fun injectPagerTarget(arg0: RandomWallpaperDialog)
}

interface LoginDialogInjector {
    fun injectLoginTarget(arg0: LoginDialog)
}

interface UpsellDialogInjector {
    fun injectSettingsTarget(arg0: UpsellDialog)
}
