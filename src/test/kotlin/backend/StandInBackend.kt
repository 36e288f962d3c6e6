package backend

import org.junit.rules.ExternalResource

/**
 * Starts the backend stand-in for a test class and points the base URL setting at it before the
 * application is made, so that every client the app builds asks the stand-in.
 */
class StandInBackend : ExternalResource() {
    private lateinit var server: BackendServer

    val baseUrl: String get() = server.baseUrl

    override fun before() {
        server = BackendServer.start()
        System.setProperty("cuto.api.baseUrl", server.baseUrl)
    }

    override fun after() {
        System.clearProperty("cuto.api.baseUrl")
        server.stop()
    }
}
