/*
 * Finds the app component through the application, which must implement GeneratedComponentManager,
 * and routes each object to the injector method for its type. Activities and fragments get a new
 * activity-level wrapper around the shared app component on every call, and nothing is cached
 * here. Services and widget receivers read the app component's providers directly. A type that
 * matches no branch is left uninjected, with no error.
 */
package app.di

import android.app.Activity
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.base.BaseActivity
import app.base.BaseFragment
import app.dialog.LoginDialog
import app.dialog.PurchaseTeachingDialog
import app.dialog.RandomWallpaperDialog
import app.dialog.RegisterDialog
import app.dialog.UpsellDialog
import dagger.hilt.internal.GeneratedComponentManager
import app.more.AboutAppFragment
import app.more.MoreSettingsFragment
import app.widget.frame.BaseFrameWidgetProvider
import net.evreto.cuto.iap.view.StripeActivity
import net.evreto.cuto.service.LiveWallpaperService
import net.evreto.cuto.ui.ShortcutActivity
import net.evreto.cuto.ui.collectiondetail.CollectionDetailActivity
import net.evreto.cuto.ui.tab.favorite.FavoriteActivity
import net.evreto.cuto.ui.detail.WallpaperActivity
import net.evreto.cuto.ui.history.HistoryActivity
import net.evreto.cuto.ui.imagesetting.ImageSettingActivity
import net.evreto.cuto.ui.main.MainActivity
import net.evreto.cuto.ui.main.SplashActivity
import net.evreto.cuto.ui.tab.more.AccountFragment
import net.evreto.cuto.ui.tab.more.MoreFragment
import net.evreto.cuto.widget.gallery.ConfigureGalleryWidgetActivity
import net.evreto.cuto.widget.gallery.GalleryWidget

/**
 * Hands each entry point (activity, fragment, dialog, service) to the injector method of the
 * component that the app component makes for it.
 */
object Injection {
    /**
     * Throws ClassCastException if the application does not implement GeneratedComponentManager or
     * its component is not an AppComponent.
     */
    fun component(activity: Activity): AppComponent =
        (activity.application as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    /**
     * Makes a new wrapper and factory on each call, while scoped objects still come from the
     * single app component.
     */
    private fun activityComponent(activity: Activity): ActivityComponentImpl {
        val component = component(activity)
        return ActivityComponentImpl(component, ActivityComponentFactory(component))
    }

    /**
     * Dialogs reach the Fragment branch, and a target that is not an activity, fragment or service
     * is ignored. Any service passed here must be a LiveWallpaperService; another type fails the
     * cast.
     */
    fun inject(target: Any) {
        when (target) {
            is Activity -> injectActivity(activityComponent(target), target)
            is Fragment -> injectFragment(
                FragmentInjectorImpl(component(target.requireActivity()), activityComponent(target.requireActivity())),
                target,
            )
            is Service -> LiveWallpaperInjector((target.application as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
                .injectLiveWallpaperService(target as LiveWallpaperService)
        }
    }

    /** Widget providers: the platform makes one per broadcast, so each injects itself in onReceive. */
    fun inject(receiver: BroadcastReceiver, context: Context) {
        // Uses the application context because a receiver has no activity. The widget managers
        // come from scoped providers, so every broadcast reuses the same instance.
        val component = (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent
        // Any other receiver falls through and gets nothing.
        when (receiver) {
            is GalleryWidget -> receiver.widgetManager = component.galleryWidgetManagerProvider.get()
            is BaseFrameWidgetProvider -> receiver.widgetManager = component.frameWidgetManagerProvider.get()
        }
    }

    /**
     * A when takes the first branch that matches, so each specific activity must come before
     * BaseActivity. If it were placed below, any subclass of BaseActivity would get only the base
     * fields.
     */
    private fun injectActivity(component: ActivityComponentImpl, activity: Activity) {
        when (activity) {
            is MainActivity -> component.injectMainActivity(activity)
            is SplashActivity -> component.injectSplashActivity(activity)
            is WallpaperActivity -> component.injectWallpaperActivity(activity)
            is HistoryActivity -> component.injectHistoryActivity(activity)
            is ShortcutActivity -> component.injectShortcutActivity(activity)
            is ImageSettingActivity -> component.injectImageSettingActivity(activity)
            is StripeActivity -> component.injectStripeActivity(activity)
            is ConfigureGalleryWidgetActivity -> component.injectConfigureGalleryWidgetActivity(activity)
            // No generated injector names these two screens: their fields come from the same providers.
            is CollectionDetailActivity -> {
                // The base fields come first, then the two extra fields from the scoped providers
                // of the app component that the wrapper holds.
                component.injectBaseActivity(activity)
                activity.analyticManager = component.component.analyticManagerProvider.get()
                activity.wallpaperManager = component.component.wallpaperManagerProvider.get()
            }
            is FavoriteActivity -> {
                component.injectBaseActivity(activity)
                activity.analyticManager = component.component.analyticManagerProvider.get()
                activity.wallpaperManager = component.component.wallpaperManagerProvider.get()
            }
            is BaseActivity -> component.injectBaseActivity(activity)
        }
    }

    /**
     * The same ordering rule holds as for activities: BaseFragment stays last, so the listed
     * fragments and dialogs reach their own injector methods.
     */
    private fun injectFragment(component: FragmentInjectorImpl, fragment: Fragment) {
        when (fragment) {
            is MoreFragment -> component.injectMoreFragment(fragment)
            is AccountFragment -> component.injectAccountFragment(fragment)
            is MoreSettingsFragment -> component.injectMoreSettingsFragment(fragment)
            is AboutAppFragment -> component.injectAboutAppFragment(fragment)
            is UpsellDialog -> component.injectUpsellDialog(fragment)
            is PurchaseTeachingDialog -> component.injectPurchaseTeachingDialog(fragment)
            is RegisterDialog -> component.injectRegisterDialog(fragment)
            is LoginDialog -> component.injectLoginDialog(fragment)
            is RandomWallpaperDialog -> component.injectRandomWallpaperDialog(fragment)
            is BaseFragment -> component.injectBaseFragment(fragment)
        }
    }

    /** The factory of an activity's (or its fragments') view models. */
    fun viewModelFactory(activity: ComponentActivity, delegate: ViewModelProvider.Factory): ViewModelProvider.Factory =
        activityComponent(activity).getActivityComponentBuilder().createFactory(delegate)
}
