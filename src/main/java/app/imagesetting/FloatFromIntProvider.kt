/*
 * Converts the pixel size to Float, passes it with p1_2.a to o3.a_2.u, and returns that result.
 */
package app.imagesetting

import Q.p1_2
import kotlin.jvm.internal.Lambda

class FloatFromIntProvider(private val sizePx: Int) : Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    val ktValue = sizePx.toFloat()
    val providedValue = o3.a_2.u(ktValue, p1_2.a)
    return providedValue
  }
}
