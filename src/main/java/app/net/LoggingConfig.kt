/*
 * Holds one shared OkHttp logging interceptor that writes to the okhttp logger at info level.
 */
package app.net

import app.log.LoggerFactory
import okhttp3.logging.HttpLoggingInterceptor

object LoggingConfig {
    val loggingInterceptor = HttpLoggingInterceptor(
        object : HttpLoggingInterceptor.Logger {
            private val logger = LoggerFactory.getLogger("okhttp")

            override fun log(message: String) {
                logger.info(message)
            }
        },
    ).apply {
        // BASIC leaves out headers, so the redactions only take effect if the level is raised.
        level = HttpLoggingInterceptor.Level.BASIC
        redactHeader("Authorization")
        redactHeader("Cookie")
    }
}
