package app.net

import V6.c_2
import okhttp3.logging.HttpLoggingInterceptor

object LoggingConfig {
    val loggingInterceptor = HttpLoggingInterceptor(
        object : HttpLoggingInterceptor.Logger {
            private val logger = c_2.b("okhttp")

            override fun log(message: String) {
                logger.f(message)
            }
        },
    ).apply {
        // BASIC logs only request and response lines; header redaction applies once headers are
        // logged.
        level = HttpLoggingInterceptor.Level.BASIC
        redactHeader("Authorization")
        redactHeader("Cookie")
    }
}
