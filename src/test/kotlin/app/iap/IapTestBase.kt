/*
 * Before each purchase test, builds the AccountManager and IapManager on top of ManagerTestBase's
 * database and backend. The two share one EventManager and one DataRepository, so tests read
 * premium state from the same repository that IapManager is given.
 */
package app.iap

import android.os.Looper
import app.data.DataRepository
import app.iap.manager.IapManager
import app.net.AccountApiClient
import app.notification.AccountManager
import app.notification.AnalyticManager
import app.notification.EventManager
import app.wallpaper.ManagerTestBase
import net.evreto.cuto.iap.api.PaymentApi
import okhttp3.OkHttpClient
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** On top of the backend stand-in and database of ManagerTestBase, builds the IapManager. */
abstract class IapTestBase : ManagerTestBase() {
    lateinit var dataRepository: DataRepository
    lateinit var accountManager: AccountManager
    lateinit var iapManager: IapManager

    @Before
    fun setUpIap() {
        dataRepository = DataRepository(app)
        val eventManager = EventManager()
        accountManager = AccountManager(db, AccountApiClient(OkHttpClient.Builder()), eventManager, dataRepository)
        iapManager = IapManager(
            app, accountManager, eventManager, AnalyticManager(app), PaymentApi.create(OkHttpClient()), dataRepository,
        )
    }

    /**
     * Runs the tasks queued on the main looper, so toasts and state posted there are visible to
     * the assertions that follow.
     */
    fun idleMain() = shadowOf(Looper.getMainLooper()).idle()
}
