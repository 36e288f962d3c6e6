/*
 * A single shared function that ignores its argument and returns null.
 */
package app.tags

object NullResultLambda : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? = null
}
