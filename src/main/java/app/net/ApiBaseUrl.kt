package app.net

/**
 * Address of the backend's v2 API. The system property cuto.api.baseUrl overrides it, so that
 * runs and tests reach a server on this machine.
 */
val apiBaseUrl: String
    get() = System.getProperty("cuto.api.baseUrl") ?: "https://api.service.example/api/v2/"
