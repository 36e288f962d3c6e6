package testsupport

import android.os.Looper
import org.robolectric.Shadows.shadowOf

/** Runs the main looper until [condition] holds (background work included), up to 30 s. */
fun eventually(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    shadowOf(Looper.getMainLooper()).idle()
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not reached" }
        Thread.sleep(50)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
