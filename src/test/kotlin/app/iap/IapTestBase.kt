package app.iap

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.data.DataRepository
import app.iap.manager.IapManager
import app.net.AccountApiClient
import app.notification.AccountManager
import app.notification.AnalyticManager
import app.notification.EventManager
import backend.BackendServer
import net.evreto.cuto.database.main.AppDatabase
import net.evreto.cuto.iap.api.PaymentApi
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** Starts the backend stand-in, points the base URL setting at it and builds the IapManager. */
abstract class IapTestBase {
    lateinit var server: BackendServer
    lateinit var app: Application
    lateinit var db: AppDatabase
    lateinit var dataRepository: DataRepository
    lateinit var accountManager: AccountManager
    lateinit var iapManager: IapManager

    @Before
    fun setUpIap() {
        server = BackendServer.start()
        System.setProperty("cuto.api.baseUrl", server.baseUrl)
        app = ApplicationProvider.getApplicationContext()
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
        dataRepository = DataRepository(app)
        val eventManager = EventManager()
        accountManager = AccountManager(db, AccountApiClient(OkHttpClient.Builder()), eventManager)
        iapManager = IapManager(
            app, accountManager, eventManager, AnalyticManager(app), PaymentApi.create(OkHttpClient()), dataRepository,
        )
    }

    @After
    fun tearDownIap() {
        db.close()
        System.clearProperty("cuto.api.baseUrl")
        server.stop()
    }

    fun idleMain() = shadowOf(Looper.getMainLooper()).idle()
}
