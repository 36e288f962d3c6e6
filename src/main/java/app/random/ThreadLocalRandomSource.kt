/*
 * Backs a Kotlin Random with ThreadLocalRandom, fetching the current thread's generator on every
 * call so one instance can be shared across threads.
 */
package app.random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

class ThreadLocalRandomSource : AbstractPlatformRandom() {
  override val impl: Random
    get() = ThreadLocalRandom.current()

  override fun nextLong(
    from: Long,
    until: Long,
  ): Long = ThreadLocalRandom.current().nextLong(from, until)

  override fun nextInt(until: Int): Int = ThreadLocalRandom.current().nextInt(0, until)
}
