/*
 * Two static lookups that each return a new Logger.
 */
package app.log

object LoggerFactory {
    @JvmStatic
    fun getLogger(name: String): Logger = Logger(name)

    /**
     * Only the simple name is kept. Two classes with the same simple name in different packages
     * therefore log through one java.util.logging logger.
     */
    @JvmStatic
    fun getLogger(type: Class<*>): Logger = Logger(type.simpleName)
}
