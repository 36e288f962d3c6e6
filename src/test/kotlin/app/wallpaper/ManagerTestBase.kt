/*
 * Gives each subclass test its own BackendServer, Application and AppDatabase. These lateinit
 * fields are only valid between the @Before and @After methods. Teardown clears the system
 * property and stops the server, so no test reads another test's URL.
 */
package app.wallpaper

import android.app.Application
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import net.evreto.cuto.database.main.AppDatabase
import org.junit.After
import org.junit.Before
import org.robolectric.annotation.Config

/**
 * Starts the backend stand-in, points the base URL setting at it and opens an in-memory database.
 */
@Config(application = Application::class)
abstract class ManagerTestBase {
    lateinit var server: BackendServer
    lateinit var app: Application
    lateinit var db: AppDatabase

    @Before
    fun startBackend() {
        server = BackendServer.start()
        System.setProperty("cuto.api.baseUrl", server.baseUrl)
        app = ApplicationProvider.getApplicationContext()
        // allowMainThreadQueries lets tests call the DAOs straight from runBlocking on the test
        // thread. The in-memory database is discarded on close, so each test starts with empty
        // tables.
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun stopBackend() {
        db.close()
        System.clearProperty("cuto.api.baseUrl")
        server.stop()
    }

    /**
     * Forwards to testsupport.eventually, so subclasses can poll a condition without importing it.
     */
    fun eventually(condition: () -> Boolean) = testsupport.eventually(condition)
}
