package testsupport

import org.junit.runner.Description
import org.junit.runner.notification.RunListener

/**
 * Gives the test JVM a default handler for exceptions thrown on background threads. The crash
 * reporter that the app starts hands such an exception on to the default handler when there is
 * one and ends the process when there is none, which would end the whole test run; here it is
 * printed instead.
 */
class StrayErrorListener : RunListener() {
    override fun testRunStarted(description: Description?) {
        Thread.setDefaultUncaughtExceptionHandler { thread, error ->
            System.err.println("Uncaught on ${thread.name}:")
            error.printStackTrace()
        }
    }
}
