/*
 * Same steps as FloatFromIntProvider: sizePx becomes a Float and o3.a_2.u is applied with p1_2.a.
 */
package app.imagesetting

import Q.p1_2
import kotlin.jvm.internal.Lambda

class FloatFromIntProviderCopy(private val sizePx: Int) : Lambda<Any?>(0), () -> Any? {
  override fun invoke(): Any? {
    val ktValue = sizePx.toFloat()
    val providedValue = o3.a_2.u(ktValue, p1_2.a)
    return providedValue
  }
}
