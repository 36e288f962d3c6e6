package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.data.DataRepository
import app.di.Injection
import app.notification.AppNotificationManager
import javax.inject.Inject

/**
 * Base of the app's activities: the app component fills the injected fields before
 * super.onCreate, and the view models that the component lists are built by it.
 */
open class BaseActivity : AppCompatActivity() {
    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var appNotificationManager: AppNotificationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.inject(this)
        super.onCreate(savedInstanceState)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = Injection.viewModelFactory(this, super.defaultViewModelProviderFactory)
}
