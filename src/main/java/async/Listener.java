/*
 * Callback that DeferredResult runs on the main thread after its result is stored.
 */
package async;

public interface Listener<T> {
    void onComplete();
}
