/*
 * Attaches one exception to another, picking the mechanism by an SDK level that is read once
 * through reflection.
 */
package app.compat.exception

open class SuppressStrategy : m5.a_2() {
    object SdkIntHolder {
        @JvmField
        val sdkInt: Int? = try {
            Class.forName("android.os.Build\$VERSION").getField("SDK_INT").get(null) as? Int
        } catch (t: Throwable) {
            null
        }?.takeIf { it > 0 }
    }

    // Below Android SDK 19 the base behaviour is used instead of addSuppressed
    final override fun a(cause: Throwable, exception: Throwable) {
        // If the SDK level can't be read or isn't positive, it falls back to MAX_VALUE, so
        // addSuppressed is used.
        val sdk = SdkIntHolder.sdkInt ?: Int.MAX_VALUE
        if (sdk < 19)
            super.a(cause, exception)
        else
            cause.addSuppressed(exception)
    }
}
