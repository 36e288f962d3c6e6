package app.base

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.data.DataRepository
import app.di.Injection
import app.notification.AppNotificationManager
import javax.inject.Inject

/**
 * Base of the splash activity: the app component fills the injected fields before super.onCreate.
 */
open class BaseSplashActivity : AppCompatActivity() {
    @Inject
    lateinit var dataRepository: DataRepository

    @Inject
    lateinit var appNotificationManager: AppNotificationManager

    override fun onCreate(savedInstanceState: Bundle?) {
        Injection.inject(this)
        super.onCreate(savedInstanceState)
    }
}
