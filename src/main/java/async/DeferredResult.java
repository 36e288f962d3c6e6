/*
 * Holds a one-shot result. The first call to complete stores the value and opens the latch so
 * anything waiting on it can proceed. When listeners are present, it posts their notification to
 * the main thread.
 */
package async;

import dispatch.MainThread;

import java.util.Collection;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class DeferredResult<T> {
    /**
     * Written under the monitor before the latch counts down, so a thread that returns from
     * awaiting the latch sees this value.
     */
    public T value;
    public Collection<Listener<T>> listeners;
    /**
     * Starts at one, and complete counts it to zero on the first result, so an open latch means
     * completed.
     */
    public final CountDownLatch latch = new CountDownLatch(1);

    public final void complete(T result) {
        synchronized (this) {
            while (true) {
                // A zero-timeout await only reports whether the result was already set.
                boolean alreadyCompleted;
                try {
                    alreadyCompleted = this.latch.await(0L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    // An interrupt during the check retries it rather than abandoning the result.
                    continue;
                }
                // A second or later call finds the latch open and returns without touching value,
                // so only the first result is kept.
                if (!alreadyCompleted) {
                    this.value = result;
                    this.latch.countDown();
                    if (this.listeners != null) {
                        MainThread.post(new Runnable() {
                            @Override
                            public final void run() {
                                DeferredResult<T> deferredResult = DeferredResult.this;
                                // Runs on the main thread, and each listener gets onComplete once
                                // before the collection is set to null.
                                for (Listener<T> listener : deferredResult.listeners) {
                                    listener.onComplete();
                                }
                                deferredResult.listeners = null;
                            }
                        });
                    }
                }
                return;
            }
        }
    }
}
