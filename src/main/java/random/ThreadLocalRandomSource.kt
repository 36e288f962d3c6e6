package random

import java.util.Random

/**
 * [RandomSource] implementation that returns the default PRNG in the calling thread.
 *
 * The Random is guaranteed to be the _same_ instance for a particular thread.
 */
public class ThreadLocalRandomSource : RandomSource() {
    /**
     * Each thread lazily gets its own Random on first get, so no instance is shared between
     * threads.
     */
    private val randomHolder = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }
    override fun nextRandom(): Random {
        return randomHolder.get()
    }
}
