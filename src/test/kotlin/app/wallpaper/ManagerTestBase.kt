package app.wallpaper

import android.app.Application
import android.os.Looper
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import backend.BackendServer
import net.evreto.cuto.database.main.AppDatabase
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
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
        db = Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).allowMainThreadQueries().build()
    }

    @After
    fun stopBackend() {
        db.close()
        System.clearProperty("cuto.api.baseUrl")
        server.stop()
    }

    /** Waits up to 30 s for a condition that background work makes true. */
    fun eventually(condition: () -> Boolean) {
        shadowOf(Looper.getMainLooper()).idle()
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "condition not reached" }
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }
}
